/*
 * Lists ID photo options as icon and name cells with one highlighted choice. selectedPosition is
 * one-based, so 0 leaves every cell unhighlighted and 2 highlights position 1. A click notifies
 * the OnIdSelectListener, stores position + 1 and rebinds all cells so the highlight moves.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.IDbean;
import com.pelraria.busniess.ocr.filter.FilterViewHolder;

import java.util.List;

public class IdPhotoAdapter extends RecyclerView.Adapter {
    private List<IDbean> items;
    private int selectedPosition = 0;
    private boolean selectable = true;
    private Context context;
    OnIdSelectListener listener;

    public IdPhotoAdapter(Context context, List<IDbean> items, int index) {
        this.context = context;
        this.items = items;
        this.selectedPosition = index;
    }

    /**
     * Swaps the list and the selection together and rebinds; index is one-based like the
     * constructor's.
     */
    public void updateData(Context context, List<IDbean> items, int index) {
        this.context = context;
        this.items = items;
        this.selectedPosition = index;
        notifyDataSetChanged();
    }

    @Override
    public FilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    public FilterViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_id_photo_layout, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindItem(final FilterViewHolder holder, final int position) {
        // Here the drawable id is set as the image source, whereas the certificate list sets it as
        // the background.
        holder.imageView.setImageResource(items.get(position).getDrawable());
        holder.nameView.setText(items.get(position).getName());
        // The selected cell shows the cover overlay and color_417FF9 text; all others hide the
        // cover.
        if (selectedPosition - 1 == position) {
            holder.coverView.setVisibility(View.VISIBLE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_417FF9));
        } else {
            holder.coverView.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.easy_photos_fg_primary));
        }
        // The position is captured at bind time; notifyDataSetChanged after each click rebinds
        // every cell and refreshes it.
        holder.itemView.setOnClickListener(view -> {
            handleItemClick(holder, position, view);
        });
    }

    private void handleItemClick(FilterViewHolder holder, int position, View view) {
        // The listener runs before selectedPosition changes and must be set before any click.
        listener.onItemSelected(holder, position);
        selectedPosition = position + 1;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemSelectListener(OnIdSelectListener listener) {
        this.listener = listener;
    }

    public interface OnIdSelectListener {
        void onItemSelected(FilterViewHolder holder, int position);
    }
}
