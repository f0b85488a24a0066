package helpers

import code.name.tingzaobaocom.fragments.songs.SongsFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song

/** The latest-articles list's sort orders, under the sort keys its menu stores. */
object SongSorter {

    /** The date in an article link (".../202507/21101.html" gives "20250721"), else "". */
    private fun linkDate(song: Song): String {
        val link = if (song is OnlineArticle) song.url else song.data
        return Regex("/(\\d{6})/(\\d{2})\\d*\\.html").find(link)?.let { it.groupValues[1] + it.groupValues[2] }.orEmpty()
    }

    /** The songs in [sortOrder]; an order not named here keeps them as they are. */
    @JvmStatic
    fun sorted(songs: List<Song>, sortOrder: String): List<Song> = when (sortOrder) {
        "title_key", "title" -> songs.sortedBy { it.title }
        "title DESC" -> songs.sortedByDescending { it.title }
        "artist_key" -> songs.sortedBy { it.artistName }
        "album_key" -> songs.sortedBy { it.albumName }
        "album_artist" -> songs.sortedBy { it.albumArtist.orEmpty() }
        "composer" -> songs.sortedBy { it.composer.orEmpty() }
        "year DESC" -> songs.sortedByDescending { it.year }
        "date_added DESC" -> songs.sortedByDescending { linkDate(it) }
        "date_modified DESC" -> songs.sortedByDescending { it.dateModified }
        else -> songs
    }

    /** Puts the rows the screen shows in [sortOrder] at once. */
    @JvmStatic
    fun applySortOrder(sortOrder: String, fragment: SongsFragment) {
        val adapter = fragment.adapter ?: return
        adapter.swapDataSet(sorted(adapter.dataSet, sortOrder).toMutableList())
    }
}
