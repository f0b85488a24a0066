package code.name.tingzaobaocom.util

import android.content.Context
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.network.OnlineNewsService
import code.name.tingzaobaocom.repository.RealRepository

/** Helpers for the texts and favourites of songs (articles). */
object TextUtil {
    @JvmStatic
    val repository: RealRepository by lazy { RealRepository(OnlineNewsService()) }

    /** Runs on the caller's thread: call it off the main thread. */
    @JvmStatic
    fun toggleFavorite(song: Song) = repository.toggleFavorite(song)

    /** The summary under a list's header: how many articles it holds. */
    @JvmStatic
    fun getArticleListInfoString(context: Context, articles: List<Song>): String = formatSongCount(context, articles.size)

    /** "3 篇文章" */
    @JvmStatic
    fun formatSongCount(context: Context, count: Int): String = context.getString(R.string.article_count, count)

    /** The two texts joined by a dot, or the one that is not empty. */
    @JvmStatic
    fun appendText(a: String, b: String): String = listOf(a, b).filter { it.isNotEmpty() }.joinToString(" • ")

    @JvmStatic
    fun getPlaylistInfoString(context: Context, songs: List<Song>): String = formatSongCount(context, songs.size)

    /** The fast-scroll label: the first letter (upper case) of a name, or the whole of a number. */
    @JvmStatic
    fun getSectionName(name: String?, stripPrefix: Boolean): String {
        val text = name?.trim().orEmpty()
        return if (text.all { it.isDigit() }) text else text.take(1).uppercase()
    }
}
