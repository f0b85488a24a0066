/*
 * Two previews are equal when playlist ID and song count match, and the hash mixes the same two
 * fields so equal previews hash alike; both methods print on every call.
 */
package app.playlist

import code.name.tingzaobaocom.db.PlaylistWithSongs

class PlaylistPreview(
    val playlistWithSongs: PlaylistWithSongs
) {
    override fun equals(other: Any?): Boolean {
        println("Glide equals $this $other")
        if (this !== other) {
            if (PlaylistPreview::class.java != other?.javaClass) {
                return false
            }
            val that = other as PlaylistPreview
            return that.playlistWithSongs.playlistEntity.playlistId == playlistWithSongs.playlistEntity.playlistId && that.playlistWithSongs.songs.size == playlistWithSongs.songs.size
        }
        return true
    }

    override fun hashCode(): Int {
        var result = 0
        val playlistId = playlistWithSongs.playlistEntity.playlistId
        // The ID's high and low 32 bits are XORed into an Int, so ID 1 with 3 songs hashes to
        // 31*1+3 = 34.
        result = 31 * result + (playlistId xor (playlistId ushr 32)).toInt()
        result = 31 * result + playlistWithSongs.songs.size
        println("Glide $result")
        return result
    }
}
