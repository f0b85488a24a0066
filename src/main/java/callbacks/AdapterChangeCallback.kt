package callbacks

import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.fragments.base.AbsRecyclerViewCustomGridSizeFragment

/**
 * Watches a grid screen's adapter (kind 2, the only one registered): when its data changes, the
 * screen's empty view shows whether any row is left.
 */
class AdapterChangeCallback(
    private val fragment: AbsRecyclerViewCustomGridSizeFragment<*, *>,
    private val kind: Int
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        fragment.view?.findViewById<View>(android.R.id.empty)?.isVisible = fragment.adapter.itemCount == 0
    }
}
