package code.name.tingzaobaocom.helper

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song

/**
 * The screens' handle on the player. The listen issue connects it to the playing service; until
 * then nothing plays: no current article (an empty one) and no audio session (0).
 */
object MusicPlayerRemote {
    val currentSong: Song
        get() = OnlineArticle(-1, "", "", "", "", "", albumId = -1)

    val audioSessionId: Int
        get() = 0
}
