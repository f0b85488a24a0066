package code.name.tingzaobaocom.fragments.articles

import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.TextUtil

/**
 * Checks if an article is already in favorites
 */
suspend fun isFavorite(article: OnlineArticle): Boolean {
    return TextUtil.repository.isFavorite(article.id)
}
