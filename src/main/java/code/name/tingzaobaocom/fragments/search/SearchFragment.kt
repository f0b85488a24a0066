/*
 * Searches the site for a typed keyword when the button is tapped or an editor action is taken,
 * and puts the results into an ArticleAdapter. A line naming the keyword shows when nothing
 * matches. Tapping a result navigates to the article detail destination with that article's url
 * and title.
 */
package code.name.tingzaobaocom.fragments.search

import adapters.ArticleAdapter
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import code.name.tingzaobaocom.network.OnlineNewsService
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

/** The search destination: the site's search for the typed keyword; a result opens its article. */
class SearchFragment : AbsMainActivityFragment(R.layout.fragment_search) {

    /**
     * One service instance is created with the fragment and serves every search on it.
     */
    private val newsService = OnlineNewsService()
    /**
     * Set in onViewCreated. search uses it, so it must not run before the view exists.
     */
    lateinit var adapter: ArticleAdapter

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {}

    override fun onMenuItemSelected(menuItem: MenuItem) = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.requireViewById<MaterialToolbar>(R.id.search_toolbar)
        mainActivity.setSupportActionBar(toolbar)
        toolbar.setTitle(R.string.action_search)
        adapter = ArticleAdapter(requireActivity(), ArrayList(), R.layout.item_list)
        // The detail destination receives the url and title under these two argument keys.
        adapter.onArticleClick = { article ->
            NavHostFragment.findNavController(this).navigate(
                R.id.articleDetailFragment,
                bundleOf("extra_article_url" to article.url, "extra_article_title" to article.title),
                navOptions
            )
        }
        view.requireViewById<RecyclerView>(R.id.search_results).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@SearchFragment.adapter
        }
        val input = view.requireViewById<EditText>(R.id.search_input)
        // Any editor action from the input starts a search. Returning true consumes the action.
        input.setOnEditorActionListener { _, _, _ -> search(input.text.toString()); true }
        view.requireViewById<View>(R.id.search_button).setOnClickListener { search(input.text.toString()) }
    }

    /** Shows the site's results for [keyword], or says that nothing matched. */
    fun search(keyword: String) {
        // A blank keyword does nothing, so earlier results stay on screen.
        if (keyword.isBlank()) return
        // The search runs in the view's lifecycle scope, so leaving the screen cancels one in
        // progress.
        viewLifecycleOwner.lifecycleScope.launch {
            // The keyword is trimmed first, so "  tea " is searched as "tea".
            val results = newsService.searchArticles(keyword.trim())
            // The new results replace the old list entirely, including with an empty one.
            adapter.swapDataSet(results)
            // If the view is gone when the results arrive, findViewById is not reached and the
            // message step is skipped.
            view?.findViewById<TextView>(R.id.search_empty)?.apply {
                text = getString(R.string.search_no_results, keyword.trim())
                // The text is set on every search but shows only when the results are empty.
                isVisible = results.isEmpty()
            }
        }
    }
}
