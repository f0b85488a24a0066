package B6;

/** Maps one item to its result, or to null when the item has none. */
public interface l_2 {
    Object mapToOptional(Object input);
}
