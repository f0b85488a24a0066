/*
 * Serves fixed HTML pages to OnlineNewsService through a MockWebServer set as the content domain,
 * then checks what the parsers pull out. The home page feeds three lists: carousel slides, a hot
 * list and breaking news. An article page gives its paragraphs, title and first image. Slides are
 * also saved in AppPreferencesHolder and returned from there when a later answer is empty or
 * fails.
 */
package code.name.tingzaobaocom.network

import code.name.tingzaobaocom.util.AppPreferencesHolder
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class HomePageTest {
    private val server = MockWebServer()
    /**
     * Three carousel items, the last without an image, one summary-list link, and two news items,
     * the second without a time line.
     */
    private val home = """<html><body>
        <div class="carousel-inner h100">
          <div class="carousel-item"><a href="http://site.test/china/202507/21101.html"><img class="carousel-img" src="http://site.test/1.png">
            <div class="carousel-caption"><p class="m-eps">长江流域迎来新一轮降雨</p></div></a></div>
          <div class="carousel-item"><a href="http://site.test/world/202507/20102.html"><img class="carousel-img" src="http://site.test/2.png">
            <div class="carousel-caption"><p class="m-eps">多国领导人出席气候峰会</p></div></a></div>
          <div class="carousel-item"><a href="http://site.test/x.html"><div class="carousel-caption"><p class="m-eps">无图</p></div></a></div>
        </div>
        <ul class="summary-list-wrapper line-lg after-line"><li><a href="http://site.test/tech/202507/18104.html">新型电池技术进入量产阶段</a></li></ul>
        <div class="news-item mgb15 pdb10 real-article relative"><a class="eps" href="http://site.test/a.html" title="快讯一">快讯一</a><div class="f12 mgt5 text-track">09:15</div></div>
        <div class="news-item mgb15 pdb10 real-article relative"><a class="eps" href="http://site.test/b.html" title="无时间">无时间</a></div>
        </body></html>"""

    @Before
    fun start() {
        AppPreferencesHolder.init(RuntimeEnvironment.getApplication())
        // Both holders are set up before each case, and content_domain is pointed at the mock
        // server.
        DomainManager.init(RuntimeEnvironment.getApplication()).prefs.edit()
            .putString("content_domain", server.url("/").toString()).commit()
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun homePageGivesSlidesHotSectionsAndBreakingNews() = runBlocking {
        // One copy of the page for each of the three fetches below.
        repeat(3) { server.enqueue(MockResponse().setBody(home)) }
        val service = OnlineNewsService()

        val slides = service.fetchSlideImgArticleList()
        // The imageless carousel item is not a slide.
        assertEquals(listOf("长江流域迎来新一轮降雨", "多国领导人出席气候峰会"), slides.map { it.title })
        assertEquals("http://site.test/china/202507/21101.html", slides[0].url)
        assertEquals("http://site.test/1.png", slides[0].imageUrl)
        // The date comes from the URL path: 202507 gives 2025/07 and the first two digits of 21101
        // give the day, 21.
        assertEquals("2025/07/21", slides[0].date)

        val hot = service.fetchArticleList(20)
        // The summary-list link comes first as 热门焦点, then the slides as 热门新闻, each with its date
        // from the URL.
        assertEquals(listOf("热门焦点  | 2025/07/18", "热门新闻  | 2025/07/21", "热门新闻  | 2025/07/20"), hot.take(3).map { it.category })
        assertEquals(4, hot.size)

        val breaking = service.fetchBreakingNews()
        // The news item with no time line is dropped.
        assertEquals(listOf("快讯一"), breaking.map { it.title })
        assertEquals("09:15", breaking[0].date)
    }

    @Test
    fun articleTextIsEachParagraphOfItsBodyOnceAndABlankOneIsFetchedAgain() {
        // A paragraph outside article-body, a nested div of two paragraphs, one holding a span,
        // and an image after them.
        server.enqueue(MockResponse().setBody("""<html><body><div class="nav"><p>导航</p></div><h1 class="article-title">标题</h1>
            <div id="article-body"><div><p>第一段</p><p>第二段<span>加粗</span></p></div><img src="http://site.test/1.png"></div></body></html>"""))
        val service = OnlineNewsService()
        // Each body paragraph, span text included, gets six leading spaces, and paragraphs are
        // joined by newlines; the nav paragraph is left out and the first image is returned.
        assertEquals(Triple("      第一段\n      第二段加粗", "标题", "http://site.test/1.png"), service.fetchArticleDetailsBody(server.url("/a.html").toString()))

        repeat(2) { server.enqueue(MockResponse().setBody("<html><body><div id=\"article-body\"></div></body></html>")) }
        // An empty body gives just the six-space indent.
        repeat(2) { assertEquals("      ", service.fetchArticleDetailsBody(server.url("/b.html").toString()).first) }
        // One request for the first article and two for the blank one, so a blank result is not
        // reused.
        assertEquals(3, server.requestCount)
    }

    @Test
    fun slidesAreCachedForTheNextStartAndKeptWhenAnAnswerIsEmptyOrFails() = runBlocking {
        // In order: a full page, an empty page, then a server error.
        server.enqueue(MockResponse().setBody(home))
        server.enqueue(MockResponse().setBody("<html><body></body></html>"))
        server.enqueue(MockResponse().setResponseCode(500))
        val service = OnlineNewsService()

        val fetched = service.fetchSlideImgArticleList()
        // After a good fetch, the cached list holds the same URLs.
        assertEquals(fetched.map { it.url }, AppPreferencesHolder.cachedSlideArticles()!!.map { it.url })
        // The empty page yields the cached slides.
        assertEquals(fetched.map { it.title }, service.fetchSlideImgArticleList().map { it.title })
        // The 500 answer also yields the cached slides.
        assertEquals(fetched.map { it.imageUrl }, service.fetchSlideImgArticleList().map { it.imageUrl })
        // All three answers were requested, so each call still goes to the server.
        assertEquals(3, server.requestCount)
    }
}
