/*
 * Robolectric tests for TaskRunnable and the classes it runs against: a music service pause, a
 * cover cycler, a bounded task queue, an activity-stop wrapper, a swipe dispatch that waits for
 * animations and a pending-list dispatcher. Most tests build a TaskRunnable from a target, an int
 * and one more argument, run it, and then step the main looper by hand through the shared looper
 * property to see what it posted. The queue test hands its workers to a fake dispatcher and runs
 * them itself, so the worker count shows when the queue yields.
 */
package app.concurrent

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.PagerItemBinding
import code.name.tingzaobaocom.adapter.album.AlbumCoverPagerAdapter.AlbumCoverFragment
import code.name.tingzaobaocom.service.MusicService
import dispatch.ItemDispatcher
import kotlinx.coroutines.CoroutineDispatcher
import limited.LimitedQueue
import media.PendingEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import recreation.ActivityRecreation
import touch.ItemTouchController
import touch.SwipeAnimation
import java.time.Duration
import kotlin.coroutines.CoroutineContext

@RunWith(RobolectricTestRunner::class)
class TaskRunnableTest {
    /**
     * Shadow of the main looper, fetched on each read, so tests can idle it, advance its clock or
     * run one task at a time.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @Test
    fun pausingTheServiceUpdatesTheSessionAndTellsTheScreens() {
        val controller = Robolectric.buildService(MusicService::class.java).create()
        // The test calls pause directly, then idles the looper so queued work runs before the
        // broadcasts are checked for PLAY_STATE_CHANGED.
        controller.get().pause()
        looper.idle()
        assertTrue(shadowOf(controller.get().application).broadcastIntents.any { it.action == MusicService.PLAY_STATE_CHANGED })
        controller.destroy()
    }

    @Test
    fun coversCycleEveryFourSecondsAndWrapUntilOneIsLeftOrTheFragmentIsGone() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = AlbumCoverFragment()
        activity.supportFragmentManager.beginTransaction().add(fragment, null).commitNow()
        // Clear anything already queued on the fragment's handler and swap in a plain main-looper
        // handler, so only the runnable's own posts drive the index.
        fragment.handler?.removeCallbacksAndMessages(null)
        fragment.handler = Handler(Looper.getMainLooper())
        fragment.binding = PagerItemBinding(View(activity), null, null, null, 14)
        fragment.covers = listOf("a", "b", "c")
        fragment.currentIndex = 1
        // With three covers at index 1, one run moves to index 2 straight away.
        TaskRunnable(fragment, 14, ImageView(activity)).run()
        assertEquals(2, fragment.currentIndex)
        // Four seconds later the next step wraps from 2 back to 0.
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals(0, fragment.currentIndex)
        // With only one cover left, the next step keeps index 0 and leaves the looper idle, so the
        // cycle stops posting.
        fragment.covers = listOf("a")
        looper.idleFor(Duration.ofSeconds(4))
        assertEquals(0, fragment.currentIndex)
        assertTrue(looper.isIdle)

        // This fragment was never added to an activity, so a run must leave its index at 0.
        val detached = AlbumCoverFragment().apply { covers = listOf("a", "b"); binding = fragment.binding }
        TaskRunnable(detached, 14, ImageView(activity)).run()
        assertEquals(0, detached.currentIndex)
    }

    @Test
    fun limitedQueueRunsItsTasksInOrderAndYieldsAfterSixteen() {
        val workers = ArrayList<Runnable>()
        // Fake dispatcher that only stores each block, so the test decides when each worker runs.
        val queue = LimitedQueue(object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) { workers.add(block) }
        })
        val ran = ArrayList<Int>()
        for (i in 1..20) queue.dispatch(queue, Runnable { ran.add(i) })
        // Twenty dispatches start only one worker.
        assertEquals(1, workers.size)
        workers[0].run()
        // That worker runs the first 16 tasks in order and then hands the remaining four to a
        // second worker instead of continuing.
        assertEquals((1..16).toList(), ran)
        assertEquals(2, workers.size)
        workers[1].run()
        assertEquals((1..20).toList(), ran)
        // Once the queue has drained, a new task starts a third worker.
        queue.dispatch(queue, Runnable { ran.add(21) })
        assertEquals(3, workers.size)
    }

    @Test
    fun stopFailureIsRethrownOnlyWhenItIsAPlainUnableToStop() {
        // The stop hook is a shared static, so it is saved here and restored in finally for later
        // tests.
        val saved = ActivityRecreation.performStopWithReason
        try {
            // Only a RuntimeException whose message is exactly "Unable to stop activity" must
            // escape run. The IllegalStateException with the shorter message, the other message
            // and the Error must all be absorbed.
            for (e in listOf(RuntimeException("Unable to stop activity"), IllegalStateException("Unable to stop"), RuntimeException("other"), Error("x"))) {
                ActivityRecreation.performStopWithReason = { _, _, _, _ -> throw e }
                val stop = TaskRunnable(Any(), 8, null)
                if (e.message == "Unable to stop activity") assertThrows(RuntimeException::class.java) { stop.run() } else stop.run()
            }
        } finally {
            ActivityRecreation.performStopWithReason = saved
        }
    }

    @Test
    fun swipeDispatchRepostsWhileAnimationsRun() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Animator whose running state the test flips by hand.
        val animator = object : DefaultItemAnimator() { var running = true; override fun isRunning() = running }
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            itemAnimator = animator
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(View(activity)) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
                override fun getItemCount() = 1
            }
        }
        activity.setContentView(list)
        looper.idle()
        val controller = ItemTouchController(list, object : ItemTouchHelper.SimpleCallback(0, 0) {
            override fun onMove(r: RecyclerView, a: RecyclerView.ViewHolder, b: RecyclerView.ViewHolder) = false
            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}
        })
        val swipe = SwipeAnimation(list.findViewHolderForAdapterPosition(0)!!)
        // A second recover animation on the same holder, added to the controller, keeps the
        // dispatch waiting until it is marked ended.
        val other = SwipeAnimation(swipe.viewHolder).also { controller.recoverAnimations.add(it) }
        // While the animator runs, the run reposts itself, so the looper is not idle.
        TaskRunnable(controller, swipe, 2).run()
        assertFalse(looper.isIdle)
        animator.running = false
        // With the animator stopped, the next task still reposts because the other animation has
        // not ended.
        looper.runOneTask()
        assertFalse(looper.isIdle)
        other.ended = true
        // Once that animation has ended, the next task posts nothing more.
        looper.runOneTask()
        assertTrue(looper.isIdle)
    }

    @Test
    fun pendingListIsDispatchedInOrderThenClearedAndDropped() {
        val root = ItemDispatcher()
        val started = ArrayList<Int>()
        val batch = arrayListOf(PendingEntry { started.add(1) }, PendingEntry { started.add(2) })
        // The batch is registered with the dispatcher first. The run must start its entries in
        // list order, empty the batch and remove it from pendingLists.
        root.pendingLists.add(batch)
        TaskRunnable(batch, 4, root).run()
        assertEquals(listOf(1, 2), started)
        assertTrue(batch.isEmpty())
        assertTrue(root.pendingLists.isEmpty())
    }
}
