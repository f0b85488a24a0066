/* Stand-in for androidx.mediarouter's MediaRouteSelector, which no registry serves. */
package media;

import android.os.Bundle;

import java.util.Collections;
import java.util.List;

/**
 * androidx.mediarouter's MediaRouteSelector (not served): the control categories a media route
 * must offer, also kept in a Bundle under "controlCategories".
 */
public final class RouteSelector {
    public static final RouteSelector EMPTY = new RouteSelector(new Bundle(), Collections.emptyList());

    public final Bundle bundle;
    public final List controlCategories;

    public RouteSelector(Bundle bundle, List controlCategories) {
        this.bundle = bundle;
        this.controlCategories = controlCategories;
    }
}
