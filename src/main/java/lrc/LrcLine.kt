package lrc

import android.text.StaticLayout
import android.text.TextPaint

/** One row of an LrcView: its text, the playback time (ms) it starts at, and its laid-out height. */
class LrcLine(@JvmField val time: Long, val text: String) {
    var layout: StaticLayout? = null
        private set

    val height: Int get() = layout?.height ?: 0

    fun init(paint: TextPaint, width: Int) {
        layout = StaticLayout.Builder.obtain(text, 0, text.length, paint, maxOf(width, 1)).build()
    }
}
