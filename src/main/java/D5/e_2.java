package D5;

import E5.p_2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class e_2 extends p_2 {
    public e_2(Continuation continuation, CoroutineContext context) {
        super(continuation, context);
    }

    /**
     * Forwards the same cause straight to s and returns its result.
     */
    @Override
    public final boolean w(Throwable cause) {
        return s(cause);
    }
}
