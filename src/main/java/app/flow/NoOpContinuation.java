package app.flow;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A Continuation that ignores every result. The shared INSTANCE always reports the empty
 * context.
 */
public final class NoOpContinuation implements Continuation {
    @Override
    public final CoroutineContext getContext() {
        return EMPTY_CONTEXT;
    }

    @Override
    public final void resumeWith(Object result) {
    }

    public NoOpContinuation() {}

    public static final EmptyCoroutineContext EMPTY_CONTEXT;

    public static final NoOpContinuation INSTANCE;

    static {
        EMPTY_CONTEXT = EmptyCoroutineContext.INSTANCE;
        INSTANCE = new NoOpContinuation();
    }
}
