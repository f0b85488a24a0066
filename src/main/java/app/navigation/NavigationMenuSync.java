package app.navigation;

import android.view.Menu;
import android.view.MenuItem;

import androidx.navigation.e_2;
import androidx.navigation.g_2;

import com.google.android.material.navigation.d_2;

import java.lang.ref.WeakReference;

import navigationcore.DestinationListener;
import navigationcore.FlowValue;
import navigationcore.NavigationController;

import q5.f_2;

/**
 * Keeps the checked item of a menu view in step with the current navigation destination. The view
 * is held only through a weak reference, so this listener does not keep it alive.
 */
public final class NavigationMenuSync implements DestinationListener {
    public final WeakReference viewRef;
    public final NavigationController navController;

    public NavigationMenuSync(WeakReference weakReference, NavigationController navigationController) {
        this.viewRef = weakReference;
        this.navController = navigationController;
    }

    @Override
    public final void onDestinationChanged(e_2 controller, g_2 destination) {
        f_2.f("controller", controller);
        f_2.f("destination", destination);
        d_2 view = (d_2) this.viewRef.get();
        // The menu view is gone, so this listener unregisters itself.
        if (view == null) {
            this.navController.destinationListeners.remove(this);
            return;
        }
        // FlowValue destinations leave the menu's checked state as it is.
        if (!(destination instanceof FlowValue)) {
            Menu menu = view.getMenu();
            f_2.e("view.menu", menu);
            int size = menu.size();
            // Every item is visited, and each one that passes the match test is set checked.
            for (int i = 0; i < size; i++) {
                MenuItem item = menu.getItem(i);
                f_2.b("getItem(index)", item);
                if (android.support.v4.media.a_2.w(destination, item.getItemId())) {
                    item.setChecked(true);
                }
            }
        }
    }
}
