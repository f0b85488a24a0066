package code.name.tingzaobaocom.adapter.playlist

import code.name.tingzaobaocom.db.PlaylistWithSongs

// True for the reading-history playlist entry, which has the id -2
private val PlaylistWithSongs.isReadingHistory: Boolean
    get() = playlistEntity.playlistId == -2L

/** What PlaylistAdapter.addReadingHistoryItem drops before it adds the new entry. */
object ReadingHistoryFilter : (PlaylistWithSongs) -> Boolean {
    override fun invoke(playlist: PlaylistWithSongs) = playlist.isReadingHistory
}
