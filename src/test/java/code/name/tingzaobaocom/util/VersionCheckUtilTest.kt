/*
 * Serves version answers from a MockWebServer set as service_domain and checks what
 * VersionCheckUtil.checkVersion reports to its callback. Each check resets the util's state, waits
 * for the request, then runs the main looper until the callback fires or 5 s pass. An equal latest
 * version gives false and a newer one gives true, even once the activity has been finished.
 */
package code.name.tingzaobaocom.util

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import code.name.tingzaobaocom.network.DomainManager
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// A sandbox of its own: VersionCheckUtil builds its client once per class load, for the service
// domain stored then.
@RunWith(RobolectricTestRunner::class)
@Config(instrumentedPackages = ["code.name.tingzaobaocom.util"])
class VersionCheckUtilTest {
    /**
     * Its URL must be stored as service_domain before the first check builds the util's client.
     */
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    /**
     * Only hasUpdate and latestVersion change between answers; the current version is always
     * 1.0.0.
     */
    private fun answer(hasUpdate: Boolean, latest: String) = MockResponse().setBody(
        """{"code":0,"message":"ok","data":{"hasUpdate":$hasUpdate,"latestVersion":"$latest","currentVersion":"1.0.0",
           "updateDescription":"修复问题","forceUpdate":false,"downloadUrl":"http://site.test/app.apk"}}""")

    private fun check(activity: FragmentActivity, closeFirst: Boolean): Boolean {
        // Completed by the callback, which may run on the main looper.
        val result = CompletableFuture<Boolean>()
        // Both checks run in one case, so state is cleared before each.
        VersionCheckUtil.resetVersionCheckState()
        VersionCheckUtil.checkVersion(activity, object : VersionCheckUtil.Companion.VersionCheckCallback {
            override fun onVersionCheckCompleted(hasUpdate: Boolean) { result.complete(hasUpdate) }
        })
        // Waits up to 5 s for the request; null there fails the case.
        assertEquals("/api/version.php?version=1.0.0", server.takeRequest(5, TimeUnit.SECONDS)!!.path)
        // Closed before the answer is handled, the update is reported without showing the dialog.
        if (closeFirst) activity.finish()
        val end = System.currentTimeMillis() + 5000
        // Polls every 20 ms, running main-thread tasks each time so the callback can run.
        while (!result.isDone && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // Fails if the callback has not fired within the 5 s.
        return result.getNow(null)!!
    }

    @Test
    fun reportsAnUpdateWhenTheServiceHasANewerVersionAndNoneWhenEqual() {
        DomainManager.init(RuntimeEnvironment.getApplication()).prefs.edit()
            .putString("service_domain", server.url("/").toString()).commit()
        // Answers go out in order: first no update at 1.0.0, then an update to 1.2.0.
        server.enqueue(answer(false, "1.0.0"))
        server.enqueue(answer(true, "1.2.0"))

        assertFalse(check(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), false))
        // The activity is finished before the answer is handled, yet the update is still reported.
        assertTrue(check(Robolectric.buildActivity(FragmentActivity::class.java).setup().get(), true))
    }
}
