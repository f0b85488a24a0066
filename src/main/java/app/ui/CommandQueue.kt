package app.ui

import java.util.ArrayDeque
import java.util.concurrent.Executor

/**
 * Hands the commands given to it to [executor] one at a time, in order: each runs as
 * UiActionRunnable kind 0, which calls [runNext] when the command ends.
 */
class CommandQueue(private val executor: Executor) : Executor {
    private val pending = ArrayDeque<Runnable>()
    private var running = false

    @Synchronized
    override fun execute(command: Runnable) {
        pending.add(UiActionRunnable(command, 0, this))
        if (!running) runNext()
    }

    @Synchronized
    fun runNext() {
        val next = pending.poll()
        running = next != null
        next?.let(executor::execute)
    }
}
