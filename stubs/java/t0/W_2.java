/* Stand-in for androidx.mediarouter's RegisteredMediaRouteProvider, which no registry serves. */
package t0;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * androidx.mediarouter's RegisteredMediaRouteProvider (not served): a media route provider
 * service i of another package. l is set while started, e holds the discovery request, k the
 * route controllers, n the live connection, p the controller callback, d the provider callback.
 * It is bound while started and asked for something.
 */
public class W_2 {
    public final Context context;
    public final ComponentName i;
    public Object p;
    public boolean l;
    public Object n;
    public Object e;
    public final List k = new ArrayList();
    public Object d;
    public Object descriptor;
    public boolean bound;

    public W_2(Context context, ComponentName componentName) {
        this.context = context;
        this.i = componentName;
    }

    /** Binds when started with a discovery request or a controller, else unbinds. */
    public void m() {
        if (l && (e != null || !k.isEmpty())) {
            i();
        } else {
            l();
        }
    }

    public void i() {
        bound = true;
    }

    public void l() {
        bound = false;
        n = null;
    }

    public void h(Object descriptor) {
        this.descriptor = descriptor;
    }
}
