/*
 * Runs TTSApiService.getAudioStream against a MockWebServer set as tts_url and checks the file
 * path it returns and how many requests it sends. Audio is stored as a file and reused until it is
 * over a week old. A failed or empty answer is tried once more before null is given. A URL with
 * one slash after the scheme is sent and cached as if it had two.
 */
package code.name.tingzaobaocom.network

import java.io.File
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** TTSApiService against MockWebServer: the cache and its age, the retry and the URL repair. */
@RunWith(RobolectricTestRunner::class)
class TTSApiServiceTest {
    private val server = MockWebServer()
    /**
     * 64 bytes of audio, enqueued as many times as a case needs.
     */
    private val audio = MockResponse().setBody(Buffer().write(ByteArray(64) { 1 }))

    companion object {
        /** The app's own domain-config fetch at start goes to a closed local port. */
        @org.junit.BeforeClass @JvmStatic
        fun noConfig() {
            System.setProperty(DomainManager.KEY_CONFIG_URL, "http://localhost:1")
        }
    }

    @Before
    fun setUp() {
        server.start()
        org.robolectric.RuntimeEnvironment.getApplication()
        // The server URL without its trailing slash becomes the TTS base.
        DomainManager.instance!!.prefs.edit().putString("tts_url", server.url("").toString().trimEnd('/')).commit()
    }

    @After
    fun tearDown() = server.shutdown()

    private fun fetch(url: String) = runBlocking { TTSApiService().getAudioStream(url) }

    @Test
    fun audioIsFetchedOnceThenServedFromTheCacheForAWeek() {
        server.enqueue(audio)
        // The second copy is used only after the file has aged.
        server.enqueue(audio)
        val path = fetch("http://h/a.html")!!
        assertEquals(path, fetch("http://h/a.html"))
        assertEquals(1, server.requestCount)
        // The article URL goes in a JSON body with its slashes escaped.
        assertEquals("{\"url\":\"http:\\/\\/h\\/a.html\"}", server.takeRequest().body.readUtf8())
        // Eight days back, past the one-week limit; 8 × 24 × 3600 × 1000 = 691200000 ms.
        File(path).setLastModified(System.currentTimeMillis() - 8 * 24 * 3600 * 1000L)
        assertEquals(path, fetch("http://h/a.html"))
        assertEquals(2, server.requestCount)
        // The refetch rewrote the same file within the last minute.
        assertTrue(System.currentTimeMillis() - File(path).lastModified() < 60000)
    }

    @Test
    fun aFailedCallIsRetriedOnceThenGivesNull() {
        // A 500 and then audio: the retry succeeds.
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(audio)
        assertTrue(fetch("http://h/b.html") != null)
        server.enqueue(MockResponse().setResponseCode(500))
        server.enqueue(MockResponse().setResponseCode(503))
        // Two errors in a row use up the retry and give null.
        assertNull(fetch("http://h/c.html"))
        assertEquals(4, server.requestCount)
        // Two empty 200 answers are treated as failures as well, one try and one retry.
        repeat(2) { server.enqueue(MockResponse()) } // success with no audio
        assertNull(fetch("http://h/e.html"))
        assertEquals(6, server.requestCount)
    }

    @Test
    fun aUrlMissingASlashIsRepairedAndSharesTheCache() {
        server.enqueue(audio)
        val path = fetch("https:/h/d.html")
        server.takeRequest().let { assertEquals("{\"url\":\"https:\\/\\/h\\/d.html\"}", it.body.readUtf8()) }
        // The repaired URL and the correct one share a file, so no second request.
        assertEquals(path, fetch("https://h/d.html"))
        assertEquals(1, server.requestCount)
    }
}
