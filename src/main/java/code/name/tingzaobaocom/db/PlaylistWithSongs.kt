package code.name.tingzaobaocom.db

/** A playlist with its articles in the order they were added. */
data class PlaylistWithSongs(@JvmField val playlistEntity: PlaylistEntity, @JvmField val songs: List<SongEntity>)
