/*
 * Packs many unrelated deferred actions into one Runnable, chosen by the integer kind, with target
 * and payload cast to whatever that kind expects. Callers build an instance and post or dispatch
 * it, and run() performs the action for its kind. Three kinds reschedule the same instance. Kind 2
 * reposts to its RecyclerView, kind 5 re-dispatches itself after 16 tasks, and kind 14 posts
 * itself again after four seconds. A wrong pairing of kind and argument types fails with a
 * ClassCastException only when run() executes.
 */
@file:OptIn(InternalCoroutinesApi::class, ExperimentalCoroutinesApi::class)

package app.concurrent

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.media.session.MediaSession
import android.os.Bundle
import android.os.StrictMode
import android.service.media.MediaBrowserService
import android.support.v4.media.session.MediaSessionCompat
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.core.provider.FontsContractCompat.FontRequestCallback
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import app.async.MultiCallback
import code.name.tingzaobaocom.adapter.album.AlbumCoverPagerAdapter.AlbumCoverFragment
import code.name.tingzaobaocom.service.MusicService
import com.afollestad.materialdialogs.MaterialDialog
import dispatch.ItemDispatcher
import executor.ExecutorThreadFactory
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.handleCoroutineException
import kotlinx.coroutines.selects.SelectInstance
import limited.LimitedQueue
import media.BrowserServiceImpl
import media.PendingEntry
import recreation.ActivityRecreation
import recreation.LifecycleCheckCallbacks
import touch.ItemTouchController
import touch.SwipeAnimation

/**
 * target is mutable because kind 5 overwrites it with the next queued task, so that a
 * re-dispatched run starts from that task.
 */
class TaskRunnable(var target: Any?, val kind: Int, val payload: Any?) : Runnable {
    /**
     * Only the argument order changes here; flag is ignored.
     */
    constructor(payload: Any?, target: Any?, kind: Int, flag: Boolean) : this(target, kind, payload)

    /**
     * The kind argument is ignored and always replaced by 2, with the controller stored as payload
     * and the swipe animation as target.
     */
    constructor(controller: ItemTouchController, target: SwipeAnimation, kind: Int) : this(target, 2, controller)

    override fun run() {
        when (kind) {

            // Resumes the waiting continuation with Unit through resumeUndispatched on the handler
            // dispatcher, instead of queueing another dispatch.
            0 -> with(target as CancellableContinuation<Unit>) { (payload as HandlerDispatcher).resumeUndispatched(Unit) }
            // intercepted() routes the failure through the continuation's own dispatcher rather
            // than resuming it inline on this thread.
            1 -> (target as Continuation<*>).intercepted().resumeWith(Result.failure(payload as Exception))
            2 -> { // Retries until the item animator and all recover animations have finished
                val controller = payload as ItemTouchController
                val host = controller.recyclerView

                // If the RecyclerView is gone or detached, or the animation was overridden,
                // nothing is reposted and the retry loop ends.
                if (host != null && host.isAttachedToWindow && !(target as SwipeAnimation).overridden) {
                    // Stops without rescheduling when the item has no adapter position.
                    if ((target as SwipeAnimation).viewHolder.absoluteAdapterPosition == RecyclerView.NO_POSITION) return

                    val animator = host.itemAnimator
                    // A null item animator counts as not running.
                    if (animator?.isRunning() != true) {
                        // The first unfinished recover animation causes a repost and an early
                        // return, so the code below runs only once every recover animation has
                        // ended.
                        for (animation in controller.recoverAnimations) {
                            if ((animation as SwipeAnimation).ended) continue

                            host.post(this)
                            return
                        }
                        controller.callback.javaClass
                        return
                    }

                    // While the item animator is still running, the same runnable is posted again
                    // to check on a later frame.
                    host.post(this)
                }
            }
            3 -> {
                val service = target as MusicService
                // The playback state is refreshed before the change notification, so listeners of
                // the broadcast see the updated state.
                service.updatePlaybackState()
                service.notifyChange("code.name.tingzaobaocom.playstatechanged")
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val entries = target as ArrayList<PendingEntry>
                val dispatcher = payload as ItemDispatcher
                // Every pending entry is delivered in order. The list is then emptied and detached
                // from the dispatcher so the same entries are not delivered twice.
                val iterator = entries.iterator()
                while (iterator.hasNext()) {
                    dispatcher.dispatch(iterator.next())
                }
                entries.clear()
                dispatcher.pendingLists.remove(entries)
            }
            5 -> { // Runs queued tasks, handing back to the dispatcher after 16 of them
                val queue = payload as LimitedQueue
                var current = target as Runnable
                var count = 0
                while (true) {
                    try {
                        // A throwing task is reported through handleCoroutineException and does
                        // not stop the remaining queued tasks.
                        current.run()
                    } catch (c: Throwable) {
                        handleCoroutineException(EmptyCoroutineContext, c)
                    }
                    // The loop stops as soon as the queue has no further task.
                    current = queue.nextTask() ?: break
                    // Example: after the 16th task runs, the 17th is fetched and stored here,
                    // count reaches 16, and this instance is re-dispatched; the next run() starts
                    // by running that 17th task.
                    target = current
                    if (++count >= 16) {
                        queue.dispatcher.dispatch(queue, this)
                        break
                    }
                }
            }
            // Stores the payload as the recreation token on the callbacks.
            6 -> (target as LifecycleCheckCallbacks).currentlyRecreatingToken = payload
            7 -> (target as Application).unregisterActivityLifecycleCallbacks(payload as LifecycleCheckCallbacks)
            // The newer performStopWithReason is preferred; when it is unavailable, the older
            // performStop is invoked with the same target, payload and false flag.
            8 -> {
                try {
                    val performStopWithReason = ActivityRecreation.performStopWithReason
                    if (performStopWithReason != null) {
                        performStopWithReason.invoke(target, payload, false, "AppCompat recreation")
                    } else {
                        ActivityRecreation.performStop?.invoke(target, payload, false)
                    }
                } catch (e: RuntimeException) {
                    // Only a plain RuntimeException whose message starts with "Unable to stop" is
                    // rethrown. Other RuntimeExceptions are swallowed without logging, and only
                    // non-RuntimeException throwables reach the log below.
                    if (e.javaClass === RuntimeException::class.java && e.message?.startsWith("Unable to stop") == true) throw e
                } catch (t: Throwable) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", t)
                }
            }
            // payload must be non-null here, or the !! throws a NullPointerException before the
            // select is attempted.
            9 -> (target as SelectInstance<*>).trySelect(payload!!, Unit)
            10 -> {
                // When the wrapped callback is null, the safe call skips delivery of the typeface.
                val callback = (target as MultiCallback).target
                (callback as FontRequestCallback?)?.onTypefaceRetrieved(payload as Typeface)
            }
            11 -> (target as Consumer<Any?>).accept(payload)
            12 -> {
                val input = target as EditText
                // Focus is requested first so the soft keyboard is shown for this field.
                input.requestFocus()
                val dialog = payload as MaterialDialog
                (dialog.windowContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT)
            }
            13 -> {
                val factory = payload as ExecutorThreadFactory
                // The thread policy applies to the current thread, so any network access during
                // the task below kills the process.
                if (factory.preventNetworkOperations) {
                    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build())
                }
                try {
                    (target as Runnable).run()
                } catch (t: Throwable) {
                    factory.uncaughtThrowableStrategy.javaClass
                    // Logs only when the error level is loggable for the tag.
                    if (Log.isLoggable("GlideExecutor", Log.ERROR)) {
                        Log.e("GlideExecutor", "Request threw uncaught throwable", t)
                    }
                }
            }
            14 -> { // Cycles to the next cover every 4 seconds
                val fragment = target as AlbumCoverFragment
                // The cover advances only when there is more than one cover and the fragment is
                // still added with a live binding; otherwise the cycle stops without rescheduling.
                if ((fragment.covers as List<*>).size > 1 && fragment.isAdded && fragment.binding != null) {
                    // The index wraps around, so with 3 covers an index of 2 becomes 0.
                    fragment.currentIndex = (fragment.currentIndex + 1) % (fragment.covers as List<*>).size
                    AlbumCoverFragment.showCover(fragment.currentIndex, payload as ImageView, fragment)
                     // A null handler also ends the cycle.
                     fragment.handler?.postDelayed(this, 4000L)
                }
            }
            15 -> { // Hands the session binder to pending root extras, then publishes the token
                 val serviceImpl = payload as BrowserServiceImpl
                 val token = target as MediaSessionCompat.Token
                 val pendingExtras = serviceImpl.pendingRootExtras as ArrayList<*>
                 // If the token has no extra binder, the pending bundles are still cleared but
                 // receive no session binder.
                 if (pendingExtras.isNotEmpty()) {
                     val extraBinder = token.extraBinder
                     if (extraBinder != null) {
                         for (extras in pendingExtras) {
                             (extras as Bundle).putBinder("extra_session_binder", extraBinder.asBinder())
                         }
                     }
                     // The list is emptied so bundles already handled are not updated again on a
                     // later run.
                     pendingExtras.clear()
                 }
                 (serviceImpl.frameworkService as MediaBrowserService).setSessionToken(token.token as MediaSession.Token)
            }
            else -> with(target as CancellableContinuation<Unit>) { (payload as CoroutineDispatcher).resumeUndispatched(Unit) }
        }
    }
}
