/*
 * Shows a fixed set of three ranking categories in a grid that starts with one column, and opens a
 * web view of a whole ranking or the detail screen of one article in it. createAdapter builds the
 * RankingConfig list, with URLs prefixed by a content domain from ConfigHolder. It also hands the
 * adapter two callbacks that navigate through the NavHostFragment controller with argument
 * bundles. Grid sizes per orientation and the item style live in
 * AppPreferencesHolder.sharedPreferences; the options menu reads them to check entries and writes
 * them back on selection. The needsReload and hasLoaded flags, with the visibility helpers at the
 * end, switch the list, progress and empty views between content and error states.
 */
package code.name.tingzaobaocom.fragments.artists

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.edit
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.GridLayoutManager
import callbacks.AdapterChangeCallback
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.adapter.artist.RankingCategoryAdapter
import code.name.tingzaobaocom.fragments.GridStyle
import code.name.tingzaobaocom.fragments.base.AbsRecyclerViewCustomGridSizeFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.util.AppPreferencesHolder
import config.ConfigHolder
import config.RankingConfig

class ArtistsFragment :
  AbsRecyclerViewCustomGridSizeFragment<RankingCategoryAdapter, GridLayoutManager>() {

    /**
     * Public, so it can be set from outside this class; when true, the next onResume resets the
     * views to the content state and clears it.
     */
    @JvmField
    var needsReload = false
    @JvmField
    var hasLoaded = false

    override fun onResume() {
    super.onResume()

    // Runs on the first resume and whenever needsReload was set; afterwards later resumes skip it
    // until a flag changes, e.g. the retry button clears hasLoaded.
    if (needsReload || !hasLoaded) {
    showContentView()
    hideErrorView()
    hideErrorView()
    showContentView()
    needsReload = false
    hasLoaded = true
    view?.postDelayed({
    }, 500)
    }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    showContentView()

    // Retry hides the empty view and retry button, shows the list, and clears hasLoaded so the
    // next onResume repeats its reset; the adapter is told to redraw half a second later.
    this.view?.findViewById<View>(R.id.error_retry_button)?.setOnClickListener {
    showContentView()
    hideErrorView()
    hasLoaded = false
    // Read again at click time; if the fragment's view is gone by then, no redraw is posted.
    val currentView = this.view
    if (currentView != null) {
    currentView.postDelayed({ adapter.notifyDataSetChanged() }, 500)
    }
    }

    view.postDelayed({
    }, 500)
    }

    override val titleRes: Int
    get() = R.string.ranking_title

    override val subtitleRes: Int
    get() = R.string.ranking_subtitle

    override val isFastScrollEnabled: Boolean
    get() = false

    override fun onPostSetup() {

    }

    override fun onAfterAdapterSet() {
    }

    override val itemLayoutRes: Int
    get() = R.layout.item_ranking

    override fun createLayoutManager(): GridLayoutManager {
    return GridLayoutManager(requireActivity(), 1)
    }

    override fun createAdapter() : RankingCategoryAdapter {
        // Without a domain manager the ranking URLs stay relative
        val domainManager = ConfigHolder.domainManager
        // With a manager present, a missing content_domain key falls back to the built-in domain,
        // so every URL below is absolute; a stored domain D gives D/realtime/ for the second
        // entry.
        val contentDomain = if (domainManager != null) {
            domainManager.get("content_domain") ?: "https://www.zaochenbao.com"
        } else {
            ""
        }

        // Each RankingConfig carries a display name, an icon, the page URL and a selector string
        // in CSS form for the ranking block on that page.
        val allRankings = listOf(
            RankingConfig(
                "三天排行榜",
                R.drawable.ic_ranking_three_days,
                "$contentDomain/plus/search.php?kwtype=0&mid=0&q=",
                ".carousel.carousel-news-rank-aside.slide"
            ),
            RankingConfig(
                "一周排行榜",
                R.drawable.ic_ranking_week,
                "$contentDomain/realtime/",
                ".carousel.carousel-news-rank-aside.slide"
            ),
            RankingConfig(
                "热门排行榜",
                R.drawable.ic_ranking_hot,
                // Two list pages, comma-separated
                "$contentDomain/plus/list.php?tid=2,$contentDomain/plus/list.php?tid=1",
                ".carousel-news-rank-aside"
            )
        )

        // The view lifecycle scope ties work the adapter launches to the fragment's view,
        // cancelling it when that view is destroyed; the first callback receives a RankingConfig,
        // the second an article plus the ranking it came from.
        return RankingCategoryAdapter(
            allRankings,
            viewLifecycleOwner.lifecycleScope,
            { ranking -> openRankingWebView(ranking) },
            { article, ranking -> openArticleDetail(article, ranking) }
        )
    }

    /**
     * Portrait column count; falls back to the default_list_columns resource when nothing is
     * stored, and App.instance!! throws if the application instance is unset.
     */
    override val gridSize: Int
    get() = AppPreferencesHolder.sharedPreferences.getInt("artist_grid_size",
      App.instance!!.resources.getInteger(R.integer.default_list_columns))

    /**
     * Landscape count under its own key, so each orientation keeps a separate choice.
     */
    override val gridSizeLand: Int
    get() = AppPreferencesHolder.sharedPreferences.getInt("artist_grid_size_land",
      App.instance!!.resources.getInteger(R.integer.default_list_columns_land))

    /**
     * The core-ktx edit block applies asynchronously by default rather than committing.
     */
    override fun setGridSize(gridSize: Int) {
    AppPreferencesHolder.sharedPreferences.edit {
      putInt("artist_grid_size", gridSize)
    }
    }

    override fun setGridSizeLand(gridSize: Int) {
    AppPreferencesHolder.sharedPreferences.edit {
      putInt("artist_grid_size_land", gridSize)
    }
    }

    private fun openRankingWebView(ranking: RankingConfig) {
    // Category arguments go out empty or zero while the ranking_* keys carry the chosen config;
    // the two nulls mean no NavOptions and no navigator extras.
    NavHostFragment.findNavController(this).navigate(
    R.id.webViewFragment,
    bundleOf(
    "category_name" to "",
    "category_tid" to 0,
    "category_pinyin" to "",
    "ranking_name" to ranking.name,
    "ranking_url" to ranking.url,
    "ranking_selector" to ranking.selector
    ),
    null,
    null
    )
    }

    private fun openArticleDetail(article: OnlineArticle, ranking: RankingConfig) {
    // The source marker and the ranking fields travel with the article, so the detail screen
    // receives the ranking it was opened from.
    NavHostFragment.findNavController(this).navigate(
    R.id.articleDetailFragment,
    bundleOf(
    "extra_article_url" to article.url,
    "extra_article_title" to article.title,
    "extra_source_fragment" to "RankingFragment",
    "extra_ranking_name" to ranking.name,
    "extra_ranking_url" to ranking.url,
    "extra_ranking_selector" to ranking.selector
    ),
    null,
    null
    )
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)


    val gridSizeItem = menu.findItem(R.id.action_grid_size)
    // Orientation comes from the application's resources; in landscape the entry switches to the
    // landscape label.
    if (App.instance!!.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      gridSizeItem.setTitle(R.string.action_grid_size_land)
    }
    val gridSizeMenu = gridSizeItem.subMenu!!
    // Only values 1 to 8 check an entry; any other value leaves none checked.
    when (getSelectedGridSize()) {
      1 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_1).isChecked = true
      }
      2 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_2).isChecked = true
      }
      3 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_3).isChecked = true
      }
      4 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_4).isChecked = true
      }
      5 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_5).isChecked = true
      }
      6 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_6).isChecked = true
      }
      7 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_7).isChecked = true
      }
      8 -> {
        gridSizeMenu.findItem(R.id.action_grid_size_8).isChecked = true
      }
    }
    // Hides entries above maxGridSize from the top down, e.g. maxGrid 4 hides 5 to 8; entries 1
    // and 2 are never hidden here.
    val maxGrid = maxGridSize
    if(maxGrid < 8) {
      gridSizeMenu.findItem(R.id.action_grid_size_8).isVisible = false
    }
    if(maxGrid < 7) {
      gridSizeMenu.findItem(R.id.action_grid_size_7).isVisible = false
    }
    if(maxGrid < 6) {
      gridSizeMenu.findItem(R.id.action_grid_size_6).isVisible = false
    }
    if(maxGrid < 5) {
      gridSizeMenu.findItem(R.id.action_grid_size_5).isVisible = false
    }
    if(maxGrid < 4) {
      gridSizeMenu.findItem(R.id.action_grid_size_4).isVisible = false
    }
    if(maxGrid < 3) {
      gridSizeMenu.findItem(R.id.action_grid_size_3).isVisible = false
    }
    val displayItem = menu.findItem(R.id.action_display)
    val stylesMenu = displayItem.subMenu!!
    // Checks the style entry matching the current item layout; a layout missing from this list
    // leaves none checked.
    when(currentLayoutRes()) {
      R.layout.item_grid -> stylesMenu.findItem(R.id.itemGrid).isChecked = true
      R.layout.item_grid_card -> stylesMenu.findItem(R.id.itemGridCard).isChecked = true
      R.layout.item_grid_small -> stylesMenu.findItem(R.id.itemGridSmall).isChecked = true
      R.layout.item_grid_adaptive -> stylesMenu.findItem(R.id.itemGridAdaptive).isChecked = true
      R.layout.item_card -> stylesMenu.findItem(R.id.itemGridCardTrans).isChecked = true
      R.layout.item_list -> stylesMenu.findItem(R.id.itemList).isChecked = true
    }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Grid size entries map to 1 through 8 and every other id to 0, which falls through to the
    // style handling.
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
      item.isChecked = true
      applyGridSize(gridSize)
      return true
    }

    // Unknown ids map to the current style's layout, so the test below fails and the item reaches
    // the superclass.
    val layout =  when(item.itemId){
      R.id.itemGrid -> R.layout.item_grid
      R.id.itemGridCard -> R.layout.item_grid_card
      R.id.itemGridSmall -> R.layout.item_grid_small
      R.id.itemGridAdaptive -> R.layout.item_grid_adaptive
      R.id.itemGridCardTrans -> R.layout.item_card
      R.id.itemList -> R.layout.item_list
      else -> AppPreferencesHolder.currentStyle().layoutResId
    }

    // Only picking a style different from the current one rebuilds the list.
    if (layout != AppPreferencesHolder.currentStyle().layoutResId){
      item.isChecked = true
      // first throws NoSuchElementException if no GridStyle uses that layout.
      val style = GridStyle.values().first { it.layoutResId == layout }
      AppPreferencesHolder.sharedPreferences.edit { putInt("artist_grid_style_home", style.id) }
      // The new adapter gets its observer before the layout manager is reset and before it is
      // attached to fourthView, so changes are observed from the moment it is shown.
      adapter = createAdapter()
      adapter.registerAdapterDataObserver(AdapterChangeCallback(this, 2))
      setupLayoutManager()
      binding.fourthView.adapter = adapter
      return true
    }
    // The superclass still handles the item, but false is returned whatever it decides.
    super.onOptionsItemSelected(item)
    return false
    }

    private fun showLoadingView() {
    view?.findViewById<View>(R.id.fourth_view)?.visibility = View.GONE
    view?.findViewById<View>(R.id.progress_container)?.visibility = View.VISIBLE
    }

    /**
     * Hides the list through the loading state, then shows the empty view, the no-network message,
     * a fixed emoji and the retry button, and hides the progress again.
     */
    private fun showErrorView() {
    showLoadingView()
    val emptyView = view?.findViewById<View>(android.R.id.empty)
    emptyView?.visibility = View.VISIBLE

    view?.findViewById<View>(R.id.error_message)?.let { messageView ->
    if (messageView is android.widget.TextView) {
      messageView.text = getString( R.string.no_network)
    }
    }
    view?.findViewById<View>(R.id.error_emoji)?.let { emojiView ->
    if (emojiView is android.widget.TextView) {
      emojiView.text = "\uD83D\uDE14"
    }
    }
    view?.findViewById<View>(R.id.error_retry_button)?.visibility = View.VISIBLE
    view?.findViewById<View>(R.id.progress_container)?.visibility = View.GONE
    }

    /**
     * Besides showing the list, it hides progress and the empty view, so it also clears the error
     * state.
     */
    fun showContentView() {
    view?.findViewById<View>(R.id.fourth_view)?.visibility = View.VISIBLE
    view?.findViewById<View>(R.id.progress_container)?.visibility = View.GONE
    view?.findViewById<View>(android.R.id.empty)?.visibility = View.GONE
    }

    /**
     * Leaves the list and progress untouched, unlike showContentView.
     */
    fun hideErrorView() {
    view?.findViewById<View>(android.R.id.empty)?.visibility = View.GONE
    view?.findViewById<View>(R.id.error_retry_button)?.visibility = View.GONE
    }
}
