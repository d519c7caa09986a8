/*
 * Holds an item view for adapters that find and bind its child views directly.
 */
package com.pelraria.busniess.ocr.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A plain view holder: the adapters look their views up on itemView.
 */
public class ItemViewHolder extends RecyclerView.ViewHolder {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
