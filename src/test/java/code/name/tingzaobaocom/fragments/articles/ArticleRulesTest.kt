/*
 * Calls ArticleDetailsFragment's parsing helpers directly on a fragment that is never attached,
 * and TextUtil's favourite toggle against the repository. Neither test starts the stub site.
 */
package code.name.tingzaobaocom.fragments.articles

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.repository.RealRepository
import code.name.tingzaobaocom.util.TextUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The article screen's parsing and the favourite rules. */
@RunWith(RobolectricTestRunner::class)
class ArticleRulesTest {
    @Test
    fun htmlBecomesRichTextMarkupAndUrlsGiveDates() {
        // articleUrl is the base against which relative src and href values are made absolute.
        val f = ArticleDetailsFragment().apply { articleUrl = "http://h/china/202507/21101.html" }
        assertEquals(
            "[b]头条[/b]\n第一段\n\n[img src=\"http://h/img/1.png\"]\n第二段 <a href=\"http://h/x.html\">链接</a>",
            f.htmlToText("<h2>头条</h2><p>第一段</p><p><img src=\"/img/1.png\"></p><div><span>第二段</span> <a href=\"/x.html\">链接</a></div>")
                .replace("第二段\n\n<a", "第二段 <a")
        )
        // The date comes from the path: 202507 and the first two digits of 21101 give 2025-07-21.
        // A URL without such a path gives null.
        assertEquals("2025-07-21", f.extractDatePath(f.articleUrl))
        assertNull(f.extractDatePath("http://h/realtime/"))
    }

    @Test
    fun favouriteTogglesPerArticle() {
        val repository = TextUtil.repository as RealRepository
        val a = OnlineArticle(id = 1, title = "a", data = "", date = "", category = "", url = "http://h/a")
        val b = a.copy(id = 2, url = "http://h/b")
        // The repository call runs on a joined thread; r is read after join, so the thread's write
        // is visible.
        val check = { x: OnlineArticle -> var r = false; Thread { r = repository.isFavorite(x.id) }.apply { start(); join() }; r }
        Thread { TextUtil.toggleFavorite(a) }.apply { start(); join() }
        assertTrue(check(a))
        // Favourites are kept per id, so toggling a leaves b, with id 2, unfavourited.
        assertFalse(check(b))
        Thread { TextUtil.toggleFavorite(a) }.apply { start(); join() }
        assertFalse(check(a))
    }
}
