/*
 * Inflates the speed-and-pitch layout, wraps its two sliders in a PlaybackSpeedBinding and seeds
 * them from the stored values. On save, it passes the dialog, kind 2 and the binding to
 * DialogClickListener. The static applySpeedAndPitch writes both values under KEY_SPEED and
 * KEY_PITCH, the same keys the dialog reads, and then tells the running player, if there is one,
 * to apply them.
 */
package code.name.tingzaobaocom.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.fragment.app.DialogFragment
import app.binding.PlaybackSpeedBinding
import app.ui.misc.DialogClickListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.util.AppPreferencesHolder
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/** Speed and pitch of the reading voice (DialogClickListener kind 2). */
class PlaybackSpeedDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Inflated with no parent, so the root takes no layout params from a container, and the
        // dialog hosts it as its view.
        val root = layoutInflater.inflate(R.layout.dialog_playback_speed, null) as ConstraintLayout
        val binding = PlaybackSpeedBinding(root, root.findViewById(R.id.speedSlider), root.findViewById(R.id.pitchSlider))
        // Unset values read as 1. Stored values must fall inside the range the layout gives each
        // slider.
        binding.speedSlider.value = AppPreferencesHolder.sharedPreferences.getFloat(KEY_SPEED, 1f)
        binding.pitchSlider.value = AppPreferencesHolder.sharedPreferences.getFloat(KEY_PITCH, 1f)
        return MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.playback_speed)
            .setView(root)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(R.string.save_action, DialogClickListener(this, 2, binding))
            .create()
    }

    companion object {
        const val KEY_SPEED = "playback_speed"
        const val KEY_PITCH = "playback_pitch"

        /** Saves the speed and pitch; the article playing now takes them at once. */
        @JvmStatic
        fun applySpeedAndPitch(speed: Float, pitch: Float) {
            // Both values go into one editor and are applied together.
            AppPreferencesHolder.sharedPreferences.edit { putFloat(KEY_SPEED, speed); putFloat(KEY_PITCH, pitch) }
            // Called after the write, so a player that reads the preferences gets the new pair.
            // When there is no service, playback or player, the call is skipped, but the values
            // stay stored.
            MusicPlayerRemote.musicService?.playback?.audioPlayer?.applySpeedAndPitch()
        }
    }
}
