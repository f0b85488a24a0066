package D5;

import E5.s;

import coroutines.Continuation;

/**
 * Shared constants: two named markers and one empty Continuation array.
 */
public abstract class b_2 {
    public static final s b = new s("NULL", 0);
    public static final s c = new s("DONE", 0);
    public static final Continuation[] a = new Continuation[0];
}
