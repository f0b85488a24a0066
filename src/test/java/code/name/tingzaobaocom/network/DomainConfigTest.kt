/*
 * Points DomainManager's config URL at a MockWebServer and runs initializeDomains, checking the
 * request path and which domains end up stored. A good answer fills three keys from its three URL
 * lists. A second call in a row sends no new request, and a failed answer leaves a stored domain
 * unchanged.
 */
package code.name.tingzaobaocom.network

import org.robolectric.RuntimeEnvironment
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DomainConfigTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    // The app's own start-up fetch, from the default setting, is over before a test points the setting here.
    @Before
    fun waitForStart() = runBlocking { code.name.tingzaobaocom.App.domainsReady.await() }

    @Test
    fun startFetchesTheConfigOnceAndStoresItsThreeDomains() = runBlocking {
        // Each of the three lists maps to one key: urls to tts_url, service_domains to
        // service_domain, content_domains to content_domain.
        server.enqueue(MockResponse().setBody(
            """{"success":true,"data":{"urls":[{"url":"http://tts.test"}],
               "service_domains":[{"url":"http://service.test"}],"content_domains":[{"url":"http://content.test"}]}}"""))
        val manager = DomainManager.init(RuntimeEnvironment.getApplication())
        // The server URL's trailing slash is trimmed, and the fetch adds /api/cdnurl.php itself.
        manager.prefs.edit().putString(DomainManager.KEY_CONFIG_URL, server.url("/").toString().trimEnd('/')).commit()

        // Two calls but one queued answer: the second call must not reach the server.
        manager.initializeDomains()
        manager.initializeDomains()

        assertEquals("/api/cdnurl.php", server.takeRequest().path)
        assertEquals(1, server.requestCount) // kept for 12 hours
        assertEquals("http://tts.test", manager.get("tts_url"))
        assertEquals("http://service.test", manager.get("service_domain"))
        // Read through the static instance, which is expected to be the same object init returned.
        assertEquals("http://content.test", DomainManager.instance!!.get("content_domain"))
    }

    @Test
    fun aFailedConfigKeepsTheStoredDomains() = runBlocking {
        // An answer with success false and no data.
        server.enqueue(MockResponse().setBody("""{"success":false}"""))
        val manager = DomainManager.init(RuntimeEnvironment.getApplication())
        manager.prefs.edit().putString(DomainManager.KEY_CONFIG_URL, server.url("").toString().trimEnd('/'))
            .putString("content_domain", "http://old.test").commit()

        manager.initializeDomains()

        // The request is made, but content_domain keeps the value written before.
        assertEquals(1, server.requestCount)
        assertEquals("http://old.test", manager.get("content_domain"))
    }
}
