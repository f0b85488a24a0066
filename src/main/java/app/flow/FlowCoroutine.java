package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

public final class FlowCoroutine extends ScopeCoroutine {
    public FlowCoroutine(Continuation continuation, CoroutineContext context) {
        super(context, continuation);
    }

    /**
     * Forwards the same cause straight to cancelImpl and returns its result.
     */
    @Override
    public final boolean childCancelled(Throwable cause) {
        return cancelImpl$kotlinx_coroutines_core(cause);
    }
}
