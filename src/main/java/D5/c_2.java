package D5;

import coroutines.Continuation;

public abstract class c_2 {
    /**
     * Abstract operations over an a_2 source: a check and a Continuation array.
     */
    public abstract boolean a(final a_2 source);
    public abstract Continuation[] b(final a_2 source);
}
