package code.name.tingzaobaocom.repository

import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.db.RetroDatabase
import code.name.tingzaobaocom.model.Home
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.network.OnlineNewsService

/** The data behind the library screens. */
class RealRepository(private val newsService: OnlineNewsService) {

    /**
     * Home's hot-news sections: the home page's article list, one section per category in page
     * order. An article's category line reads "category  | date".
     */
    suspend fun homeSections(): List<Home> =
        newsService.fetchArticleList(HOME_ARTICLE_LIMIT)
            .groupBy { it.category.substringBefore("|").trim() }
            .map { (category, articles) -> Home(category, articles) }

    private val playlistDao get() = RetroDatabase.getInstance(App.instance!!).playlistDao()

    /** Favourites are the songs of the database's playlist named [FAVORITES]. */
    fun isFavorite(songId: Long): Boolean = playlistDao.run { contains(playlistId(FAVORITES), songId) }

    /** Adds the song to the favourites, or removes it when it is there already. */
    fun toggleFavorite(song: Song) = playlistDao.run {
        val favorites = playlistId(FAVORITES)
        if (contains(favorites, song.id)) deleteSong(favorites, song.id) else insertSong(favorites, song)
    }

    companion object {
        const val FAVORITES = "收藏"
        const val HOME_ARTICLE_LIMIT = 30
    }
}
