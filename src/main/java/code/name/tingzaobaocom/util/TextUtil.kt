package code.name.tingzaobaocom.util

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
}
