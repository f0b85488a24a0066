/*
 * Wraps the fragment's openArticle as an (OnlineArticle) -> Unit function value for callers.
 */
package code.name.tingzaobaocom.fragments.articles

import code.name.tingzaobaocom.model.OnlineArticle

/**
 * 打开文章的action
 */
internal class ArticleOpenAction(private val outer: ArticleDetailsFragment) : (OnlineArticle) -> Unit {
    override fun invoke(article: OnlineArticle) {
        outer.openArticle(article)
    }
}
