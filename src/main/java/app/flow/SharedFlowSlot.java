package app.flow;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.internal.AbstractSharedFlow;

public abstract class SharedFlowSlot {
    /**
     * Abstract operations over a shared flow: a check and a Continuation array.
     */
    public abstract boolean allocateLocked(final AbstractSharedFlow flow);
    public abstract Continuation[] freeLocked(final AbstractSharedFlow flow);
}
