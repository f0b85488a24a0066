package code.name.tingzaobaocom.lyrics

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.core.content.ContextCompat
import code.name.tingzaobaocom.R
import kotlin.math.abs
import lrc.LrcLine

/**
 * The article text drawn over the cover; [lyricText] shows, wrapped, while there are no lines. With the
 * timeline shown, a tap on [playDrawable] plays from the line at the centre.
 */
class CoverLrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LrcView(context, attrs) {
    var lyricText: String? = null
    @JvmField var playDrawable: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_play_arrow)
    /** The settle animation of the last [getCenterLine]: from the offset then to that line's. */
    @JvmField var animationStartValue = 0f
    @JvmField var animationEndValue = 0f

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val size = (24 * resources.displayMetrics.density).toInt()
        playDrawable?.setBounds(0, h / 2 - size / 2, size, h / 2 + size / 2)
    }

    override fun onDraw(canvas: Canvas) {
        if (!hasLrc()) {
            // Wrapped to the view's width; centred in its height while it fits, else from the top.
            val text = LrcLine(0, lyricText ?: return).apply { init(paint, width - paddingLeft - paddingRight) }
            canvas.save()
            canvas.translate(paddingLeft.toFloat(), maxOf(height - text.height, 0) / 2f)
            text.layout?.draw(canvas)
            canvas.restore()
            return
        }
        super.onDraw(canvas)
        if (isTimelineShown) playDrawable?.draw(canvas)
    }

    companion object {
        /** The line nearest the view's centre; the settle animation is set to bring it there. */
        @JvmStatic
        fun getCenterLine(view: CoverLrcView): Int {
            val line = view.lrcEntries.indices.minByOrNull { abs(view.offset - view.getOffset(it)) } ?: 0
            view.animationStartValue = view.offset
            view.animationEndValue = view.getOffset(line)
            return line
        }
    }
}
