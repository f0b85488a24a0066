/*
 * Robolectric tests of the player screens fed by the stub site: the mini player, the expanded
 * player in two styles, the cover tap, the blur style chosen in settings, the colour taken from
 * the loaded cover, and the volume fade. Each test instance launches its own MainActivity.
 * openPlayer queues one stub article through MusicPlayerRemote, creates MusicService from the
 * intent the activity started, waits for the mini player to show the title, and taps it until the
 * bottom sheet is expanded. The @After hook destroys that service whenever a test created one. The
 * fade test uses no views and checks only the volumes passed to an AudioPlayer.
 */
package code.name.tingzaobaocom.activities

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.preference.ListPreference
import app.animation.AnimationUpdateListener
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.adapter.album.AlbumCoverPagerAdapter
import code.name.tingzaobaocom.fragments.player.blur.BlurPlayerFragment
import code.name.tingzaobaocom.fragments.settings.SettingsFragment
import code.name.tingzaobaocom.fragments.lyrics.LyricsFragment
import code.name.tingzaobaocom.helper.MusicPlayerRemote
import code.name.tingzaobaocom.lyrics.CoverLrcView
import code.name.tingzaobaocom.lyrics.LrcView
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.service.MusicService
import code.name.tingzaobaocom.activities.StubSite.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import playback.AudioPlayer

/** The mini player, the player's cover, text and colours, and the volume fade, against stubs/SiteServer.java. */
@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    companion object {
        /**
         * Stub base address, set once per class and used to build the article and cover URLs.
         */
        private lateinit var site: String

        @BeforeClass @JvmStatic
        fun startStub() {
            site = StubSite.start()
        }
    }

    /**
     * JUnit creates a new test instance for each test, so each test gets a freshly launched
     * activity.
     */
    private val activity = StubSite.launchMain()
    /**
     * Set by openPlayer; it stays null in tests that never start the service, so teardown uses ?.
     * on it.
     */
    private var controller: ServiceController<MusicService>? = null

    @After
    fun stopService() {
        controller?.destroy()
    }

    /** Queues one article, runs the service it starts, and taps the mini player. */
    private fun openPlayer() {
        // Precondition: nothing is queued yet, so the mini player is hidden and the later wait
        // proves that the queue made it appear.
        assertFalse(activity.isMiniPlayerVisible())
        // The article and cover URLs point at stub paths; the cover path is the one the colour
        // test hashes.
        val article = OnlineArticle(1, "长江流域迎来新一轮降雨", "", "", "", "$site/jiaodian/202507/21101.html", "$site/img/101.png")
        MusicPlayerRemote.openQueue(activity, listOf(article), 0)
        // Robolectric does not run a started service by itself, so the intent the activity sent is
        // taken from the shadow and built into a created service. The controller is kept so
        // teardown can destroy it.
        controller = Robolectric.buildService(MusicService::class.java, shadowOf(activity.application).nextStartedService).create()
        val title = activity.requireViewById<TextView>(R.id.miniPlayerTitle)
        // Both must hold: the mini player is visible and it shows the queued article's title.
        idleUntil("mini player") { activity.isMiniPlayerVisible() && title.text == "长江流域迎来新一轮降雨" }
        activity.requireViewById<View>(R.id.miniPlayer).performClick()
        // In BottomSheetBehavior, state 3 is STATE_EXPANDED.
        idleUntil("player") { activity.getBottomSheetBehavior().state == 3 }
    }

    /**
     * Lists this fragment and all of its nested child fragments depth-first, each parent before
     * its children. The cover test uses it to reach fragments inside the pager.
     */
    private fun Fragment.allFragments(): List<Fragment> =
        listOf(this) + childFragmentManager.fragments.flatMap { it.allFragments() }

    @Test
    fun miniPlayerShowsThePlayingArticleAndOpensThePlayer() {
        openPlayer()
        // The default player style puts the article title on its toolbar.
        val player = activity.supportFragmentManager.findFragmentById(R.id.playerFragmentContainer)!!
        assertEquals("长江流域迎来新一轮降雨", player.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.playerToolbar).title)
        // A style with a back button (Flat: ClickActionListener kind 19) closes the player again.
        val flat = code.name.tingzaobaocom.fragments.player.flat.FlatPlayerFragment()
        // commitNow swaps in the flat style synchronously, so its view exists on the next line.
        activity.supportFragmentManager.beginTransaction().replace(R.id.playerFragmentContainer, flat).commitNow()
        val toolbar = flat.requireView().requireViewById<androidx.appcompat.widget.Toolbar>(R.id.playerToolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is android.widget.ImageButton }.performClick()
        // State 4 is STATE_COLLAPSED, so the back button took the sheet down again.
        idleUntil("player closed") { activity.getBottomSheetBehavior().state == 4 }
    }

    @Test
    fun coverTapOpensTheArticleText() {
        openPlayer()
        val player = activity.supportFragmentManager.findFragmentById(R.id.playerFragmentContainer)!!
        lateinit var cover: AlbumCoverPagerAdapter.AlbumCoverFragment
        // The pager creates its cover fragments later. The wait keeps the first one that has a
        // view and stores it through also.
        idleUntil("cover") {
            player.allFragments().filterIsInstance<AlbumCoverPagerAdapter.AlbumCoverFragment>().firstOrNull { it.view != null }
                ?.also { cover = it } != null
        }
        cover.requireView().requireViewById<View>(R.id.player_image).performClick()
        idleUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        // The dialog's message must contain a sentence from the stub article's body.
        val text = ShadowDialog.getLatestDialog().requireViewById<TextView>(android.R.id.message).text.toString()
        assertTrue(text, text.contains("气象部门表示，未来三天长江中下游将有持续降雨。"))
    }

    @Test
    fun blurChosenInTheSettingsShowsThePlayingArticlesTextOverTheCoverAndOnTheTextScreen() {
        // The test waits for the start destination before switching tabs.
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
        activity.bottomNavigationView.selectedItemId = R.id.settings
        idleUntil("settings") { (StubSite.shownFragment(activity) as? SettingsFragment)?.view != null }
        val style = (StubSite.shownFragment(activity) as SettingsFragment).findPreference<ListPreference>("now_playing_screen")!!
        style.performClick()
        idleUntil("style dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).listView.performItemClick(null, 5, 5)
        // The new summary shows the choice was stored before the player is opened.
        idleUntil("style saved") { style.summary == "模糊" }
        openPlayer()
        val player = activity.supportFragmentManager.findFragmentById(R.id.playerFragmentContainer)!!
        // The player container now holds the style picked in settings.
        assertTrue(player is BlurPlayerFragment)
        lateinit var cover: CoverLrcView
        // The cover text view is added as the first child of the container and fills with text
        // later, so the wait needs both the view and non-empty text.
        idleUntil("cover text") {
            (player.view?.findViewById<ViewGroup>(R.id.coverLyricsContainer)?.getChildAt(0) as? CoverLrcView)?.also { cover = it }?.lyricText?.isNotEmpty() == true
        }
        assertTrue(cover.lyricText, cover.lyricText!!.contains("气象部门表示，未来三天长江中下游将有持续降雨。"))
        // The button opens the text screen, whose LrcView holds the article body as entries.
        player.requireView().requireViewById<View>(R.id.articleTextButton).performClick()
        lateinit var text: LrcView
        idleUntil("text screen") {
            (StubSite.shownFragment(activity) as? LyricsFragment)?.view?.findViewById<LrcView>(R.id.lyricsView)?.also { text = it }?.hasLrc() == true
        }
        assertTrue(text.lrcEntries.map { it.text }.contains("气象部门表示，未来三天长江中下游将有持续降雨。"))
    }

    @Test
    fun aLoadedCoversColourRecoloursThePlayer() {
        openPlayer()
        val view = activity.supportFragmentManager.findFragmentById(R.id.playerFragmentContainer)!!.requireView()
        // The stub's one-colour picture in the playing article; the palette keeps 5 bits of a channel.
        val cover = Color.rgb(40 + Math.abs("/img/101.png".hashCode()) % 160, 90, 140)
        // Takes the first gradient colour of the player background, or 0 while none is set. Blue,
        // green and red (shifts 0, 8 and 16) must each lie within 7 of the expected channel,
        // because a 5-bit channel moves in steps of 8.
        idleUntil("cover colour") {
            val top = (view.background as? GradientDrawable)?.colors?.first() ?: 0
            (0..2).all { Math.abs((top shr 8 * it and 255) - (cover shr 8 * it and 255)) < 8 }
        }
        val toolbar = view.requireViewById<androidx.appcompat.widget.Toolbar>(R.id.playerToolbar)
        // The title TextView has no id, so it is found among the toolbar's children by matching
        // its text to the toolbar title.
        val title = (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is TextView && it.text == toolbar.title } as TextView
        assertEquals(Color.WHITE, title.currentTextColor) // light text on the dark cover
    }

    @Test
    fun fadeInRaisesThePlayersVolume() {
        val volumes = ArrayList<Float>()
        // The subclass records every value passed to setVolume and still applies it.
        val player = object : AudioPlayer(activity) {
            override fun setVolume(volume: Float) = super.setVolume(volume).also { volumes.add(volume) }
        }
        // The listener passes each animated value on to the player, as the recorded volumes show.
        val fade = ValueAnimator.ofFloat(0f, 1f).apply { addUpdateListener(AnimationUpdateListener(1, player)) }
        // Each setCurrentFraction fires one update, and with a linear 0..1 range each value equals
        // its fraction.
        listOf(0f, 0.5f, 1f).forEach { fade.setCurrentFraction(it) }
        assertEquals(listOf(0f, 0.5f, 1f), volumes)
    }
}
