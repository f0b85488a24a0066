package code.name.tingzaobaocom.repository

import android.content.ContentResolver
import android.provider.MediaStore
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.db.PlaylistEntity
import code.name.tingzaobaocom.db.PlaylistWithSongs
import code.name.tingzaobaocom.db.RetroDatabase
import code.name.tingzaobaocom.db.SongEntity
import code.name.tingzaobaocom.model.Home
import code.name.tingzaobaocom.model.Playlist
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

    /** The favourites first (created when missing), then the user's playlists by name. */
    fun playlists(): List<PlaylistWithSongs> = playlistDao.run {
        playlistId(FAVORITES)
        playlistsWithSongs().sortedByDescending { it.playlistEntity.playlistName == FAVORITES }
    }

    /** Adds the songs to the playlist of that name, which is created when missing. */
    fun addToPlaylist(name: String, songs: List<Song>) = playlistDao.run {
        val id = playlistId(name)
        songs.forEach { insertSong(id, it) }
    }

    fun deletePlaylistSongs(playlists: List<PlaylistEntity>) = playlists.forEach { playlistDao.deletePlaylistSongs(it.playlistId) }

    fun deletePlaylists(playlists: List<PlaylistEntity>) = playlists.forEach { playlistDao.deletePlaylist(it.playlistId) }

    fun removeSongsFromPlaylist(songs: List<SongEntity>) = songs.forEach { playlistDao.deleteSong(it.playlistCreatorId, it.song.id) }

    /** Copies the device's (MediaStore) playlists with their songs; returns how many there were. */
    fun importPlaylists(resolver: ContentResolver): Int {
        val playlists = resolver.query(
            MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME), null, null, null
        )?.use { c -> generateSequence { if (c.moveToNext()) Playlist(c.getLong(0), c.getString(1)) else null }.toList() }.orEmpty()
        playlists.forEach { addToPlaylist(it.name, it.songs) }
        return playlists.size
    }

    companion object {
        const val FAVORITES = "收藏"
        const val HOME_ARTICLE_LIMIT = 30
    }
}
