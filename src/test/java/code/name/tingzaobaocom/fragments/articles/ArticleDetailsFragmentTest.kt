/*
 * Drives the article screen inside a MainActivity launched as a returning user, against the stub
 * site that the companion starts once before any test. Every test goes through open(). It waits
 * for Home, navigates to onlineNewsDetailFragment with the URL and title as arguments, then polls
 * with idleUntil until the fragment has a view, non-empty content and its own done condition.
 * Tests then check parsed fields, related and previous navigation, the slide animation, the error
 * text, reading history, favourites and back navigation.
 */
package code.name.tingzaobaocom.fragments.articles

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Looper
import android.view.View
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.NavHostFragment
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.activities.StubSite
import code.name.tingzaobaocom.activities.StubSite.idleUntil
import code.name.tingzaobaocom.db.RetroDatabase
import history.ReadingHistoryEntity
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import widgets.InlineImageSpan

/** The article screen, opened from MainActivity against stubs/SiteServer.java. */
@RunWith(RobolectricTestRunner::class)
class ArticleDetailsFragmentTest {
    companion object {
        /**
         * Stub base URL; lateinit because it is only known once startStub has run.
         */
        private lateinit var site: String

        @BeforeClass @JvmStatic
        fun startStub() {
            site = StubSite.start()
        }
    }

    /**
     * JUnit builds one instance per test, so each test gets its own activity; launchMain marks the
     * permission screen as already passed.
     */
    private val activity = StubSite.launchMain()

    /**
     * Null while the nav host shows another fragment, so polling conditions can call it before the
     * article is up.
     */
    private fun fragment(): ArticleDetailsFragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as? ArticleDetailsFragment
    }

    /**
     * base lets a test point at another host. By default, done waits until the ranking layout is
     * visible, since the content text can be ready before the ranking.
     */
    private fun open(path: String, title: String, base: String = "$site", done: (ArticleDetailsFragment) -> Boolean = { it.binding.hotRankingLayout.visibility == View.VISIBLE }): ArticleDetailsFragment {
        // Navigation starts only from Home, so every test opens the article from the same back
        // stack.
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
        activity.navController.navigate(R.id.onlineNewsDetailFragment, Bundle().apply {
            putString("extra_article_url", base + path)
            putString("extra_article_title", title)
        })
        idleUntil("article") { fragment()?.view != null }
        idleUntil("content") { fragment()!!.binding.articleContent.text.isNotEmpty() && done(fragment()!!) }
        return fragment()!!
    }

    @Test
    fun articleShowsTitleBodyImageMetaRelatedAndRanking() {
        val b = open("/jiaodian/202507/21101.html", "长江").binding
        assertEquals("长江流域迎来新一轮降雨", b.titleView.text.toString())
        assertTrue(b.articleContent.text.contains("气象部门表示"))
        // Images live as InlineImageSpan spans in the content. Exactly one is expected, with its
        // URL made absolute against the stub base.
        val images = (b.articleContent.text as android.text.Spanned).getSpans(0, b.articleContent.text.length, InlineImageSpan::class.java)
        assertEquals("$site/img/101.png", images.single().url)
        assertTrue(b.articleInfoView.text.contains("早报记者 2025-07-21"))
        assertEquals(2, b.relatedArticlesRecyclerView.adapter!!.itemCount)
        assertEquals(11, b.hotRankingRecyclerView.adapter!!.itemCount)
    }

    @Test
    fun relatedOpensNextAndPreviousGoesBackUntilTheFirst() {
        val f = open("/jiaodian/202507/21101.html", "长江")
        val related = f.binding.relatedArticlesRecyclerView
        // A RecyclerView in a test has no layout until it is measured and laid out; before that,
        // findViewHolderForAdapterPosition returns null.
        related.measure(0, 0); related.layout(0, 0, 1000, 1000)
        related.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Waits for both the title and the document location, so currentIndex is read only once
        // the related article is fully current.
        idleUntil("related") { f.binding.titleView.text.toString() == "多国领导人出席气候峰会" && f.currentDocument?.location()?.endsWith("20102.html") == true }
        // Opening the related article moves currentIndex from 0 to 1 and previous moves it back.
        // At 0, previous shows a toast and does not navigate.
        assertEquals(1, f.currentIndex)
        f.binding.previousButton.performClick()
        idleUntil("previous") { f.binding.titleView.text.toString() == "长江流域迎来新一轮降雨" }
        assertEquals(0, f.currentIndex)
        f.binding.previousButton.performClick()
        assertEquals("已经是第一篇文章了", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun nextArticleSlidesInFromTheRight() {
        val f = open("/jiaodian/202507/21101.html", "长江")
        val looper = shadowOf(Looper.getMainLooper())
        // Lets delayed work from the first load finish, so the click below starts from rest.
        looper.idleFor(java.time.Duration.ofMillis(1500))
        val scroll = f.binding.scrollView
        f.binding.nextButton.performClick()
        // After one main task, the scroll view is expected at translationX 100 and alpha 0.7. 600
        // ms later it is back at 0 and 1.
        looper.runOneTask()
        assertEquals(100f, scroll.translationX)
        assertEquals(0.7f, scroll.alpha)
        looper.idleFor(java.time.Duration.ofMillis(600))
        assertEquals(0f, scroll.translationX)
        assertEquals(1f, scroll.alpha)
    }

    @Test
    fun errorViewNamesTheFailureWhenTheSiteIsDown() {
        // The socket is bound and then closed, so nothing listens on that port and the connection
        // is refused.
        val closed = ServerSocket(0).use { it.localPort }
        // done is { true } because the error page has no ranking layout to wait for.
        val b = open("/jiaodian/202507/21101.html", "长江", "http://localhost:$closed") { true }.binding
        assertTrue(b.articleContent.text.toString(), b.articleContent.text.contains("连接被拒绝：服务器无法访问"))
    }

    @Test
    fun readingWritesOneHistoryRowAndKeepsThe300Newest() {
        val dao = RetroDatabase.getInstance(activity).readingHistoryDao()
        // Fills history with 300 rows, readTime 1 to 300, on a separate thread joined before the
        // article opens.
        val pre = Thread { (1..300).forEach { dao.insert(ReadingHistoryEntity("u$it", "t$it", "", it.toLong())) } }
        pre.start(); pre.join()
        open("/guoji/202507/20102.html", "多国领导人出席气候峰会")
        var rows = emptyList<ReadingHistoryEntity>()
        // Each poll reads up to 1000 rows on a joined thread. It passes once there are still
        // exactly 300 rows and the newest is the opened article.
        idleUntil("history") { Thread { rows = dao.getRecentHistory(1000) }.apply { start(); join() }; rows.size == 300 && rows[0].articleUrl.endsWith("20102.html") }
        // readTime is taken from the row because it is set when the row is written. The date
        // 2025-07-20 comes from the URL path 202507/20102.
        assertEquals(ReadingHistoryEntity("$site/guoji/202507/20102.html", "多国领导人出席气候峰会", "2025-07-20", rows[0].readTime), rows[0])
        // u1 had the smallest readTime, 1, so it is the row dropped to stay at 300.
        assertTrue(rows.none { it.articleUrl == "u1" })
    }

    @Test
    fun favouriteTogglesIconToastAndBroadcast() {
        val f = open("/jiaodian/202507/18104.html", "电池")
        var broadcasts = 0
        // Registered after open, so only the two toggles below are counted.
        LocalBroadcastManager.getInstance(activity).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts++ }
        }, IntentFilter("code.name.tingzaobaocom.favoritestatechanged"))
        val item = { f.binding.toolbar.menu.findItem(R.id.menu_favorite) }
        shadowOf(activity).clickMenuItem(R.id.menu_favorite)
        idleUntil("added") { ShadowToast.getTextOfLatestToast() == "已添加到收藏" }
        idleUntil("icon") { shadowOf(item().icon).createdFromResId == R.drawable.ic_favorite }
        shadowOf(activity).clickMenuItem(R.id.menu_favorite)
        idleUntil("removed") { ShadowToast.getTextOfLatestToast() == "已从收藏中移除" }
        idleUntil("icon off") { shadowOf(item().icon).createdFromResId == R.drawable.ic_favorite_border }
        // One broadcast per toggle, added then removed.
        assertEquals(2, broadcasts)
    }

    @Test
    fun backReturnsHome() {
        open("/jiaodian/202507/21101.html", "长江")
        activity.onBackPressedDispatcher.onBackPressed()
        idleUntil("home again") { activity.navController.currentDestination?.id == R.id.action_home }
    }
}
