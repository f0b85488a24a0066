/*
 * Draws a skeleton placeholder of rounded grey bars with a white shimmer band. The constructor
 * fixes each bar's top and height. onSizeChanged sets the right edges from the view width and
 * rebuilds the gradient, and onDraw paints every bar twice, base colour first and shimmer on top.
 * startAnimation runs an endless ValueAnimator over the sweep range with an
 * AnimationUpdateListener on this view. The animator field is shared state: becoming visible
 * starts a new sweep, while hiding or detaching cancels it and nulls the field.
 */
package code.name.tingzaobaocom.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import app.animation.AnimationUpdateListener;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class SkeletonLoadingView extends View {
    public final Paint basePaint;
    /**
     * Bar rectangles. left is always 0, and right stays 0 until the first onSizeChanged, so the
     * bars have no width before layout.
     */
    public final ArrayList bars;
    public ValueAnimator animator;
    /**
     * Length of one sweep in milliseconds.
     */
    public final long durationMs;
    public final Paint shimmerPaint;
    public float shimmerOffset;
    /**
     * Half-width of the gradient band in pixels; it is also how far the sweep starts before 0 and
     * ends past the width.
     */
    public final float shimmerWidth;

    public SkeletonLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        Intrinsics.checkNotNullParameter(context, "context");
        // Anti-aliased for smooth rounded corners.
        this.basePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        int baseColor = Color.parseColor("#E8E8E8");
        Color.parseColor("#F8F8F8");
        this.shimmerWidth = 400.0f;
        this.durationMs = 1200L;
        this.bars = new ArrayList();
        this.basePaint.setColor(baseColor);
        this.basePaint.setStyle(Paint.Style.FILL);
        this.shimmerPaint.setStyle(Paint.Style.FILL);
        // Two header bars: tops at 20 and 70, heights of 30 and 20.
        this.bars.add(new RectF(0.0f, 20.0f, 0.0f, 50.0f));
        this.bars.add(new RectF(0.0f, 70.0f, 0.0f, 90.0f));
        for (int i = 0; i < 26; i++) {
            // Twenty-six body bars, each 65 tall and starting 75 apart: the first spans 120 to
            // 185, the last 1995 to 2060.
            float top = (i * 75.0f) + 120.0f;
            this.bars.add(new RectF(0.0f, top, 0.0f, 65.0f + top));
        }
    }

    public final void startAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animator = null;
        // The range uses the width at start time; onSizeChanged restarts a running animator.
        ValueAnimator sweep = ValueAnimator.ofFloat(-this.shimmerWidth, getWidth() + this.shimmerWidth);
        // At width 1080, one 1200 ms pass covers -400 to 1480 before repeating.
        sweep.setDuration(this.durationMs);
        sweep.setRepeatCount(ValueAnimator.INFINITE);
        sweep.setInterpolator(new LinearInterpolator());
        // The listener receives this view and is called on every frame update.
        sweep.addUpdateListener(new AnimationUpdateListener(2, this));
        sweep.start();
        this.animator = sweep;
    }

    public final void updateShader() {
        // Transparent at both ends with a 150-alpha white centre, so the shimmer only lightens the
        // bar beneath it.
        int[] colors = {Color.TRANSPARENT, Color.argb(150, 255, 255, 255), Color.TRANSPARENT};
        float[] positions = {0.0f, 0.5f, 1.0f};
        // The band spans shimmerOffset minus to plus shimmerWidth; for example, offset 500 gives
        // 100 to 900, brightest at 500. CLAMP keeps the transparent end colours outside that span.
        this.shimmerPaint.setShader(new LinearGradient(this.shimmerOffset - this.shimmerWidth, 0.0f, this.shimmerOffset + this.shimmerWidth, 0.0f, colors, positions, Shader.TileMode.CLAMP));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        // Nulling the field lets onSizeChanged tell that no sweep is running.
        this.animator = null;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Iterator it = this.bars.iterator();
        while (it.hasNext()) {
            RectF rectF = (RectF) it.next();
            // Corner radius is 8 pixels on both axes, and the shimmer pass draws over the same
            // rectangle.
            canvas.drawRoundRect(rectF, 8.0f, 8.0f, this.basePaint);
            canvas.drawRoundRect(rectF, 8.0f, 8.0f, this.shimmerPaint);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float width = w;
        if (!this.bars.isEmpty()) {
            ((RectF) this.bars.get(0)).right = width * 0.8f;
            ((RectF) this.bars.get(1)).right = width * 0.6f;
            int size = this.bars.size();
            for (int i = 2; i < size; i++) {
                RectF rectF = (RectF) this.bars.get(i);
                float random;
                float minFraction;
                // The last bar is shorter, from 40% up to just under 70% of the width. The other
                // body bars get 85% up to just under 150%, so they can reach past the right edge.
                if (i == this.bars.size() - 1) {
                    random = ((float) Math.random()) * 0.3f;
                    minFraction = 0.4f;
                } else {
                    random = ((float) Math.random()) * 0.65f;
                    minFraction = 0.85f;
                }
                // The random widths are drawn again on every size change.
                rectF.right = (random + minFraction) * width;
            }
        }
        updateShader();
        // Restarts only when a sweep was already running, so the new width sets the range.
        if (this.animator != null) {
            startAnimation();
        }
    }

    @Override
    public final void onVisibilityChanged(View changedView, int visibility) {
        Intrinsics.checkNotNullParameter(changedView, "changedView");
        super.onVisibilityChanged(changedView, visibility);
        // VISIBLE always starts a new sweep; startAnimation cancels any previous one first.
        if (visibility == View.VISIBLE) {
            startAnimation();
            return;
        }
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        this.animator = null;
    }
}
