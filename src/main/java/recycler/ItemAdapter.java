package recycler;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView adapter of ItemHolders.
 */
public abstract class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
}
