/*
 * Decorates an ItemAdapter by forwarding item count, ids, view types, binding, and RecyclerView
 * attach and detach to it. The constructor registers an ObserverBridge on it and copies its
 * stable-id setting. Change notifications come back through that bridge into the abstract
 * onChanged and onItem* methods. Holder attach, detach, recycle and failed-recycle callbacks
 * become position-taking variants. These descend into the wrapped adapter when it is a
 * ViewHolderBinder; otherwise they call its plain RecyclerView callback.
 */
package app.recyclerview.wrapper;

import androidx.preference.Preference;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import recycler.ItemAdapter;
import recycler.ItemHolder;

public abstract class WrapperAdapter extends ItemAdapter implements ViewHolderBinder, WrappingAdapter {

  /**
   * Payload list for binding without payloads, so both bind entry points meet in the
   * three-argument onBindViewHolder.
   */
  public static final List EMPTY_PAYLOADS = Collections.EMPTY_LIST;
  public ItemAdapter wrapped;
  public ObserverBridge observer;

  /**
   * wrapped must be non-null here; the later hasWrapped checks cover the public field being set to
   * null afterwards.
   */
  public WrapperAdapter(ItemAdapter wrapped) {
    this.wrapped = wrapped;
    this.observer = new ObserverBridge(this, this.wrapped);
    this.wrapped.registerAdapterDataObserver(this.observer);
    // Copies the wrapped adapter's stable-id setting at construction.
    setHasStableIds(this.wrapped.hasStableIds());
  }

  /**
   * Recycling goes through onViewRecycled(holder, position), which ends in wrapped.onViewRecycled unless wrapped is
   * a ViewHolderBinder.
   */
  @Override
  public final void onViewRecycled(ItemHolder holder) {
    onViewRecycled(holder, holder.getBindingAdapterPosition());
  }

  public abstract void onInvalidated();

  public final boolean hasWrapped() {
    return this.wrapped != null;
  }

  public final boolean onFailedToRecycleView(ItemHolder holder, int position) {
    boolean result = false;

    if (this.hasWrapped()) {
      // A wrapped adapter that is a ViewHolderBinder is cast to WrapperAdapter, so through a chain
      // of wrappers the position travels down to the innermost plain adapter. The result is false
      // when nothing is wrapped.
      if (this.wrapped instanceof ViewHolderBinder) {
        result = ((WrapperAdapter) this.wrapped).onFailedToRecycleView(holder, position);
      } else {
        result = this.wrapped.onFailedToRecycleView(holder);
      }
    }

    return result;
  }

  public void onPreferenceRangeChanged(int positionStart, int itemCount, Preference preference) {
    // The preference is handed on as the change payload.
    notifyItemRangeChanged(positionStart, itemCount, preference);
  }

  public final void dispatchViewAttached(ItemHolder holder, int position) {
    if (this.hasWrapped()) {
      if (this.wrapped instanceof ViewHolderBinder) {
        ((WrapperAdapter) this.wrapped).dispatchViewAttached(holder, position);
      } else {
        this.wrapped.onViewAttachedToWindow(holder);
      }
    }
  }

  public final void dispatchViewDetached(ItemHolder holder, int position) {
    if (this.hasWrapped()) {
      if (this.wrapped instanceof ViewHolderBinder) {
        ((WrapperAdapter) this.wrapped).dispatchViewDetached(holder, position);
      } else {
        this.wrapped.onViewDetachedFromWindow(holder);
      }
    }
  }

  @Override
  public void onViewRecycled(ItemHolder holder, int position) {
    if (this.hasWrapped()) {
      if (this.wrapped instanceof ViewHolderBinder) {
        ((ViewHolderBinder) this.wrapped).onViewRecycled(holder, position);
      } else {
        this.wrapped.onViewRecycled(holder);
      }
    }
  }

  /**
   * Called by ObserverBridge for each range change the wrapped adapter reports while both are
   * reachable.
   */
  public abstract void onItemRangeChanged(int positionStart, int itemCount);

  @Override
  public final int getItemCount() {
    // Zero when nothing is wrapped.
    return this.hasWrapped() ? this.wrapped.getItemCount() : 0;
  }

  @Override
  public long getItemId(int position) {
    // Ids and view types need wrapped to be set.
    return this.wrapped.getItemId(position);
  }

  @Override
  public int getItemViewType(int position) {
    return this.wrapped.getItemViewType(position);
  }

  @Override
  public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
    if (this.hasWrapped()) {
      this.wrapped.onAttachedToRecyclerView(recyclerView);
    }
  }

  @Override
  public final void onBindViewHolder(ItemHolder holder, int position) {
    this.onBindViewHolder(holder, position, WrapperAdapter.EMPTY_PAYLOADS);
  }

  @Override
  public void onBindViewHolder(ItemHolder holder, int position, List payloads) {
    if (this.hasWrapped()) {
      this.wrapped.onBindViewHolder(holder, position, payloads);
    }
  }

  @Override
  public final void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    if (this.hasWrapped()) {
      this.wrapped.onDetachedFromRecyclerView(recyclerView);
    }
  }

  @Override
  public final boolean onFailedToRecycleView(ItemHolder holder) {
    return onFailedToRecycleView(holder, holder.getBindingAdapterPosition());
  }

  @Override
  public final void onViewAttachedToWindow(ItemHolder holder) {
    this.dispatchViewAttached(holder, holder.getBindingAdapterPosition());
  }

  @Override
  public final void onViewDetachedFromWindow(ItemHolder holder) {
    this.dispatchViewDetached(holder, holder.getBindingAdapterPosition());
  }

  /**
   * Called by ObserverBridge when the wrapped adapter reports a full data change.
   */
  public abstract void onChanged();

  public abstract void onItemRangeRemoved(int positionStart, int itemCount);

  public abstract void onItemRangeInserted(int positionStart, int itemCount);

  public abstract void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);
}
