package app.ui.misc;

import widgets.ImageClickListener;

/**
 * A RichTextView's image listener that names the fragment owning the view; the view itself opens
 * the tapped image in its viewer for that fragment.
 */
public final class ActionHolder implements ImageClickListener {
    public final Object owner;

    public ActionHolder(Object owner) {
        this.owner = owner;
    }

    @Override
    public void onImageClick(String url) {
    }
}
