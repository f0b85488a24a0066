/*
 * Builds the settings screen from the pref_settings XML, registers three preference keys with the
 * base class through listenTo, and makes three other keys open their dialogs when clicked.
 */
package code.name.tingzaobaocom.fragments.settings

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.dialogs.AudioFadeDurationDialog
import code.name.tingzaobaocom.dialogs.PlaybackSpeedDialog
import code.name.tingzaobaocom.preferences.LibraryPreferenceDialog

/** The settings destination: playlist order, notification colour, the player's settings and the dialogs. */
class SettingsFragment : AbsSettingsFragment() {
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_settings, rootKey)
        listenTo("playlist_sort_order", 15)
        listenTo("colored_notification", 12)
        listenTo("now_playing_screen", 13)
        opens("audio_fade_duration") { AudioFadeDurationDialog() }
        opens("playback_speed") { PlaybackSpeedDialog() }
        opens("library_categories") { LibraryPreferenceDialog() }
    }

    /**
     * Builds a new dialog on every click and shows it in the child fragment manager, tagged with
     * the preference key. Returning true marks the click as handled. If the key is missing from
     * the XML, the safe call skips it and no listener is set.
     */
    private fun opens(key: String, dialog: () -> DialogFragment) {
        findPreference<Preference>(key)?.setOnPreferenceClickListener {
            dialog().show(childFragmentManager, key)
            true
        }
    }
}
