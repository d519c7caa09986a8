/*
 * Registers delegates under view types 0, 1, 2… in the order they are added. A type is chosen by
 * asking each delegate whether it matches an item, and binding goes to a matching delegate.
 */
package com.pelraria.busniess.ocr.adapter2;

import androidx.collection.SparseArrayCompat;

public class ItemViewDelegateManager<T> {

    SparseArrayCompat<ItemViewDelegate<T>> delegates;

    public ItemViewDelegateManager() {
        delegates = new SparseArrayCompat<>();
    }

    public int getItemViewTypeCount() {
        return delegates.size();
    }

    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        // The type is the current count, so registration order fixes each delegate's type; a null
        // delegate is skipped and uses up no number.
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    public int getItemViewType(T item, int position) {
        // The search runs newest first, so when several delegates match, the last one added
        // supplies the type; if none matches, it throws.
        for (int i = delegates.size() - 1; i >= 0; i--) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                return delegates.keyAt(i);
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public void convert(CommonViewHolder holder, T item, int position) {
        // The search runs from the first added, the reverse of getItemViewType's order; the first
        // match binds, and no match throws.
        for (int i = 0; i < delegates.size(); i++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(i);
            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }
        throw new IllegalArgumentException("No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getDelegate(int position) {
        return delegates.get(position);
    }

}
