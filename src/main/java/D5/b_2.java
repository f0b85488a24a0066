package D5;

import kotlinx.coroutines.internal.Symbol;

import kotlin.coroutines.Continuation;

/**
 * Shared constants: two named markers and one empty Continuation array.
 */
public abstract class b_2 {
    public static final Symbol b = new Symbol("NULL");
    public static final Symbol c = new Symbol("DONE");
    public static final Continuation[] a = new Continuation[0];
}
