/*
 * Builds one AudioPlayer when constructed and drives it: play announces an audio-effect session by
 * broadcast, can fade the volume in, then starts playback, and closeAudioEffectSession broadcasts
 * the matching close. prepareOnlineArticle resolves what to play for a song. For an OnlineArticle
 * it fetches a URL on a main-dispatcher coroutine, and it falls back to song.data for other songs,
 * a null result or an exception. play expects the player to be prepared already; if it is not,
 * play only calls onComplete.
 */
package code.name.tingzaobaocom.service

import android.animation.ValueAnimator
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.util.Log

import app.animation.AnimationUpdateListener

import playback.AudioPlayer
import playback.FadeListener

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.network.ArticleFetcher
import code.name.tingzaobaocom.util.AppPreferencesHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PlaybackController(service: MusicService) {
    private var player: AudioPlayer? = null
    private var service: MusicService = service
    /**
     * Starts as LOCAL and is never reassigned in this class; the fade-in in play runs only while
     * it is LOCAL.
     */
    private var location: PlaybackLocation? = PlaybackLocation.LOCAL

    /** The player picked below; the service opens, pauses and releases it. */
    val audioPlayer: AudioPlayer? get() = player

    init {
        // A fade mode of 0 selects LocalPlayer; any other value selects CrossFadePlayer, so the
        // player type is fixed for this controller's lifetime.
        player = if (AppPreferencesHolder.fadeMode() == 0) {
            LocalPlayer(service)
        } else {
            CrossFadePlayer(service)
        }
    }

    /**
     * The session-id extra is added only when a player exists; otherwise the broadcast carries
     * only the package name.
     */
    fun closeAudioEffectSession() {
        val audioEffectsIntent = Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
        player?.let {
            audioEffectsIntent.putExtra(
                AudioEffect.EXTRA_AUDIO_SESSION,
                it.audioSessionId()
            )
        }
        audioEffectsIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, service.packageName)
        service.sendBroadcast(audioEffectsIntent)
    }

    /**
     * A missing or released player makes this a silent no-op, with onComplete not called. An
     * unprepared player calls onComplete and returns without broadcasting or starting playback.
     */
    fun play(onComplete: () -> Unit) {
        if (player == null) {
            return
        }

        if (player!!.isReleased()) {
            return
        }

        if (!player!!.isPrepared()) {
            onComplete.invoke()
            return
        }

        val audioEffectsIntent = Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
        // Notify the system that the audio effect (equalizer) has been started
        audioEffectsIntent.putExtra(
            AudioEffect.EXTRA_AUDIO_SESSION,
            player?.audioSessionId() ?: 0
        )
        audioEffectsIntent.putExtra(
            AudioEffect.EXTRA_PACKAGE_NAME,
            service.packageName
        )
        audioEffectsIntent.putExtra(
            AudioEffect.EXTRA_CONTENT_TYPE,
            AudioEffect.CONTENT_TYPE_MUSIC
        )
        service.sendBroadcast(audioEffectsIntent)

        if (location === PlaybackLocation.LOCAL) {
            if (player is CrossFadePlayer) {
                val crossFade = player!! as CrossFadePlayer
                // While a cross-fade is already running, no fade-in animator is started.
                if (!crossFade.isCrossFading) {
                    val fadeDuration =
                        AppPreferencesHolder.sharedPreferences.getInt("audio_fade_duration", 0).toLong()
                    // The preference defaults to 0, which disables the fade. With 500, the
                    // animator runs from 0f to 1f over 500 ms and feeds each value to the player
                    // through AnimationUpdateListener.
                    if (fadeDuration != 0L) {
                        val volumeAnimator = ValueAnimator.ofFloat(0f, 1f)
                        volumeAnimator.duration = fadeDuration
                        volumeAnimator.addUpdateListener(AnimationUpdateListener(1, crossFade))
                        volumeAnimator.addListener(FadeListener(1, null))
                        volumeAnimator.start()
                    }
                }
            } else {
                val player = player!!
                val fadeDuration =
                    AppPreferencesHolder.sharedPreferences.getInt("audio_fade_duration", 0).toLong()
                if (fadeDuration != 0L) {
                    val volumeAnimator = ValueAnimator.ofFloat(0f, 1f)
                    volumeAnimator.duration = fadeDuration
                    volumeAnimator.addUpdateListener(AnimationUpdateListener(1, player))
                    volumeAnimator.addListener(FadeListener(1, null))
                    volumeAnimator.start()
                }
            }
        }

        // Runs straight after the animator is started, not when it ends, so playback starts while
        // the fade is still running.
        player?.startPlayback()
    }

    private var ttsPlaybackJob: Job? = null

    /**
     * Coroutines launched here start on the main dispatcher, so the withContext(Dispatchers.Main)
     * blocks below do not change threads.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    private val articleFetcher = ArticleFetcher(service)

    /**
     * 准备播放歌曲（支持在线文章TTS转换）
     * @param song 要播放的歌曲
     * @param onReady TTS准备完成回调，传入可播放的音频URL
     * @param onFinish 原样传给onReady的回调
     */
    fun prepareOnlineArticle(
        song: Song,
        onReady: (String?, (Boolean) -> Unit) -> Unit,
        onFinish: (Boolean) -> Unit
    ) {
        // 检查是否是在线文章
        if (song !is OnlineArticle) {
            // 如果不是在线文章，使用原始播放逻辑
            Log.w("TTSPlaybackManager", "传入的不是在线文章，使用原始播放逻辑")
            // For songs that are not articles, onReady is called synchronously with the song's own
            // data.
            onReady(song.data, onFinish)
            return
        }

        // 取消之前的TTS任务
        ttsPlaybackJob?.cancel()

        Log.d("TTSPlaybackManager", "开始准备在线文章TTS: ${song.title}")
        Log.d("TTSPlaybackManager", "文章URL: ${song.url}")

        // The previous job is cancelled first. If that earlier job resumes afterwards, its
        // withContext throws a CancellationException, which the catch below also catches; the
        // second withContext there throws again on the cancelled job. Because of this, the older
        // request does not reach onReady.
        ttsPlaybackJob = scope.launch {
            try {
                // 获取TTS音频URL
                val audioUrl = articleFetcher.fetch(song.url)

                withContext(Dispatchers.Main) {
                    // A null URL from fetch is treated as a failure, and the song's own data is
                    // used instead.
                    if (audioUrl != null) {
                        Log.d("TTSPlaybackManager", "TTS音频准备成功: $audioUrl")
                        // 调用回调，传入可播放的音频URL
                        onReady(audioUrl, onFinish)
                    } else {
                        Log.e("TTSPlaybackManager", "TTS音频准备失败，回退到原始播放逻辑")
                        // TTS准备失败，回退到原始播放逻辑
                        onReady(song.data, onFinish)
                    }
                }
            } catch (e: Exception) {
                // Any exception thrown inside the try lands here, and the song's own data is then
                // passed to onReady.
                Log.e("TTSPlaybackManager", "TTS准备过程中发生异常: ${e.message}")
                e.printStackTrace()

                // 在主线程中处理异常情况
                withContext(Dispatchers.Main) {
                    onReady(song.data, onFinish)
                }
            }
        }
    }
}
