package holder

import android.annotation.SuppressLint
import android.view.GestureDetector
import android.view.View
import app.lyrics.gesture.GestureHandler

/** A lyrics row that keeps mostly horizontal drags on [contentView] from its parent (GestureHandler mode 1). */
@SuppressLint("ClickableViewAccessibility")
class LrcViewHolder(@JvmField val contentView: View) {
    private val detector = GestureDetector(contentView.context, GestureHandler(1, this))

    init {
        contentView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }
}
