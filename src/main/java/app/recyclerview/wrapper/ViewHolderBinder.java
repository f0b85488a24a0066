/*
 * Recycle callback that carries the position; WrapperAdapter passes recycling down through it.
 */
package app.recyclerview.wrapper;

import recycler.ItemHolder;

public interface ViewHolderBinder
{
	void onViewRecycled(ItemHolder holder, int position);
}
