/*
 * Reacts to preference changes and transition events by the kind it was built with. For preference
 * changes, kind 12 saves a boolean to the "colored_notification" preference and every other kind
 * updates the preference summary. onAction forwards a transition to start, end, cancel or pause
 * for kinds 3 to 6, and to resume for any other kind.
 */
package app.ui.listeners

import androidx.core.content.edit
import androidx.preference.Preference
import androidx.transition.Transition
import code.name.tingzaobaocom.fragments.settings.AbsSettingsFragment
import code.name.tingzaobaocom.util.AppPreferencesHolder
import java.io.Serializable
import settings.PreferenceValueListener

class SettingsChangeListener(val kind: Int) : PreferenceValueListener {

    /**
     * The fragment argument is not stored or used.
     */
    constructor(fragment: AbsSettingsFragment, kind: Int) : this(kind)

    override fun onPreferenceChange(preference: Preference, newValue: Serializable?) {
        when (kind) {
            13 -> AbsSettingsFragment.setSummary(preference, newValue)
            15 -> AbsSettingsFragment.setSummary(preference, newValue)
            14 -> AbsSettingsFragment.setSummary(preference, newValue)
            12 -> {
                // newValue must be a non-null Boolean here, or the cast throws.
                val enabled = newValue as Boolean
                AppPreferencesHolder.sharedPreferences.edit { putBoolean("colored_notification", enabled) }
            }
            else -> AbsSettingsFragment.setSummary(preference, newValue)
        }
    }

    fun onAction(callback: Transition.TransitionListener, action: Transition) {
        when (kind) {
            3 -> callback.onTransitionStart(action)
            4 -> callback.onTransitionEnd(action)
            6 -> callback.onTransitionPause(action)
            5 -> callback.onTransitionCancel(action)
            else -> callback.onTransitionResume(action)
        }
    }
}
