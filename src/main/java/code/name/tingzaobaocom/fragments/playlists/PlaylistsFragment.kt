/*
 * Lists the library's playlists in a PlaylistAdapter fed by the view model's live data. sixthView
 * shows until the first list arrives, and rootView shows only while that list is empty. A forced
 * reload after the observer is registered brings the current list.
 */
package code.name.tingzaobaocom.fragments.playlists

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.ListScreenBinding
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.adapter.playlist.PlaylistAdapter
import code.name.tingzaobaocom.fragments.ReloadType
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import com.google.android.material.appbar.MaterialToolbar

/** The playlists: the favourites first, then the user's; a long press starts the selection menu. */
class PlaylistsFragment : AbsMainActivityFragment(R.layout.fragment_list_screen) {
    lateinit var adapter: PlaylistAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ListScreenBinding.bind(view)
        mainActivity.setSupportActionBar(binding.eighthView as MaterialToolbar)
        mainActivity.supportActionBar?.setTitle(R.string.playlists)
        // The adapter starts with an empty list, and only the observer fills it.
        adapter = PlaylistAdapter(requireActivity(), emptyList<Any>(), this)
        (binding.seventhView as androidx.recyclerview.widget.RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@PlaylistsFragment.adapter
        }
        // Shown at once as the loading state. The first delivery hides it.
        binding.sixthView.visibility = View.VISIBLE
        libraryViewModel.getPlaylists().observe(viewLifecycleOwner) {
            // The whole list is replaced, so every row is redrawn.
            adapter.dataSet = it
            adapter.notifyDataSetChanged()
            binding.sixthView.visibility = View.GONE
            // For example, an empty list shows rootView, and three playlists hide it.
            binding.rootView.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
        }
        libraryViewModel.forceReload(ReloadType.Playlists)
    }

    /**
     * This screen adds no menu items.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) = Unit

    override fun onMenuItemSelected(menuItem: MenuItem) = false
}
