/* Stand-in for androidx.mediarouter's MediaRouter, which no registry serves. */
package media;

import android.os.Looper;

/**
 * androidx.mediarouter's MediaRouter (not served), as far as RouteProviderScanner uses it: the
 * global router, and the main-thread check.
 */
public final class MediaRouter {
    private MediaRouter() {
    }

    public static GlobalMediaRouter globalRouter;

    public static GlobalMediaRouter getGlobalRouter() {
        return globalRouter;
    }

    public static void checkCallingThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
    }
}
