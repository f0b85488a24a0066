/*
 * A no-argument function value that starts the fragment's article queue through playArticleQueue.
 */
package code.name.tingzaobaocom.fragments.articles

/**
 * 播放文章队列action
 * 无参数、无返回
 */
internal class PlayArticleQueueAction(
    private val outer: ArticleDetailsFragment
) : () -> Unit {

    override fun invoke() {
        outer.playArticleQueue()
    }
}
