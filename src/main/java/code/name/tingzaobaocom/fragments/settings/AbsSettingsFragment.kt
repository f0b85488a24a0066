package code.name.tingzaobaocom.fragments.settings

import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.TwoStatePreference
import app.ui.listeners.SettingsChangeListener

/** A settings screen whose preferences show their value as the summary. */
abstract class AbsSettingsFragment : PreferenceFragmentCompat() {

    /** Shows the stored value now and hands later changes to a SettingsChangeListener of [kind]. */
    protected fun listenTo(key: String, kind: Int) {
        val preference = findPreference<Preference>(key) ?: return
        if (preference !is TwoStatePreference) setSummary(preference, preference.sharedPreferences?.all?.get(key)?.toString())
        preference.onPreferenceChangeListener = SettingsChangeListener(this, kind)
    }

    companion object {
        /** A list preference shows the entry of the value, any other the value itself. */
        @JvmStatic
        fun setSummary(preference: Preference, value: Any?) {
            preference.summary = if (preference is ListPreference) {
                preference.entries.getOrNull(preference.findIndexOfValue(value?.toString()))
            } else {
                value?.toString()
            }
        }
    }
}
