package code.name.tingzaobaocom.util

import code.name.tingzaobaocom.fragments.NowPlayingScreen
import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import code.name.tingzaobaocom.fragments.GridStyle
import code.name.tingzaobaocom.model.OnlineArticle

/**
 * The app's settings: one SharedPreferences (the default ones). The App calls [init] at start.
 */
object AppPreferencesHolder {
    lateinit var sharedPreferences: SharedPreferences

    @JvmStatic
    fun init(context: Context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    }

    /** The latest-articles screen's columns (portrait, landscape), item style and sort order, as its menus stored them. */
    @JvmStatic
    fun songGridSize(): Int = sharedPreferences.getInt("song_grid_size", 1)

    @JvmStatic
    fun songGridSizeLand(): Int = sharedPreferences.getInt("song_grid_size_land", 2)

    @JvmStatic
    fun songGridStyle(): GridStyle = GridStyle.values().firstOrNull { it.id == sharedPreferences.getInt("song_grid_style", GridStyle.List.id) } ?: GridStyle.List

    /** Newest first until another order is chosen. */
    @JvmStatic
    fun songSortOrder(): String = sharedPreferences.getString("song_sort_order", "date_added DESC")!!
    /** 0 plays through the plain player, any other value through the cross-fading one. */
    @JvmStatic
    fun fadeMode(): Int = sharedPreferences.getInt("fade_mode", 0)

    /** Whether the notification opens the app with the player panel expanded. */
    @JvmStatic
    fun isExpandPanel(): Boolean = sharedPreferences.getBoolean("expand_now_playing_panel", false)

    /** The now-playing style chosen in the settings. */
    @JvmStatic
    fun getNowPlayingScreen(): NowPlayingScreen =
        NowPlayingScreen.values().firstOrNull { it.name == sharedPreferences.getString("now_playing_screen", null) } ?: NowPlayingScreen.Normal

    /** Whether the player takes its colours from the cover. */
    @JvmStatic
    fun useCoverColors(): Boolean = sharedPreferences.getBoolean("cover_colors", true)

    /** Whether the playing notification takes its colour from the cover (setting "colored_notification", on unless turned off). */
    @JvmStatic
    fun isColoredNotification(): Boolean = sharedPreferences.getBoolean("colored_notification", true)

    /** The carousel kept from the last non-empty fetch, shown at once on the next start. */
    @JvmStatic
    fun cachedSlideArticles(): List<OnlineArticle>? = PreferenceUtil.getCachedSlideArticles()

    /** The rankings screen's item style, as its style menu stored it; the first style until one is chosen. */
    @JvmStatic
    fun currentStyle(): GridStyle =
        GridStyle.values().firstOrNull { it.id == sharedPreferences.getInt("artist_grid_style_home", -1) } ?: GridStyle.values()[0]

    /** Whether the buttons keep the theme's own colours (setting "default_tint", on unless turned off). */
    val isDefaultTint: Boolean
        get() = sharedPreferences.getBoolean("default_tint", true)

    /** The playlists' sort order ("name", "name DESC", "playlist_song_count", ...). */
    @JvmStatic
    fun getPlaylistSortOrder(): String = sharedPreferences.getString("playlist_sort_order", "name") ?: "name"
}
