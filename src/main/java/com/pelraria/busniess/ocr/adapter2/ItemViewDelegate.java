/*
 * One row type: its id, a test for matching items, and binding data into a holder.
 */
package com.pelraria.busniess.ocr.adapter2;

public interface ItemViewDelegate<T> {
    int getItemViewType();

    void convert(CommonViewHolder holder, T t, int position);

    boolean isForViewType(T item, int position);
}
