package app.playlist

import code.name.tingzaobaocom.db.PlaylistWithSongs

class PlaylistPreview(
    val playlistWithSongs: PlaylistWithSongs
) {
    override fun equals(obj: Any?): Boolean {
        println("Glide equals $this $obj")
        if (this !== obj) {
            if (PlaylistPreview::class.java != obj?.javaClass) {
                return false
            }
            val that = obj as PlaylistPreview
            // Two previews are equal when their playlistId and song count match. The songs
            // themselves are not compared.
            return that.playlistWithSongs.playlistEntity.playlistId == playlistWithSongs.playlistEntity.playlistId && that.playlistWithSongs.songs.size == playlistWithSongs.songs.size
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        var data = playlistWithSongs.playlistEntity.playlistId
        // Folds the 64-bit id into an Int. For id 0x100000002, ushr 32 gives 1, the xor gives
        // 0x100000003, and toInt gives 3.
        result = 31 * result + (data xor (data ushr 32)).toInt()
        // Uses the same two fields as equals, so equal previews hash alike.
        result = 31 * result + playlistWithSongs.songs.size
        println("Glide $result")
        return result
    }
}
