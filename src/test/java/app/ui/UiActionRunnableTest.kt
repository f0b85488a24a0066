/*
 * Robolectric tests for UiActionRunnable and the helpers run through it: a serial command queue
 * and a semaphore that must both move on after a throwing action, an inline image span, a share
 * progress toast, an article filter and a folding-feature observer. Each test builds its runnable
 * or handler from a target, an int and a value, runs it, then checks the target's visible state.
 * The filter and folding tests call emit inside runBlocking, so each emit has finished before the
 * assertions that follow it.
 */
package app.ui

import adapters.ArticleAdapter
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.ShapeDrawable
import android.net.Uri
import android.widget.Toast
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import org.robolectric.RuntimeEnvironment
import app.async.MultiCallback
import app.share.ShareCounter
import app.ui.callbacks.QueryHandler
import code.name.tingzaobaocom.fragments.albums.OnlinePlaylistDetailsFragment
import code.name.tingzaobaocom.model.OnlineArticle
import code.name.tingzaobaocom.views.RichTextView
import java.util.concurrent.Semaphore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import widgets.InlineImageSpan

@RunWith(RobolectricTestRunner::class)
class UiActionRunnableTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun queueAndLockMoveOnWhenTheActionThrows() {
        val handed = mutableListOf<Runnable>()
        // The executor only records what it is handed, so the test runs those runnables itself in
        // order.
        val queue = CommandQueue { handed += it }
        var second = false
        queue.execute { error("boom") }
        queue.execute { second = true }
        // While the first command is pending, only it has been handed off and the second waits
        // behind it.
        assertEquals(1, handed.size)
        assertThrows(IllegalStateException::class.java) { handed[0].run() }
        // Although the first command threw, running it still handed on the second, which now runs.
        handed[1].run()
        assertTrue(second)

        // The lock is held with no permits left. After the throwing action the runnable must still
        // release it, back to one permit.
        val lock = Semaphore(1).apply { acquire() }
        assertThrows(IllegalStateException::class.java) { UiActionRunnable(lock, Runnable { error("boom") }).run() }
        assertEquals(1, lock.availablePermits())
    }

    @Test
    fun inlineImageIsScaledToTheTextWidthKeepingItsAspectRatio() {
        val span = InlineImageSpan(RichTextView(context, null), "u", 0).apply { width = 800 }
        // A 400 by 300 image in an 800-wide span gives a height of 300 * 800 / 400 = 600, and the
        // span ends up holding a RoundedBitmapDrawable.
        val image = ShapeDrawable().apply { intrinsicWidth = 400; intrinsicHeight = 300 }
        UiActionRunnable(MultiCallback(0, span), 4, image).run()
        assertTrue(span.drawable is RoundedBitmapDrawable)
        assertEquals(600, span.drawable.bounds.height())
        // No intrinsic size: half the width.
        UiActionRunnable(MultiCallback(0, span), 4, ColorDrawable()).run()
        assertEquals(400, span.drawable.bounds.height())
    }

    @Test
    fun shareToastCountsSuccessesAndFailures() {
        // Five items to share, one reused toast, and two format strings: one for shared out of
        // total and one for failures.
        val counter = ShareCounter(List(5) { it }, Toast.makeText(context, "", Toast.LENGTH_SHORT), "已分享 %d/%d", "失败 %d")
        // A non-null Uri counts as one success, so the toast reads 1 of 5 after a leading space.
        UiActionRunnable(counter, 99, Uri.parse("content://a")).run()
        assertEquals(" 已分享 1/5", ShadowToast.getTextOfLatestToast())
        // A null Uri counts as one failure, which is appended to the same toast text.
        UiActionRunnable(counter, 99, null).run()
        assertEquals(" 已分享 1/5 失败 1", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun articleListFilterMatchesTitleOrCategoryIgnoringCaseInOrder() {
        val fragment = OnlinePlaylistDetailsFragment()
        // CLIMATE matches the first title and the second category ignoring case, but neither field
        // of the third.
        val list = listOf("Climate talks" to "world", "长江" to "climate", "股市" to "finance")
            .mapIndexed { i, (title, category) -> OnlineArticle(i.toLong(), title, "", "", category, "u$i") }
        fragment.articleList.addAll(list)
        fragment.songAdapter = ArticleAdapter(null, ArrayList<OnlineArticle>(), 0)
        val filter = QueryHandler(0, fragment)
        runBlocking { filter.emit("CLIMATE") }
        assertEquals(list.take(2), fragment.songAdapter.dataSet)
        // A blank query brings back the whole list in its original order.
        runBlocking { filter.emit(" ") }
        assertEquals(list, fragment.songAdapter.dataSet)
    }

    @Test
    fun foldingFeatureRelaysOutTheSlidingPaneOnlyWithAListener() {
        val layout = androidx.slidingpanelayout.widget.SlidingPaneLayout(context)
        layout.measure(0, 0)
        // The pane is laid out first, so isLayoutRequested starts out false.
        layout.layout(0, 0, 100, 100)
        val feature = object : androidx.window.layout.FoldingFeature {
            // A separating vertical fold down the middle, at x 50 of the 100-wide layout.
            override val bounds = android.graphics.Rect(50, 0, 50, 100)
            override val isSeparating = true
            override val occlusionType = androidx.window.layout.FoldingFeature.OcclusionType.NONE
            override val orientation = androidx.window.layout.FoldingFeature.Orientation.VERTICAL
            override val state = androidx.window.layout.FoldingFeature.State.HALF_OPENED
        }
        val observer = folding.FoldingObserver()
        // With no listener set, emitting the feature must not request a layout.
        runBlocking { QueryHandler(1, observer).emit(feature) }
        assertTrue(!layout.isLayoutRequested)
        // Once a listener wrapping the layout is set, the same feature must make the layout
        // request a new pass.
        observer.listener = MultiCallback(7, layout)
        runBlocking { QueryHandler(1, observer).emit(feature) }
        assertTrue(layout.isLayoutRequested)
    }
}
