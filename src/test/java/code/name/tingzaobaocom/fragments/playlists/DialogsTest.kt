/*
 * Opens the text-size, playback-speed, fade and library-category dialogs and the settings screen
 * from a MainActivity launched per test against the stub site. Each test sets a control in the
 * dialog, presses the positive button and checks the stored preference and its effect on views.
 * Dialogs are reached through ShadowDialog.getLatestDialog, so each helper waits until the newest
 * dialog is showing. Controls are found by type with find(), which searches the dialog's view
 * tree.
 */
package code.name.tingzaobaocom.fragments.playlists

import android.content.DialogInterface
import android.os.Bundle
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.ListPreference
import androidx.preference.SwitchPreferenceCompat
import code.name.tingzaobaocom.R
import code.name.tingzaobaocom.activities.MainActivity
import code.name.tingzaobaocom.activities.StubSite
import code.name.tingzaobaocom.activities.StubSite.idleUntil
import code.name.tingzaobaocom.fragments.articles.ArticleDetailsFragment
import code.name.tingzaobaocom.fragments.settings.SettingsFragment
import code.name.tingzaobaocom.util.AppPreferencesHolder
import com.google.android.material.slider.Slider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The text-size, speed and fade dialogs and the settings screen, from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DialogsTest {
    companion object {
        @BeforeClass @JvmStatic
        fun startStub() {
            StubSite.start()
        }
    }

    /**
     * One activity per test instance; launchMain skips the permission screen.
     */
    private val activity = StubSite.launchMain()

    /**
     * The fragment the nav host shows now, or null.
     */
    private fun current(): Fragment? =
        (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    /**
     * Depth-first search: returns the view itself if it has the type, otherwise the first match
     * among its children in order, or null if there is none.
     */
    private fun <T : View> find(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), type) } }

    private fun dialog(): AlertDialog {
        // Only the most recently created dialog is checked, so the wait ends once that one shows.
        idleUntil("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        return ShadowDialog.getLatestDialog() as AlertDialog
    }

    private fun save(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling after the click lets main-thread work queued by the positive listener run before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun settings(): SettingsFragment {
        // Settings is opened from Home, the same start point as in the other tests.
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
        activity.navController.navigate(R.id.settings)
        idleUntil("settings") { (current() as? SettingsFragment)?.view != null }
        return current() as SettingsFragment
    }

    @Test
    fun textSizeDialogResizesTheArticle() {
        idleUntil("home") { activity.navController.currentDestination?.id == R.id.action_home }
        activity.navController.navigate(R.id.onlineNewsDetailFragment, Bundle().apply {
            // start() returns the URL the companion already started, so no second server is
            // launched.
            putString("extra_article_url", "${StubSite.start()}/jiaodian/202507/21101.html")
            putString("extra_article_title", "长江")
        })
        idleUntil("article") { (current() as? ArticleDetailsFragment)?.view != null }
        val article = current() as ArticleDetailsFragment
        shadowOf(activity).clickMenuItem(R.id.action_text_size)
        val dialog = dialog()
        // A progress of 22 is expected to give 22 sp for the body, 24 sp for the title, and 22
        // stored as a float.
        find(dialog.window!!.decorView, SeekBar::class.java)!!.progress = 22
        save(dialog)
        // Converts sp to pixels with the activity's display metrics, the same way the text sizes
        // are compared.
        val px = { sp: Float -> TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, activity.resources.displayMetrics) }
        // A 0.01 tolerance allows for float rounding in the conversion.
        assertEquals(px(22f), article.binding.articleContent.textSize, 0.01f)
        assertEquals(px(24f), article.binding.titleView.textSize, 0.01f)
        assertEquals(22f, AppPreferencesHolder.sharedPreferences.getFloat("article_text_size", 0f))
    }

    @Test
    fun speedAndFadeDialogsStoreTheirValues() {
        settings().findPreference<androidx.preference.Preference>("playback_speed")!!.performClick()
        var dialog = dialog()
        // Setting only the speed slider to 1.5 is expected to store both the speed and a pitch of
        // 1.
        find(dialog.window!!.decorView, Slider::class.java)!!.value = 1.5f
        save(dialog)
        assertEquals(1.5f, AppPreferencesHolder.sharedPreferences.getFloat("playback_speed", 0f))
        assertEquals(1f, AppPreferencesHolder.sharedPreferences.getFloat("playback_pitch", 0f))
        (current() as SettingsFragment).findPreference<androidx.preference.Preference>("audio_fade_duration")!!.performClick()
        dialog = dialog()
        // The fade slider's float 300 is expected to be stored as the int 300.
        find(dialog.window!!.decorView, Slider::class.java)!!.value = 300f
        save(dialog)
        assertEquals(300, AppPreferencesHolder.sharedPreferences.getInt("audio_fade_duration", 0))
    }

    @Test
    fun aCategorySwitchedOffHidesItsTab() {
        settings().findPreference<androidx.preference.Preference>("library_categories")!!.performClick()
        val dialog = dialog()
        // The category check boxes are rows of a RecyclerView, so it is measured and laid out
        // before its holders are looked up.
        val boxes = find(dialog.window!!.decorView, androidx.recyclerview.widget.RecyclerView::class.java)!!
        boxes.measure(0, 0); boxes.layout(0, 0, 1000, 1000)
        (boxes.findViewHolderForAdapterPosition(3)!!.itemView as android.widget.CheckBox).performClick()
        save(dialog)
        val tabs = activity.bottomNavigationView.menu
        assertFalse(tabs.findItem(R.id.action_song).isVisible)
        assertTrue(tabs.findItem(R.id.action_artist).isVisible)
        // A freshly launched activity also hides the tab, so the choice is stored and not only
        // applied to the running activity.
        assertFalse(StubSite.launchMain().bottomNavigationView.menu.findItem(R.id.action_song).isVisible)
    }

    @Test
    fun eachSettingShowsItsSummary() {
        val f = settings()
        val order = f.findPreference<ListPreference>("playlist_sort_order")!!
        assertEquals("名称", order.summary)
        // callChangeListener runs the preference's change listener, which is expected to update
        // the summary to the chosen entry.
        order.callChangeListener("playlist_song_count DESC")
        assertEquals("文章数（倒序）", order.summary)
        f.findPreference<SwitchPreferenceCompat>("colored_notification")!!.callChangeListener(false)
        // The switch's listener is expected to write the new value to the shared preferences
        // itself.
        assertFalse(AppPreferencesHolder.sharedPreferences.getBoolean("colored_notification", true))
    }
}
