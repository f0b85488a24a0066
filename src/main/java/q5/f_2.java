package q5;

import kotlin.jvm.internal.Intrinsics;

/**
 * The null checks that the Java files share, as Kotlin's Intrinsics makes them; each takes the
 * name first and the value second.
 */
public final class f_2 {
    private f_2() {
    }

    /** A parameter that must not be null. */
    public static void f(String name, Object value) {
        Intrinsics.checkNotNullParameter(value, name);
    }

    /** The value of an expression that must not be null. */
    public static void e(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    /** Same check as {@link #e}, for values read from a platform call. */
    public static void b(String expression, Object value) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void c(Object value) {
        Intrinsics.checkNotNull(value);
    }

    /** A lateinit property read before it was set. */
    public static void m(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }
}
