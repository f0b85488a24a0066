/*
 * Square ShapeableImageView that registers a ShapeClipListener for its layout changes and measures
 * its height from the width spec.
 */
package code.name.tingzaobaocom.views;

import widgets.ShapeClipListener;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import attrs.Styleables;

import com.google.android.material.imageview.ShapeableImageView;

import kotlin.jvm.internal.Intrinsics;

public final class RetroShapeableImageView extends ShapeableImageView {
    /**
     * Passed as defStyleAttr to the super constructor and as both style arguments to
     * obtainStyledAttributes.
     */
    private static final int defaultValue = -1;

    public RetroShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs, defaultValue);
        Intrinsics.checkNotNullParameter(context, "context");
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, Styleables.retroShapeableImageView, defaultValue, defaultValue);
        // Added once per instance, with argument 0 and this view, so it runs on every later layout
        // change.
        addOnLayoutChangeListener(new ShapeClipListener(0, this));
        obtainStyledAttributes.recycle();
    }

    // The width spec is used for both dimensions, keeping the view square
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
