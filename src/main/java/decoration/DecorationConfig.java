package decoration;

import android.graphics.Rect;

/**
 * What is known of the dragged item: its view type, size and layout margins.
 */
public final class DecorationConfig {
    public final int viewType;
    public final int width;
    public final int height;
    public final Rect margins;

    public DecorationConfig(int viewType, int width, int height, Rect margins) {
        this.viewType = viewType;
        this.width = width;
        this.height = height;
        this.margins = margins;
    }
}
