/*
 * Shows the articles of one playlist, chosen by the id in the arguments, from the library view
 * model's live playlist list. Each delivery sets the title, swaps the adapter data and toggles the
 * loading and empty views. Typing in the search box emits the text through a QueryHandler.
 */
package code.name.tingzaobaocom.fragments.playlists

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListScreenBinding
import app.ui.callbacks.QueryHandler
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.adapter.song.PlaylistSongAdapter
import code.name.tingzaobaocom.fragments.ReloadType
import code.name.tingzaobaocom.fragments.base.AbsMainActivityFragment
import com.google.android.material.appbar.MaterialToolbar
import kotlinx.coroutines.launch

/** One playlist's articles ([EXTRA_PLAYLIST_ID]), filtered by the toolbar's search box. */
class PlaylistDetailsFragment : AbsMainActivityFragment(R.layout.fragment_list_screen) {
    lateinit var playlistSongAdapter: PlaylistSongAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = ListScreenBinding.bind(view)
        // The cast throws if the eighth view is not a MaterialToolbar.
        mainActivity.setSupportActionBar(binding.eighthView as MaterialToolbar)
        playlistSongAdapter = PlaylistSongAdapter(this)
        (binding.seventhView as RecyclerView).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = playlistSongAdapter
        }
        // requireArguments throws when no arguments were passed, and getLong gives 0 when the key
        // is absent.
        val id = requireArguments().getLong(EXTRA_PLAYLIST_ID)
        libraryViewModel.getPlaylists().observe(viewLifecycleOwner) { playlists ->
            val playlist = playlists.firstOrNull { it.playlistEntity.playlistId == id } ?: return@observe
            mainActivity.supportActionBar?.title = playlist.playlistEntity.playlistName
            playlistSongAdapter.swapDataSet(playlist.songs)
            // sixthView is hidden on every delivery. rootView shows only for a playlist with no
            // articles.
            binding.sixthView.visibility = View.GONE
            binding.rootView.visibility = if (playlist.songs.isEmpty()) View.VISIBLE else View.GONE
        }
        // The reload comes after the observer is registered, so the reloaded list reaches it.
        libraryViewModel.forceReload(ReloadType.Playlists)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_playlist_detail, menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false lets the SearchView handle submit in its default way.
            override fun onQueryTextSubmit(query: String?) = false
            override fun onQueryTextChange(newText: String?): Boolean {
                // Each change launches its own coroutine with a new QueryHandler. A null text is
                // passed on as it is.
                lifecycleScope.launch { QueryHandler(2, this@PlaylistDetailsFragment).emit(newText) }
                return true
            }
        })
    }

    /**
     * No menu item is handled here.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = false

    companion object {
        const val EXTRA_PLAYLIST_ID = "extra_playlist_id"
    }
}
