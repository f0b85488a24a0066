/*
 * Keeps the queue and position and routes every transport action into playSongAt, play, pause and
 * seek. Actions come from MusicPlayerRemote or from notification intents through onStartCommand.
 * onCreate finishes its setup before MusicPlayerRemote.attach, since attaching may at once open a
 * waiting queue; onDestroy detaches first. Each track change posts META_CHANGED, which refreshes
 * the notification and broadcasts within the package. Play-state updates are posted to the main
 * handler as the playStateChanged task. On Android Q and later, the first notification posted
 * promotes the service to the foreground.
 */
package code.name.tingzaobaocom.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import app.concurrent.TaskRunnable
import app.notification.PlayingNotification
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.model.Song

/**
 * Reads the article queue aloud: each article's audio comes from the TTS service through
 * [PlaybackController]; the "playing_notification" notification shows the article and sends the
 * rewind, toggle-pause, skip and quit actions back here.
 */
class MusicService : Service() {
    val playingQueue = ArrayList<Song>()
    /**
     * -1 while no article has been chosen, which makes currentSong the empty song.
     */
    var position = -1
        private set
    lateinit var playback: PlaybackController
        private set
    lateinit var playingNotification: PlayingNotification
        private set
    private lateinit var mediaSession: MediaSessionCompat
    private val handler = Handler(Looper.getMainLooper())
    private var isForeground = false
    private var quitting = false
    private val playStateChanged = TaskRunnable(this, 3, null)

    val currentSong: Song get() = playingQueue.getOrNull(position) ?: Song.emptySong

    val isPlaying: Boolean get() = playback.audioPlayer?.isPlaying() == true

    override fun onCreate() {
        super.onCreate()
        getSystemService(NotificationManager::class.java)!!.createNotificationChannel(
            NotificationChannel(CHANNEL_ID, getString(R.string.playing_notification_name), NotificationManager.IMPORTANCE_LOW)
        )
        mediaSession = MediaSessionCompat(this, "TingZaobao").apply { isActive = true }
        playback = PlaybackController(this)
        // When an article ends, the next one starts if there is one. After the last, only the play
        // state is refreshed.
        playback.audioPlayer?.onCompletion = {
            if (position < playingQueue.size - 1) playNextSong() else handler.post(playStateChanged)
        }
        playingNotification = PlayingNotification(this)
        // Must stay last, because attaching may call openQueue, which needs playback and
        // playingNotification.
        MusicPlayerRemote.attach(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_TOGGLE_PAUSE -> if (isPlaying) pause() else play()
            ACTION_SKIP -> playNextSong()
            ACTION_REWIND -> back()
            ACTION_QUIT -> quit()
        }
        // Not recreated by the system after being killed.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Detaches first so that remote calls stop reaching a service being torn down.
        MusicPlayerRemote.attach(null)
        playback.closeAudioEffectSession()
        playback.audioPlayer?.release()
        mediaSession.release()
        super.onDestroy()
    }

    /** Replaces the queue and plays from [startPosition]. */
    fun openQueue(queue: List<Song>, startPosition: Int) {
        playingQueue.clear()
        playingQueue.addAll(queue)
        playSongAt(startPosition)
    }

    /** Fetches the audio of the queue's article at [pos] and starts it once it is ready. */
    fun playSongAt(pos: Int) {
        // An out-of-range position is ignored, and so is any position in an empty queue.
        if (pos !in playingQueue.indices) return
        position = pos
        val song = currentSong
        // The old audio stops before the new article's audio is fetched.
        playback.audioPlayer?.pause()
        notifyChange(META_CHANGED)
        // The audio is opened only if the fetch gave a path and the article is still current.
        // Example: after two quick skips, the first fetch finishes with position already moved on,
        // reports false, and nothing plays.
        playback.prepareOnlineArticle(song, { path, onFinish ->
            onFinish(path != null && song == currentSong && playback.audioPlayer?.setDataSource(path) == true)
        }) { opened -> if (opened) play() }
    }

    fun play() {
        // An article whose audio is not open yet is opened first; it plays when ready.
        playback.play { playSongAt(position) }
        handler.post(playStateChanged)
    }

    fun pause() {
        playback.audioPlayer?.pause()
        handler.post(playStateChanged)
    }

    fun playNextSong() {
        // At the last article a skip does nothing.
        if (position < playingQueue.size - 1) playSongAt(position + 1)
    }

    /** The previous article; at the first one its start. */
    fun back() {
        // Example: at position 0 this seeks to 0 instead of moving to position −1.
        if (position > 0) playSongAt(position - 1) else seek(0)
    }

    fun seek(millis: Int) {
        playback.audioPlayer?.seek(millis)
        updatePlaybackState()
    }

    fun quit() {
        // Set first so that postNotification stops re-posting once the foreground notification is
        // removed.
        quitting = true
        playback.audioPlayer?.pause()
        stopForeground(STOP_FOREGROUND_REMOVE)
        isForeground = false
        stopSelf()
    }

    fun updatePlaybackState() {
        mediaSession.setPlaybackState(
            PlaybackStateCompat.Builder()
                .setActions(PlaybackStateCompat.ACTION_PLAY_PAUSE or PlaybackStateCompat.ACTION_SKIP_TO_NEXT
                        or PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS or PlaybackStateCompat.ACTION_STOP)
                .setState(
                    if (isPlaying) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                    (playback.audioPlayer?.position() ?: 0).toLong(), 1f
                ).build()
        )
    }

    /** Updates the notification for [what] and tells the app's screens (mini player, ...). */
    fun notifyChange(what: String) {
        when (what) {
            META_CHANGED -> playingNotification.updateSong(currentSong) { postNotification() }
            PLAY_STATE_CHANGED -> playingNotification.updatePlayPause(isPlaying)
        }
        postNotification()
        sendBroadcast(Intent(what).setPackage(packageName))
    }

    private fun postNotification() {
        // Nothing is posted until the notification has its content view.
        if (quitting || playingNotification.contentView == null) return
        val notification = playingNotification.build()
        // Below Q, startForeground is never called here, and the notification is only posted
        // through NotificationManager.
        if (!isForeground && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK)
            isForeground = true
        } else {
            getSystemService(NotificationManager::class.java)!!.notify(NOTIFICATION_ID, notification)
        }
    }

    companion object {
        const val CHANNEL_ID = "playing_notification"
        const val NOTIFICATION_ID = 1
        const val ACTION_TOGGLE_PAUSE = "code.name.tingzaobaocom.togglepause"
        const val ACTION_SKIP = "code.name.tingzaobaocom.skip"
        const val ACTION_REWIND = "code.name.tingzaobaocom.rewind"
        const val ACTION_QUIT = "code.name.tingzaobaocom.quitservice"
        const val META_CHANGED = "code.name.tingzaobaocom.metachanged"
        const val PLAY_STATE_CHANGED = "code.name.tingzaobaocom.playstatechanged"
    }
}
