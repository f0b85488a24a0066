/*
 * Forwards data-change notifications from an ItemAdapter to the WrapperAdapter around it; the
 * wrapper registers this bridge on its wrapped adapter in its constructor. Both are held through
 * weak references, so the bridge by itself does not keep them reachable. Each callback is dropped
 * silently once either reference has been cleared.
 */
package app.recyclerview.wrapper;

import androidx.preference.Preference;

import java.lang.ref.WeakReference;

import recycler.ItemAdapter;
import recycler.ItemObserver;

public final class ObserverBridge extends ItemObserver {

    public final WeakReference wrapperRef;
    /**
     * Each callback reads both references afresh. The adapter is only checked for presence, never
     * called.
     */
    public final WeakReference adapterRef;

    public ObserverBridge(WrapperAdapter wrapper, ItemAdapter adapter) {
        this.wrapperRef = new WeakReference(wrapper);
        this.adapterRef = new WeakReference(adapter);
    }

    @Override
    public final void onChanged() {
        WrapperAdapter wrapper = (WrapperAdapter) this.wrapperRef.get();
        ItemAdapter adapter = (ItemAdapter) this.adapterRef.get();

        if (wrapper != null && adapter != null) {
            wrapper.onChanged();
        }
    }

    @Override
    public final void onItemRangeChanged(int positionStart, int itemCount) {
        WrapperAdapter wrapper = (WrapperAdapter) this.wrapperRef.get();
        ItemAdapter adapter = (ItemAdapter) this.adapterRef.get();

        if (wrapper != null && adapter != null) {
            wrapper.onItemRangeChanged(positionStart, itemCount);
        }
    }


    @Override
    public final void onPreferenceRangeChanged(int position, int itemCount, Preference preference) {
        WrapperAdapter wrapper = (WrapperAdapter) this.wrapperRef.get();
        ItemAdapter adapter = (ItemAdapter) this.adapterRef.get();

        if (wrapper != null && adapter != null) {
            wrapper.onPreferenceRangeChanged(position,itemCount,preference);
        }
    }

    @Override
    public final void onItemRangeRemoved(int positionStart, int itemCount) {
        WrapperAdapter wrapper = (WrapperAdapter) this.wrapperRef.get();
        ItemAdapter adapter = (ItemAdapter) this.adapterRef.get();

        if (wrapper != null && adapter != null) {
            wrapper.onItemRangeRemoved(positionStart, itemCount);
        }
    }

    @Override
    public final void onItemRangeInserted(int positionStart, int itemCount) {
        WrapperAdapter wrapper = (WrapperAdapter) this.wrapperRef.get();
        ItemAdapter adapter = (ItemAdapter) this.adapterRef.get();

        if (wrapper != null && adapter != null) {
            wrapper.onItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public final void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        WrapperAdapter wrapper = (WrapperAdapter) this.wrapperRef.get();
        ItemAdapter adapter = (ItemAdapter) this.adapterRef.get();

        if (wrapper != null && adapter != null) {
            wrapper.onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }
}
