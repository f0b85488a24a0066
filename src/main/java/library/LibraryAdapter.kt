/*
 * Shows each CategoryInfo as a plain CheckBox built in code, one per entry. Each box writes its
 * state straight into its entry's visible flag, so the caller reads the choices back from the same
 * categories list.
 */
package library

import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

/** One library screen and whether it is shown. */
data class CategoryInfo(val key: String, val title: String, var visible: Boolean)

/** The library screens as check boxes; [categories] follows the boxes. */
class LibraryAdapter(@JvmField val categories: List<CategoryInfo>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount() = categories.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(CheckBox(parent.context)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val category = categories[position]
        (holder.itemView as CheckBox).apply {
            // A recycled box still has the previous row's listener, so setting isChecked before
            // clearing it would write into the wrong category.
            setOnCheckedChangeListener(null)
            text = category.title
            isChecked = category.visible
            setOnCheckedChangeListener { _, checked -> category.visible = checked }
        }
    }
}
