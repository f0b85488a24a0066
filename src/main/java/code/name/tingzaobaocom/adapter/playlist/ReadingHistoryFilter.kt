package code.name.tingzaobaocom.adapter.playlist

import code.name.tingzaobaocom.db.PlaylistWithSongs

// True for the reading-history playlist entry, which has the id -2
private val PlaylistWithSongs.readingHistoryFilter: Boolean
    get() = playlist.id == -2L
