package app.ui.listeners

import android.view.View
import androidx.core.content.edit
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import androidx.preference.Preference
import callbacks.SharedCallback
import code.name.tingzaobaocom.fragments.settings.AbsSettingsFragment
import code.name.tingzaobaocom.util.AppPreferencesHolder
import java.io.Serializable
import settings.PreferenceValueListener
import transition.TransitionCallbacks
import transition.TransitionNotifier
import transition.TransitionSource
import widget.ProgressListener

/**
 * Each interface method branches on kind, so one instance acts as a different listener depending
 * on the value it was built with.
 */
class SettingsChangeListener(val kind: Int) : OnApplyWindowInsetsListener, TransitionNotifier, ProgressListener, PreferenceValueListener, SharedCallback {

    /**
     * The fragment is not kept; only kind is stored.
     */
    constructor(fragment: AbsSettingsFragment, kind: Int) : this(kind)

    override fun onPreferenceChange(preference: Preference, newValue: Serializable?) {
        when (kind) {
            13 -> AbsSettingsFragment.setSummary(preference, newValue)
            15 -> AbsSettingsFragment.setSummary(preference, newValue)
            14 -> AbsSettingsFragment.setSummary(preference, newValue)
            // Kind 12 saves the value under "colored_notification" and leaves the summary alone.
            // newValue must be a Boolean, or the cast throws.
            12 -> {
                val v = newValue as Boolean
                AppPreferencesHolder.preferences.edit { putBoolean("colored_notification", v) }
            }
            else -> AbsSettingsFragment.setSummary(preference, newValue)
        }
    }

    override fun onAction(callback: TransitionCallbacks, action: TransitionSource) {
        when (kind) {
            3 -> callback.onStart(action)
            4 -> callback.onEnd(action)
            6 -> callback.onPause()
            5 -> callback.onCancel(action)
            else -> callback.onResume()
        }
    }

    override fun onProgress(view: View, progress: Float) = Unit

    /**
     * Returns the insets unchanged when insets.a.f() is non-null, and CONSUMED otherwise.
     */
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat =
        if (insets.a.f() != null) insets else WindowInsetsCompat.CONSUMED
}
