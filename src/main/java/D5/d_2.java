package D5;

import coroutines.CoroutineContext;
import coroutines.Element;
import coroutines.Key;

import functions.Function2;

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
    public final Element n(Key key) {
        return h.n(key);
    }

    @Override
    public final CoroutineContext d(Key key) {
        return h.d(key);
    }

    /**
     * The returned context comes from h, so it no longer carries g.
     */
    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return h.plus(context);
    }
}
