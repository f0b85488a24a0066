package code.name.tingzaobaocom.util

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import code.name.tingzaobaocom.model.OnlineArticle

/**
 * The app's settings: one SharedPreferences (the default ones), reachable under the three names
 * its callers use. The App calls [init] at start.
 */
object AppPreferencesHolder {
    lateinit var prefs: SharedPreferences
    lateinit var sharedPreferences: SharedPreferences
    lateinit var preferences: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context)
        sharedPreferences = prefs
        preferences = prefs
    }

    /** 0 plays through the plain player, any other value through the cross-fading one. */
    @JvmStatic
    fun fadeMode(): Int = prefs.getInt("fade_mode", 0)

    /** Whether the notification opens the app with the player panel expanded. */
    @JvmStatic
    fun isExpandPanel(): Boolean = prefs.getBoolean("expand_now_playing_panel", false)

    /** The carousel kept from the last non-empty fetch, shown at once on the next start. */
    @JvmStatic
    fun cachedSlideArticles(): List<OnlineArticle>? = PreferenceUtil.getCachedSlideArticles()
}
