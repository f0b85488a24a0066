package playback

import code.name.tingzaobaocom.helper.MusicPlayerRemote

/**
 * What the volume fade drives (AnimationUpdateListener kind 1 hands each animated value to
 * [setProgress]), and the playback calls the lyrics gestures make.
 */
abstract class BasePlayer {
    abstract fun setVolume(volume: Float): Boolean

    /** One fade step: the animated fraction, 0 to 1, becomes the player's volume. */
    fun setProgress(volume: Float) {
        setVolume(volume)
    }

    companion object {
        @JvmStatic
        fun seekTo(millis: Int) = MusicPlayerRemote.seekTo(millis)

        @JvmStatic
        fun play() = MusicPlayerRemote.resumePlaying()
    }
}
