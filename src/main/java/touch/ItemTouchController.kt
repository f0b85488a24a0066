package touch

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/** ItemTouchHelper's state that a posted swipe dispatch (TaskRunnable kind 2) checks. */
class ItemTouchController(var recyclerView: RecyclerView?, val callback: ItemTouchHelper.Callback) {
    val recoverAnimations = ArrayList<SwipeAnimation>()
}
