package code.name.tingzaobaocom.fragments.songs

import androidx.recyclerview.widget.RecyclerView

/**
 * Watches the latest-articles list: when a scroll comes to rest at the end of the list, the next
 * page (2 to [LAST_PAGE]) is loaded, one at a time.
 */
class LoadMoreScrollListener(private val fragment: SongsFragment) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.canScrollVertically(1)) return
        if (fragment.isLoadingMore || fragment.page >= LAST_PAGE) return
        fragment.isLoadingMore = true
        fragment.page++
        fragment.loadMoreNews()
    }

    companion object {
        /** The last page OnlineNewsService.loadMoreNews serves. */
        const val LAST_PAGE = 4
    }
}
