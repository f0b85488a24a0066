/*
 * Shows a paged list of online articles, typed as Song, in a grid or list, and lets the user
 * change column count, item layout and sort order from the options menu. On view creation any
 * items already held in songs are shown at once, then the view model's live data is observed. A
 * result that arrives within ten minutes of the last load is merged in at the top by URL, and
 * otherwise it replaces the list. onResume forces a reload on first show or once that window has
 * passed, and loadMoreNews appends further pages. Scroll state is captured before data swaps and
 * re-applied after them.
 */
package code.name.tingzaobaocom.fragments.songs

import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.ArticleAdapter
import callbacks.AdapterChangeCallback
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.GridStyle
import code.name.tingzaobaocom.fragments.ReloadType
import code.name.tingzaobaocom.fragments.base.AbsRecyclerViewCustomGridSizeFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.util.AppPreferencesHolder
import helpers.SongSorter
import kotlinx.coroutines.launch
import app.ui.UiActionRunnable

class SongsFragment : AbsRecyclerViewCustomGridSizeFragment<ArticleAdapter, GridLayoutManager>() {

    /**
     * The span count is the base class's selected grid size, the same value onCreateOptionsMenu
     * uses to check a grid-size item.
     */
    override fun createLayoutManager(): GridLayoutManager {
        return GridLayoutManager(requireActivity(), getSelectedGridSize())
    }

    override fun createAdapter(): ArticleAdapter {
        // With no loaded items it starts from a fresh empty list. Otherwise it reuses the current
        // adapter's data set, so the layout switch in onOptionsItemSelected keeps what is already
        // shown.
        val dataSet = if (songs.isEmpty()) ArrayList<Song>() else adapter.dataSet
        return ArticleAdapter(
            requireActivity(),
            dataSet,
            itemLayoutRes
        )
    }

    override fun getEmptyMessageRes(): Int {
        return R.string.empty
    }

    override val titleRes: Int
        get() = R.string.songs

    override fun isActionVisible(): Boolean {
        return true
    }

    /**
     * Calls reload, unlike the other paths here, which call forceReload(ReloadType.Songs).
     */
    override fun reloadContent() {
        libraryViewModel.reload()
    }

    override val gridSize: Int
        get() = AppPreferencesHolder.songGridSize()

    override val gridSizeLand: Int
        get() = AppPreferencesHolder.songGridSizeLand()

    override val itemLayoutRes: Int
        get() = AppPreferencesHolder.songGridStyle().layoutResId

    override fun setGridSize(gridSize: Int) {
        // androidx edit with its default commit=false applies the write asynchronously.
        AppPreferencesHolder.sharedPreferences.edit { putInt("song_grid_size", gridSize) }
    }

    override fun setGridSizeLand(gridSize: Int) {
        AppPreferencesHolder.sharedPreferences.edit { putInt("song_grid_size_land", gridSize) }
    }
    override fun clearAdapterData() {
        adapter?.notifyDataSetChanged()
    }

    /**
     * Layout manager state captured in onPause and before each data swap, then re-applied after
     * swaps. It is also written to and read from the saved-instance bundle under "recycler_state".
     */
    private var recyclerState: Parcelable? = null
    /**
     * Stays null until the options menu is first built, which fills it from preferences, and is
     * then updated when a sort item is picked.
     */
    private var sortOrder: String? = null

    /** The list: the binding's fourth view. */
    val recyclerView: RecyclerView
        get() = binding.fourthView

    fun recyclerView(): RecyclerView = recyclerView

    private fun hideEmptyState() {
        view?.findViewById<View>(android.R.id.empty)?.visibility = View.GONE
        view?.findViewById<View>(R.id.error_retry_button)?.visibility = View.GONE
    }

    private fun showSongs() {
        view?.findViewById<View>(R.id.progress_container)?.visibility = View.GONE
        view?.findViewById<View>(R.id.fourth_view)?.visibility = View.VISIBLE
    }

    /**
     * The state is posted to the list's queue rather than applied at once, so it runs after the
     * current swap is handled. recyclerState is never cleared here, so the same state is
     * re-applied on every later call until it is overwritten.
     */
    private fun restoreRecyclerState() {
        val state = recyclerState
        if(state != null) {
            recyclerView.post(UiActionRunnable(this, 10, state))
        }
    }

    /**
     * Leaves the retry button as it is; only the progress view, list and empty view are toggled.
     */
    private fun showLoading() {
        view?.findViewById<View>(R.id.progress_container)?.visibility = View.VISIBLE
        view?.findViewById<View>(R.id.fourth_view)?.visibility = View.GONE
        view?.findViewById<View>(android.R.id.empty)?.visibility = View.GONE
    }

    @Deprecated("Reached through the MenuProvider calls")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The rankings' style items give way to this screen's layouts and sort orders.
        menu.removeItem(R.id.action_display)
        inflater.inflate(R.menu.menu_song_options, menu)
        val gridSizeItem = menu.findItem(R.id.action_grid_size)
        // Orientation is read from the application's resources, not the fragment's context. In
        // landscape the item is retitled because the size being chosen is the landscape one.
        if (App.instance!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            gridSizeItem.setTitle(R.string.action_grid_size_land)
        }
        val gridSizeMenu = gridSizeItem.subMenu!!
        // A selected size outside 1 to 8 leaves no grid-size item checked.
        when (getSelectedGridSize()) {
            1 -> gridSizeMenu.findItem(R.id.action_grid_size_1).isChecked = true
            2 -> gridSizeMenu.findItem(R.id.action_grid_size_2).isChecked = true
            3 -> gridSizeMenu.findItem(R.id.action_grid_size_3).isChecked = true
            4 -> gridSizeMenu.findItem(R.id.action_grid_size_4).isChecked = true
            5 -> gridSizeMenu.findItem(R.id.action_grid_size_5).isChecked = true
            6 -> gridSizeMenu.findItem(R.id.action_grid_size_6).isChecked = true
            7 -> gridSizeMenu.findItem(R.id.action_grid_size_7).isChecked = true
            8 -> gridSizeMenu.findItem(R.id.action_grid_size_8).isChecked = true
        }
        // Items above maxGridSize are hidden, and sizes 1 and 2 always stay visible. For example,
        // maxGridSize 4 hides items 5 through 8.
        if (maxGridSize < 8) {
            gridSizeMenu.findItem(R.id.action_grid_size_8).isVisible = false
        }
        if (maxGridSize < 7) {
            gridSizeMenu.findItem(R.id.action_grid_size_7).isVisible = false
        }
        if (maxGridSize < 6) {
            gridSizeMenu.findItem(R.id.action_grid_size_6).isVisible = false
        }
        if (maxGridSize < 5) {
            gridSizeMenu.findItem(R.id.action_grid_size_5).isVisible = false
        }
        if (maxGridSize < 4) {
            gridSizeMenu.findItem(R.id.action_grid_size_4).isVisible = false
        }
        if (maxGridSize < 3) {
            gridSizeMenu.findItem(R.id.action_grid_size_3).isVisible = false
        }

        val songLayout = menu.findItem(R.id.action_layout_type)
        val songLayoutMenu = songLayout.subMenu!!
        // A layout resource not listed here leaves no layout item checked.
        when (itemLayoutRes) {
            R.layout.item_grid -> songLayoutMenu.findItem(R.id.action_grid).isChecked = true
            R.layout.item_card -> songLayoutMenu.findItem(R.id.action_card).isChecked = true
            R.layout.item_card_no_padding -> songLayoutMenu.findItem(R.id.action_ungrid).isChecked = true
            R.layout.item_list -> songLayoutMenu.findItem(R.id.action_list).isChecked = true
            R.layout.item_list_singleline -> songLayoutMenu.findItem(R.id.action_line).isChecked = true
            R.layout.item_list_no_image -> songLayoutMenu.findItem(R.id.action_text).isChecked = true
        }

        val songSort = menu.findItem(R.id.action_sort_by)
        val songSortMenu = songSort.subMenu!!
        // Loaded lazily so later menu rebuilds show the order chosen in onOptionsItemSelected,
        // even before preferences are read again.
        if (sortOrder == null) {
            sortOrder = AppPreferencesHolder.songSortOrder()
        }
        val currentSortOrder = sortOrder

        // The submenu is cleared and rebuilt on every menu creation so the check marks follow the
        // current sortOrder. setGroupCheckable with exclusive=true makes group 0 behave as a
        // single-choice group.
        songSortMenu.clear()
        // These strings must match the ones set in onOptionsItemSelected(), or no item shows as checked.
        songSortMenu.add(0, R.id.action_song_sort_order_title_key, 0, R.string.pref_title_sort_name).isChecked = currentSortOrder == "title_key"
        songSortMenu.add(0, R.id.action_song_sort_order_title, 0, R.string.sort_order_a_z).isChecked = currentSortOrder == "title"
        songSortMenu.add(0, R.id.action_song_sort_order_title_desc, 1, R.string.sort_order_z_a).isChecked = currentSortOrder == "title DESC"
        songSortMenu.add(0, R.id.action_song_sort_order_artist_key, 2, R.string.sort_order_artist).isChecked = currentSortOrder == "artist_key"
        songSortMenu.add(0, R.id.action_song_sort_order_album_key, 3, R.string.sort_order_album).isChecked = currentSortOrder == "album_key"
        songSortMenu.add(0, R.id.action_song_sort_order_year, 4, R.string.sort_order_year).isChecked = currentSortOrder == "year DESC"
        songSortMenu.add(0, R.id.action_song_sort_order_date, 5, R.string.sort_order_date).isChecked = currentSortOrder == "date_added DESC"
        songSortMenu.add(0, R.id.action_song_sort_order_date_modified, 6, R.string.sort_order_date_modified).isChecked = currentSortOrder == "date_modified DESC"
        songSortMenu.add(0, R.id.action_song_sort_order_composer, 7, R.string.sort_order_composer).isChecked = currentSortOrder == "composer"
        songSortMenu.add(0, R.id.action_song_sort_order_album_artist_key, 8, R.string.sort_order_album_artist).isChecked = currentSortOrder == "album_artist"
        songSortMenu.setGroupCheckable(0, true, true)
    }

    override fun onPause() {
        // The scroll state is saved before the view can be destroyed so onSaveInstanceState and a
        // later onViewCreated can restore it, and any open selection action mode is finished.
        super.onPause()
        // 保存滚动状态
        recyclerState = recyclerView.layoutManager?.onSaveInstanceState()
        // 清理selection模式
        adapter?.let {
            if (it.actionMode != null) {
                it.actionMode?.finish()
            }
        }
    }

    private var isLoaded = false

    private var lastLoadTime = 0L
    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes.
     */
    private val cacheTimeoutMs = 10 * 60 * 1000L

    /**
     * Trace: on first resume isLoaded is false, so the spinner shows and a reload is forced.
     * Later, with data loaded 11 minutes ago, the first branch forces a silent reload and returns,
     * and the current list stays on screen meanwhile. Before the first load lastLoadTime is 0, but
     * the isLoaded check keeps the first branch from running.
     */
    override fun onResume() {
        super.onResume()

        // 超过10分钟自动静默刷新
        if (System.currentTimeMillis() - lastLoadTime > cacheTimeoutMs && isLoaded) {
            Log.d("SongsFragment", "缓存过期，静默刷新数据")
            libraryViewModel.forceReload(ReloadType.Songs)
            return
        }

        // 第一次加载
        if (!isLoaded) {
            showLoading()
            libraryViewModel.forceReload(ReloadType.Songs)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only a state already captured by onPause or a data swap is written.
        recyclerState?.let {
            outState.putParcelable("recycler_state", it)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Read before the cached list is shown below, so restoreRecyclerState has the saved
        // position to apply.
        if (savedInstanceState != null) {
            recyclerState = savedInstanceState.getParcelable("recycler_state")
        }

        recyclerView.addOnScrollListener(LoadMoreScrollListener(this))

        // 设置重试按钮点击事件
        view.findViewById<View>(R.id.error_retry_button)?.setOnClickListener {
            showLoading()
            libraryViewModel.forceReload(ReloadType.Songs)
        }

        // 如果有缓存数据，优先显示，不等待刷新
        if(songs.isNotEmpty()) {
            adapter?.swapDataSet(songs.toMutableList())
            restoreRecyclerState()
            showSongs()
        } else {
            showLoading()
        }

        // 监听文章变化
        libraryViewModel.songsLiveData.observe(viewLifecycleOwner) { newArticles ->
            // 设置数据可见
            showSongs()

            // An empty result after a successful load is ignored and the current list stays.
            // Before the first successful load it shows the empty message, emoji and retry button
            // in place of the list.
            if (newArticles.isEmpty()) {
                // 未加载过时才显示空视图
                if (!isLoaded) {
                    this.view?.findViewById<View>(android.R.id.empty)?.visibility = View.VISIBLE
                    this.view?.findViewById<View>(R.id.error_message)?.let {
                        if (it is TextView) it.text = getString(R.string.empty_title)
                    }
                    this.view?.findViewById<View>(R.id.error_emoji)?.let {
                        if (it is TextView) it.text = "😔"
                    }
                    this.view?.findViewById<View>(R.id.error_retry_button)?.visibility = View.VISIBLE
                    this.view?.findViewById<View>(R.id.fourth_view)?.visibility = View.GONE
                }
            } else {
                // Set only on a non-empty result, so an empty first response leaves onResume and
                // this branch treating the screen as not yet loaded.
                isLoaded = true
                hideEmptyState()

                // 增量更新：只添加新文章（URL去重）
                if (songs.isNotEmpty() && System.currentTimeMillis() - lastLoadTime <= cacheTimeoutMs) {
                    // 获取已有文章url集合
                    val existingUrls = songs.mapNotNull { if (it is OnlineArticle) it.url else it.data }.toSet()
                    // 找出新文章
                    val newArticlesToAdd = newArticles.filter {
                        val articleUrl = if (it is OnlineArticle) it.url else it.data
                        articleUrl !in existingUrls
                    }
                    if (newArticlesToAdd.isNotEmpty()) {
                        // 保存滚动状态
                        recyclerState = recyclerView.layoutManager?.onSaveInstanceState()
                        // 添加到列表开头
                        songs.addAll(0, newArticlesToAdd)
                        adapter?.swapDataSet(songs.toMutableList())
                        // 恢复滚动状态
                        restoreRecyclerState()
                        Log.d("SongsFragment", "增量更新：插入了 ${newArticlesToAdd.size} 条新文章")
                    }
                    // Refreshed even when nothing was added, so each non-empty result inside the
                    // window extends the merge window.
                    lastLoadTime = System.currentTimeMillis()
                } else {
                    // 首次加载或缓存过期，全量替换
                    songs.clear()
                    songs.addAll(newArticles)
                    adapter?.swapDataSet(songs.toMutableList())
                    lastLoadTime = System.currentTimeMillis()
                    // 恢复滚动状态
                    restoreRecyclerState()
                }
            }
        }
    }

    // 菜单选项处理
    @Deprecated("Reached through the MenuProvider calls")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // 0 marks an item that is not a grid-size choice, so the later checks handle it.
        val gridSize = when (item.itemId) {
            R.id.action_grid_size_1 -> 1
            R.id.action_grid_size_2 -> 2
            R.id.action_grid_size_3 -> 3
            R.id.action_grid_size_4 -> 4
            R.id.action_grid_size_5 -> 5
            R.id.action_grid_size_6 -> 6
            R.id.action_grid_size_7 -> 7
            R.id.action_grid_size_8 -> 8
            else -> 0
        }
        
        if (gridSize > 0) {
            item.setChecked(true)
            applyGridSize(gridSize)
            return true
        }
        // Items that are not layout items map to the stored layout, so the comparison below fails
        // and they fall through. Re-selecting the current layout falls through as well.
        val layoutRes = when (item.itemId) {
            R.id.action_grid -> R.layout.item_grid
            R.id.action_card -> R.layout.item_card
            R.id.action_list -> R.layout.item_list
            R.id.action_text -> R.layout.item_list_no_image
            R.id.action_ungrid -> R.layout.item_card_no_padding
            R.id.action_line -> R.layout.item_list_singleline
            else -> AppPreferencesHolder.songGridStyle().layoutResId
        }
        
        if (layoutRes != AppPreferencesHolder.songGridStyle().layoutResId) {
            item.setChecked(true)
            val gridStyles = GridStyle.values()
            // Throws if no GridStyle has the chosen layout, so every layout mapped above needs a
            // matching GridStyle.
            val selectedGridStyle = gridStyles.firstOrNull { it.layoutResId == layoutRes } ?: throw NoSuchElementException("Array contains no element matching the predicate.")
            AppPreferencesHolder.sharedPreferences.edit { putInt("song_grid_style", selectedGridStyle.id) }

            // The new adapter reuses the loaded data set through createAdapter. The layout manager
            // is set up before the adapter is attached to the list.
            val newAdapterInstance = createAdapter()
            adapter = newAdapterInstance
            adapter.registerAdapterDataObserver(AdapterChangeCallback(this, 2))
            setupLayoutManager()
            binding.fourthView.setAdapter(newAdapterInstance)
            return true
        }
        
        var selectedSortOrder = when (item.itemId) {
            R.id.action_song_sort_order_title_key -> "title_key"
            R.id.action_song_sort_order_album_key -> "album_key"
            R.id.action_song_sort_order_album_artist_key -> "album_artist"
            R.id.action_song_sort_order_artist_key -> "artist_key"
            R.id.action_song_sort_order_title -> "title"
            R.id.action_song_sort_order_composer -> "composer"
            R.id.action_song_sort_order_date -> "date_added DESC"
            R.id.action_song_sort_order_date_modified -> "date_modified DESC"
            R.id.action_song_sort_order_title_desc -> "title DESC"
            R.id.action_song_sort_order_year -> "year DESC"
            else -> AppPreferencesHolder.songSortOrder()
        }
        
        // Compared with the stored preference, not with sortOrder. Items that are not sort items
        // map to the stored value and reach super.onOptionsItemSelected.
        if (selectedSortOrder != AppPreferencesHolder.songSortOrder()) {
            item.setChecked(true)
            sortOrder = selectedSortOrder
            // The sort is applied and stored before the forced reload, and the reload's result
            // comes back through the observer set in onViewCreated.
            SongSorter.applySortOrder(selectedSortOrder, this)
            AppPreferencesHolder.sharedPreferences.edit { putString("song_sort_order", selectedSortOrder) }
            libraryViewModel.forceReload(ReloadType.Songs)
            return true
        }
        
        return super.onOptionsItemSelected(item)
    }

    /**
     * Cleared in loadMoreNews's finally block after every attempt, whether it succeeded, failed or
     * found an empty page.
     */
    var isLoadingMore = false
    /**
     * Page number passed to fetchPage by loadMoreNews.
     */
    var page = 1
    /**
     * The list the screen shows. The adapter always receives a copy made by toMutableList, so
     * changes made through the adapter do not alter this list.
     */
    private val songs = mutableListOf<Song>()

    /**
     * Runs in the fragment's lifecycleScope rather than the view's, then appends the fetched page
     * at the end using the same URL deduplication as the observer. Any exception is logged and the
     * list is left unchanged, and an empty page changes nothing.
     */
    fun loadMoreNews() {
        lifecycleScope.launch {
            try {
                try {
                    val newArticles: List<Song> = libraryViewModel.repository.articleRepository.fetchPage(page)
                    
                    if (newArticles.isNotEmpty()) {
                        // 获取已有文章的url集合
                        val existingUrls = songs.mapNotNull { if (it is OnlineArticle) it.url else it.data }.toSet()
                        // 过滤出新文章
                        val filteredNewArticles = newArticles.filter {
                            val articleUrl = if (it is OnlineArticle) it.url else it.data
                            articleUrl !in existingUrls
                        }
                        if (filteredNewArticles.isNotEmpty()) {
                            // 保存滚动状态
                            recyclerState = recyclerView.layoutManager?.onSaveInstanceState()
                            songs.addAll(filteredNewArticles)
                            adapter?.swapDataSet(songs.toMutableList())
                            // 恢复滚动状态
                            restoreRecyclerState()
                            Log.d("SongsFragment", "第${page}页去重后添加了${filteredNewArticles.size}条新闻")
                        } else {
                            Log.d("SongsFragment", "第${page}页新闻全部重复，跳过添加")
                        }
                    }
                } catch (e: Exception) {
                    Log.e("SongsFragment", "加载更多新闻失败: ${e.message}")
                }
            } finally {
                isLoadingMore = false
            }
        }
    }
}
