/* Stand-in for androidx.mediarouter's MediaRouter, which no registry serves. */
package t0;

import android.os.Looper;

/**
 * androidx.mediarouter's MediaRouter (not served), as far as RouteProviderScanner uses it: the
 * global router c, and the main-thread check b.
 */
public final class C_2 {
    private C_2() {
    }

    public static d_2 c;

    public static d_2 c() {
        return c;
    }

    public static void b() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("The media router service must only be accessed on the application's main thread.");
        }
    }
}
