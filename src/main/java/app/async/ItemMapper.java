package app.async;

/** Maps one item to its result, or to null when the item has none. */
public interface ItemMapper {
    Object mapToOptional(Object input);
}
