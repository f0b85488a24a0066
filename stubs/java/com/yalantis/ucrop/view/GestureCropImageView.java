/*
 * Stand-in for uCrop's GestureCropImageView (com.github.yalantis:ucrop), which no registry serves.
 * Only the members the app's double-tap handler calls: the current, maximum and double-tap target
 * scales of the image matrix, and the pending zoom task (B).
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GestureCropImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 10f;
    private static final int DOUBLE_TAP_SCALE_STEPS = 5;

    /** The zoom task last posted. */
    public Runnable B;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The scale of the image matrix (its x axis). */
    public float getCurrentScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        return (float) Math.hypot(values[0], values[3]);
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    /** One of DOUBLE_TAP_SCALE_STEPS equal (geometric) steps from the minimum to the maximum scale. */
    public float getDoubleTapTargetScale() {
        return getCurrentScale() * (float) Math.pow(MAX_SCALE / MIN_SCALE, 1.0 / DOUBLE_TAP_SCALE_STEPS);
    }
}
