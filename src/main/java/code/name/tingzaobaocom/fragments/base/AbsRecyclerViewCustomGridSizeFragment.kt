package code.name.tingzaobaocom.fragments.base

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.AdapterChangeCallback
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.views.insets.InsetsRecyclerView
import com.google.android.material.appbar.MaterialToolbar

/**
 * A list screen laid out on a grid whose column count the subclass stores, portrait and landscape
 * apart, with the grid-size and style menus in its toolbar. The list is [binding]'s fourthView.
 */
abstract class AbsRecyclerViewCustomGridSizeFragment<A : RecyclerView.Adapter<*>, LM : GridLayoutManager> :
    AbsMainActivityFragment(R.layout.fragment_main_recycler) {

    /** The views of fragment_main_recycler that the screens reach. */
    class Binding(val toolbar: MaterialToolbar, val fourthView: InsetsRecyclerView)

    lateinit var binding: Binding
    lateinit var adapter: A
    lateinit var layoutManager: LM

    abstract val titleRes: Int
    open val subtitleRes: Int
        get() = 0
    open val isFastScrollEnabled: Boolean
        get() = true
    @get:LayoutRes
    abstract val itemLayoutRes: Int
    abstract val gridSize: Int
    abstract val gridSizeLand: Int
    abstract fun setGridSize(gridSize: Int)
    abstract fun setGridSizeLand(gridSize: Int)
    abstract fun createLayoutManager(): LM
    abstract fun createAdapter(): A
    open fun onPostSetup() {}
    open fun onAfterAdapterSet() {}
    /** The empty view's message while the list has no rows. */
    @StringRes
    open fun getEmptyMessageRes(): Int = R.string.empty
    /** Whether the empty view offers its retry button. */
    open fun isActionVisible(): Boolean = false
    /** What the empty view's retry button runs. */
    open fun reloadContent() {}
    /** Redraws every row, once the column count has changed. */
    open fun clearAdapterData() {}

    private val isLandscape: Boolean
        get() = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    /** The largest column count the grid-size menu offers. */
    val maxGridSize: Int
        get() = if (isLandscape) 8 else 4

    /** The stored column count of the current orientation. */
    fun getSelectedGridSize(): Int = if (isLandscape) gridSizeLand else gridSize

    @LayoutRes
    fun currentLayoutRes(): Int = itemLayoutRes

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = Binding(view.requireViewById(R.id.toolbar), view.requireViewById(R.id.fourth_view))
        binding.toolbar.setTitle(titleRes)
        if (subtitleRes != 0) binding.toolbar.setSubtitle(subtitleRes)
        mainActivity.setSupportActionBar(binding.toolbar)
        binding.fourthView.isVerticalScrollBarEnabled = isFastScrollEnabled
        setupLayoutManager()
        adapter = createAdapter()
        adapter.registerAdapterDataObserver(AdapterChangeCallback(this, 2))
        onAfterAdapterSet()
        binding.fourthView.adapter = adapter
        onPostSetup()
    }

    /** A new layout manager from the subclass, spanning the stored column count. */
    fun setupLayoutManager() {
        layoutManager = createLayoutManager()
        layoutManager.spanCount = getSelectedGridSize()
        binding.fourthView.layoutManager = layoutManager
    }

    /** Stores the column count for the current orientation and lays the grid out with it. */
    fun applyGridSize(gridSize: Int) {
        if (isLandscape) setGridSizeLand(gridSize) else setGridSize(gridSize)
        layoutManager.spanCount = gridSize
        clearAdapterData()
    }

    @Deprecated("Reached through the MenuProvider calls below")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_grid_options, menu)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = onCreateOptionsMenu(menu, menuInflater)

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = onOptionsItemSelected(menuItem)
}
