package playback

import android.content.Context
import android.media.AudioAttributes
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.util.Log
import code.name.tingzaobaocom.dialogs.PlaybackSpeedDialog
import code.name.tingzaobaocom.util.AppPreferencesHolder

/** A local player over MediaPlayer, for the audio files the TTS service leaves in the cache. */
open class AudioPlayer(val context: Context) : BasePlayer() {
    private var mediaPlayer: MediaPlayer? = MediaPlayer()
    private var prepared = false

    /** Called when the current file has played to its end. */
    var onCompletion: (() -> Unit)? = null

    /** Opens [path] and prepares it; false when it cannot be played. */
    open fun setDataSource(path: String): Boolean {
        val player = mediaPlayer ?: return false
        prepared = false
        return try {
            player.reset()
            player.setAudioAttributes(
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build()
            )
            player.setDataSource(path)
            player.prepare()
            player.setOnCompletionListener { onCompletion?.invoke() }
            prepared = true
            true
        } catch (e: Exception) {
            Log.e("AudioPlayer", "无法打开音频: $path", e)
            false
        }
    }

    open fun startPlayback(): Boolean = try {
        mediaPlayer!!.start()
        applySpeedAndPitch()
        true
    } catch (e: IllegalStateException) {
        false
    }

    /** Reads the article at the saved speed and pitch (朗读速度与音调); a paused one takes them when it starts again. */
    fun applySpeedAndPitch() {
        if (!isPlaying()) return
        val prefs = AppPreferencesHolder.sharedPreferences
        mediaPlayer!!.playbackParams = PlaybackParams()
            .setSpeed(prefs.getFloat(PlaybackSpeedDialog.KEY_SPEED, 1f))
            .setPitch(prefs.getFloat(PlaybackSpeedDialog.KEY_PITCH, 1f))
    }

    open fun pause(): Boolean = try {
        if (isPlaying()) mediaPlayer!!.pause()
        true
    } catch (e: IllegalStateException) {
        false
    }

    fun isPlaying(): Boolean = prepared && mediaPlayer?.isPlaying == true

    fun isPrepared(): Boolean = prepared

    fun isReleased(): Boolean = mediaPlayer == null

    fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        prepared = false
    }

    fun audioSessionId(): Int = mediaPlayer?.audioSessionId ?: 0

    fun position(): Int = if (prepared) mediaPlayer!!.currentPosition else 0

    fun duration(): Int = if (prepared) mediaPlayer!!.duration else 0

    fun seek(millis: Int) {
        if (prepared) mediaPlayer!!.seekTo(millis)
    }

    override fun setVolume(volume: Float): Boolean = try {
        mediaPlayer?.setVolume(volume, volume)
        true
    } catch (e: IllegalStateException) {
        false
    }
}
