package decoration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An item decoration drawn while the holder draggingHolder of recyclerView is dragged.
 */
public abstract class HighlightDecoration extends RecyclerView.ItemDecoration {
    public final RecyclerView recyclerView;
    public final RecyclerView.ViewHolder draggingHolder;

    public HighlightDecoration(RecyclerView recyclerView, RecyclerView.ViewHolder draggingHolder) {
        this.recyclerView = recyclerView;
        this.draggingHolder = draggingHolder;
    }
}
