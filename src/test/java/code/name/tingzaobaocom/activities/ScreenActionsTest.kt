/*
 * Robolectric tests that build ClickActionListener with a numeric kind and a target, call
 * onClick(null), and check the effect on the screen the target belongs to. Several tests also
 * press a few activities' own buttons. The stub site starts once per class, and most tests launch
 * MainActivity through StubSite. attach adds a fragment to a FragmentManager, so a listener can
 * reach its host activity. Other tests build PermissionActivity, ErrorActivity, RestoreActivity,
 * the story share activity, DriveModeActivity and WhatsNewFragment directly. They check started
 * intents, dialogs, the clipboard and back presses.
 */
package code.name.tingzaobaocom.activities

import android.app.Dialog
import android.content.ClipboardManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import app.ui.misc.ClickActionListener
import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.fragments.artists.ArtistsFragment
import code.name.tingzaobaocom.fragments.backup.RestoreActivity
import code.name.tingzaobaocom.fragments.folder.FoldersFragment
import code.name.tingzaobaocom.fragments.genres.GenreDetailsFragment
import code.name.tingzaobaocom.fragments.home.HomeFragment
import code.name.tingzaobaocom.fragments.library.LibraryFragment
import code.name.tingzaobaocom.fragments.lyrics.LyricsFragment
import code.name.tingzaobaocom.fragments.other.DetailListFragment
import code.name.tingzaobaocom.fragments.player.CoverLyricsFragment
import code.name.tingzaobaocom.fragments.player.PlayerAlbumCoverFragment
import code.name.tingzaobaocom.fragments.player.adaptive.AdaptiveFragment
import code.name.tingzaobaocom.fragments.player.blur.BlurPlayerFragment
import code.name.tingzaobaocom.fragments.player.card.CardFragment
import code.name.tingzaobaocom.fragments.player.cardblur.CardBlurFragment
import code.name.tingzaobaocom.fragments.player.color.ColorFragment
import code.name.tingzaobaocom.fragments.player.fit.FitFragment
import code.name.tingzaobaocom.fragments.player.flat.FlatPlayerFragment
import code.name.tingzaobaocom.fragments.player.home.HomePlayerFragment
import code.name.tingzaobaocom.fragments.player.material.MaterialFragment
import code.name.tingzaobaocom.fragments.player.md3.MD3PlayerFragment
import code.name.tingzaobaocom.util.AppPreferencesHolder
import code.name.tingzaobaocom.util.PreviewCache
import code.name.tingzaobaocom.views.PermissionItem
import com.google.android.material.appbar.MaterialToolbar
import java.io.ByteArrayOutputStream
import java.time.Duration
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The kinds of ClickActionListener on the screens they act on (kind 24 has no action to check). */
@RunWith(RobolectricTestRunner::class)
class ScreenActionsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startSite() {
            // The returned address is unused here, since this class builds no stub URLs.
            StubSite.start()
        }
    }

    /**
     * Runs every task already due on the main looper without advancing the clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun main(): MainActivity = StubSite.launchMain()

    /** Attaches a fragment without building its view, as the kinds need only its host. */
    private fun <F : Fragment> attach(fm: FragmentManager, fragment: F): F {
        // The fragment is added with no container, and its lifecycle is capped at CREATED so it
        // stops before the view-creation step; commitNow finishes the attach before returning.
        fm.beginTransaction().add(fragment, null).setMaxLifecycle(fragment, Lifecycle.State.CREATED).commitNow()
        return fragment
    }

    @Test
    fun firstStartShowsThePermissionScreenWhoseButtonLeadsHome() {
        // With no start-using flag stored, MainActivity finishes during create and starts another
        // activity, which the next line builds from the recorded intent.
        val first = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertTrue(first.isFinishing)
        val activity = Robolectric.buildActivity(PermissionActivity::class.java, shadowOf(first).nextStartedActivity).setup().get()
        var asked = false
        // A standalone PermissionItem checks that its action button calls the callback given to
        // setButtonClick.
        PermissionItem(activity, null).apply { setButtonClick { asked = true } }.binding.getRoot().requireViewById<View>(R.id.actionButton).performClick()
        assertTrue(asked)
        // The start button stores the flag, starts MainActivity as a new, cleared task, starts
        // nothing else and finishes.
        activity.requireViewById<View>(R.id.permission_button).performClick()
        assertTrue(AppPreferencesHolder.sharedPreferences.getBoolean("user_clicked_start_using", false))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, started.flags)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(activity.isFinishing)
        // The same intent now leads to Home, because the flag is set.
        val home = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        StubSite.idleUntil("home") { StubSite.homeLoaded(home) }
    }

    @Test
    fun aCrashOpensTheErrorScreenWithItsDetails() {
        val app = RuntimeEnvironment.getApplication()
        // The crash library is configured with ErrorActivity as its error screen, and its handler
        // is the JVM default.
        assertEquals(ErrorActivity::class.java, CustomActivityOnCrash.getConfig().errorActivityClass)
        assertTrue(Thread.getDefaultUncaughtExceptionHandler()!!.javaClass.name.startsWith("cat.ereza.customactivityoncrash"))
        // The JVM keeps the handler that the first test's App installed, bound to that App: bind it to this one.
        Thread.setDefaultUncaughtExceptionHandler(null)
        CustomActivityOnCrash.install(app)
        // The library ends the process after starting the error screen: the test JVM refuses that exit.
        System.setSecurityManager(object : SecurityManager() {
            // Every other permission check passes, so only exit is blocked.
            override fun checkPermission(perm: java.security.Permission) {}
            // An exit attempt throws instead, and the catch below treats that as success.
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        try {
            // A crash is fed straight to the default handler on this thread.
            Thread.getDefaultUncaughtExceptionHandler()!!.uncaughtException(Thread.currentThread(), IllegalStateException("boom"))
            // Reached only if the handler returned without trying to exit.
            throw AssertionError("the process was not ended")
        } catch (expected: SecurityException) {
        } finally {
            // Removed in finally, so later tests run without the manager even when the handler
            // fails.
            System.setSecurityManager(null)
        }
        // The handler started the error screen through the Application; building ErrorActivity
        // from that intent gives it the crash details.
        val intent = shadowOf(app).nextStartedActivity
        val activity = Robolectric.buildActivity(ErrorActivity::class.java, intent).setup().get()
        // The error button shows a dialog whose message holds the stack trace; its neutral button
        // copies the trace.
        activity.requireViewById<View>(R.id.error_button).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val details = dialog.findViewById<TextView>(android.R.id.message)!!.text.toString()
        assertTrue(details, details.contains("java.lang.IllegalStateException: boom"))
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        // Runs posted work after the copy, before the clipboard is read.
        idle()
        val clipboard = activity.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager?
        assertTrue(clipboard!!.primaryClip!!.getItemAt(0).text.toString().contains("java.lang.IllegalStateException: boom"))
    }

    @Test
    fun restorePicksABackupAndCloses_dialogsDismiss_storyIsShared() {
        val restore = Robolectric.buildActivity(RestoreActivity::class.java).setup().get()
        // Kinds 0 and 21, each given a showing Dialog, dismiss it.
        for (kind in listOf(0, 21)) {
            val dialog = Dialog(restore).apply { show() }
            ClickActionListener(kind, dialog).onClick(null)
            assertFalse(dialog.isShowing)
        }
        // Kind 2 is given a registered OpenDocument launcher and launches it; the started intent
        // asks only for octet-stream documents.
        ClickActionListener(2, restore.activityResultRegistry.register("backup", ActivityResultContracts.OpenDocument()) {}).onClick(null)
        val pick = shadowOf(restore).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.action)
        assertArrayEquals(arrayOf("application/octet-stream"), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        // The restore button finishes the activity.
        restore.requireViewById<View>(R.id.restore_button).performClick()
        assertTrue(restore.isFinishing)

        val story = Robolectric.buildActivity(ShareInstagramStory::class.java).setup().get()
        val image = Uri.parse("content://media/external/images/media/1")
        val saved = ByteArrayOutputStream()
        // Writes to this content URI land in the byte stream, so the test can see that the share
        // button saved an image there.
        shadowOf(story.contentResolver).registerOutputStream(image, saved)
        story.requireViewById<View>(R.id.share_button).performClick()
        assertTrue(saved.size() > 0)
        val share = shadowOf(story).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("image/*", share.type)
        // The share intent sends that same URI with an image type.
        assertEquals(image, share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java))
    }

    @Test
    fun backKindsPressBackOnTheirActivity() {
        val activity = main()
        var presses = 0
        // The dispatcher hands a back press to the most recently added enabled callback, so every
        // press on this activity lands here and is counted.
        activity.onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { presses++ }
        })
        // Each pair is a kind and the fragment it acts on; every fragment is attached to the same
        // activity.
        val targets = listOf(9 to DetailListFragment(), 13 to AdaptiveFragment(), 14 to BlurPlayerFragment(), 15 to CardFragment(),
            16 to CardBlurFragment(), 17 to ColorFragment(), 18 to FitFragment(), 19 to FlatPlayerFragment(), 20 to HomePlayerFragment(),
            22 to MaterialFragment(), 23 to MD3PlayerFragment())
        targets.forEachIndexed { i, (kind, fragment) ->
            ClickActionListener(kind, attach(activity.supportFragmentManager, fragment)).onClick(null)
            // After the i-th listener the count must be i + 1, so each kind pressed back exactly
            // once.
            assertEquals("kind $kind", i + 1, presses)
        }
        val drive = Robolectric.buildActivity(DriveModeActivity::class.java).setup().get()
        // The drive mode button finishes its own activity.
        drive.requireViewById<View>(R.id.drive_mode_button).performClick()
        assertTrue(drive.isFinishing)
    }

    @Test
    fun lyricsOpenAndTheUpKindsReturnHome_toolbarsOpenSearch() {
        val activity = main()
        // Fragments for kinds 6, 4 and 7 are attached under the NavHostFragment's child manager
        // rather than the activity's.
        val host = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).childFragmentManager
        // Kinds 11 and 12 each open the text screen.
        val openers = listOf(ClickActionListener(11, attach(activity.supportFragmentManager, CoverLyricsFragment())),
            ClickActionListener(12, attach(activity.supportFragmentManager, PlayerAlbumCoverFragment())))
        // Three ways back to Home from the text screen: kind 8 on the fragment itself, kind 10 on
        // its toolbar, and kind 6 on an attached GenreDetailsFragment.
        val ups = listOf<(LyricsFragment) -> ClickActionListener>({ ClickActionListener(8, it) },
            { ClickActionListener(10, it.requireView().requireViewById<MaterialToolbar>(R.id.toolbar)) },
            { ClickActionListener(6, attach(host, GenreDetailsFragment())) })
        ups.forEachIndexed { i, up ->
            openers[i % 2].onClick(null)
            idle()
            val lyrics = StubSite.shownFragment(activity) as LyricsFragment
            up(lyrics).onClick(null)
            idle()
            assertTrue("up $i", StubSite.shownFragment(activity) is HomeFragment)
        }
        // Kinds 4 and 7 open search; popping back after each keeps the next check starting from
        // the previous destination.
        for ((kind, fragment) in listOf(4 to FoldersFragment(), 7 to LibraryFragment())) {
            ClickActionListener(kind, attach(host, fragment)).onClick(null)
            assertEquals("kind $kind", R.id.search, activity.navController.currentDestination!!.id)
            activity.navController.popBackStack()
        }
    }

    @Test
    fun retryKindClearsTheErrorAndReloadsTheRankings() {
        val activity = main()
        activity.bottomNavigationView.selectedItemId = R.id.action_artist
        StubSite.idleUntil { (StubSite.shownFragment(activity) as? ArtistsFragment)?.view != null }
        val fragment = StubSite.shownFragment(activity) as ArtistsFragment
        val list = fragment.binding.fourthView
        // Lays the list out at 1080 by 8000 so all three cards bind, and is true only when every
        // card has at least one preview row.
        fun loaded(): Boolean {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 8000)
            return list.childCount == 3 && (0 until 3).all { list.getChildAt(it).requireViewById<LinearLayout>(R.id.preview_container).childCount > 0 }
        }
        StubSite.idleUntil { loaded() }
        // Recreates a failed load: the cache and preview rows are emptied, the empty view is shown
        // and both flags are set, so the retry has all of it to undo.
        PreviewCache.cache.clear()
        (0 until 3).forEach { list.getChildAt(it).requireViewById<LinearLayout>(R.id.preview_container).removeAllViews() }
        fragment.requireView().requireViewById<View>(android.R.id.empty).visibility = View.VISIBLE
        fragment.needsReload = true
        fragment.hasLoaded = true
        // Kind 1 on the fragment hides the empty view and clears both flags at once, before any
        // reload finishes.
        ClickActionListener(1, fragment).onClick(null)
        assertEquals(View.GONE, fragment.requireView().requireViewById<View>(android.R.id.empty).visibility)
        assertFalse(fragment.needsReload || fragment.hasLoaded)
        // Half a second of looper time lets the reload be posted. The test then waits until all
        // three cards have previews and the cache holds one entry per ranking.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        StubSite.idleUntil { loaded() && PreviewCache.cache.size == 3 }
    }

    @Test
    fun whatsNewLoadsTheGuestbookPage() {
        val activity = main()
        // The page comes from the stub, so the test first waits until a service domain is stored.
        StubSite.idleUntil { code.name.tingzaobaocom.network.DomainManager.instance?.get("service_domain") != null }
        val fragment = WhatsNewFragment()
        // Added into the activity's content area, so commitNow builds its view at once.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        fragment.requireView().requireViewById<View>(R.id.whats_new_button).performClick()
        val text = fragment.requireView().requireViewById<TextView>(R.id.whats_new_text)
        // The text fills in asynchronously with the stub's guestbook page.
        StubSite.idleUntil { text.text.contains("articles") }
    }
}
