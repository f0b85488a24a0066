package callbacks

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsRecyclerViewCustomGridSizeFragment

/**
 * Watches a grid screen's adapter (kind 2, the only one registered): when its data changes, the
 * screen's empty view shows whether any row is left; shown, it carries the screen's message and,
 * if the screen offers it, a retry button that reloads the screen's content.
 */
class AdapterChangeCallback(
    private val fragment: AbsRecyclerViewCustomGridSizeFragment<*, *>,
    private val kind: Int
) : RecyclerView.AdapterDataObserver() {
    override fun onChanged() {
        val empty = fragment.view?.findViewById<View>(android.R.id.empty) ?: return
        empty.isVisible = fragment.adapter.itemCount == 0
        if (!empty.isVisible) return
        empty.requireViewById<TextView>(R.id.error_message).setText(fragment.getEmptyMessageRes())
        empty.requireViewById<View>(R.id.error_retry_button).apply {
            isVisible = fragment.isActionVisible()
            setOnClickListener { fragment.reloadContent() }
        }
    }
}
