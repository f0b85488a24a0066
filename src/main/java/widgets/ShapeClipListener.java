package widgets;

import android.view.View;

/** Kind 0: after each layout the view is clipped to its outline, so its shape follows its bounds. */
public final class ShapeClipListener implements View.OnLayoutChangeListener {
    public final int kind;
    public final View view;

    public ShapeClipListener(int kind, View view) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        view.setClipToOutline(true);
    }
}
