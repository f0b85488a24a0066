/*
 * Holds shared sentinel symbols and an empty Continuation array.
 */
package app.flow;

import kotlinx.coroutines.internal.Symbol;

import kotlin.coroutines.Continuation;

public abstract class NullSurrogate {
    /**
     * While DistinctKeyCollector's previous key is still NULL, no value has passed yet, so its
     * first value always passes.
     */
    public static final Symbol NULL = new Symbol("NULL");
    public static final Symbol DONE = new Symbol("DONE");
    public static final Continuation[] EMPTY_RESUMES = new Continuation[0];
}
