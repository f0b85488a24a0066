package executor

import app.concurrent.TaskRunnable
import com.bumptech.glide.load.engine.executor.GlideExecutor
import java.util.concurrent.ThreadFactory

/** Glide's executor threads: each runs its task through TaskRunnable kind 13. */
class ExecutorThreadFactory(
    val name: String,
    val uncaughtThrowableStrategy: GlideExecutor.UncaughtThrowableStrategy,
    val preventNetworkOperations: Boolean,
) : ThreadFactory {
    override fun newThread(runnable: Runnable) = Thread(TaskRunnable(runnable, 13, this), name)
}
