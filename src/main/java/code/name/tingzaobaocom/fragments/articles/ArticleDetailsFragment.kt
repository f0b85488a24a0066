/*
 * Shows one article and keeps a browsing history in playlist, with currentIndex pointing at the
 * shown entry. loadArticle is the one path that sets the current article: it finds or appends the
 * URL, resets the header, refreshes the previous button and fetches the content in the view's
 * lifecycle scope. openArticle first cuts the entries ahead of the current one. navigateToNext
 * steps forward, or falls back to the first related link of a parsed page. The parse methods fill
 * the info line and both lists from a jsoup Document, and htmlToText turns the body HTML into
 * rich-text markup.
 */
package code.name.tingzaobaocom.fragments.articles

import adapters.ArticleAdapter
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FragmentArticleDetailsBinding
import app.ui.misc.ArticleClickListener
import app.ui.misc.ArticleEntryAnimation
import app.ui.misc.ArticleFadeRunnable
import app.ui.misc.ArticleScrollRunnable
import app.ui.misc.UpdateArticlesRunnable
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.db.RetroDatabase
import code.name.tingzaobaocom.fragments.LibraryViewModel
import code.name.tingzaobaocom.helper.menu.MenuHelper
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.network.ArticleContentService
import code.name.tingzaobaocom.network.DomainManager
import kotlinx.coroutines.launch
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Element

/**
 * One article: title, meta line, rich text with its images, related articles and the hot ranking,
 * with previous / next, back and the favourite toggle. Reached with [EXTRA_ARTICLE_URL] and
 * [EXTRA_ARTICLE_TITLE]; the articles opened here form [playlist].
 */
class ArticleDetailsFragment : Fragment(R.layout.fragment_article_details), MenuProvider {
    @JvmField
    val TAG = "ArticleDetailsFragment"

    /**
     * Set in onViewCreated and cleared in onDestroyView; binding throws outside that span.
     * Callbacks that may outlive the view check _binding instead, as refreshState and animateIn
     * do.
     */
    var _binding: FragmentArticleDetailsBinding? = null
    val binding: FragmentArticleDetailsBinding get() = _binding!!

    val libraryViewModel: LibraryViewModel by ViewModelLazy(
        LibraryViewModel::class, ViewModelStoreProducer(this), ViewModelFactoryProducer(this), ViewModelExtrasProducer(this)
    )
    val articleContentService = ArticleContentService()
    /**
     * Lazy, so requireContext runs only on first use, while the fragment is attached.
     */
    val retroDatabase: Lazy<RetroDatabase> = lazy { RetroDatabase.getInstance(requireContext()) }

    @JvmField
    var currentDocument: Document? = null
    var articleUrl = ""
    var articleTitle = ""
    val playlist = mutableListOf<OnlineArticle>()
    /**
     * Index of the shown article in playlist; loadArticle keeps it between 0 and size - 1.
     */
    var currentIndex = 0

    /**
     * Set by navigateToNext; while it is true, further next requests are ignored.
     */
    @JvmField
    var navigationScheduled = false
    lateinit var relatedArticlesAdapter: ArticleAdapter
    lateinit var hotRankingAdapter: ArticleAdapter

    /**
     * Each adapter starts with an empty list, and onClick decides what a tap on a row does.
     */
    private fun articleAdapter(onClick: (OnlineArticle) -> Unit) =
        ArticleAdapter(requireActivity(), ArrayList<OnlineArticle>(), R.layout.item_online_article).also { it.onArticleClick = onClick }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding = FragmentArticleDetailsBinding.bind(view)
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbar)
        // Tied to the view lifecycle and active from STARTED, so the menu entries are removed with
        // the view.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.STARTED)
        binding.toolbar.setNavigationOnClickListener(ArticleClickListener(this, 1))
        binding.nextButton.setOnClickListener(ArticleClickListener(this, 0))
        binding.previousButton.setOnClickListener { PreviousArticleAction(this)() }
        binding.playButton.setOnClickListener { PlayArticleQueueAction(this)() }
        relatedArticlesAdapter = articleAdapter(ArticleSelectedLogAction(this))
        hotRankingAdapter = articleAdapter(ArticleOpenAction(this))
        binding.relatedArticlesRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.relatedArticlesRecyclerView.adapter = relatedArticlesAdapter
        binding.hotRankingRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.hotRankingRecyclerView.adapter = hotRankingAdapter
        // Missing arguments give an empty URL and title, and that empty URL still enters the
        // playlist.
        val url = arguments?.getString(EXTRA_ARTICLE_URL).orEmpty()
        loadArticle(url, arguments?.getString(EXTRA_ARTICLE_TITLE).orEmpty(), updateUI = true)
        // Posted to the root's queue so the entry animation runs after onViewCreated returns, not
        // inside it.
        binding.rootView.post(
            ArticleEntryAnimation(
                binding.toolbar, binding.titleView, 100f, binding.scrollView,
                binding.relatedArticlesLayout, binding.hotRankingLayout, this
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views while the fragment may stay on the back stack.
        _binding = null
    }

    /** Shows [url] as the current article of the playlist, adding it there when it is new. */
    fun loadArticle(url: String, title: String, updateUI: Boolean) {
        articleUrl = url
        articleTitle = title
        // Example: with playlist [A, B], url B sets currentIndex to 1, while a new url C is
        // appended and sets it to 2.
        currentIndex = playlist.indexOfFirst { it.url == url }.takeIf { it >= 0 }
            ?: playlist.run { add(articleOf(url, title)); size - 1 }
        // With updateUI false, the title, info line, skeleton and scroll position stay as they
        // were. With true, the view must exist.
        if (updateUI) {
            binding.titleView.text = title
            binding.articleInfoView.text = ""
            binding.skeletonView.visibility = View.VISIBLE
            binding.scrollView.scrollTo(0, 0)
        }
        // Runs before the fetch, so the previous button reflects the new index at once.
        refreshState()
        // Cancelled when the view goes away. A missing DomainManager or content_domain gives an
        // empty domain.
        viewLifecycleOwner.lifecycleScope.launch {
            loadArticleContent(url, DomainManager.instance?.get("content_domain").orEmpty())
        }
    }

    /** Opens [article] after the current one: the articles that followed it leave the playlist. */
    fun openArticle(article: OnlineArticle) {
        // Example: [A, B, C] at index 0 shrinks to [A], and adding D gives [A, D] at index 1. If
        // D's URL is already earlier in the list, loadArticle jumps to that first entry, and the
        // appended copy stays behind it.
        while (playlist.size > currentIndex + 1) playlist.removeAt(playlist.size - 1)
        playlist.add(article)
        loadArticle(article.url, article.title, updateUI = true)
        // Rebuilds the menu so onPrepareMenu sets the favourite icon for the new article.
        requireActivity().invalidateOptionsMenu()
    }

    /**
     * The next article of the playlist, else the first related article of [document]; the page
     * slides in from the right.
     */
    fun navigateToNext(document: Document) {
        if (navigationScheduled) return
        navigationScheduled = true
        // The fade is queued 300 ms out, while the scroll runs on the next pass of the main loop.
        binding.rootView.postDelayed(ArticleFadeRunnable(this, 1), 300)
        binding.rootView.post(ArticleScrollRunnable(this, binding.scrollView, 100f))
        // Example: at index 1 of [A, B, C] it loads C. At the end of the list it opens the first
        // related link, and with no related link nothing loads.
        val next = playlist.getOrNull(currentIndex + 1)
        if (next != null) loadArticle(next.url, next.title, updateUI = true)
        else relatedArticlesOf(document).firstOrNull()?.let { openArticle(it) }
    }

    /** The player reads the playlist aloud, from its first article. */
    fun playArticleQueue() {
        Log.d(TAG, "朗读队列: ${playlist.size} 篇")
        // A copy of the playlist is queued from index 0, so later browsing does not change what is
        // read.
        MusicPlayerRemote.openQueue(requireContext(), playlist.toList(), 0)
    }

    /**
     * findNavController throws IllegalStateException when the fragment is not inside a
     * NavHostFragment; the error is logged and nothing else happens.
     */
    fun navigateUpSafely() {
        try {
            NavHostFragment.findNavController(this).navigateUp()
        } catch (e: IllegalStateException) {
            Log.e(TAG, "返回失败", e)
        }
    }

    /** The previous button is dimmed at the playlist's first article. */
    fun refreshState() {
        // The safe call lets loadArticle run this even when the view is gone.
        _binding?.previousButton?.alpha = if (currentIndex > 0) 1f else 0.5f
    }

    /**
     * Falls back to an article built from articleUrl and articleTitle when currentIndex is out of
     * range.
     */
    fun currentArticle(): OnlineArticle = playlist.getOrNull(currentIndex) ?: articleOf(articleUrl, articleTitle)

    /**
     * Turns the body HTML into RichTextView's markup: a paragraph a line, [b] for headings and
     * bold, [img src] for images, links kept as <a>.
     */
    fun htmlToText(html: String): String {
        val out = StringBuilder()
        // Example: <p>Hi<img src=a.jpg></p><h2>T</h2> becomes the image tag with a.jpg resolved
        // against articleUrl, then Hi and a blank line, then [b]T[/b].
        fun walk(e: Element) {
            when (e.tagName()) {
                "img" -> e.absUrl("src").ifEmpty { e.attr("src") }.takeIf { it.isNotEmpty() }
                    ?.let { out.append("[img src=\"").append(it).append("\"]\n") }
                "h1", "h2", "h3", "h4", "strong", "b" -> out.append("[b]").append(e.text()).append("[/b]\n")
                "a" -> out.append("<a href=\"").append(e.absUrl("href")).append("\">").append(e.text()).append("</a>")
                "p" -> {
                    // Inside a paragraph only images are walked; links and bold text within it
                    // come out as plain text.
                    e.select("img").forEach(::walk)
                    if (e.text().isNotBlank()) out.append(e.text().trim()).append("\n\n")
                }
                else -> if (e.children().isEmpty()) {
                    // A leaf adds its trimmed text as a paragraph. An element with children is
                    // walked child by child, so only the text inside its child elements is kept.
                    if (e.text().isNotBlank()) out.append(e.text().trim()).append("\n\n")
                } else e.children().forEach(::walk)
            }
        }
        // Using articleUrl as the base URI lets absUrl turn relative src and href values into full
        // URLs; an unresolvable one gives an empty string.
        Jsoup.parseBodyFragment(html, articleUrl).body().children().forEach(::walk)
        // The trim drops the trailing blank line left by the last paragraph.
        return out.toString().trim()
    }

    /** The meta line: author and date. */
    fun parseArticleInfo(doc: Document) {
        // text() joins every matching element with spaces, and no match gives an empty line.
        binding.articleInfoView.text = doc.select(".text-tip-color.pdt10").text().trim()
    }

    fun parseRelatedArticles(doc: Document) {
        val articles = relatedArticlesOf(doc)
        // Posted as kind 0 with a fresh ArrayList; an empty result leaves the shown list as it
        // was.
        if (articles.isNotEmpty()) binding.rootView.post(UpdateArticlesRunnable(this, ArrayList(articles), 0))
    }

    fun parseHotRanking(doc: Document) {
        val articles = linksOf(doc, ".hot-ranking li a")
        // Kind 1 targets the hot-ranking list; an empty result likewise changes nothing.
        if (articles.isNotEmpty()) binding.rootView.post(UpdateArticlesRunnable(this, ArrayList(articles), 1))
    }

    fun relatedArticlesOf(doc: Document) = linksOf(doc, ".related-articles a")

    /**
     * Links with no resolvable href or a blank text are skipped, and titles are trimmed.
     */
    private fun linksOf(doc: Document, query: String) = doc.select(query)
        .filter { it.absUrl("href").isNotEmpty() && it.text().isNotBlank() }
        .map { articleOf(it.absUrl("href"), it.text().trim()) }

    /** "2025-07-21" from an article URL such as /china/202507/21101.html, or null. */
    fun extractDatePath(url: String): String? =
        Regex("/(\\d{4})(\\d{2})/(\\d{2})\\d*\\.html").find(url)?.destructured?.let { (y, m, d) -> "$y-$m-$d" }

    /**
     * The id is the URL's hashCode, so one URL always gets the same id, though two URLs may share
     * one. The date is empty when the URL has no date path.
     */
    private fun articleOf(url: String, title: String) = OnlineArticle(
        id = url.hashCode().toLong(), title = title, data = url, date = extractDatePath(url).orEmpty(), category = "", url = url
    )

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_article_detail, menu)
    }

    override fun onPrepareMenu(menu: Menu) {
        // Runs on each menu preparation, so the favourite icon follows the current article.
        updateFavoriteIcon(menu, currentArticle())
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            // Hands MenuHelper a one-item list holding the current article.
            R.id.action_add_to_playlist -> return MenuHelper.handleMenuClick(requireActivity(), listOf(currentArticle()), menuItem.itemId)
            R.id.action_text_size -> return showTextSizeDialog(this)
        }
        if (menuItem.itemId != R.id.menu_favorite) return false
        // Launched in the fragment's lifecycleScope, not the view's, so the toggle is not
        // cancelled when only the view is torn down.
        lifecycleScope.launch { toggleMusicFavorite(currentArticle(), this@ArticleDetailsFragment) }
        return true
    }

    companion object {
        const val EXTRA_ARTICLE_URL = "extra_article_url"
        const val EXTRA_ARTICLE_TITLE = "extra_article_title"

        /** Slides [view] in from [fromX] and fades it in after [delay] ms, over [duration] ms. */
        @JvmStatic
        fun animateIn(fragment: ArticleDetailsFragment, view: View, fromX: Float, delay: Long, duration: Int) {
            // Returns without animating once the fragment has no view.
            if (fragment._binding == null) return
            // The view jumps to fromX and slides back to 0 while fading in. Alpha is not reset
            // first, so an already opaque view only slides.
            view.translationX = fromX
            view.animate().translationX(0f).alpha(1f).setStartDelay(delay).setDuration(duration.toLong()).start()
        }
    }
}
