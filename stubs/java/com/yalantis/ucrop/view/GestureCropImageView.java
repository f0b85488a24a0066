/*
 * Stand-in for uCrop's GestureCropImageView (com.github.yalantis:ucrop), which no registry serves.
 * Only the members the app's gesture handler calls: the current, maximum and double-tap target
 * scales of the image matrix, the pending zoom task, zooming and moving the image.
 */
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GestureCropImageView extends AppCompatImageView {
    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 10f;
    private static final int DOUBLE_TAP_SCALE_STEPS = 5;

    private final Matrix currentMatrix = new Matrix();

    /** The zoom task last posted. */
    public Runnable zoomImageToPositionRunnable;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    /** The scale of the image matrix (its x axis). */
    public float getCurrentScale() {
        float[] values = new float[9];
        currentMatrix.getValues(values);
        return (float) Math.hypot(values[0], values[3]);
    }

    public float getMaxScale() {
        return MAX_SCALE;
    }

    /** One of DOUBLE_TAP_SCALE_STEPS equal (geometric) steps from the minimum to the maximum scale. */
    public float getDoubleTapTargetScale() {
        return getCurrentScale() * (float) Math.pow(MAX_SCALE / MIN_SCALE, 1.0 / DOUBLE_TAP_SCALE_STEPS);
    }

    /** Moves the image by (deltaX, deltaY). */
    public void postTranslate(float deltaX, float deltaY) {
        currentMatrix.postTranslate(deltaX, deltaY);
        setImageMatrix(currentMatrix);
    }

    /** Scales the image to scale about (centerX, centerY), up to the maximum scale. */
    public void zoomInImage(float scale, float centerX, float centerY) {
        if (scale <= MAX_SCALE && getCurrentScale() > 0) {
            float delta = scale / getCurrentScale();
            currentMatrix.postScale(delta, delta, centerX, centerY);
            setImageMatrix(currentMatrix);
        }
    }
}
