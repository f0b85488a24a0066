/*
 * Parses timed text into LrcLine rows and measures them to the padded width. It draws them stacked
 * downward from offset, with currentLine highlighted. Both setLyrics and size changes re-run
 * layoutLines, which re-measures every row and re-centres currentLine. smoothScrollTo animates
 * offset toward a line through AnimationUpdateListener. Touches go to the gesture detector.
 * Lifting a finger, or the end of a fling, schedules hideTimelineRunnable to hide the timeline
 * after TIMELINE_KEEP_TIME.
 */
package code.name.tingzaobaocom.lyrics

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.Scroller
import app.animation.AnimationUpdateListener
import app.lyrics.gesture.GestureHandler
import lrc.LrcLine

/**
 * The article text beside the player, one [LrcLine] a row, scrolled by [offset]: the y of the
 * first line's top. Offsets get smaller for later lines. Taps, drags and flings go through
 * [GestureHandler] (mode 4; 3 for [CoverLrcView]).
 */
open class LrcView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    @JvmField var offset = 0f
    @JvmField val lrcEntries = ArrayList<LrcLine>()
    @JvmField var dividerHeight = 12 * resources.displayMetrics.density
    /** Set while a tap on a line may seek playback (the gestures seek through BasePlayer). */
    @JvmField var seekListener: Any? = null
    @JvmField var isTimelineShown = false
    @JvmField var isTouching = false
    @JvmField var isFling = false
    @JvmField var currentLine = 0
    @JvmField var animationDuration = 300L
    @JvmField val scroller = Scroller(context)
    @JvmField val hideTimelineRunnable = Runnable {
        isTimelineShown = false
        invalidate()
    }
    @JvmField val paint = TextPaint(Paint.ANTI_ALIAS_FLAG).apply { textSize = 16 * resources.displayMetrics.density }
    @JvmField var normalColor = Color.GRAY
    @JvmField var currentColor = Color.BLACK
    private val detector = GestureDetector(context, GestureHandler(if (this is CoverLrcView) 3 else 4, this))

    fun hasLrc() = lrcEntries.isNotEmpty()

    /** Shows [text]: "[mm:ss.xx]" rows keep their time, other rows take the time of the row before. */
    fun setLyrics(text: String) {
        lrcEntries.clear()
        var time = 0L
        for (row in text.lines()) {
            val tag = TIME_TAG.find(row)
            // Minutes times 60000 plus the seconds in milliseconds: "[01:02.50]" gives 60000 +
            // 2500 = 62500. An untagged row keeps the time of the last tag. A blank row is
            // dropped, but its tag still moves the time on.
            if (tag != null) time = tag.groupValues[1].toLong() * 60000 + (tag.groupValues[2].toDouble() * 1000).toLong()
            // Only the text after the closing bracket is kept, so the tag itself is never drawn.
            val line = (if (tag != null) row.substring(tag.range.last + 1) else row).trim()
            if (line.isNotEmpty()) lrcEntries.add(LrcLine(time, line))
        }
        currentLine = 0
        layoutLines()
    }

    /** The offset that centres [line] in the view. */
    fun getOffset(line: Int): Float {
        var top = 0f
        // Sums the height and divider of every line above. Heights are only valid after init in
        // layoutLines, and line must be a valid index. Example: heights 40 and 60, divider 12,
        // view height 400: getOffset(1) = 200 − 52 − 30 = 118.
        for (i in 0 until line) top += lrcEntries[i].height + dividerHeight
        return height / 2f - top - lrcEntries[line].height / 2f
    }

    fun smoothScrollTo(line: Int, duration: Long) {
        // Starts from the current offset, so an interrupted scroll continues from wherever it
        // stopped.
        ValueAnimator.ofFloat(offset, getOffset(line)).apply {
            this.duration = duration
            addUpdateListener(AnimationUpdateListener(9, this@LrcView))
            start()
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        layoutLines()
    }

    private fun layoutLines() {
        lrcEntries.forEach { it.init(paint, width - paddingLeft - paddingRight) }
        // Guarded because getOffset would index into an empty list.
        if (hasLrc()) offset = getOffset(currentLine)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        var top = offset
        lrcEntries.forEachIndexed { i, line ->
            paint.color = if (i == currentLine) currentColor else normalColor
            canvas.save()
            canvas.translate(paddingLeft.toFloat(), top)
            line.layout?.draw(canvas)
            canvas.restore()
            top += line.height + dividerHeight
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            isTouching = false
            // During a fling, hiding waits until computeScroll sees the scroller finish.
            if (hasLrc() && !isFling) postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME)
        }
        return detector.onTouchEvent(event)
    }

    override fun computeScroll() {
        // While the scroller runs, offset follows currY and invalidate leads to another
        // computeScroll. Once the fling ends, the flag is cleared and the hide is scheduled.
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat()
            invalidate()
        } else if (isFling) {
            isFling = false
            postDelayed(hideTimelineRunnable, TIMELINE_KEEP_TIME)
        }
    }

    companion object {
        /**
         * Matches a leading "[minutes:seconds]" tag, where seconds may carry a fraction, after
         * optional whitespace.
         */
        private val TIME_TAG = Regex("""^\s*\[(\d+):(\d+(?:\.\d+)?)]""")
        private const val TIMELINE_KEEP_TIME = 4000L

        /** Shows the lyrics file's text in [view]. */
        @JvmStatic
        fun load(view: LrcView, file: java.io.File) {
            view.setLyrics(file.readText())
        }
    }
}
