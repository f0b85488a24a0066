/*
 * Shows the stored reading history as a searchable article list. When the view is created it binds
 * the layout and sets up the toolbar, then the adapter, then the search box, and finally starts
 * watching the database's reading-history entries. Each batch of entries is mapped to
 * OnlineArticle items and swapped into the adapter. Text typed in the search box goes through a
 * shared flow to a QueryHandler collector, and each new batch of entries re-sends the current text
 * so the filter is applied to the fresh list. The view binding is valid only between onViewCreated
 * and onDestroyView.
 */
package code.name.tingzaobaocom.fragments.readinghistory

import adapters.ArticleAdapter
import android.os.Bundle
import android.text.Editable
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.db.RetroDatabase
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import code.name.tingzaobaocom.model.OnlineArticle
import app.binding.DetailBinding
import app.ui.callbacks.QueryHandler
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.progressindicator.CircularProgressIndicator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class ReadingHistoryDetailsFragment : AbsMainActivityFragment(R.layout.detail) {
    
    private val database: RetroDatabase by inject()
    
    @JvmField
    var binding: DetailBinding? = null
    lateinit var adapter: ArticleAdapter
    @JvmField
    var articles: List<OnlineArticle> = emptyList()
    /**
     * With no replay, a query emitted before the collector launched in setUpSearch has subscribed
     * is dropped rather than kept.
     */
    private val searchQuery = MutableSharedFlow<Editable?>()

    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) {
        // 不需要创建菜单
    }

    override fun onMenuItemSelected(item: MenuItem) = false

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment keeps no views after they are destroyed; any binding!! access
        // after this point throws.
        binding = null
    }

    /**
     * setupRecyclerView must run before observeReadingHistory, because the observer uses the
     * lateinit adapter and would throw if it were not yet assigned.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = DetailBinding.bind(view)
        
        // 设置标题栏
        mainActivity.setSupportActionBar(binding!!.toolbarView as MaterialToolbar)
        (binding!!.toolbarView as MaterialToolbar).setNavigationOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        (binding!!.toolbarView as MaterialToolbar).title = null
        
        // 设置折叠标题
        (binding!!.collapsingToolbarView as CollapsingToolbarLayout).title = getString(R.string.reading_history)
        binding!!.secondTextView.text = getString(R.string.reading_history)
        
        (binding!!.progressView as CircularProgressIndicator).hide()
        // The layout's two buttons act on the category list only.
        binding!!.primaryButton.visibility = View.GONE
        binding!!.secondaryButton.visibility = View.GONE
        
        // 设置适配器和RecyclerView
        setupRecyclerView()
        
        // 设置搜索框
        setUpSearch()

        // 观察数据变化
        observeReadingHistory()
    }

    private fun setupRecyclerView() {
        // Starts empty; observeReadingHistory fills it by swapping in the mapped entries.
        adapter = ArticleAdapter(requireActivity(), ArrayList(), R.layout.item_online_article)
        (binding!!.recyclerView as RecyclerView).adapter = adapter
        (binding!!.recyclerView as RecyclerView).layoutManager = LinearLayoutManager(requireContext())
        me.zhanghai.android.fastscroll.FastScrollerBuilder(binding!!.recyclerView as RecyclerView).useMd2Style().build()
    }

    private fun setUpSearch() {
        binding!!.inputView.addTextChangedListener { editable ->
            lifecycleScope.launch {
                searchQuery.emit(editable)
                // The clear button is visible only while the query has non-blank text.
                binding!!.headerImageView.visibility = if (editable.isNullOrBlank()) View.GONE else View.VISIBLE
            }
        }

        // Clear button: emits null, then setText(null) fires the text listener above, which emits
        // the now-empty text and hides this button again.
        binding!!.headerImageView.setOnClickListener {
            lifecycleScope.launch {
                searchQuery.emit(null)
                binding!!.inputView.setText(null)
                binding!!.headerImageView.visibility = View.GONE
            }
        }

        // Every history entry has the intro "阅读历史" as its category, so a query such as "阅读"
        // matches all of them.
        viewLifecycleOwner.lifecycleScope.launch { searchQuery.collect(QueryHandler(3, this@ReadingHistoryDetailsFragment)) }
    }

    private fun observeReadingHistory() {
        // Observed with the view's lifecycle, so updates stop when the view is destroyed, and the
        // callback re-runs on every change to the stored entries.
        database.readingHistoryDao().all(300).observe(viewLifecycleOwner) { entries ->
            if (entries.isNotEmpty()) {
                val articleList = entries.map { entry ->
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
                    // readTime is read as epoch milliseconds and shown in the device's time zone
                    // and locale as year-month-day and 24-hour time.
                    val date = dateFormat.format(Date(entry.readTime))
                    val safeTitle = if (entry.articleTitle.isEmpty()) "未知日期" else entry.articleTitle
                    OnlineArticle(
                        aid = entry.articleUrl.hashCode().toLong(),
                        url = entry.articleUrl,
                        pic = entry.articleUrl,
                        title = entry.articleTitle,
                        intro = "阅读历史",
                        opLink = entry.articleUrl,
                        time_read = entry.readTime,
                        date = safeTitle,
                        formattedDate = date
                    )
                }
                // articles keeps the full mapped list, while the adapter gets a separate copy from
                // toList().
                articles = articleList
                adapter.swapDataSet(articleList.toList())
                // Counts the raw entries, before any search filtering.
                binding!!.firstTextView.text = "${entries.size} 篇文章"
                binding!!.contentLayoutView.visibility = View.GONE
                // The search box may still hold a query: the list is filtered by it again.
                viewLifecycleOwner.lifecycleScope.launch { searchQuery.emit(binding!!.inputView.editableText) }
            } else {
                articles = emptyList()
                adapter.swapDataSet(ArrayList())
                // With no entries the empty-state layout is shown, where the branch above hides
                // it.
                binding!!.contentLayoutView.visibility = View.VISIBLE
                binding!!.titleView.text = getString(R.string.recently_played)
            }
        }
    }

}
