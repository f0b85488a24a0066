package code.name.tingzaobaocom.db

import code.name.tingzaobaocom.model.OnlineArticle

/** A row of the SongEntity table: an article kept in the playlist [playlistCreatorId]. */
data class SongEntity(@JvmField val playlistCreatorId: Long, @JvmField val song: OnlineArticle)
