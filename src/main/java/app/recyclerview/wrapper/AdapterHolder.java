/*
 * Holds a single ItemAdapter, fixed when the holder is built.
 */
package app.recyclerview.wrapper;

import recycler.ItemAdapter;

public final class AdapterHolder {

    public final ItemAdapter adapter;

    public AdapterHolder(ItemAdapter adapter) {
        this.adapter = adapter;
    }
}
