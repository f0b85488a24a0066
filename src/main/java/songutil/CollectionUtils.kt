package songutil

import code.name.tingzaobaocom.db.SongEntity
import code.name.tingzaobaocom.model.Song

object CollectionUtils {
    /** The articles held by playlist rows. */
    @JvmStatic
    fun toSongs(songs: List<SongEntity>): List<Song> = songs.map { it.song }
}
