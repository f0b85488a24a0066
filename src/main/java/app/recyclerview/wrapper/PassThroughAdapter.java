package app.recyclerview.wrapper;

import android.view.ViewGroup;

import recycler.ItemAdapter;
import recycler.ItemHolder;

/**
 * The plain WrapperAdapter: shows the wrapped adapter's items as they are and passes each of its
 * changes on to its own observers.
 */
public class PassThroughAdapter extends WrapperAdapter {
    public PassThroughAdapter(ItemAdapter wrapped) {
        super(wrapped);
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onInvalidated() {
        notifyDataSetChanged();
    }

    @Override
    public void onChanged() {
        notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        notifyItemRangeChanged(positionStart, itemCount);
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        notifyItemRangeInserted(positionStart, itemCount);
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        notifyItemMoved(fromPosition, toPosition);
    }
}
