/*
 * Implements every ActivityLifecycleCallbacks method as a no-op. The only state is
 * currentlyRecreatingToken, which starts as null and which no method here changes.
 */
package recreation

import android.app.Activity
import android.app.Application
import android.os.Bundle

/** AppCompat's ActivityRecreator callbacks: the token of the activity being recreated. */
class LifecycleCheckCallbacks : Application.ActivityLifecycleCallbacks {
    /**
     * Typed Any?, so it can hold any token object or none.
     */
    var currentlyRecreatingToken: Any? = null

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
