/*
 * Runs the home screen: a list of news sections, a carousel of slide articles, four action buttons
 * and a toolbar menu. onViewCreated finds each view by ID and builds the binding by hand, then
 * wires the list to libraryViewModel.homeSections and starts the carousel load. The binding field
 * is the shared state: it is set in onViewCreated and cleared in onDestroyView, and every later
 * callback reaches views through binding?, so work that finishes after the view is gone touches
 * nothing. slideArticles and slideArticlesLoaded live on the fragment instance, so a recreated
 * view on the same instance reuses them. onPause stops carousel autoplay, and onResume restarts it
 * and forces a reload of the home sections.
 */
package code.name.tingzaobaocom.fragments.home

import adapters.HomeAdapter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.os.bundleOf
import androidx.core.view.doOnNextLayout
import androidx.core.view.doOnPreDraw
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.PermissionsBinding
import app.binding.PlaybackSpeedBinding
import bindings.SkeletonContainerBinding
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.dialogs.CreatePlaylistDialog
import code.name.tingzaobaocom.dialogs.ImportPlaylistDialog
import code.name.tingzaobaocom.fragments.ReloadType
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.OnlineNewsService
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.util.GlideUtil
import code.name.tingzaobaocom.views.HomeImageLayout
import code.name.tingzaobaocom.views.RecyclerViewSkeletonLoader
import code.name.tingzaobaocom.views.TopAppBarLayout
import code.name.tingzaobaocom.views.insets.InsetsRecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.transition.MaterialFadeThrough
import com.google.android.material.transition.MaterialSharedAxis
import common.ViewUtil
import extensions.HtmlHelper
import extensions.NavHelper
import home.HomeClickListener
import home.HomeFragmentBinding
import interfaces.ScrollHelper
import kotlinx.coroutines.launch
import theme.ToolbarColorUtil

class HomeFragment : AbsMainActivityFragment(R.layout.fragment_home), ScrollHelper {
    
    /**
     * One client per fragment instance, used only by loadSlideArticles.
     */
    private val articleApi = OnlineNewsService()
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var binding: HomeFragmentBinding? = null
    /**
     * True only after a non-empty list was shown, whether it came from the cache or from the
     * network.
     */
    private var slideArticlesLoaded = false
    private var slideArticles: List<OnlineArticle> = emptyList()

    /**
     * Only adds the mini-player height as bottom margin when the mini player is visible; when it
     * is hidden, the existing margin is left untouched.
     */
    private fun updateBottomMargin() {
        binding?.let {
            if (mainActivity.isMiniPlayerVisible()) {
                // Reassigning layoutParams below makes the view request a layout, so the new
                // margin is applied.
                val params = it.recyclerView.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = resources.getDimensionPixelSize(R.dimen.mini_player_height)
                it.recyclerView.layoutParams = params
            }
        }
    }

    /**
     * Exit slides forward along X but only for CoordinatorLayout targets; reenter uses the
     * backward direction.
     */
    fun setupTransitions() {
        val transition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        transition.addTarget(CoordinatorLayout::class.java)
        exitTransition = transition
        // Setup reenter transition to reverse the exit transition
        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    /**
     * Cache hit: cached articles are shown at once, then a child coroutine refreshes them from the
     * network. Cache miss: up to two network attempts are made, 2 s apart. An empty result is
     * retried like an exception. If both attempts fail, the carousel keeps the loading state set
     * in onViewCreated. lifecycleScope is tied to the fragment, not its view, so this can finish
     * after onDestroyView; binding?. then skips the UI update.
     */
    private fun loadSlideArticles() {
        lifecycleScope.launch {
            try {
                // 首先尝试从 AppPreferencesHolder 取值
                val cachedArticles = AppPreferencesHolder.cachedSlideArticles()
                if (!cachedArticles.isNullOrEmpty()) {
                    slideArticles = cachedArticles
                    slideArticlesLoaded = true
                    binding?.slidingImageLayout?.setSlideArticles(slideArticles)
                    
                    // 在后台协程中更新最新的轮播文章
                    launch {
                        try {
                            val updatedArticles = articleApi.fetchSlideImgArticleList()
                            if (updatedArticles.isNotEmpty()) {
                                slideArticles = updatedArticles
                                binding?.slidingImageLayout?.setSlideArticles(slideArticles)
                            }
                        } catch (e: Exception) {
                            Log.w("HomeFragment", "后台更新轮播文章失败: ${e.message}")
                        }
                    }
                    return@launch
                }
                
                // 缓存为空时不出错，继续从网络加载
                
                // 重试逻辑：最多重试1次
                var retryCount = 0
                val maxRetries = 1
                var success = false
                
                // Trace with maxRetries = 1: attempt with retryCount 0 fails, waits 2 s,
                // retryCount becomes 1; the second attempt fails, retryCount >= maxRetries, so the
                // loop breaks. That makes two attempts and one wait.
                while (!success && retryCount <= maxRetries) {
                    try {
                        if (retryCount > 0) {
                            Log.d("HomeFragment", "第${retryCount}次重试加载轮播文章...")
                        }
                        
                        // Assigned before the empty check, so an empty response still replaces
                        // slideArticles, while slideArticlesLoaded stays false.
                        slideArticles = articleApi.fetchSlideImgArticleList()
                        
                        if (slideArticles.isEmpty()) {
                            Log.w("HomeFragment", "网络返回空轮播文章")
                            if (retryCount >= maxRetries) {
                                // 重试用完，记录但不影响用户体验
                                Log.w("HomeFragment", "已达到最大重试次数，保持加载状态")
                                break
                            } else {
                                // 等待一段时间后重试
                                Log.d("HomeFragment", "等待2秒后重试...")
                                kotlinx.coroutines.delay(2000) // 等待2秒
                                retryCount++
                                continue
                            }
                        }
                        
                        slideArticlesLoaded = true
                        binding?.slidingImageLayout?.setSlideArticles(slideArticles)
                        success = true
                        Log.d("HomeFragment", "轮播文章加载成功")
                        return@launch
                        
                    } catch (e: Exception) {
                        // Attempt numbers are 1-based, so the two attempts log as 1/2 and 2/2.
                        Log.e("HomeFragment", "加载轮播文章失败 (尝试 ${retryCount + 1}/${maxRetries + 1}): ${e.message}", e)
                        
                        if (retryCount >= maxRetries) {
                            // 重试用完，记录但不影响用户体验
                            Log.w("HomeFragment", "已达到最大重试次数，保持加载状态")
                            break
                        } else {
                            // 等待一段时间后重试
                            Log.d("HomeFragment", "等待2秒后重试...")
                            kotlinx.coroutines.delay(2000) // 等待2秒
                            retryCount++
                        }
                    }
                }
            } catch (e: Exception) {
                // Also covers failures while reading the cache, which happen outside the retry
                // loop.
                Log.e("HomeFragment", "加载轮播文章时发生异常: ${e.message}", e)
            }
        }
    }

    /**
     * Reuses the main menu without now_playing, sort order and grid size, and shows search when
     * there is room. Tinting needs the toolbar, so it is skipped when the view does not exist yet.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_main, menu)
        menu.removeItem(R.id.now_playing)
        menu.removeItem(R.id.action_sort_order)
        menu.removeItem(R.id.action_grid_size)

        val searchItem = menu.findItem(R.id.action_search)
        searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
        
        binding?.let {
            val toolbar = it.toolbar
            ToolbarColorUtil.tintMenu(requireContext(), toolbar, menu, ToolbarColorUtil.backgroundColor(toolbar))
        }
    }

    /**
     * Menu preparation also needs the toolbar and is skipped without a view.
     */
    override fun onPrepareMenu(menu: Menu) {
        binding?.let {
            GlideUtil.prepareToolbarMenu(
                ViewUtil.themeColor(requireActivity()),
                requireActivity(),
                it.toolbar
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes pending coroutines and observers skip their view updates.
        binding = null

    }

    /**
     * Clearing the flag and removing the queued runnable keeps the carousel from advancing while
     * the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        // 当Fragment暂停时，暂停图片轮播自动播放
        binding?.slidingImageLayout?.let { slidingImageLayout ->
            slidingImageLayout.isAutoPlayActive = false
            slidingImageLayout.autoPlayRunnable?.let { runnable ->
                slidingImageLayout.autoPlayHandler.removeCallbacks(runnable)
            }
        }
    }

    /**
     * Forcing a HomeSections reload on every resume makes the homeSections observer deliver fresh
     * data each time the screen returns.
     */
    override fun onResume() {
        super.onResume()
        updateBottomMargin()
        libraryViewModel.forceReload(ReloadType.HomeSections)
        exitTransition = null // Reset the exit transition to null when we come back
        
        // 当Fragment恢复时，恢复图片轮播自动播放（如果之前是激活状态）
        binding?.slidingImageLayout?.let { slidingImageLayout ->
            slidingImageLayout.isAutoPlayActive = true
            // With no articles yet (still loading), only the flag is set; autoplay starts when a
            // list exists.
            if (slidingImageLayout.articles.isNotEmpty()) {
                slidingImageLayout.startAutoPlay() // 重新启动轮播
            }
        }
    }

    /**
     * Order matters: the binding is built and stored first, because every step after reads it.
     * Each lookup throws a NullPointerException naming the missing resource, so a layout change
     * fails here rather than later.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 查找必要的视图，缺失时抛出异常
        val appBar = ViewUtil.findChildViewById(view, R.id.appBarLayout) as TopAppBarLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.appBarLayout))
        val scrollView = ViewUtil.findChildViewById(view, R.id.scrollView) as NestedScrollView?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.scrollView))
        val container = ViewUtil.findChildViewById(view, R.id.container) as ConstraintLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.container))
        val skeletonRoot = ViewUtil.findChildViewById(view, R.id.home_content)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.home_content))
        
        // 骨架容器中的按钮布局
        val buttonRow = ViewUtil.findChildViewById(skeletonRoot, R.id.button_row)
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.button_row))
        val firstButton = ViewUtil.findChildViewById(buttonRow, R.id.history_button) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + buttonRow.resources.getResourceName(R.id.history_button))
        val secondButton = ViewUtil.findChildViewById(buttonRow, R.id.favorites_button) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + buttonRow.resources.getResourceName(R.id.favorites_button))
        val thirdButton = ViewUtil.findChildViewById(buttonRow, R.id.rankings_button) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + buttonRow.resources.getResourceName(R.id.rankings_button))
        val fourthButton = ViewUtil.findChildViewById(buttonRow, R.id.latest_button) as MaterialButton?
            ?: throw NullPointerException("Missing required view with ID: " + buttonRow.resources.getResourceName(R.id.latest_button))
        // The button row and its four buttons are grouped first, then nested into the skeleton
        // binding and finally into HomeFragmentBinding.
        val buttonRowBinding = PlaybackSpeedBinding(
            buttonRow as ConstraintLayout,
            firstButton,
            secondButton,
            thirdButton,
            fourthButton
        )
        val recyclerView = ViewUtil.findChildViewById(skeletonRoot, R.id.recyclerView) as InsetsRecyclerView?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.recyclerView))
        val skeletonLoader = ViewUtil.findChildViewById(skeletonRoot, R.id.skeleton_loader) as RecyclerViewSkeletonLoader?
            ?: throw NullPointerException("Missing required view with ID: " + skeletonRoot.resources.getResourceName(R.id.skeleton_loader))
        val skeletonContainerBinding = SkeletonContainerBinding(
            skeletonRoot as LinearLayout,
            buttonRowBinding,
            recyclerView,
            skeletonLoader
        )
        
        // 轮播图视图
        val slidingImageLayout = ViewUtil.findChildViewById(view, R.id.slidingImageLayout) as HomeImageLayout?
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.slidingImageLayout))
        
        // 创建主布局绑定
        val homeBinding = HomeFragmentBinding(
            PermissionsBinding(
                view as CoordinatorLayout,
                appBar,
                scrollView,
                container,
                skeletonContainerBinding,
                slidingImageLayout
            )
        )
        // From here on, updateBottomMargin, the observers and equalizeButtonLines can reach the
        // views.
        binding = homeBinding
        
        // The toolbar becomes the action bar so the onCreateMenu and onPrepareMenu callbacks apply
        // to it; the visible title is set on appBarLayout further down.
        mainActivity.setSupportActionBar(homeBinding.toolbar)

        libraryViewModel.extraItems.observe(viewLifecycleOwner) {
        }

        mainActivity.supportActionBar?.title = null

        // Both enter and reenter fade only the container.
        setEnterTransition(MaterialFadeThrough().addTarget(homeBinding.container))
        setReenterTransition(MaterialFadeThrough().addTarget(homeBinding.container))

        binding?.let {
            updateBottomMargin()
            
            // 初始化热门新闻展示列表
            val homeArticleAdapter = HomeAdapter(mainActivity)
            // The adapter starts empty; the homeSections observer fills it.
            it.recyclerView.apply {
                layoutManager = LinearLayoutManager(mainActivity)
                adapter = homeArticleAdapter
            }
            // 初始显示骨架加载器，隐藏文章列表
            it.skeletonLoader.visibility = View.VISIBLE
            it.recyclerView.visibility = View.GONE
            
            // 初始化轮播图加载状态
            it.slidingImageLayout.apply {
                // 设置加载状态，显示占位图
                isLoading = true
                showLoadingState()
            }
            
            // 设置四个按钮的点击事件
            it.firstActionButton.setOnClickListener(HomeClickListener(this, 1))
            it.secondActionButton.setOnClickListener(HomeClickListener(this, 2))
            it.thirdActionButton.setOnClickListener(HomeClickListener(this, 3))
            it.fourthActionButton.setOnClickListener(HomeClickListener(this, 4))

        }



        // 观察热门文章数据变化
        libraryViewModel.homeSections.observe(viewLifecycleOwner) { data ->
            binding?.let { bind ->
                // 检查是否有有效的文章数据
                val hasValidData = data.isNotEmpty() && data.any { it.articles.isNotEmpty() }
                
                if (hasValidData) {
                    // 有有效数据时，显示文章列表并隐藏骨架加载器
                    bind.skeletonLoader.visibility = View.GONE
                    bind.recyclerView.visibility = View.VISIBLE
                    
                    (bind.recyclerView.adapter as? HomeAdapter)?.apply {
                        items = data
                        notifyDataSetChanged()
                    }
                    
                    Log.d("BannerHomeFragment", "热门新闻显示成功，共 ${data.size} 个部分")
                } else {
                    // 没有有效数据时，保持骨架加载器显示状态
                    bind.skeletonLoader.visibility = View.VISIBLE
                    bind.recyclerView.visibility = View.GONE
                    
                    Log.w("BannerHomeFragment", "热门新闻数据为空，保持骨架加载状态")
                }
            }
        }

        // Index 0 marks the toolbar navigation click for HomeClickListener.
        homeBinding.toolbar.setNavigationOnClickListener(HomeClickListener(this, 0))

        // Set title with color
        val primaryColor = NavHelper.primaryColor(this)
        // The mask drops alpha and padStart keeps six digits: 0xFF00A0FF becomes 0xA0FF, then
        // "A0FF", then "#00A0FF".
        val colorHex = "#${Integer.toHexString(primaryColor and 0x00FFFFFF).uppercase().padStart(6, '0')}"
        // Only the second half of the title takes the primary color.
        val colorTitle = HtmlHelper.fromHtml("早报<font color=$colorHex>中文网</font>")
        homeBinding.appBarLayout.setTitle(colorTitle)

        // 加载轮播图文章列表
        if (slideArticlesLoaded && slideArticles.isNotEmpty()) {
            // 如果已经加载过数据，直接使用
            binding?.slidingImageLayout?.setSlideArticles(slideArticles)
        } else {
            // 如果还没加载，设置为加载状态并立即开始数据加载
            binding?.slidingImageLayout?.apply {
                isLoading = true
                showLoadingState()
            }
            // Reached when this instance has no non-empty list yet; otherwise the list from an
            // earlier view is reused with no network call.
            loadSlideArticles()
        }

        // 设置轮播图点击事件 - 跳转到具体文章详情页面
        binding?.slidingImageLayout?.setOnArticleClickListener { article ->
            // 跳转到在线新闻详情页面
            val bundle = Bundle().apply {
                // The detail fragment receives the article URL and title under these keys.
                putString("extra_article_url", article.url)
                putString("extra_article_title", article.title)
            }
            NavHelper.findNavController(this).navigate(R.id.onlineNewsDetailFragment, bundle, null, null)
        }

        // The enter transition is held until just before the first frame draws, so it runs on
        // laid-out views.
        postponeEnterTransition()
        view.doOnPreDraw { startPostponedEnterTransition() }

        // Layout inflation might not have completed, so wait till we have a good height for the views
        if (view.isLaidOut && !view.isLayoutRequested) {
            // TextView.lineCount is 0 before layout, so equalizing waits for a layout pass when
            // one has not finished.
            equalizeButtonLines(this)
        } else {
            view.doOnNextLayout {
                equalizeButtonLines(this)
            }
        }
    }

    /**
     * Scrolls the content to the top and expands the app bar so the title shows again.
     */
    override fun scrollToTop() {
        binding?.let {
            it.scrollView.scrollTo(0, 0)
            it.appBarLayout.setExpanded(true)
        }
    }

    /**
     * Dialogs go through childFragmentManager, so they belong to this fragment; search navigates
     * with navOptions.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_new_playlist -> {
                CreatePlaylistDialog().apply {
                    // The create dialog receives an empty list under extra_songs.
                    arguments = bundleOf("extra_songs" to emptyList<Any>())
                    show(
                        this@HomeFragment.childFragmentManager,
                        "ShowCreatePlaylistDialog"
                    )
                }
            }
            R.id.action_import_playlist -> ImportPlaylistDialog().show(
                childFragmentManager,
                "ImportPlaylist"
            )

            R.id.action_search -> {
                NavHelper.findNavController(this)
                    .navigate(R.id.search, null, navOptions, null)
            }
        }
        return false
    }

    companion object {
        @JvmStatic
        fun equalizeButtonLines(fragment: HomeFragment) {
            fragment.binding?.let { bind ->
                val buttons = listOf(
                    bind.fourthActionButton,
                    bind.firstActionButton,
                    bind.secondActionButton,
                    bind.thirdActionButton
                )

                val maxLines = buttons.fold(buttons.first().lineCount) { currentMax, button ->
                    maxOf(currentMax, button.lineCount)
                }

                for (button in buttons) {
                    button.setLines(maxLines)
                }
            }
        }
    }
}
