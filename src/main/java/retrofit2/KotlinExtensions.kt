/*
 * Suspends the caller and posts a TaskRunnable carrying its continuation and the exception onto
 * Dispatchers.Default; returning COROUTINE_SUSPENDED means the function never completes inline.
 */
package retrofit2

import app.concurrent.TaskRunnable
import kotlinx.coroutines.Dispatchers
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

suspend fun suspendAndThrow(e: Exception) {
    suspendCoroutineUninterceptedOrReturn<Unit> { continuation ->
        // The runnable resumes the continuation on the dispatcher's thread.
        Dispatchers.Default.dispatch(continuation.context, TaskRunnable(continuation, 1, e))
        COROUTINE_SUSPENDED
    }
}
