/*
 * Drives GestureHandler with hand-made touch events against lyric views that have a parent, three
 * lines and a 400 by 600 layout. A tap must pick only the line under it, and a drag far past
 * either end must stop at the first or last line.
 */
package code.name.tingzaobaocom.lyrics

import android.view.MotionEvent
import android.widget.FrameLayout
import app.lyrics.gesture.GestureHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** GestureHandler's rules on the lyric views: which line a tap picks, and how far a drag goes. */
@RunWith(RobolectricTestRunner::class)
class LrcGestureTest {
    /**
     * Parent first, then lyrics, then layout, so entry heights and offsets exist before any
     * gesture; the third lyric line has no timestamp.
     */
    private fun <T : LrcView> laidOut(view: T): T {
        FrameLayout(view.context).addView(view)
        view.setLyrics("[00:01.00]第一行\n[00:02.50]第二行\n第三行")
        view.layout(0, 0, 400, 600)
        return view
    }

    /**
     * Each event is an ACTION_UP at x = 10, and only y changes.
     */
    private fun at(y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10f, y, 0)

    @Test
    fun aTapSeeksToTheLineUnderItButADividerPicksNone() {
        val view = laidOut(LrcView(RuntimeEnvironment.getApplication())).apply { seekListener = Any() }
        val height = view.lrcEntries[0].height
        assertTrue(height > 0)
        // The untimed third line takes the 2500 ms of the line before it.
        assertEquals(listOf(1000L, 2500L, 2500L), view.lrcEntries.map { it.time })
        val handler = GestureHandler(4, view)
        // Half a divider below the first line is the gap between lines, so the tap is not handled
        // and the current line stays 0.
        assertFalse(handler.onSingleTapConfirmed(at(view.offset + height + view.dividerHeight / 2)))
        assertEquals(0, view.currentLine)
        // One line height, one divider, then half a height lands mid second line, which becomes
        // current.
        assertTrue(handler.onSingleTapConfirmed(at(view.offset + height + view.dividerHeight + height / 2f)))
        assertEquals(1, view.currentLine)
    }

    @Test
    fun dragsStopAtTheFirstAndLastLines() {
        for ((mode, view) in listOf(3 to laidOut(CoverLrcView(RuntimeEnvironment.getApplication())), 4 to laidOut(LrcView(RuntimeEnvironment.getApplication())))) {
            val handler = GestureHandler(mode, view)
            val e = at(0f)
            assertTrue(handler.onScroll(e, e, 0f, 100000f))
            assertEquals(view.getOffset(2), view.offset)
            assertTrue(handler.onScroll(e, e, 0f, -100000f))
            assertEquals(view.getOffset(0), view.offset)
        }
    }
}
