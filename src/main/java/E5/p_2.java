package E5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.internal.ScopeCoroutine;

/**
 * kotlinx-coroutines' ScopeCoroutine under its scrambled name, taking the caller's continuation
 * first: w is told a child's cancellation (childCancelled), s cancels this coroutine with a cause
 * (cancelImpl).
 */
public class p_2 extends ScopeCoroutine {
    public p_2(Continuation continuation, CoroutineContext context) {
        super(context, continuation);
    }

    @Override
    public final boolean childCancelled(Throwable cause) {
        return w(cause);
    }

    public boolean w(Throwable cause) {
        return super.childCancelled(cause);
    }

    public final boolean s(Throwable cause) {
        return cancelImpl$kotlinx_coroutines_core(cause);
    }
}
