/*
 * Builds a Material dialog with a label over a slider, preloaded from the stored fade duration.
 * The save button hands the dialog, kind 4 and a binding of the root, label and slider to
 * DialogClickListener, and cancel closes the dialog without a change. The setting is read once,
 * when the dialog is built.
 */
package code.name.tingzaobaocom.dialogs

import android.app.Dialog
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import app.binding.CollapsingCardBinding
import app.ui.misc.DialogClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.util.AppPreferencesHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.slider.Slider

/** The fade-in of the reading voice in ms, "audio_fade_duration" (DialogClickListener kind 4). */
class AudioFadeDurationDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val label = TextView(requireContext()).apply { setText(R.string.audio_fade_duration) }
        val slider = Slider(requireContext()).apply {
            // The slider snaps to 100 ms steps from 0 to 1000, giving eleven values. A stored
            // value must lie in that range and be a multiple of 100, because Material's Slider
            // checks its value against the range and the step.
            valueFrom = 0f; valueTo = 1000f; stepSize = 100f
            // An unset key reads as 0 ms.
            value = AppPreferencesHolder.sharedPreferences.getInt("audio_fade_duration", 0).toFloat()
        }
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL; addView(label); addView(slider) }
        // The binding is made before the dialog shows, so the listener holds the same slider the
        // user moves.
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.audio_fade_duration)
            .setView(root)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.save_action, DialogClickListener(this, 4, CollapsingCardBinding(root, label, slider, 4)))
            .create()
    }
}
