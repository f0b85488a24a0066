package touch

import androidx.recyclerview.widget.RecyclerView

/** ItemTouchHelper's recover animation of one swiped item. */
class SwipeAnimation(val viewHolder: RecyclerView.ViewHolder) {
    var overridden = false
    var ended = false
}
