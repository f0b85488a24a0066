/*
 * Stand-in for the controller callback that androidx.mediarouter's provider watcher (not served)
 * gives each provider it adds: the real one hands a controller the provider releases on to the
 * global router. The stand-in provider makes no controllers, so only the pair is kept.
 */
package E1;

import app.async.RouteProviderScanner;

import t0.W_2;

public final class l_2 {
    public final RouteProviderScanner watcher;
    public final W_2 provider;

    public l_2(RouteProviderScanner watcher, W_2 provider) {
        this.watcher = watcher;
        this.provider = provider;
    }
}
