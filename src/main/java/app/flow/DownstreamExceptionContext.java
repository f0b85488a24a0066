package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

/**
 * Passes every lookup and combination to originalContext and also carries the Throwable exception.
 */
public final class DownstreamExceptionContext implements CoroutineContext {
    public final Throwable exception;
    public final CoroutineContext originalContext;

    public DownstreamExceptionContext(CoroutineContext delegate, Throwable cause) {
        this.exception = cause;
        this.originalContext = delegate;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return originalContext.fold(initial, operation);
    }

    @Override
    public final Element get(Key key) {
        return originalContext.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return originalContext.minusKey(key);
    }

    /**
     * The returned context comes from originalContext, so it no longer carries exception.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return originalContext.plus(context);
    }
}
