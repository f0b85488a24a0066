/*
 * Holds the lists the library screens observe as LiveData: the home sections, the first page of
 * the latest articles, and the playlists. forceReload picks one list by ReloadType. Song and home
 * loads run in viewModelScope on the main thread and set their values directly. Each playlist
 * change instead goes through onDatabase, a single-thread IO dispatcher, and the changes that
 * return fresh data post it with postValue.
 */
package code.name.tingzaobaocom.fragments

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import code.name.tingzaobaocom.App
import code.name.tingzaobaocom.db.PlaylistEntity
import code.name.tingzaobaocom.db.PlaylistWithSongs
import code.name.tingzaobaocom.db.SongEntity
import code.name.tingzaobaocom.model.Home
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.model.Song
import code.name.tingzaobaocom.util.AppPreferencesHolder
import helpers.SongSorter
import code.name.tingzaobaocom.network.OnlineNewsService
import code.name.tingzaobaocom.repository.RealRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Activity-wide holder of the library screens' data. */
class LibraryViewModel : ViewModel() {
    /**
     * One repository, with its own OnlineNewsService, per view model.
     */
    val repository = RealRepository(OnlineNewsService())

    private val home = MutableLiveData<List<Home>>()
    val homeSections: LiveData<List<Home>> get() = home

    private val extras = MutableLiveData<List<OnlineArticle>>()
    val extraItems: LiveData<List<OnlineArticle>> get() = extras

    /** The latest articles' first page, in the stored sort order; empty when it could not be had. */
    private val songs = MutableLiveData<List<Song>>()
    val songsLiveData: LiveData<List<Song>> get() = songs

    /** Reloads every list the screens show. */
    fun reload() = ReloadType.values().forEach { forceReload(it) }
    /** A loading progress, 0 to 100, animated by AnimationUpdateListener kind 0. */
    val progress = MutableLiveData<Int>()

    /**
     * Each call launches a new coroutine and does not wait for the load to finish.
     */
    fun forceReload(reloadType: ReloadType) {
        when (reloadType) {
            ReloadType.Songs -> viewModelScope.launch {
                // The page is sorted before it is published, so observers only ever see the sorted
                // list.
                songs.value = SongSorter.sorted(repository.articleRepository.fetchPage(1), AppPreferencesHolder.songSortOrder())
            }
            ReloadType.HomeSections -> viewModelScope.launch {
                try {
                    // On failure the earlier sections stay in place and only a log line is
                    // written.
                    home.value = repository.homeSections()
                } catch (e: Exception) {
                    Log.e("LibraryViewModel", "加载首页分区失败: ${e.message}")
                }
            }
            // Read on the database thread, so it is ordered with the playlist changes queued
            // there.
            ReloadType.Playlists -> onDatabase { playlists.postValue(repository.playlists()) }
            else -> Unit
        }
    }

    private val playlists = MutableLiveData<List<PlaylistWithSongs>>()
    /**
     * Exposed read-only; only the database-thread blocks in this class write it.
     */
    fun getPlaylists(): LiveData<List<PlaylistWithSongs>> = playlists

    /** One database thread: the changes run in the order they are asked for. */
    private val database = Dispatchers.IO.limitedParallelism(1)
    /**
     * Each block is launched in viewModelScope and moved onto the one-thread database dispatcher,
     * so it is cancelled with the view model.
     */
    private fun onDatabase(block: suspend () -> Unit) = viewModelScope.launch { withContext(database) { block() } }

    fun addToPlaylist(name: String, songs: List<Song>) = onDatabase {
        repository.addToPlaylist(name, songs)
        // postValue, because this runs off the main thread, where setting value directly would
        // throw.
        playlists.postValue(repository.playlists())
    }

    /**
     * Unlike add and remove, this does not republish playlists, so observers keep the old list
     * until a Playlists reload.
     */
    fun deletePlaylistSongs(playlists: List<PlaylistEntity>) = onDatabase { repository.deletePlaylistSongs(playlists) }

    fun deletePlaylists(playlists: List<PlaylistEntity>) = onDatabase { repository.deletePlaylists(playlists) }

    fun removeSongsFromPlaylist(songs: List<SongEntity>) = onDatabase {
        repository.removeSongsFromPlaylist(songs)
        playlists.postValue(repository.playlists())
    }

    fun importPlaylists() = onDatabase {
        // App.instance must be set, or the !! throws inside the database block.
        repository.importPlaylists(App.instance!!.contentResolver)
        playlists.postValue(repository.playlists())
    }
}
