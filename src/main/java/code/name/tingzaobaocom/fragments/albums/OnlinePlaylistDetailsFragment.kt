/*
 * Shows online articles for either a ranking or a news category, picked by the arguments read in
 * onCreate: a non-empty ranking_name selects the ranking path, otherwise the category fields are
 * used. onViewCreated binds the views, chooses the adapter and header, then launches a coroutine
 * that fetches through AlbumNewsService. The fetched articles are copied into articleList with
 * albumName overwritten, and that list is handed to the adapter. Typed queries flow through
 * searchQueryFlow, are debounced and collected by a QueryHandler that receives this fragment. The
 * binding is valid only between onViewCreated and onDestroyView, so late callbacks check _binding
 * first.
 */
package code.name.tingzaobaocom.fragments.albums

import adapters.ArticleAdapter
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.audiofx.AudioEffect
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.model.NewsCategory
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.AlbumNewsService
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.util.NavigationUtil
import code.name.tingzaobaocom.util.TextUtil
import colors.colorBurn
import colors.isColorLight
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.google.android.material.shape.MaterialShapeDrawable
import com.google.android.material.transition.MaterialArcMotion
import com.google.android.material.transition.MaterialContainerTransform
import com.google.android.material.transition.MaterialSharedAxis
import app.binding.DetailBinding
import app.ui.callbacks.QueryHandler
import extensions.animateVisibility
import extensions.buttonBackgroundColor
import extensions.surfaceColor
import extensions.textColorForBackground
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch
import me.zhanghai.android.fastscroll.FastScrollerBuilder
import rankings.RankingArticleAdapter
import theme.primaryColor

class OnlinePlaylistDetailsFragment : AbsMainActivityFragment(R.layout.fragment_album_detail) {

    /**
     * Null outside the view's lifetime; the binding getter below throws in that case.
     */
    private var _binding: DetailBinding? = null

    private val onlineApi = AlbumNewsService()
    /**
     * Raw fetched articles, refilled on each load and only read to build articleList.
     */
    private val articles = ArrayList<OnlineArticle>()
    @JvmField
    val articleList = ArrayList<OnlineArticle>()
    /**
     * Assigned in onViewCreated, so reading it earlier throws; typed as ArticleAdapter so either
     * adapter below can be stored.
     */
    lateinit var songAdapter: ArticleAdapter
    private var categoryName: String = ""
    private var categoryTid: Int = 0
    private var categoryPinyin: String = ""
    /**
     * An empty rankingName sends every branch below to the category path.
     */
    private var rankingName: String = ""
    /**
     * For the ranking named 热门排行榜 both values are comma-separated lists, paired by position during
     * the load.
     */
    private var rankingUrl: String = ""
    private var rankingSelector: String = ""
    /**
     * With no replay or buffer, a query emitted while nothing collects is lost.
     */
    private val searchQueryFlow = MutableSharedFlow<Editable?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            categoryName = it.getString("category_name") ?: ""
            categoryTid = if (it.containsKey("category_tid")) it.getInt("category_tid") else 0
            categoryPinyin = it.getString("category_pinyin") ?: ""
            // The default "" also covers a missing key, so these fields are never null.
            rankingName = it.getString("ranking_name", "")
            rankingUrl = it.getString("ranking_url", "")
            rankingSelector = it.getString("ranking_selector", "")
        }
        // Shared-element container transform with a transparent scrim and every container color
        // set to the surface color.
        sharedElementEnterTransition = MaterialContainerTransform(requireContext(), true).apply {
            drawingViewId = R.id.fragment_container
            scrimColor = Color.TRANSPARENT
            setPathMotion(MaterialArcMotion())
            containerColor =
                surfaceColor()
            startContainerColor =
                containerColor
            endContainerColor =
                containerColor
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }

    /**
     * Clearing here lets the loading coroutine, which can outlive the view, see null and skip view
     * updates.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onPause() {
        // Clearing the text fires doAfterTextChanged, which emits an empty query, so the list is
        // not left filtered when the fragment returns.
        binding.inputView.setText(null)
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = DetailBinding.bind(view)

        enterTransition = MaterialSharedAxis(MaterialSharedAxis.Z, true).apply {
            addTarget(view)
        }
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.Z, false)
        // The toolbar becomes the activity's action bar; its own title is nulled and the
        // collapsing toolbar title is set further down.
        mainActivity.setSupportActionBar(binding.toolbarView as MaterialToolbar)

        (binding.toolbarView as MaterialToolbar).setNavigationOnClickListener {
            NavHostFragment.findNavController(this).navigateUp()
        }
        (binding.toolbarView as MaterialToolbar).title = null

        // Ranking lists get RankingArticleAdapter with the ranking cover layout and an extra
        // argument 2; categories get the category cover layout. Both start empty and are filled by
        // swapDataSet once loading finishes.
        songAdapter =
            if (rankingName.isNotEmpty()) {
                RankingArticleAdapter(
                    requireActivity(),
                    ArrayList(),
                    R.layout.item_ranking_cover,
                    2
                )
            } else {
                ArticleAdapter(
                    requireActivity(),
                    ArrayList(),
                    R.layout.item_category_cover,
                )
            }
        (binding.recyclerView as RecyclerView).adapter = songAdapter
        (binding.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        FastScrollerBuilder(binding.recyclerView as RecyclerView).useMd2Style().build()

        // Only onChanged is overridden, so the empty view updates on full data changes but not on
        // item range notifications.
        songAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                updateEmptyState()
            }
        })

        // The search box shows unless enable_search_playlist is false; a missing preference counts
        // as true.
        if(!AppPreferencesHolder.sharedPreferences.getBoolean("enable_search_playlist", true)) {
            binding.inputView.visibility = View.GONE
        }else {
            binding.inputView.visibility = View.VISIBLE
        }
        // Every text change is emitted, and the clear button (headerImageView) is visible only
        // while the query has non-blank text.
        binding.inputView.doAfterTextChanged { query ->
            lifecycleScope.launch {
                searchQueryFlow.emit(query)
                binding.headerImageView.isVisible = !query.isNullOrBlank()
            }
        }

        // Emits null, then clearing the text fires the watcher again and emits an empty query; the
        // debounce delivers only the last of these.
        binding.headerImageView.setOnClickListener {
            lifecycleScope.launch {
                searchQueryFlow.emit(null)
                binding.inputView.setText(null)
                binding.headerImageView.isVisible = false
            }
        }

        // Debounce keeps only the last query after 300 ms without typing. A null or blank query
        // restores the full list.
        viewLifecycleOwner.lifecycleScope.launch {
            // Example: typing a, b and c within 300 ms delivers only the query abc. Collection
            // stops when the view lifecycle ends; QueryHandler receives 0 and this fragment.
            @OptIn(FlowPreview::class)
            searchQueryFlow
                .debounce(300)
                .collect(QueryHandler(0, this@OnlinePlaylistDetailsFragment))
        }

        binding.primaryButton.apply {
            setOnClickListener {
                // Opens the album of the song currently playing in MusicPlayerRemote, not of an
                // article in this list.
                NavigationUtil.goToAlbum(
                    requireActivity(),
                    MusicPlayerRemote.currentSong.albumId
                )

            }
            animateVisibility(true)
        }

        //Open Equalizer
        binding.secondaryButton.apply {
            setOnClickListener {
                // Any failure to start the panel, such as no activity handling the intent, shows
                // no_equalizer instead.
                try {
                    val eqIntent =
                        Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL)
                    eqIntent.putExtra(
                        AudioEffect.EXTRA_AUDIO_SESSION,
                        MusicPlayerRemote.audioSessionId
                    )
                    eqIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, requireActivity().packageName)
                    eqIntent.putExtra(AudioEffect.EXTRA_CONTENT_TYPE, AudioEffect.CONTENT_TYPE_MUSIC)
                    startActivity(eqIntent)
                } catch (ex: Exception) {
                    Toast.makeText(requireContext(), R.string.no_equalizer, Toast.LENGTH_LONG).show()
                }
            }
            // Custom tint only: the background is colorBurn of primaryColor against the button
            // background, with 0.8 for a light button background and 0.95 for a dark one; text
            // color follows the result's lightness and the icon uses primaryColor.
            if (!AppPreferencesHolder.isDefaultTint)
            {
                val primaryColor = primaryColor(context)
                val buttonBgColor = buttonBackgroundColor(context)
                var backgroundColor: Int
                if (buttonBgColor.isColorLight()) {
                    backgroundColor =
                        colorBurn(primaryColor, 0.8f, buttonBgColor)
                } else {
                    backgroundColor =
                        colorBurn(primaryColor, 0.95f, buttonBgColor)
                }
                rippleColor = ColorStateList.valueOf(backgroundColor)
                setBackgroundColor(backgroundColor)
                setTextColor(textColorForBackground(context, backgroundColor.isColorLight()))
                iconTint = ColorStateList.valueOf(primaryColor)
            }
        }

        // Known ranking names and category pinyin values map to icons; any other value falls back
        // to ic_arrow_forward. firstTextView holds placeholder text until a successful load
        // replaces it.
        if (rankingName.isNotEmpty()) {
            binding.secondTextView.text = rankingName
            binding.firstTextView.text = "排行榜文章列表"
            (binding.collapsingToolbarView as CollapsingToolbarLayout).title = rankingName
            (binding.imageView as ImageView).setImageResource(
                when (rankingName) {
                    "热门排行榜" -> R.drawable.ic_ranking_top100
                    "一周排行榜" -> R.drawable.ic_ranking_hotlist
                    "三天排行榜" -> R.drawable.ic_ranking_new
                    else -> R.drawable.ic_arrow_forward
                }
            )
        } else {
            binding.secondTextView.text = categoryName
            binding.firstTextView.text = "在线文章列表"
            (binding.collapsingToolbarView as CollapsingToolbarLayout).title = categoryName
            (binding.imageView as ImageView).setImageResource(
                when (categoryPinyin) {
                    "guoji" -> R.drawable.ic_category_guojipindao
                    "gangao" -> R.drawable.ic_category_gangaodiqu
                    "taihai" -> R.drawable.ic_category_taohaiyishu
                    "renwu" -> R.drawable.ic_category_renwumingxing
                    "jiaodian" -> R.drawable.ic_category_shizhengjiaodian
                    "pinglun" -> R.drawable.ic_category_yinyuepinglun
                    else -> R.drawable.ic_arrow_forward
                }
            )
        }
        binding.imageView.isVisible = true
        (binding.progressView as CircularProgressIndicator).show()
        // Runs on the fragment's lifecycleScope rather than the view's, so every view update after
        // the fetch first checks isAdded and _binding.
        lifecycleScope.launch {
            try {
                val fetchedArticles = if(rankingName.isNotEmpty()) {
                    // 排行榜文章
                    if (rankingName == "热门排行榜") {
                        // 热门排行榜特殊处理：依次获取每个排行榜的文章
                        val rankingUrls = rankingUrl.split(",")
                        // URLs and selectors pair by index: a URL without a selector is skipped
                        // and extra selectors are ignored. Example: 3 URLs and 2 selectors fetch 2
                        // lists, concatenated in order.
                        val rankingSelectors = rankingSelector.split(",")
                        val allArticles = mutableListOf<OnlineArticle>()
                        // Fetches run one after another; one exception jumps to the catch below
                        // and drops any lists already fetched.
                        for (i in rankingUrls.indices) {
                            if (i < rankingSelectors.size) {
                                val url = rankingUrls[i].trim()
                                val selector = rankingSelectors[i].trim()
                                val rankingArticles = onlineApi.fetchRankingArticles(url, selector)
                                allArticles.addAll(rankingArticles)
                            }
                        }
                        allArticles
                    } else {
                        onlineApi.fetchRankingArticles(rankingUrl, rankingSelector)
                    }
                } else {
                    // 分类文章
                    onlineApi.fetchCategoryArticles(
                        NewsCategory(
                            name = categoryName,
                            tid = categoryTid,
                            pinyin = categoryPinyin
                        )
                    )
                }
                // Replaced, not appended, so a repeated load leaves no duplicates.
                articles.clear()
                articles.addAll(fetchedArticles)
                
                articleList.clear()
                // articleList holds copies of the fetched articles with albumName forced to the
                // ranking or category name. Search and the adapter
                // both use these copies.
                articleList.addAll(articles.map { 
                    OnlineArticle(
                        id = it.id,
                        title = it.title,
                        data = it.data,
                        date = it.date,
                        category = it.category,
                        url = it.url,
                        duration = it.duration,
                        trackNumber = it.trackNumber,
                        year = it.year,
                        dateModified = it.dateModified,
                        albumId = it.albumId,
                        albumName = if(rankingName.isNotEmpty()) rankingName else categoryName,
                        artistId = it.artistId,
                        composer = it.composer,
                        albumArtist = it.albumArtist
                    )
                })
                
                // The view may be gone when the fetch returns; without this check the binding
                // getter would throw.
                if (isAdded && _binding != null) {
                    (binding.progressView as CircularProgressIndicator).hide()
                    // An empty result shows the no-articles text and never calls swapDataSet, so
                    // the adapter keeps its empty list.
                    if (articleList.isEmpty()) {
                        showNoArticles()
                    } else {
                        songAdapter.swapDataSet(articleList)
                        // Replaces the placeholder header text with TextUtil's summary of the
                        // loaded list.
                        binding.firstTextView.text = TextUtil.getArticleListInfoString(requireContext(), articleList)
                    }
                }
            } catch (e: Exception) {
                // On any failure the spinner hides and the no-articles text shows; the error
                // itself is only printed.
                if (isAdded && _binding != null) {
                    (binding.progressView as CircularProgressIndicator).hide()
                    showNoArticles()
                }
                e.printStackTrace()
            }
        }

        // The enter transition waits until the view is about to draw its first frame.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }
        (binding.appBarView as AppBarLayout).statusBarForeground =
            MaterialShapeDrawable.createWithElevationOverlay(requireContext())
    }

    /**
     * Fixed text, unlike updateEmptyState, which picks between string resources; it also makes
     * titleView visible.
     */
    private fun showNoArticles() {
        _binding?.let { binding ->
            binding.contentLayoutView.setVisibility(View.VISIBLE)
            binding.titleView.setVisibility(View.VISIBLE)
            binding.titleView.text = "暂无文章"
        }
    }

    /**
     * Called from the adapter observer. Zero items with an empty articleList shows
     * empty_article_list; zero items with, say, 20 loaded articles shows empty_search_results. Any
     * items hide the empty layout.
     */
    fun updateEmptyState() {
        _binding?.apply {
            if (songAdapter.itemCount == 0) {
                contentLayoutView.setVisibility(View.VISIBLE)
                titleView.text = if(articleList.isEmpty()) getString(R.string.empty_article_list) else getString(R.string.empty_search_results)
            } else {
                contentLayoutView.setVisibility(View.GONE)
            }
        }
    }

    /**
     * Returns false, so no menu item is handled here.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return false
    }

    /**
     * Throws outside the view's lifetime; code that may run then uses _binding instead.
     */
    private val binding: DetailBinding
        get() = _binding ?: throw IllegalStateException("Binding is null")

    /**
     * Adds no menu items.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit
}
