package settings

import androidx.preference.Preference
import java.io.Serializable

/** A preference change listener told the new value; the change is always kept. */
interface PreferenceValueListener : Preference.OnPreferenceChangeListener {
    fun onPreferenceChange(preference: Preference, newValue: Serializable?)

    override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
        onPreferenceChange(preference, newValue as? Serializable)
        return true
    }
}
