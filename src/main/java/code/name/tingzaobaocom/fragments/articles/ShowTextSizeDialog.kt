/*
 * Shows a seek bar in a Material dialog and returns true, so the menu click counts as handled. The
 * save button hands the seek bar, kind 0 and the fragment to DialogClickListener.
 */
package code.name.tingzaobaocom.fragments.articles

import android.widget.SeekBar
import app.ui.misc.DialogClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.util.AppPreferencesHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** The article's text size (sp) on a seek bar; saving resizes the article (DialogClickListener kind 0). */
fun showTextSizeDialog(fragment: ArticleDetailsFragment): Boolean {
    val seekBar = SeekBar(fragment.requireContext()).apply {
        // Sizes run from 0 to 32.
        max = 32
        // toInt truncates, so a stored 16.7 shows as 16.
        progress = AppPreferencesHolder.sharedPreferences.getFloat("article_text_size", 16f).toInt()
    }
    MaterialAlertDialogBuilder(fragment.requireContext())
        .setTitle(R.string.text_size)
        .setView(seekBar)
        .setNegativeButton(android.R.string.cancel, null)
        .setPositiveButton(R.string.save_action, DialogClickListener(seekBar, 0, fragment))
        .show()
    return true
}
