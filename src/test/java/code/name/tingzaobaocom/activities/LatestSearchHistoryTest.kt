/*
 * End-to-end Robolectric tests that launch MainActivity, move to the latest-articles list, search
 * and reading history, and idle the looper until those screens show data from the stub site or a
 * MockWebServer. The stub site is started once for the class. Before each test the app's domain
 * setup must have completed, and the content domain preference is then pointed at the stub. Tests
 * that need a failing or changing server overwrite that preference, some before launch and some
 * between steps. The helpers run in the order launch, open, then list waits, because open and the
 * menu clicks use the activity that launch stores.
 */
package code.name.tingzaobaocom.activities

import adapters.ArticleAdapter
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.DetailBinding
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.db.RetroDatabase
import code.name.tingzaobaocom.fragments.GridStyle
import code.name.tingzaobaocom.fragments.ReloadType
import code.name.tingzaobaocom.fragments.readinghistory.ReadingHistoryDetailsFragment
import code.name.tingzaobaocom.fragments.search.SearchFragment
import code.name.tingzaobaocom.fragments.songs.SongsFragment
import code.name.tingzaobaocom.network.DomainManager
import code.name.tingzaobaocom.util.AppPreferencesHolder
import history.ReadingHistoryEntity
import java.net.ServerSocket
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The latest-articles, search and reading-history screens, run from MainActivity against stubs/SiteServer.java. */
@RunWith(RobolectricTestRunner::class)
class LatestSearchHistoryTest {
    companion object {
        /**
         * Base URL of the stub site, shared by all tests and used both as the content domain and
         * to build expected article URLs.
         */
        private lateinit var site: String

        /** Before the App starts, so that it fetches the stub's domain config. */
        @BeforeClass @JvmStatic
        fun startSite() {
            site = StubSite.start()
        }
    }

    /**
     * Set by launch, then read by open, the menu clicks and the navigation checks.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        // Waits until App.domainsReady has completed, and only then sets the stub site as the
        // content domain.
        StubSite.idleUntil { App.domainsReady.isCompleted }
        setContentDomain(site)
    }

    private fun launch(): MainActivity = StubSite.launchMain().also { activity = it }

    /**
     * commit writes synchronously, so the new domain is stored before the next step runs.
     */
    private fun setContentDomain(url: String) = DomainManager.instance!!.prefs.edit().putString("content_domain", url).commit()

    /**
     * Navigates, then idles until the shown fragment is of the wanted type and has a view. The
     * reified F lets the is check use the caller's type.
     */
    private inline fun <reified F> open(destination: Int): F {
        activity.navController.navigate(destination)
        StubSite.idleUntil { StubSite.shownFragment(activity).let { it is F && it.view != null } }
        return StubSite.shownFragment(activity) as F
    }

    /** A finger drag up the list, which comes to rest at its end. */
    private fun dragUp(list: RecyclerView) {
        val t = SystemClock.uptimeMillis()
        // Four events 20 ms apart at x 100: down at y 300, moves to 200 and 60, and up at 50, so
        // the finger travels 250 px upward.
        listOf(MotionEvent.ACTION_DOWN to 300f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_UP to 50f)
            .forEachIndexed { i, (action, y) -> list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, 100f, y, 0)) }
    }

    private fun titles(adapter: ArticleAdapter) = adapter.dataSet.map { it.title }

    /**
     * Measures and lays out at 1000 by 2000 so that view holders exist for
     * findViewHolderForAdapterPosition.
     */
    private fun laidOut(list: RecyclerView) = list.apply { measure(0, 0); layout(0, 0, 1000, 2000) }

    private fun songs(): SongsFragment {
        launch()
        val f = open<SongsFragment>(R.id.action_song)
        // Returns only once the first load has put items in the adapter, so callers can assert on
        // the list straight away.
        StubSite.idleUntil { f.adapter.itemCount > 0 }
        return f
    }

    @Test
    fun latestListLoadsAndScrollingToTheEndLoadsPages2To4WithoutDuplicates() {
        val f = songs()
        // The stub's first load gives these five titles in this order.
        assertEquals(listOf("长江流域迎来新一轮降雨", "多国领导人出席气候峰会", "亚洲股市周五普遍上涨", "新型电池技术进入量产阶段", "城市图书馆延长夏季开放时间"), titles(f.adapter))
        // Each drag should load the next page, growing the list from 5 to 7, 9 and 11. A fourth
        // drag leaves it at 11, and the distinct data count checks that nothing was added twice.
        for (expected in listOf(7, 9, 11, 11)) {
            dragUp(f.recyclerView)
            // Each wait step also advances the looper by 100 ms, so delayed scroll and load
            // callbacks get to run.
            StubSite.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); !f.isLoadingMore && f.adapter.itemCount == expected }
        }
        assertEquals(4, f.page)
        assertEquals(11, f.adapter.dataSet.map { it.data }.distinct().size)
        assertEquals("夏季音乐节周末开幕", f.adapter.dataSet[9].title)
    }

    @Test
    fun aRefreshMergesNewArticlesOnTopWithinTenMinutesAndReplacesTheListAfter() {
        // Mutable page returned for every request. Each entry's day number is zero-padded into its
        // link path.
        val page = arrayOf("a" to 10, "b" to 9)
        val server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                    "<ul class=\"summary-list-wrapper line-lg after-line\">" +
                        page.joinToString("") { (t, day) -> "<li><a href=\"/x/202507/${"%02d".format(day)}01.html\">$t</a></li>" } + "</ul>")
            }
            start()
        }
        // The content domain is the mock server's base URL without its trailing slash.
        setContentDomain(server.url("/").toString().trimEnd('/'))
        val f = songs()
        assertEquals(listOf("a", "b"), titles(f.adapter))

        // Replacing b with c makes the next refresh, within ten minutes, put c on top of a and b,
        // giving three items.
        page[1] = "c" to 11
        f.libraryViewModel.forceReload(ReloadType.Songs)
        StubSite.idleUntil { f.adapter.itemCount == 3 }
        assertEquals(listOf("c", "a", "b"), titles(f.adapter))

        // Setting the private lastLoadTime 11 minutes back by reflection makes the next reload
        // fall outside the ten-minute window, so the list is replaced by the served c and a.
        SongsFragment::class.java.getDeclaredField("lastLoadTime").apply { isAccessible = true }.set(f, System.currentTimeMillis() - 11 * 60 * 1000L)
        f.libraryViewModel.forceReload(ReloadType.Songs)
        StubSite.idleUntil { f.adapter.itemCount == 2 }
        assertEquals(listOf("c", "a"), titles(f.adapter))
        server.shutdown()
    }

    @Test
    fun theEmptyViewsRetryReloads() {
        // Binding port 0 gets a free port, which is closed at once, so the content domain points
        // at a port nothing listens on and the load fails.
        setContentDomain("http://localhost:" + ServerSocket(0).use { it.localPort })
        launch()
        val f = open<SongsFragment>(R.id.action_song)
        val empty = f.requireView().requireViewById<View>(android.R.id.empty)
        StubSite.idleUntil { empty.visibility == View.VISIBLE }
        assertEquals("没有加载到文章，请检查网络后重试", f.requireView().requireViewById<TextView>(R.id.error_message).text.toString())

        setContentDomain(site)
        // With the stub site restored, retry must load its five articles and hide the empty view.
        f.requireView().requireViewById<View>(R.id.error_retry_button).performClick()
        StubSite.idleUntil { f.adapter.itemCount == 5 }
        assertEquals(View.GONE, empty.visibility)
    }

    @Test
    fun theGridsEmptyViewTakesSongsMessageAndItsRetryReloadsEveryList() {
        setContentDomain("http://localhost:" + ServerSocket(0).use { it.localPort })
        launch()
        val f = open<SongsFragment>(R.id.action_song)
        val message = f.requireView().requireViewById<TextView>(R.id.error_message)
        StubSite.idleUntil { message.text.isNotEmpty() }
        // A new column count redraws the rows through SongsFragment.clearAdapterData, and the grid's empty check runs.
        shadowOf(activity).clickMenuItem(R.id.action_grid_size_2)
        assertEquals("暂无文章", message.text.toString())

        setContentDomain(site)
        // Playlists are still null before retry, and the wait below checks that retry loads them
        // along with the articles.
        assertNull(f.libraryViewModel.getPlaylists().value)
        f.requireView().requireViewById<View>(R.id.error_retry_button).performClick()
        StubSite.idleUntil { f.adapter.itemCount == 5 && f.libraryViewModel.getPlaylists().value != null }
    }

    @Test
    fun gridSizeLayoutAndSortMenusChangeAndPersist() {
        var f = songs()
        // Column count, item style and sort order are changed through the options menu, and the
        // wait ends once the titles come back sorted.
        shadowOf(activity).clickMenuItem(R.id.action_grid_size_2)
        shadowOf(activity).clickMenuItem(R.id.action_card)
        shadowOf(activity).clickMenuItem(R.id.action_song_sort_order_title)
        StubSite.idleUntil { titles(f.adapter) == titles(f.adapter).sorted() }
        assertEquals(2, (f.recyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(R.layout.item_card, (f.recyclerView.adapter as ArticleAdapter).itemLayoutRes)
        assertEquals(GridStyle.Card, AppPreferencesHolder.songGridStyle())
        assertEquals("title", AppPreferencesHolder.songSortOrder())

        // A fresh launch must bring back the same span count, card layout and title order from
        // preferences.
        f = songs()
        assertEquals(2, (f.recyclerView.layoutManager as GridLayoutManager).spanCount)
        assertEquals(R.layout.item_card, f.adapter.itemLayoutRes)
        assertEquals(titles(f.adapter).sorted(), titles(f.adapter))
    }

    @Test
    fun searchFindsMatchingTitlesSaysWhenNothingMatchesAndOpensAResult() {
        launch()
        val f = open<SearchFragment>(R.id.search)
        val input = f.requireView().requireViewById<EditText>(R.id.search_input)
        val empty = f.requireView().requireViewById<TextView>(R.id.search_empty)
        // A query with no matches shows the empty text, which names the query.
        input.setText("火星")
        f.requireView().requireViewById<View>(R.id.search_button).performClick()
        StubSite.idleUntil { empty.visibility == View.VISIBLE }
        assertEquals("没有找到与“火星”相关的文章", empty.text.toString())

        input.setText("降雨")
        f.requireView().requireViewById<View>(R.id.search_button).performClick()
        StubSite.idleUntil { f.adapter.itemCount == 2 }
        assertEquals(listOf("长江流域迎来新一轮降雨", "城市公园完成降雨后修复"), titles(f.adapter))
        assertEquals(View.GONE, empty.visibility)

        // Clicking the second result must open the detail destination with that result's URL, on
        // the stub's jiaodian path, as extra_article_url.
        laidOut(f.requireView().requireViewById<RecyclerView>(R.id.search_results)).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(R.id.articleDetailFragment, activity.navController.currentDestination!!.id)
        assertEquals("$site/jiaodian/202507/11111.html", activity.navController.currentBackStackEntry!!.arguments!!.getString("extra_article_url"))
    }

    private fun history(rows: Int): Pair<ReadingHistoryDetailsFragment, DetailBinding> {
        launch()
        val db = RetroDatabase.getInstance(activity)
        // Rows are replaced on a separate thread that is joined before the screen opens, so the
        // history screen reads a fixed set of rows.
        Thread {
            db.openHelper.writableDatabase.execSQL("DELETE FROM ReadingHistoryEntity")
            (1..rows).forEach { db.readingHistoryDao().insert(ReadingHistoryEntity("$site/x/202507/01$it.html", "文章$it", "", it.toLong())) }
        }.apply { start(); join() }
        val f = open<ReadingHistoryDetailsFragment>(R.id.readingHistoryFragment)
        return f to DetailBinding.bind(f.requireView())
    }

    @Test
    fun historyListsTheNewest300FiltersAsTypedAndOpensAnEntry() {
        // 301 rows with read times 1 to 301, of which only the newest 300 are listed, newest
        // first, so the top title ends in 301.
        val (_, b) = history(301)
        val list = b.recyclerView as RecyclerView
        StubSite.idleUntil { list.adapter!!.itemCount == 300 }
        assertEquals("300 篇文章", b.firstTextView.text.toString())
        assertEquals("文章301", titles(list.adapter as ArticleAdapter)[0])
        assertEquals("the fast scroller's decoration", 1, list.itemDecorationCount)

        // The filter matches 301, 300 and 30, newest first. Titles such as 130 do not match,
        // because a digit sits between the prefix and 30.
        b.inputView.text = "文章30"
        StubSite.idleUntil { list.adapter!!.itemCount == 3 }
        assertEquals(listOf("文章301", "文章300", "文章30"), titles(list.adapter as ArticleAdapter))
        // The next query must list all 300 again, and the one after it shows the no-match text in
        // place of the list.
        b.inputView.text = "阅读"
        StubSite.idleUntil { list.adapter!!.itemCount == 300 }
        b.inputView.text = "火星"
        StubSite.idleUntil { b.contentLayoutView.visibility == View.VISIBLE }
        assertEquals("没有匹配的文章", b.titleView.text.toString())

        b.inputView.text = "文章299"
        StubSite.idleUntil { list.adapter!!.itemCount == 1 }
        // Clicking the single match must pass its stored URL to the detail destination.
        laidOut(list).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(R.id.articleDetailFragment, activity.navController.currentDestination!!.id)
        assertEquals("$site/x/202507/01299.html", activity.navController.currentBackStackEntry!!.arguments!!.getString("extra_article_url"))
    }

    @Test
    fun historyShowsItsEmptyTextWhenNothingWasRead() {
        // With the table emptied and no rows added, the screen shows its nothing-read text, not
        // the no-match text.
        val (_, b) = history(0)
        StubSite.idleUntil { b.contentLayoutView.visibility == View.VISIBLE }
        assertEquals("还没有阅读过文章", b.titleView.text.toString())
    }
}
