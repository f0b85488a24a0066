package limited

import app.concurrent.TaskRunnable
import kotlinx.coroutines.CoroutineDispatcher
import kotlin.coroutines.CoroutineContext

/**
 * Runs its tasks one at a time on [dispatcher]: the first task starts a worker (TaskRunnable
 * kind 5), later ones queue until the worker takes them with [nextTask].
 */
class LimitedQueue(val dispatcher: CoroutineDispatcher) : CoroutineDispatcher() {
    private val tasks = ArrayDeque<Runnable>()
    private var running = false

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        synchronized(tasks) {
            if (running) {
                tasks.addLast(block)
                return
            }
            running = true
        }
        dispatcher.dispatch(this, TaskRunnable(block, 5, this))
    }

    /** The next queued task; null when none is left, which ends the worker. */
    fun nextTask(): Runnable? = synchronized(tasks) { tasks.removeFirstOrNull().also { running = it != null } }
}
