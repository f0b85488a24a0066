/* Stand-in for androidx.mediarouter's global router (MediaRouter.GlobalMediaRouter), which no registry serves. */
package t0;

import java.util.ArrayList;
import java.util.List;

/**
 * androidx.mediarouter's global router (not served), as far as RouteProviderScanner uses it: the
 * provider records j, the messages a posts to the router's callbacks (513 provider added, 514
 * removed), and o, set when routes go through MediaRoute2 (media transfer).
 */
public class d_2 {
    public final Dispatch a = new Dispatch();
    public final List<z_2> j = new ArrayList<>();
    public boolean o;

    public void a(W_2 provider, boolean treatRouteDescriptorIdsAsUnique) {
        z_2 info = new z_2(provider);
        j.add(info);
        a.b(513, info);
    }

    public z_2 d(W_2 provider) {
        for (z_2 info : j) {
            if (info.provider == provider) {
                return info;
            }
        }
        return null;
    }

    public void k(z_2 info, Object descriptor) {
        info.descriptor = descriptor;
    }

    /** The messages posted to the router's callbacks, in order, as (what, object). */
    public static final class Dispatch {
        public final List<Object[]> posted = new ArrayList<>();

        public void b(int what, Object obj) {
            posted.add(new Object[] {what, obj});
        }
    }
}
