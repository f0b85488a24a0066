package D5;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.CoroutineContext.Element;
import kotlin.coroutines.CoroutineContext.Key;
import kotlin.jvm.functions.Function2;

/**
 * Passes every lookup and combination to h and also carries the Throwable g.
 */
public final class d_2 implements CoroutineContext {
    public final Throwable g;
    public final CoroutineContext h;

    public d_2(CoroutineContext delegate, Throwable cause) {
        this.g = cause;
        this.h = delegate;
    }

    @Override
    public final Object fold(Object initial, Function2 operation) {
        return h.fold(initial, operation);
    }

    @Override
    public final Element get(Key key) {
        return h.get(key);
    }

    @Override
    public final CoroutineContext minusKey(Key key) {
        return h.minusKey(key);
    }

    /**
     * The returned context comes from h, so it no longer carries g.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return h.plus(context);
    }
}
