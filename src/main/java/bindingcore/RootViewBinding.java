package bindingcore;

import android.view.View;

/**
 * A view binding: the root of the view tree it wraps.
 */
public interface RootViewBinding {
    View getRoot();
}
