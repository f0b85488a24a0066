package app.recyclerview.wrapper;

/**
 * Marks an adapter that shows another adapter's items.
 */
public interface WrappingAdapter {
}
