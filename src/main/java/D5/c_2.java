package D5;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;

public abstract class c_2 {
    /**
     * Abstract operations over an a_2 source: a check and a Continuation array.
     */
    public abstract boolean a(final AbstractSharedFlow source);
    public abstract Continuation[] b(final AbstractSharedFlow source);
}
