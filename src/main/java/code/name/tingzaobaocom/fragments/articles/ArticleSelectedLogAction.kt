/*
 * A function value that logs the tapped related article's title under the fragment's tag, then
 * opens that article through openArticle.
 */
package code.name.tingzaobaocom.fragments.articles

import code.name.tingzaobaocom.model.OnlineArticle

/**
 * 记录相关文章点击日志并打开文章的action
 */
internal class ArticleSelectedLogAction(private val outer: ArticleDetailsFragment) : (OnlineArticle) -> Unit {
    override fun invoke(article: OnlineArticle) {
        android.util.Log.d(outer.TAG, "点击相关文章: ${article.title}")
        outer.openArticle(article)
    }
}
