/*
 * Moves the fragment to the previous entry of its playlist. It validates the index, loads that
 * entry's url and title with updateUI = false, then invalidates the options menu so its items are
 * rebuilt. Out-of-range positions show a toast and return without throwing. Any exception during
 * the load is caught, logged and reported with a generic retry toast.
 */
package code.name.tingzaobaocom.fragments.articles

/**
 * 上一篇文章导航
 */
internal class PreviousArticleAction(private val outer: ArticleDetailsFragment) : () -> Unit {

    override fun invoke() {
        val tag = outer.TAG
        try {
            val previousIndex = outer.currentIndex - 1

            // 验证是否有上一篇文章
            if (previousIndex < 0 || outer.playlist.isEmpty() || outer.currentIndex >= outer.playlist.size) {
                android.widget.Toast.makeText(
                    outer.requireContext(),
                    "已经是第一篇文章了",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
                return
            }

            // 验证索引是否有效
            if (previousIndex < 0 || previousIndex >= outer.playlist.size) {
                android.util.Log.e(tag, "上一篇文章索引越界: previousIndex=$previousIndex, listSize=${outer.playlist.size}")
                android.widget.Toast.makeText(
                    outer.requireContext(),
                    "切换文章失败，请稍后重试",
                    android.widget.Toast.LENGTH_SHORT
                ).show()
                return
            }

            // The entry read is playlist[currentIndex - 1]; currentIndex and playlist are not
            // changed here.
            val previousArticle = outer.playlist[previousIndex]
            android.util.Log.d(tag, "导航到上一篇文章: ${previousArticle.title}")
            outer.loadArticle(previousArticle.url, previousArticle.title, updateUI = false)

            // 更新菜单状态
            outer.requireActivity().invalidateOptionsMenu()
        } catch (e: Exception) {
            // Exceptions from the load or from menu invalidation end up here and show the same
            // toast as a failed switch.
            android.util.Log.e(tag, "导航到上一篇文章时出错", e)
            android.widget.Toast.makeText(
                outer.requireContext(),
                "切换文章失败，请稍后重试",
                android.widget.Toast.LENGTH_SHORT
            ).show()
        }
    }
}
