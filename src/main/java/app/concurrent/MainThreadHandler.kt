/*
 * Builds a Handler on the main looper whose messages are asynchronous and wraps it once as a
 * coroutine dispatcher. The dispatcher is created when the object first initializes, and any
 * failure leaves it null instead of throwing.
 */
package app.concurrent

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object MainThreadHandler {

    /**
     * Any exception while building the handler or dispatcher is caught here, so mainDispatcher is
     * null rather than the object failing to initialize.
     */
    private val mainDispatcher: HandlerDispatcher? = runCatching {
        val handler = createMainHandler(Looper.getMainLooper())
        handler.asCoroutineDispatcher()
    }.getOrNull()

    @Volatile
    private var choreographer: Choreographer? = null

    @JvmStatic
    fun createMainHandler(looper: Looper): Handler {
        // From API 28, the public Handler.createAsync factory is looked up and invoked
        // reflectively as a static method, so the null receiver is accepted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Handler::class.java
                .getDeclaredMethod("createAsync", Looper::class.java)
                .invoke(null, looper) as Handler
        }
        // Before API 28, the code tries the three-argument constructor with async set to true; if
        // that constructor is missing, it falls back to an ordinary synchronous Handler.
        return try {
            val ctor = Handler::class.java.getDeclaredConstructor(
                Looper::class.java,
                Handler.Callback::class.java,
                java.lang.Boolean.TYPE
            )
            ctor.newInstance(looper, null, true)
        } catch (e: NoSuchMethodException) {
            Handler(looper)
        }
    }
}
