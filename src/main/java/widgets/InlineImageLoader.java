package widgets;

/** Loads the image of one [img] span of a RichTextView; the span shows a placeholder until then. */
public interface InlineImageLoader {
    void load(String url, InlineImageSpan span, int width);
}
