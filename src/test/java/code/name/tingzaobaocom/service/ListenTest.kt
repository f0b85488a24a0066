/*
 * Drives the real MainActivity against a stub site: it opens an article, picks a related one,
 * presses play, and builds the MusicService from the intent the app started. Each media file is
 * registered with Robolectric's media player shadow as 5 s long, so playback can start. Cases then
 * check the queue and cached audio, speed and pitch reaching the player, notification colours,
 * opening the player from the notification, and the notification's buttons. Each case gets a fresh
 * activity, and the service controller it creates is destroyed afterwards.
 */
package code.name.tingzaobaocom.service

import android.app.NotificationManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.SwitchPreferenceCompat
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.activities.StubSite
import code.name.tingzaobaocom.activities.StubSite.idleUntil
import code.name.tingzaobaocom.dialogs.PlaybackSpeedDialog
import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment
import code.name.tingzaobaocom.fragments.settings.SettingsFragment
import code.name.tingzaobaocom.util.AppPreferencesHolder
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.io.File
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
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Records the playback parameters the app sets, which Robolectric's media player leaves out. */
@Implements(MediaPlayer::class)
class ParamsShadow : ShadowMediaPlayer() {
    /**
     * Replaces MediaPlayer.setPlaybackParams so each call is kept for checking.
     */
    @Implementation
    fun setPlaybackParams(params: PlaybackParams) {
        last = params
    }

    companion object {
        /**
         * Static, so a case can read what the service set without reaching its player.
         */
        var last: PlaybackParams? = null
    }
}

/** Listening from the article screen, against stubs/SiteServer.java's /tts. */
@RunWith(RobolectricTestRunner::class)
class ListenTest {
    companion object {
        private lateinit var site: String

        @BeforeClass @JvmStatic
        fun startStub() {
            // Started once for the class; the returned base URL prefixes both article URLs.
            site = StubSite.start()
        }
    }

    /**
     * A new activity for each case, since JUnit makes a new instance per case.
     */
    private val activity = StubSite.launchMain()
    /**
     * Kept so the service built in play() is destroyed after each case.
     */
    private var controller: org.robolectric.android.controller.ServiceController<MusicService>? = null

    @After
    fun stopService() {
        controller?.destroy()
    }
    private val first get() = "$site/jiaodian/202507/21101.html"
    private val second get() = "$site/guoji/202507/20102.html"

    /**
     * Null until the navigation host's current fragment is the article screen.
     */
    private fun fragment(): ArticleDetailsFragment? {
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as? ArticleDetailsFragment
    }

    /** The audio file TTSApiService keeps for [url]: the media player shadow is told it plays 5 s. */
    private fun registerAudio(url: String) {
        // Same name rule as TTSApiService's cache: the URL's hash with a minus made an underscore,
        // so a hash of -123 gives tts__123.mp3.
        val file = File(activity.cacheDir, "tts_${url.hashCode().toString().replace("-", "_")}.mp3")
        // A 5000 ms duration with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(5000, 0))
    }

    /** Opens the first article and its related one, presses play, and runs the service it starts. */
    private fun play(): MusicService {
        registerAudio(first)
        registerAudio(second)
        // Navigating before home is shown would race the start-up navigation.
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
        activity.navController.navigate(R.id.onlineNewsDetailFragment, Bundle().apply {
            putString("extra_article_url", first)
            putString("extra_article_title", "长江流域迎来新一轮降雨")
        })
        // Waits for the view and for related articles to load.
        idleUntil("article") { fragment()?.view != null && fragment()!!.binding.relatedArticlesRecyclerView.adapter!!.itemCount > 0 }
        val f = fragment()!!
        val related = f.binding.relatedArticlesRecyclerView
        // RecyclerView makes no view holders until it is measured and laid out.
        related.measure(0, 0); related.layout(0, 0, 1000, 1000)
        related.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Picking the first related item moves the screen to index 1.
        idleUntil("related") { f.currentIndex == 1 }
        f.binding.playButton.performClick()
        // The play button only starts the service, so the case builds it from that intent.
        val started = shadowOf(activity.application).nextStartedService
        assertEquals(MusicService::class.java.name, started.component!!.className)
        // Start id 1; tap() hands later commands with id 2.
        controller = Robolectric.buildService(MusicService::class.java, started).create().startCommand(0, 1)
        val service = controller!!.get()
        idleUntil("playing") { service.isPlaying }
        return service
    }

    private fun notificationView(): View {
        val manager = activity.getSystemService(NotificationManager::class.java)
        val notification = shadowOf(manager).getNotification(MusicService.NOTIFICATION_ID)!!
        assertEquals(MusicService.CHANNEL_ID, notification.channelId)
        // The big layout is inflated into a throwaway frame so its buttons can be found and
        // clicked.
        return notification.bigContentView.apply(activity.application, FrameLayout(activity.application))
    }

    private fun text(view: View, id: Int) = view.findViewById<TextView>(id)!!.text.toString()

    /** Taps a notification button and hands the intent it sends to the service, as the system does. */
    private fun tap(service: MusicService, id: Int) {
        // In Robolectric a click on a RemoteViews button is recorded as a started service, not
        // delivered, so the intent is passed on here.
        notificationView().findViewById<View>(id)!!.performClick()
        val intent: Intent = shadowOf(activity.application).nextStartedService
        service.onStartCommand(intent, 0, 2)
    }

    @Test
    fun playButtonQueuesTheArticlesAndStartsTheFirst() {
        val service = play()
        // The queue holds the opened article first, then the related one, and playback starts at
        // 0.
        assertEquals(listOf(first, second), service.playingQueue.map { (it as code.name.tingzaobaocom.model.OnlineArticle).url })
        assertEquals(0, service.position)
        assertEquals("长江流域迎来新一轮降雨", service.currentSong.title)
        // The cached audio file is more than 44 bytes long.
        assertTrue(File(activity.cacheDir.listFiles()!!.single { it.name.startsWith("tts_") }.path).length() > 44)
    }

    @Test
    @Config(shadows = [ParamsShadow::class])
    fun savedSpeedAndPitchReachThePlayingMediaPlayer() {
        // Saved before play, so the player must take them up when it starts.
        PlaybackSpeedDialog.applySpeedAndPitch(1.5f, 0.8f)
        play()
        assertEquals(1.5f, ParamsShadow.last!!.speed)
        assertEquals(0.8f, ParamsShadow.last!!.pitch)
        // A change during playback reaches the player at once.
        PlaybackSpeedDialog.applySpeedAndPitch(2f, 1f)
        assertEquals(2f, ParamsShadow.last!!.speed)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun notificationColourFollowsTheSwitch() {
        val service = play()
        val notification = service.playingNotification
        // Native graphics lets the cover give a colour.
        idleUntil("cover colour") { notification.color != 0 }
        assertEquals(notification.color, notification.tintColor)
        AppPreferencesHolder.sharedPreferences.edit().putBoolean("colored_notification", false).commit()
        // A non-zero colour, so the wait below passes only once the service rebuilds the
        // notification.
        notification.color = 1
        // Moving to the next song rebuilds the notification with the switch now off.
        service.playNextSong()
        idleUntil("plain colours") { notification.color == 0 }
        assertEquals(android.graphics.Color.DKGRAY, notification.tintColor)
    }

    @Test
    fun withTheSwitchOnTheNotificationOpensThePlayerExpanded() {
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
        activity.bottomNavigationView.selectedItemId = R.id.settings
        idleUntil("settings") { activity.navController.currentDestination?.id == R.id.settings }
        val host = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment
        (host.childFragmentManager.primaryNavigationFragment as SettingsFragment)
            .findPreference<SwitchPreferenceCompat>("expand_now_playing_panel")!!.performClick()
        activity.bottomNavigationView.selectedItemId = R.id.action_home
        play()
        val notification = shadowOf(activity.getSystemService(NotificationManager::class.java)).getNotification(MusicService.NOTIFICATION_ID)!!
        // A new activity from the notification's content intent, as a tap on it would start.
        val opened = Robolectric.buildActivity(MainActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        idleUntil("player expanded") { opened.getBottomSheetBehavior().state == BottomSheetBehavior.STATE_EXPANDED }
        // The bottom navigation is moved down by its full height while the player is open.
        assertEquals(opened.bottomNavigationView.height.toFloat(), opened.bottomNavigationView.translationY)
        assertEquals("长江流域迎来新一轮降雨", opened.requireViewById<TextView>(R.id.miniPlayerTitle).text)
    }

    @Test
    fun notificationShowsTheArticleAndItsButtonsActOnTheService() {
        val service = play()
        var view = notificationView()
        assertEquals("长江流域迎来新一轮降雨", text(view, R.id.notification_title_text_view))
        assertEquals("听早报 • 在线文章", text(view, R.id.notification_content_text_view))
        // Play/pause toggles playback each time.
        tap(service, R.id.play_pause_btn)
        assertFalse(service.isPlaying)
        tap(service, R.id.play_pause_btn)
        assertTrue(service.isPlaying)
        tap(service, R.id.forward_btn)
        idleUntil("second article") { service.isPlaying && service.position == 1 }
        idleUntil("notification") { text(notificationView(), R.id.notification_title_text_view) == "多国领导人出席气候峰会" }
        // Tapping lyrics_btn takes playback back to position 0.
        tap(service, R.id.lyrics_btn)
        idleUntil("first article again") { service.isPlaying && service.position == 0 }
        tap(service, R.id.action_quit_btn)
        // Runs work the quit action posted to the main thread before checking.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(service.isPlaying)
        // Quitting removes every notification.
        assertTrue(shadowOf(activity.getSystemService(NotificationManager::class.java)).allNotifications.isEmpty())
    }
}
