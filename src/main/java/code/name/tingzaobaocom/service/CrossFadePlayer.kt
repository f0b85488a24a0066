package code.name.tingzaobaocom.service

import android.content.Context
import playback.AudioPlayer

/**
 * The player for a non-zero fade mode. [isCrossFading] is true while one article fades into the
 * next; PlaybackController starts no fade-in then.
 */
class CrossFadePlayer(context: Context) : AudioPlayer(context) {
    var isCrossFading = false
}
