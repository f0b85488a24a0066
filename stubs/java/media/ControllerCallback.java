/*
 * Stand-in for the controller callback that androidx.mediarouter's provider watcher (not served)
 * gives each provider it adds: the real one hands a controller the provider releases on to the
 * global router. The stand-in provider makes no controllers, so only the pair is kept.
 */
package media;

import app.async.RouteProviderScanner;

public final class ControllerCallback {
    public final RouteProviderScanner watcher;
    public final RegisteredMediaRouteProvider provider;

    public ControllerCallback(RouteProviderScanner watcher, RegisteredMediaRouteProvider provider) {
        this.watcher = watcher;
        this.provider = provider;
    }
}
