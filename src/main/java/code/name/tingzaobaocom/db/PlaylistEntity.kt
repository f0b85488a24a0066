package code.name.tingzaobaocom.db

/** A row of the PlaylistEntity table (MediaHolder.createTables). */
data class PlaylistEntity(@JvmField val playlistId: Long, @JvmField val playlistName: String)
