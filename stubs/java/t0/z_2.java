/* Stand-in for androidx.mediarouter's MediaRouter.ProviderInfo, which no registry serves. */
package t0;

/**
 * The global router's record of one route provider and the routes it last described.
 */
public final class z_2 {
    public final W_2 provider;
    public Object descriptor;

    public z_2(W_2 provider) {
        this.provider = provider;
    }
}
