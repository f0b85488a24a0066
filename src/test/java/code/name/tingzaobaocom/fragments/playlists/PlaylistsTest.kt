/*
 * Exercises the playlist jobs from a MainActivity that start() launches per test as a returning
 * user and waits on until Home shows. Tests cover creating from the Home menu, importing from a
 * fake media provider, adding and removing the current article, deleting selected playlists,
 * filtering, favourites and adapter rules. Database reads and writes go through a new
 * RealRepository on a thread joined before continuing, so playlists(), songs() and add() have
 * finished on return. UI flows use confirm() to fill in and accept the latest dialog, and row() to
 * lay out a list before touching a row.
 */
package code.name.tingzaobaocom.fragments.playlists

import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.binding.ListScreenBinding
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.activities.StubSite
import code.name.tingzaobaocom.activities.StubSite.idleUntil
import code.name.tingzaobaocom.adapter.song.PlaylistSongAdapter
import code.name.tingzaobaocom.db.PlaylistEntity
import code.name.tingzaobaocom.db.PlaylistWithSongs
import code.name.tingzaobaocom.db.RetroDatabase
import code.name.tingzaobaocom.db.SongEntity
import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.repository.RealRepository
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.util.TextUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog

/** The playlist jobs, from MainActivity against stubs/SiteServer.java. */
@RunWith(RobolectricTestRunner::class)
class PlaylistsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startStub() {
            StubSite.start()
        }
    }

    /**
     * Set in start() before each test.
     */
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        activity = StubSite.launchMain()
        // Every test begins on Home, so menu items and navigation start from the same place.
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
    }

    private fun current(): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Depth-first search by type, as in the dialog tests; returns null if there is no match.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    /** Types [name] into the open dialog's text box (if any) and presses its positive button. */
    private fun confirm(name: String? = null) {
        // Waits on the most recently created dialog only.
        idleUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // With no name, the text box is left alone; confirmation-only dialogs take this path.
        name?.let { find(dialog.window!!.decorView, EditText::class.java)!!.setText(it) }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs main-thread work queued by the positive listener before the test goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun playlists(): List<PlaylistWithSongs> {
        // Assigned inside the thread and read after join, so the thread's write is visible here.
        var rows = emptyList<PlaylistWithSongs>()
        Thread { rows = RealRepository(code.name.tingzaobaocom.network.OnlineNewsService()).playlists() }.apply { start(); join() }
        return rows
    }

    /**
     * Null when no playlist has that name, and an empty list when it exists without songs; the
     * removal test relies on the second case.
     */
    private fun songs(name: String) = playlists().firstOrNull { it.playlistEntity.playlistName == name }?.songs?.map { it.song.title }

    private fun openPlaylists(): PlaylistsFragment {
        activity.navController.navigate(R.id.action_playlist)
        // Waits until at least one row is listed. The favourites playlist is expected first, so
        // the list is never empty once loaded.
        idleUntil("playlists") { (current() as? PlaylistsFragment)?.adapter?.itemCount ?: 0 > 0 }
        return current() as PlaylistsFragment
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Lays the list out at 1000 by 2000 so the rows under test have view holders.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openDetails(name: String): PlaylistDetailsFragment {
        val f = openPlaylists()
        val list = f.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        // Waits until the named playlist is in dataSet, then clicks the row at its index.
        idleUntil("row $name") { f.adapter.dataSet.any { (it as PlaylistWithSongs).playlistEntity.playlistName == name } }
        row(list, f.adapter.dataSet.indexOfFirst { (it as PlaylistWithSongs).playlistEntity.playlistName == name }).performClick()
        idleUntil("details") { (current() as? PlaylistDetailsFragment)?.view != null }
        return current() as PlaylistDetailsFragment
    }

    /**
     * Article n has id n, and the same localhost URL as both its data and its url fields.
     */
    private fun article(n: Int, title: String) = OnlineArticle(n.toLong(), title, "http://localhost/a/$n.html", "", "国际", "http://localhost/a/$n.html")

    /**
     * Adds all the articles to the named playlist on a joined thread, so playlists() sees them
     * right after.
     */
    private fun add(name: String, vararg articles: OnlineArticle) =
        Thread { RealRepository(code.name.tingzaobaocom.network.OnlineNewsService()).addToPlaylist(name, articles.toList()) }.apply { start(); join() }

    @Test
    fun createFromHomeMenuIsListed() {
        shadowOf(activity).clickMenuItem(R.id.action_new_playlist)
        confirm("周末读")
        val f = openPlaylists()
        // Favourites must be at index 0; the new playlist may be anywhere.
        idleUntil("listed") { f.adapter.dataSet.map { (it as PlaylistWithSongs).playlistEntity.playlistName }.let { it[0] == RealRepository.FAVORITES && "周末读" in it } }
    }

    @Test
    fun importCopiesTheDevicePlaylistsWithTheirSongs() {
        // Registers DeviceMedia under the "media" authority, the one MediaStore uses, so the app's
        // media queries reach it.
        Robolectric.setupContentProvider(DeviceMedia::class.java, "media")
        shadowOf(activity).clickMenuItem(R.id.action_import_playlist)
        confirm()
        // The playlist name and song title are those DeviceMedia returns.
        idleUntil("imported") { songs("旧歌单") == listOf("第一首") }
    }

    @Test
    fun addTheCurrentArticleToAPlaylistAndRemoveItAgain() {
        activity.navController.navigate(R.id.onlineNewsDetailFragment, Bundle().apply {
            putString("extra_article_url", "${StubSite.start()}/jiaodian/202507/21101.html")
            putString("extra_article_title", "长江流域迎来新一轮降雨")
        })
        idleUntil("article") { (current() as? ArticleDetailsFragment)?.view != null }
        shadowOf(activity).clickMenuItem(R.id.action_add_to_playlist)
        confirm("稍后读")
        idleUntil("added") { songs("稍后读") == listOf("长江流域迎来新一轮降雨") }
        val details = openDetails("稍后读")
        val list = details.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        idleUntil("row") { details.playlistSongAdapter.itemCount == 1 }
        // The row's menu view opens the removal dialog, which confirm() accepts.
        row(list, 0).findViewById<View>(R.id.menu)!!.performClick()
        confirm()
        // The playlist stays but is empty, and the open details list drops its row too.
        idleUntil("removed") { songs("稍后读") == emptyList<String>() && details.playlistSongAdapter.itemCount == 0 }
    }

    @Test
    fun deleteSelectedPlaylistsWithTheirArticles() {
        // With favourites, the two added playlists give three rows.
        add("甲", article(1, "一"))
        add("乙", article(2, "二"), article(3, "三"))
        val f = openPlaylists()
        val list = f.view!!.findViewById<RecyclerView>(R.id.recyclerView)!!
        idleUntil("rows") { f.adapter.itemCount == 3 }
        // Long clicks select rows 1 and 2 and leave row 0, favourites, unselected.
        row(list, 1).performLongClick()
        row(list, 2).performLongClick()
        assertEquals(2, f.adapter.checkedItems.size)
        // Calls the delete action directly with a RoboMenuItem and a copy of the selection,
        // bypassing the real menu.
        f.adapter.handleMenuAction(RoboMenuItem(R.id.action_delete_playlist), ArrayList(f.adapter.checkedItems))
        confirm()
        idleUntil("deleted") { f.adapter.itemCount == 1 }
        var left = -1L
        // Counts the three titles in SongEntity; 0 means the articles were deleted along with
        // their playlists.
        val sql = "SELECT COUNT(*) FROM SongEntity WHERE title IN ('一', '二', '三')"
        Thread { left = RetroDatabase.getInstance(activity).query(sql, null).use { it.moveToFirst(); it.getLong(0) } }.apply { start(); join() }
        assertEquals(0, left)
    }

    @Test
    fun openAPlaylistAndFilterIt() {
        add("混合", article(4, "长江流域降雨"), article(5, "气候峰会"), article(6, "长江大桥"))
        val details = openDetails("混合")
        idleUntil("rows") { details.playlistSongAdapter.itemCount == 3 }
        // The binding's eighthView is cast to Toolbar to reach the search action.
        val toolbar = ListScreenBinding.bind(details.requireView()).eighthView as androidx.appcompat.widget.Toolbar
        (toolbar.menu.findItem(R.id.action_search).actionView as androidx.appcompat.widget.SearchView).setQuery("长江", false)
        // setQuery filters without submitting: both titles containing "长江" stay, in their original
        // order.
        assertEquals(listOf("长江流域降雨", "长江大桥"), details.playlistSongAdapter.dataSet.map { it.song.title })
    }

    @Test
    fun favouritesShowTheArticlesFavouritedOnTheArticleScreen() {
        // Favourited through TextUtil on a joined thread, the same path the article screen's menu
        // uses.
        Thread { TextUtil.toggleFavorite(article(7, "收藏的文章")) }.apply { start(); join() }
        val details = openDetails(RealRepository.FAVORITES)
        idleUntil("favourite") { details.playlistSongAdapter.dataSet.map { it.song.title } == listOf("收藏的文章") }
    }

    @Test
    fun playlistRules() {
        // The filter ignores case, and a blank query shows everything again.
        val adapter = PlaylistSongAdapter(Fragment())
        adapter.swapDataSet(listOf(SongEntity(1, article(8, "Climate Talks")), SongEntity(1, article(9, "长江"))))
        // "climate" matches "Climate Talks", so the filter ignores case.
        adapter.filter("climate")
        assertEquals(1, adapter.itemCount)
        // A blank query shows both songs again.
        adapter.filter(" ")
        assertEquals(2, adapter.itemCount)
        // Section labels follow the sort order; the reading-history entry (-2) is replaced when added.
        val playlists = PlaylistsFragment()
        val list = code.name.tingzaobaocom.adapter.playlist.PlaylistAdapter(activity, listOf(
            PlaylistWithSongs(PlaylistEntity(-2, "历史"), emptyList()),
            PlaylistWithSongs(PlaylistEntity(5, "beta"), listOf(SongEntity(5, article(1, "x"))))), playlists)
        AppPreferencesHolder.sharedPreferences.edit().putString("playlist_sort_order", "playlist_song_count").commit()
        // Sorted by count, the popup text for position 1 is its song count, "1". Sorted by name,
        // it is the upper-cased first letter, "B".
        assertEquals("1", list.getPopupText(1))
        AppPreferencesHolder.sharedPreferences.edit().putString("playlist_sort_order", "name").commit()
        assertEquals("B", list.getPopupText(1))
        // A second reading-history item with id -2 replaces the first instead of adding a row. Ids
        // become [5, -2], so the history entry moves to the end.
        list.addReadingHistoryItem(PlaylistWithSongs(PlaylistEntity(-2, "历史"), emptyList()))
        assertEquals(listOf(5L, -2L), (0 until list.itemCount).map { list.getItemId(it) })
        // Replacing the history entry leaves nothing selected.
        assertTrue(list.checkedItems.isEmpty())
    }

    /** The device's media store: one playlist holding one song. */
    class DeviceMedia : ContentProvider() {
        /**
         * A fake media store for the import test: every query returns one row, and the other
         * operations do nothing.
         */
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, order: String?) =
            MatrixCursor(projection).apply {
                // A path ending in "members" returns song columns; any other path returns the
                // playlist row.
                val values = if (uri.pathSegments.last() == "members") mapOf("audio_id" to 31L, "title" to "第一首", "_data" to "/music/1.mp3", "album" to "专辑", "artist" to "歌手", "_id" to 1L)
                else mapOf("_id" to 9L, "name" to "旧歌单")
                // Fills each requested column: from the map if present, null for composer and
                // album_artist, and 0 otherwise. Any projection therefore gets a full row.
                addRow(projection!!.map { values[it] ?: if (it in setOf("composer", "album_artist")) null else 0 })
            }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }
}
