/*
 * Keeps a NavigationBarView's checked menu item in step with a NavController's current
 * destination. It is registered as a destination listener and holds the bar only through a weak
 * reference. Once the bar has been collected, the next destination change removes the listener.
 */
package app.navigation;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.FloatingWindow;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;

import com.google.android.material.navigation.NavigationBarView;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class NavigationMenuSync implements NavController.OnDestinationChangedListener {
    /**
     * Weak so this listener does not keep the bar alive; the listener only reads the bar during a
     * destination change.
     */
    public final WeakReference viewRef;
    public final NavController navController;

    public NavigationMenuSync(WeakReference weakReference, NavController navigationController) {
        this.viewRef = weakReference;
        this.navController = navigationController;
    }

    @Override
    public final void onDestinationChanged(NavController controller, NavDestination destination, Bundle arguments) {
        Intrinsics.checkNotNullParameter(controller, "controller");
        Intrinsics.checkNotNullParameter(destination, "destination");
        NavigationBarView view = (NavigationBarView) this.viewRef.get();
        // The menu view is gone, so this listener unregisters itself.
        if (view == null) {
            this.navController.removeOnDestinationChangedListener(this);
            return;
        }
        // Floating-window destinations (dialogs) leave the menu's checked state as it is.
        if (!(destination instanceof FloatingWindow)) {
            Menu menu = view.getMenu();
            Intrinsics.checkNotNullExpressionValue(menu, "view.menu");
            int size = menu.size();
            // Every item whose id matches gets checked; no item is unchecked here.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                Intrinsics.checkNotNullExpressionValue(item, "getItem(index)");
                if (matchDestination(destination, item.getItemId())) {
                    item.setChecked(true);
                }
            }
        }
    }

    /** True when the destination or one of the graphs holding it has the id. */
    static boolean matchDestination(NavDestination destination, int destId) {
        // Walks up parent graphs until the id matches or the top graph is reached. For example,
        // take destination 7 inside graph 3 inside root 1. Item id 3 stops at graph 3 and gives
        // true. Item id 9 walks up to root 1, whose parent is null, and since 1 is not 9 the
        // result is false.
        NavDestination current = destination;
        while (current.getId() != destId && current.getParent() != null) {
            current = current.getParent();
        }
        return current.getId() == destId;
    }
}
