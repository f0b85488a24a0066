package code.name.tingzaobaocom.util

import android.content.Context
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
    fun getArticleListInfoString(context: Context, articles: List<Song>): String = "${articles.size} 篇文章"
}
