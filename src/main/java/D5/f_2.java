package D5;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlin.coroutines.EmptyCoroutineContext;

/**
 * A Continuation that ignores every result. The shared instance g always reports the empty
 * context.
 */
public final class f_2 implements Continuation {
    @Override
    public final CoroutineContext getContext() {
        return h;
    }

    @Override
    public final void resumeWith(Object result) {
    }

    public f_2() {}

    public static final EmptyCoroutineContext h;

    public static final f_2 g;

    static {
        EmptyCoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        h = emptyContext;
        g = new f_2();
    }
}
