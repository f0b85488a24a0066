/* Stand-in for androidx.mediarouter's RegisteredMediaRouteProvider, which no registry serves. */
package media;

import android.content.ComponentName;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * androidx.mediarouter's RegisteredMediaRouteProvider (not served): a media route provider
 * service of another package, bound while started and asked for something (a discovery request
 * or a route controller).
 */
public class RegisteredMediaRouteProvider {
    public final Context context;
    public final ComponentName componentName;
    public Object controllerCallback;
    public boolean started;
    public Object activeConnection;
    public Object discoveryRequest;
    public final List controllerConnections = new ArrayList();
    public Object callback;
    public Object descriptor;
    public boolean bound;

    public RegisteredMediaRouteProvider(Context context, ComponentName componentName) {
        this.context = context;
        this.componentName = componentName;
    }

    /** Binds when started with a discovery request or a controller, else unbinds. */
    public void updateBinding() {
        if (started && (discoveryRequest != null || !controllerConnections.isEmpty())) {
            bind();
        } else {
            unbind();
        }
    }

    public void bind() {
        bound = true;
    }

    public void unbind() {
        bound = false;
        activeConnection = null;
    }

    public void setDescriptor(Object descriptor) {
        this.descriptor = descriptor;
    }
}
