/* Stand-in for androidx.mediarouter's MediaRouter.ProviderInfo, which no registry serves. */
package media;

/**
 * The global router's record of one route provider and the routes it last described.
 */
public final class ProviderInfo {
    public final RegisteredMediaRouteProvider provider;
    public Object descriptor;

    public ProviderInfo(RegisteredMediaRouteProvider provider) {
        this.provider = provider;
    }
}
