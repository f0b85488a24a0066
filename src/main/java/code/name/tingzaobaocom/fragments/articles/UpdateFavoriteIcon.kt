/*
 * Looks up an article's stored favorite status off the main thread and applies the matching icon
 * to the given menu. The coroutine runs in the fragment's lifecycleScope, so it ends when that
 * lifecycle is destroyed. Lookup errors are only logged, and the icon stays as it was.
 */
package code.name.tingzaobaocom.fragments.articles

import android.util.Log
import android.view.Menu
import androidx.lifecycle.lifecycleScope
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.TextUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Updates the favorite icon based on favorite status
 */
fun ArticleDetailsFragment.updateFavoriteIcon(menu: Menu, article: OnlineArticle) {
    // Returns at once; the icon changes later, once the lookup completes.
    lifecycleScope.launch {
        try {
            val isFavorite = withContext(Dispatchers.IO) {
                TextUtil.repository.isFavorite(article.id)
            }
            
            withContext(Dispatchers.Main) {
                setFavoriteIcon(menu, isFavorite)
            }
        } catch (e: Exception) {
            Log.e(TAG, "Error checking favorite status", e)
        }
    }
}
