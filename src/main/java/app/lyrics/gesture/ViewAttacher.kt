package app.lyrics.gesture

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.View

/** Attaches GestureHandler (mode 0) to [view]: a long press goes to [longClickListener]. */
@SuppressLint("ClickableViewAccessibility")
class ViewAttacher(@JvmField val view: View) {
    @JvmField var longClickListener: View.OnLongClickListener? = null
    private val detector = GestureDetector(view.context, GestureHandler(0, this))

    init {
        view.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }
}
