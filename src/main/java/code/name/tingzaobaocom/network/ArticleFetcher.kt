package code.name.tingzaobaocom.network

import android.content.Context

/** Turns an article's URL into a playable local audio file through the TTS service. */
class ArticleFetcher(context: Context) {
    private val ttsApiService = TTSApiService()

    /** The path of the article's audio in the cache, fetched when missing or expired; null on failure. */
    suspend fun fetch(url: String): String? = ttsApiService.getAudioStream(url)
}
