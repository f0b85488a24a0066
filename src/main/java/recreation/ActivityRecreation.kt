package recreation

import android.os.IBinder
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * AppCompat's ActivityRecreator look-ups: ActivityThread.performStopActivity with and without the
 * reason argument, each null where this Android has no such method. A call throws what the method
 * threw, so an activity's "Unable to stop" failure reaches TaskRunnable kind 8 as it is.
 */
object ActivityRecreation {
    @JvmField
    var performStopWithReason: ((Any?, Any?, Boolean, String) -> Any?)? =
        find(IBinder::class.java, Boolean::class.java, String::class.java)?.let { method -> { thread, token, save, reason -> call(method, thread, token, save, reason) } }

    @JvmField
    var performStop: ((Any?, Any?, Boolean) -> Any?)? =
        find(IBinder::class.java, Boolean::class.java)?.let { method -> { thread, token, save -> call(method, thread, token, save) } }

    private fun find(vararg types: Class<*>): Method? = try {
        Class.forName("android.app.ActivityThread").getDeclaredMethod("performStopActivity", *types).apply { isAccessible = true }
    } catch (t: Throwable) {
        null
    }

    private fun call(method: Method, thread: Any?, vararg args: Any?): Any? = try {
        method.invoke(thread, *args)
    } catch (e: InvocationTargetException) {
        throw e.targetException
    }
}
