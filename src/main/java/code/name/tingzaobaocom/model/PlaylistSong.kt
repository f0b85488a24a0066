package code.name.tingzaobaocom.model

/** A song of a device (MediaStore) playlist, with its row id in that playlist. */
class PlaylistSong(
    id: Long, title: String, trackNumber: Int, year: Int, duration: Long, data: String, dateModified: Long,
    albumId: Long, albumName: String, artistId: Long, artistName: String,
    val playlistId: Long, val idInPlayList: Long, composer: String, albumArtist: String?
) : Song(id, title, trackNumber, year, duration, data, dateModified, albumId, albumName, artistId, artistName, composer, albumArtist)
