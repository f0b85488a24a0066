package code.name.tingzaobaocom.fragments.articles

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.repository.RealRepository
import code.name.tingzaobaocom.util.TextUtil

/**
 * Checks if an article is already in favorites
 */
suspend fun isFavorite(article: OnlineArticle): Boolean {
    // The cast throws if the repository is another implementation.
    return (TextUtil.repository as RealRepository).isFavorite(article.id)
}
