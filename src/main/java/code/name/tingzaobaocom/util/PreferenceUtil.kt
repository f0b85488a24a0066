/*
 * Keeps two article lists, the carousel and the hot articles, as Gson JSON under separate keys in
 * the shared settings; a read returns null until its key has been written, and each write replaces
 * the whole list.
 */
package code.name.tingzaobaocom.util

import code.name.tingzaobaocom.model.OnlineArticle
import com.google.gson.Gson

/** The carousel and hot-article caches, kept as JSON in the app's settings (AppPreferencesHolder). */
object PreferenceUtil {
    private const val SLIDE_ARTICLES = "cached_slide_articles"
    private const val HOT_ARTICLES = "cached_hot_articles"
    private val gson = Gson()

    fun getCachedSlideArticles(): List<OnlineArticle>? = read(SLIDE_ARTICLES)

    fun cacheSlideArticles(articles: List<OnlineArticle>) = write(SLIDE_ARTICLES, articles)

    fun getCachedHotArticles(): List<OnlineArticle>? = read(HOT_ARTICLES)

    fun cacheArticles(articles: List<OnlineArticle>) = write(HOT_ARTICLES, articles)

    /**
     * Needs AppPreferencesHolder.init to have run first, or the lateinit settings field throws.
     */
    private fun read(key: String): List<OnlineArticle>? = AppPreferencesHolder.sharedPreferences.getString(key, null)
        ?.let { gson.fromJson(it, Array<OnlineArticle>::class.java).toList() }

    private fun write(key: String, articles: List<OnlineArticle>) =
        AppPreferencesHolder.sharedPreferences.edit().putString(key, gson.toJson(articles)).apply()
}
