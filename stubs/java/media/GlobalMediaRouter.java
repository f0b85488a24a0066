/* Stand-in for androidx.mediarouter's global router (MediaRouter.GlobalMediaRouter), which no registry serves. */
package media;

import java.util.ArrayList;
import java.util.List;

/**
 * androidx.mediarouter's global router (not served), as far as RouteProviderScanner uses it: the
 * provider records, the messages posted to the router's callbacks (513 provider added, 514
 * removed), and whether routes go through MediaRoute2 (media transfer).
 */
public class GlobalMediaRouter {
    public final CallbackHandler callbackHandler = new CallbackHandler();
    public final List<ProviderInfo> providers = new ArrayList<>();
    public boolean mediaTransferEnabled;

    public void addProvider(RegisteredMediaRouteProvider provider, boolean treatRouteDescriptorIdsAsUnique) {
        ProviderInfo info = new ProviderInfo(provider);
        providers.add(info);
        callbackHandler.post(513, info);
    }

    public ProviderInfo findProviderInfo(RegisteredMediaRouteProvider provider) {
        for (ProviderInfo info : providers) {
            if (info.provider == provider) {
                return info;
            }
        }
        return null;
    }

    public void updateProviderContents(ProviderInfo info, Object descriptor) {
        info.descriptor = descriptor;
    }

    /** The messages posted to the router's callbacks, in order, as (what, object). */
    public static final class CallbackHandler {
        public final List<Object[]> posted = new ArrayList<>();

        public void post(int what, Object obj) {
            posted.add(new Object[] {what, obj});
        }
    }
}
