/*
 * Draws an inline image as a replacement span. getSize sizes the span to the view's text width and
 * makes the one load request through the view's callback. draw paints the drawable once it is set,
 * or a grey placeholder until then. width and drawable are public fields, so the loader can read
 * the size and hand back the image, and the height then follows the drawable's bounds.
 */
package widgets;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import code.name.tingzaobaocom.views.RichTextView;

/**
 * The span standing for one [img] of a RichTextView: as wide as the text, a grey placeholder half
 * as high until its drawable is set. The first measure asks the view's loader for the image.
 */
public final class InlineImageSpan extends ReplacementSpan {
    public final RichTextView view;
    public final String url;
    public final int index;
    public int width;
    public Drawable drawable;
    private boolean requested;

    public InlineImageSpan(RichTextView view, String url, int index) {
        this.view = view;
        this.url = url;
        this.index = index;
    }

    /**
     * The height comes from the drawable's bounds, so a drawable needs its bounds set before it is
     * assigned. Until then, a width of 600 px gives a 300 px placeholder.
     */
    private int height() {
        return drawable != null ? drawable.getBounds().height() : width / 2;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        int inner = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
        // Before layout the inner width is 0 or less, so half the screen width is used instead.
        width = inner > 0 ? inner : view.getResources().getDisplayMetrics().widthPixels / 2;
        if (fm != null) {
            // Setting the ascent to minus the height and the descent to zero places the whole
            // image above the baseline, which is where draw paints it.
            fm.ascent = fm.top = -height();
            fm.descent = fm.bottom = 0;
        }
        // requested is set only when a loader exists, so a span measured before callback is
        // assigned asks again on a later measure.
        if (!requested && view.callback != null) {
            requested = true;
            view.callback.load(url, this, width);
        }
        return width;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        canvas.translate(x, y - height());
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            // The paint is shared with the surrounding text, so its colour is put back after the
            // grey rectangle.
            int color = paint.getColor();
            paint.setColor(Color.LTGRAY);
            canvas.drawRect(0, 0, width, height(), paint);
            paint.setColor(color);
        }
        canvas.restore();
    }
}
