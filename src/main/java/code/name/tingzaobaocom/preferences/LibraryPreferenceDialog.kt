/*
 * Lists the library categories from the string array in a RecyclerView dialog, with each entry's
 * visibility restored from the stored setting. Save passes the adapter to DialogClickListener in
 * mode 5. saveCategories writes the list back and asks MainActivity to refresh its tabs.
 */
package code.name.tingzaobaocom.preferences

import android.app.Dialog
import android.os.Bundle
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.misc.DialogClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.util.AppPreferencesHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import library.CategoryInfo
import library.LibraryAdapter

/** Which library screens are shown: kept as "key:true,key:false,..." under "library_categories". */
class LibraryPreferenceDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = LibraryAdapter(loadCategories(resources.getStringArray(R.array.library_categories)))
        val list = RecyclerView(requireContext()).apply { layoutManager = LinearLayoutManager(context); this.adapter = adapter }
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.library_categories)
            .setView(list)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.save_action, DialogClickListener(this, 5, adapter))
            .create()
    }

    /** Stores the choice, and the bottom navigation follows it at once. */
    fun saveCategories(categories: List<CategoryInfo>) {
        // Two categories, songs shown and albums hidden, are stored as "songs:true,albums:false".
        // Order follows the list given.
        AppPreferencesHolder.sharedPreferences.edit { putString(KEY, categories.joinToString(",") { "${it.key}:${it.visible}" }) }
        (activity as? MainActivity)?.updateTabs()
    }

    companion object {
        const val KEY = "library_categories"

        /** The stored choice for each "key|title" entry; an entry not stored yet is shown. */
        fun loadCategories(entries: Array<String>): List<CategoryInfo> {
            // Any stored value other than "false" counts as visible, so only an explicit false
            // hides an entry.
            val stored = AppPreferencesHolder.sharedPreferences.getString(KEY, "").orEmpty().split(",")
                .associate { it.substringBefore(":") to (it.substringAfter(":") != "false") }
            // Each entry must hold "key|title". With fewer parts, the destructuring throws.
            // Example: "songs|Songs" with songs stored as false gives CategoryInfo("songs",
            // "Songs", false).
            return entries.map { it.split("|").let { (key, title) -> CategoryInfo(key, title, stored[key] ?: true) } }
        }
    }
}
