/*
 * Wraps the fragment's navigateUpSafely as a () -> Unit function value.
 */
package code.name.tingzaobaocom.fragments.articles

/**
 * "向上导航"动作
 */
internal class NavigateUpAction(private val outer: ArticleDetailsFragment) : () -> Unit {
    override fun invoke() {
        outer.navigateUpSafely()
    }
}
