/*
 * Robolectric tests of the rankings tab and of the article lists behind its cards and behind a
 * category, all fed by the stub site. Before each test the preview cache is emptied and a new
 * MainActivity is launched and idled to Home, so no test sees previews cached by another. idle
 * pumps the main looper in 50 ms steps until a condition holds or 30 s pass. laidOut forces a 1080
 * by 8000 pixel layout so the RecyclerView binds every card without a window. rankings opens the
 * tab and waits for three cards with previews, list waits for a detail list with rows, and search
 * types a query and lets delayed work run.
 */
package code.name.tingzaobaocom.activities

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.GridStyle
import code.name.tingzaobaocom.fragments.albums.OnlinePlaylistDetailsFragment
import code.name.tingzaobaocom.fragments.artists.ArtistsFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.util.CachedEntry
import code.name.tingzaobaocom.util.NavigationUtil
import code.name.tingzaobaocom.util.PreviewCache
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The rankings screen and the ranking / category article lists, from MainActivity against stubs/SiteServer.java. */
@RunWith(RobolectricTestRunner::class)
class RankingsTest {
    companion object {
        private lateinit var site: String

        @BeforeClass @JvmStatic
        fun startSite() {
            site = StubSite.start()
        }
    }

    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // PreviewCache.cache is shared by every test in the JVM; clearing it makes each test fetch
        // previews from the stub again.
        PreviewCache.cache.clear()
        activity = StubSite.launchMain()
        idle { activity.navController.currentDestination?.id == R.id.action_home }
    }

    private fun idle(condition: () -> Boolean) {
        // Deadline of 30 seconds of wall-clock time from now.
        val until = System.currentTimeMillis() + 30000
        while (true) {
            // Advances the looper clock by 50 ms, which runs posts due in that window, and then
            // tests the condition.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // check throws IllegalStateException with this message once the deadline has passed.
            check(System.currentTimeMillis() < until) { "timed out" }
            // The real sleep lets background threads, such as network calls, progress between
            // looper steps.
            Thread.sleep(20)
        }
    }

    private fun laidOut(list: RecyclerView): List<View> {
        // Exact specs of 1080 by 8000 leave room for all cards, so childCount counts every bound
        // card rather than only those that fit a small window.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 8000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * Texts of one card's preview rows in order; the list is empty until previews load.
     */
    private fun previews(card: View) = card.requireViewById<LinearLayout>(R.id.preview_container).let { c -> (0 until c.childCount).map { (c.getChildAt(it) as TextView).text.toString() } }

    /** Opens Rankings from the bottom navigation and waits until every card shows its previews. */
    private fun rankings(): ArtistsFragment {
        activity.bottomNavigationView.selectedItemId = R.id.action_artist
        idle { (StubSite.shownFragment(activity) as? ArtistsFragment)?.view != null }
        val fragment = StubSite.shownFragment(activity) as ArtistsFragment
        // The list is laid out again on each poll, because previews arrive after the first bind.
        idle { laidOut(fragment.binding.fourthView).let { cards -> cards.size == 3 && cards.all { previews(it).isNotEmpty() } } }
        return fragment
    }

    private fun list(): DetailBinding {
        idle { (StubSite.shownFragment(activity) as? OnlinePlaylistDetailsFragment)?.view != null }
        // DetailBinding is bound to the shown fragment's view, giving the test its header, search
        // field and list.
        val binding = DetailBinding.bind(StubSite.shownFragment(activity)!!.requireView())
        // The view exists before its rows arrive, so the test also waits until the adapter has
        // items.
        idle { (binding.recyclerView as RecyclerView).adapter!!.itemCount > 0 }
        return binding
    }

    private fun search(binding: DetailBinding, query: String) {
        binding.inputView.text = query
        // One looper pass delivers the text change, and then 400 ms of looper time lets any
        // delayed filtering posted by it run.
        idle { true }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
    }

    @Test
    fun rankingsShowThreeCardsWithPreviewsServedFromTheCacheOnRebind() {
        val fragment = rankings()
        val cards = laidOut(fragment.binding.fourthView)
        // Three cards in a fixed order.
        assertEquals(listOf("三天排行榜", "一周排行榜", "热门排行榜"), cards.map { it.requireViewById<TextView>(R.id.title).text.toString() })
        assertEquals("本周热门新闻", cards[1].requireViewById<TextView>(R.id.subtitle).text.toString())
        // Every card's first preview is numbered from 1 and shows the stub's top article.
        cards.forEach { assertEquals("1. 长江流域迎来新一轮降雨", previews(it).first()) }
        // The preview counts follow what the stub returns for each ranking: 3, 7 and 6.
        assertEquals(listOf(3, 7, 6), cards.map { previews(it).size })

        // A fresh 12-article cache entry for the second card. After the rebind that card shows 10
        // rows starting at "1. " plus the first cached title, so the adapter reads the cache and
        // caps the previews at 10.
        PreviewCache.cache["一周排行榜"] = CachedEntry(System.currentTimeMillis(), (1..12).map { OnlineArticle(it.toLong(), "缓存$it", "", "", "", "", null) })
        fragment.adapter.notifyDataSetChanged()
        val week = previews(laidOut(fragment.binding.fourthView)[1])
        assertEquals(10, week.size)
        assertEquals("1. 缓存1", week.first())
    }

    @Test
    fun gridSizeAndStyleMenusChangeAndPersistTheLayout() {
        val fragment = rankings()
        shadowOf(activity).clickMenuItem(R.id.action_grid_size_2)
        // The span count follows the chosen grid size.
        assertEquals(2, fragment.layoutManager.spanCount)
        // Kept to prove that switching the style installs a new adapter.
        val adapter = fragment.adapter
        shadowOf(activity).clickMenuItem(R.id.itemList)
        // The style is stored and read back through AppPreferencesHolder.
        assertEquals(GridStyle.List, AppPreferencesHolder.currentStyle())
        assertNotSame(adapter, fragment.binding.fourthView.adapter)

        // A new activity has to read the stored size again, which shows the size persisted.
        activity = StubSite.launchMain()
        idle { activity.navController.currentDestination?.id == R.id.action_home }
        val again = rankings()
        assertEquals(2, again.layoutManager.spanCount)
        // A PopupMenu that is never shown supplies an empty Menu for the fragment to fill.
        val menu = PopupMenu(activity, again.requireView()).menu
        again.onCreateMenu(menu, activity.menuInflater)
        assertTrue(menu.findItem(R.id.action_grid_size_2).isChecked)
        // With these stored settings, the 5-column item is hidden.
        assertFalse(menu.findItem(R.id.action_grid_size_5).isVisible)
    }

    @Test
    fun tappingACardOpensItsListWithHeaderAndBackReturns() {
        // Card index 1 is the weekly ranking.
        laidOut(rankings().binding.fourthView)[1].performClick()
        assertEquals(R.id.webViewFragment, activity.navController.currentDestination?.id)
        assertEquals("$site/realtime/", activity.navController.currentBackStackEntry!!.arguments!!.getString("ranking_url"))
        val binding = list()
        assertEquals("一周排行榜", binding.secondTextView.text.toString())
        // The header shows the row count as text, matching the 7 rows below and the 7 previews on
        // the card.
        assertEquals("7 篇文章", binding.firstTextView.text.toString())
        assertEquals(7, (binding.recyclerView as RecyclerView).adapter!!.itemCount)
        // Back must return to the rankings tab.
        activity.onBackPressedDispatcher.onBackPressed()
        idle { activity.navController.currentDestination?.id == R.id.action_artist }
    }

    @Test
    fun tappingAPreviewOpensTheArticle() {
        val card = laidOut(rankings().binding.fourthView)[0]
        // Child 1 is the second preview row. It opens that article and passes the card's ranking
        // name as an extra argument.
        card.requireViewById<LinearLayout>(R.id.preview_container).getChildAt(1).performClick()
        assertEquals(R.id.articleDetailFragment, activity.navController.currentDestination?.id)
        val args = activity.navController.currentBackStackEntry!!.arguments!!
        assertEquals("$site/guoji/202507/20102.html", args.getString("extra_article_url"))
        assertEquals("多国领导人出席气候峰会", args.getString("extra_article_title"))
        assertEquals("三天排行榜", args.getString("extra_ranking_name"))
    }

    @Test
    fun categoryListLoadsAndFiltersAsTypedWithTheEmptyText() {
        // Opens category 1 directly, without going through the rankings tab.
        NavigationUtil.goToAlbum(activity, 1)
        val binding = list()
        val adapter = (binding.recyclerView as RecyclerView).adapter!!
        assertEquals("中国焦点", binding.secondTextView.text.toString())
        assertEquals(5, adapter.itemCount)
        // A query that matches one title leaves one row; a query that matches none leaves zero and
        // shows the empty-results layout with its string.
        search(binding, "电池")
        assertEquals(1, adapter.itemCount)
        search(binding, "没有这样的标题")
        assertEquals(0, adapter.itemCount)
        assertEquals(View.VISIBLE, binding.contentLayoutView.visibility)
        assertEquals(activity.getString(R.string.empty_search_results), binding.titleView.text.toString())
    }

    @Test
    fun clearingTheSearchRestoresTheWholeList() {
        NavigationUtil.goToAlbum(activity, 1)
        val binding = list()
        search(binding, "股市")
        // With a non-empty query the header image view is shown, and tapping it clears the query.
        assertEquals(View.VISIBLE, binding.headerImageView.visibility)
        binding.headerImageView.performClick()
        // The same 400 ms of looper time as in search, so the cleared query is applied.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
        // All 5 rows are back, the empty layout is hidden and the clear control is no longer
        // visible.
        assertEquals(5, (binding.recyclerView as RecyclerView).adapter!!.itemCount)
        assertEquals(View.GONE, binding.contentLayoutView.visibility)
        assertFalse(binding.headerImageView.visibility == View.VISIBLE)
    }
}
