/*
 * Tests RankingCategoryAdapter against a MockWebServer whose every reply is a one-item ranking
 * list with the requested path as the link text, so an article's title shows which URL was
 * fetched. The first test checks which URLs fetchRankingArticles reads for a config. The other two
 * bind a holder and work through PreviewCache: a late load must not overwrite a holder rebound to
 * another ranking, and a cached entry counts only while it is younger than twelve hours. The
 * server and the domain_config_url property are set once, before any test builds a service.
 */
package code.name.tingzaobaocom.adapter.artist

import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.AlbumNewsService
import code.name.tingzaobaocom.util.CachedEntry
import code.name.tingzaobaocom.util.PreviewCache
import config.RankingConfig
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import rankingview.RankingViewHolder

@RunWith(RobolectricTestRunner::class)
class RankingCategoryAdapterTest {
    companion object {
        /**
         * Shared by every test in the class; started in start() and not shut down here.
         */
        private val server = MockWebServer()

        /** Each page's ranking block names the page it came from. */
        @BeforeClass @JvmStatic
        fun start() {
            // Every path gets the same body apart from the echoed request.path, so tests read
            // titles to learn what was requested.
            server.dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest) = MockResponse().setBody(
                    "<ol class=\"most-read-container\"><li><a href=\"/c/202507/21101.html\">${request.path}</a></li></ol>")
            }
            server.start()
            // The config URL is served like any other path; the property is set before any test
            // constructs a service.
            System.setProperty("domain_config_url", server.url("/cfg").toString())
        }
    }

    /**
     * Trailing slash trimmed, so "$url/a" has the path "/a", which is also the title the stub
     * echoes.
     */
    private val url = server.url("").toString().trimEnd('/')

    /**
     * Three URLs and two selectors: the expected titles "/a" and "/b" mean one article from each
     * of the first two URLs and nothing from /c. Any other ranking name is expected to fetch its
     * one URL.
     */
    @Test
    fun hotRankingPairsUrlsWithSelectorsByIndexAndOthersFetchTheirUrl() {
        val hot = RankingConfig("热门排行榜", 0, "$url/a,$url/b,$url/c", "x,y")
        assertEquals(listOf("/a", "/b"), RankingCategoryAdapter.fetchRankingArticles(hot, AlbumNewsService()).map { it.title })
        val week = RankingConfig("一周排行榜", 0, "$url/realtime/", ".carousel")
        assertEquals(listOf("/realtime/"), RankingCategoryAdapter.fetchRankingArticles(week, AlbumNewsService()).map { it.title })
    }

    @Test
    fun aLoadThatEndsAfterItsHolderShowsAnotherRankingLeavesThatHolderAlone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val threeDays = RankingConfig("三天排行榜", R.drawable.ic_ranking_new, "$url/late", "")
        val week = RankingConfig("一周排行榜", R.drawable.ic_ranking_hotlist, "$url/week", "")
        // No cache for position 0, so binding it starts a load from "$url/late".
        PreviewCache.cache.remove("三天排行榜")
        // A fresh entry for the week ranking, so binding position 1 shows it from cache without a
        // request.
        PreviewCache.cache["一周排行榜"] = CachedEntry(System.currentTimeMillis(), listOf(OnlineArticle(1, "本周", "", "", "", "", null)))
        val adapter = RankingCategoryAdapter(listOf(threeDays, week), activity.lifecycleScope, {}, { _, _ -> })
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0) as RankingViewHolder
        adapter.onBindViewHolder(holder, 0)
        // Polls from the test thread without idling the main looper, so the holder is rebound
        // before queued main-thread work runs.
        while (!PreviewCache.cache.containsKey("三天排行榜")) Thread.sleep(20)
        adapter.onBindViewHolder(holder, 1)
        // Ten rounds of a 20 ms sleep plus a looper idle let the first load's remaining work run.
        repeat(10) { Thread.sleep(20); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() }
        // The holder must still show only the week's single cached title, numbered "1. ", and
        // nothing from the late load.
        assertEquals("1. 本周", (holder.previewContainer.getChildAt(0) as android.widget.TextView).text.toString())
        assertEquals(1, holder.previewContainer.childCount)
    }

    @Test
    fun cachedPreviewsServeForTwelveHoursThenAreDropped() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val config = RankingConfig("三天排行榜", R.drawable.ic_ranking_new, "http://localhost:1/none", "")
        val adapter = RankingCategoryAdapter(listOf(config), activity.lifecycleScope, {}, { _, _ -> })
        val holder = adapter.onCreateViewHolder(FrameLayout(activity), 0) as RankingViewHolder
        // Twelve articles, so the count of 10 below shows the preview is capped at ten.
        val articles = (1..12).map { OnlineArticle(it.toLong(), "t$it", "", "", "", "", null) }
        val twelveHours = TimeUnit.HOURS.toMillis(12)

        // One minute short of twelve hours still counts as fresh. The URL on port 1 never has to
        // answer.
        PreviewCache.cache["三天排行榜"] = CachedEntry(System.currentTimeMillis() - twelveHours + 60000, articles)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(10, holder.previewContainer.childCount)

        // Exactly twelve hours old counts as expired: no rows are shown and the entry is removed
        // from the cache.
        PreviewCache.cache["三天排行榜"] = CachedEntry(System.currentTimeMillis() - twelveHours, articles)
        adapter.onBindViewHolder(holder, 0)
        assertEquals(0, holder.previewContainer.childCount)
        assertFalse(PreviewCache.cache.containsKey("三天排行榜"))
    }
}
