package code.name.tingzaobaocom.helper

import android.content.Context
import android.content.Intent
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.service.MusicService

/**
 * The screens' way to the player. [openQueue] starts MusicService when it is not running; the
 * service takes the waiting queue when it is created.
 */
object MusicPlayerRemote {
    @JvmStatic
    var musicService: MusicService? = null
        private set

    private var pendingQueue: Pair<List<Song>, Int>? = null

    val currentSong: Song get() = musicService?.currentSong ?: Song.emptySong

    val isPlaying: Boolean get() = musicService?.isPlaying == true

    /** The playing audio's session, 0 while nothing plays. */
    val audioSessionId: Int get() = musicService?.playback?.audioPlayer?.audioSessionId() ?: 0

    fun openQueue(context: Context, queue: List<Song>, startPosition: Int) {
        val service = musicService
        if (service != null) {
            service.openQueue(queue, startPosition)
        } else {
            pendingQueue = queue to startPosition
            context.startService(Intent(context, MusicService::class.java))
        }
    }

    /** Called by the service when it is created (with itself) and destroyed (with null). */
    fun attach(service: MusicService?) {
        musicService = service
        val pending = pendingQueue ?: return
        if (service != null) {
            pendingQueue = null
            service.openQueue(pending.first, pending.second)
        }
    }

    fun seekTo(millis: Int) {
        musicService?.seek(millis)
    }

    fun resumePlaying() {
        musicService?.play()
    }

    fun pauseSong() {
        musicService?.pause()
    }

    fun playNextSong() {
        musicService?.playNextSong()
    }

    fun playPreviousSong() {
        musicService?.back()
    }
}
