package widgets;

/** Told which image of a RichTextView was tapped. */
public interface ImageClickListener {
    void onImageClick(String url);
}
