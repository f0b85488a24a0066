/*
 * Flips an article's favorite state on the IO dispatcher, reads the resulting state back, and
 * passes it to showFavoriteResult on the main thread. An exception from any of these steps goes to
 * showFavoriteFailure instead.
 */
package code.name.tingzaobaocom.fragments.articles

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.TextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Toggles favorite status for the music article
 */
suspend fun toggleMusicFavorite(article: OnlineArticle, fragment: ArticleDetailsFragment) {
    fragment.apply {
        try {
            // The status is read back after the toggle, not inferred from the old one, so the
            // toast matches what the repository now holds.
            val isFavorite = withContext(Dispatchers.IO) {
                TextUtil.toggleFavorite(article)
                isFavorite(article)
            }
            
            withContext(Dispatchers.Main) {
                showFavoriteResult(isFavorite)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showFavoriteFailure()
            }
        }
    }
}
