/*
 * Robolectric tests that build MultiCallback from an int and a target, then check the effect on
 * each target: a player cover fragment, a crop fragment, an item mapper, a random source with no
 * target, and a swipe-dismiss behavior. Each test builds its own activity and objects, so no state
 * passes between tests. The cover test depends on call order, sending colors before marking a
 * cover selected, once for a page that differs from currentPosition and once for the page that
 * matches it.
 */
package app.async

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.color.ColorValue
import code.name.tingzaobaocom.fragments.base.AbsPlayerFragment
import code.name.tingzaobaocom.fragments.player.CoverShownCallback
import code.name.tingzaobaocom.fragments.player.PlayerAlbumCoverFragment
import com.google.android.material.behavior.SwipeDismissBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class MultiCallbackTest {
    class RecordingPlayer : AbsPlayerFragment() {
        val colors = mutableListOf<ColorValue>()
        override fun onColorChanged(color: ColorValue) { colors += color }
    }

    @Test
    fun coverEventsForAPageOtherThanTheCurrentOneAreDropped() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val cover = PlayerAlbumCoverFragment()
        activity.supportFragmentManager.beginTransaction().add(cover, "cover").commitNow()
        val player = RecordingPlayer()
        var shown = 0
        cover.playerFragment = player
        cover.callbacks = CoverShownCallback { shown++ }
        // The current page is 2, so the page 1 events below must have no visible effect and the
        // page 2 events must.
        cover.currentPosition = 2
        val callback = MultiCallback(0, cover)

        callback.updateCoverColors(ColorValue(1, 2, 3), 1)
        callback.onCoverSelected(1)
        // For page 1 no color reached the player, the cover is not ready and the shown callback
        // has not run.
        assertTrue(player.colors.isEmpty())
        assertFalse(cover.ready)
        assertEquals(0, shown)

        // For page 2 exactly one color reaches the player, and its value is the first ColorValue
        // argument, 1. The cover becomes ready and the shown callback runs once.
        callback.updateCoverColors(ColorValue(1, 2, 3), 2)
        callback.onCoverSelected(2)
        assertEquals(1, player.colors.single().value)
        assertTrue(cover.ready)
        assertEquals(1, shown)
    }

    @Test
    fun cropViewFadesInWhenItsImageShowsAndHandsALoadFailureToItsHost() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The crop view starts fully transparent and is set as the activity's content so it can
        // animate.
        val crop = com.yalantis.ucrop.UCropFragment().apply { uCropView = View(activity).apply { alpha = 0f; activity.setContentView(this) } }
        activity.supportFragmentManager.beginTransaction().add(crop, "crop").commitNow()
        MultiCallback(0, crop).onShowStarted()
        // Advancing the main looper by one second lets the fade-in finish, after which alpha must
        // be 1.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(1f, crop.uCropView.alpha)

        val error = java.io.IOException("no image")
        // A failure must finish the host with UCropFragment.RESULT_ERROR and put the very same
        // exception in the result intent under the error key.
        MultiCallback(0, crop).onFailure(error)
        val result = org.robolectric.Shadows.shadowOf(activity)
        assertEquals(com.yalantis.ucrop.UCropFragment.RESULT_ERROR, result.resultCode)
        assertEquals(error, result.resultIntent.getSerializableExtra("com.yalantis.ucrop.Error"))
    }

    @Test
    fun mapsANullResultToAnEmptyOptional() {
        // The mapper knows only "known" and returns null for anything else, which mapToOptional
        // must turn into Optional.empty.
        val service = ItemMapper { input -> if (input == "known") "value" else null }
        val callback = MultiCallback(3, service)
        assertEquals(Optional.of("value"), callback.mapToOptional("known"))
        assertEquals(Optional.empty<Any>(), callback.mapToOptional("unknown"))
    }

    @Test
    fun randomValuesStayInTheirRange() {
        val callback = MultiCallback(0)
        // Each of the 200 rounds checks that both flag values keep results within 5..10 inclusive.
        // The two Gaussian calls are separate draws, one checked against each bound.
        repeat(200) {
            assertTrue(callback.nextRandomInRange(5, true, 10) in 5..10)
            assertTrue(callback.nextRandomInRange(5, false, 10) in 5..10)
            assertTrue(callback.nextBoundedGaussian() > -1.0 && callback.nextBoundedGaussian() < 1.0)
        }
        // A lower bound above the upper bound, 10 over 5, must throw IllegalArgumentException.
        assertThrows(IllegalArgumentException::class.java) { callback.nextRandomInRange(10, false, 5) }
    }

    @Test
    fun dismissMovesTheViewAwayByItsWidthAndTellsTheListener() {
        val context = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val parent = CoordinatorLayout(context)
        val view = View(context)
        parent.addView(view)
        // The view is 100 px wide, which is the distance the dismiss is expected to move it.
        view.layout(0, 0, 100, 50)
        val dismissed = mutableListOf<View>()
        val behavior = SwipeDismissBehavior<View>()
        behavior.setListener(object : SwipeDismissBehavior.OnDismissListener {
            override fun onDismiss(view: View) { dismissed += view }
            override fun onDragStateChanged(state: Int) {}
        })
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_END_TO_START)
        // End-to-start swiping must return true, move the view left by its width to -100, make it
        // fully transparent and pass it to the listener once.
        assertTrue(MultiCallback(0, behavior).perform(view, null))
        assertEquals(-100, view.left)
        assertEquals(0f, view.alpha)
        assertEquals(listOf(view), dismissed)

        val other = View(context).apply { layout(0, 0, 100, 50) }
        behavior.setSwipeDirection(SwipeDismissBehavior.SWIPE_DIRECTION_START_TO_END)
        // Start-to-end swiping moves this unparented view right by its width, to a left of 100.
        MultiCallback(0, behavior).perform(other, null)
        assertEquals(100, other.left)
    }
}
