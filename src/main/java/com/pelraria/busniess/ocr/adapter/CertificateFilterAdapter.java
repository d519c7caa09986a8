/*
 * Shows certificate filters as icon and name cells and tracks which one is selected.
 * selectedPosition is one-based, so 0 highlights no cell and 3 highlights position 2. A click
 * first tells the OnItemSelectListener, then moves the highlight and rebinds every cell, then logs
 * a page event with a code looked up by position.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.busniess.ocr.bean.CertificatesFiterbean;
import com.pelraria.busniess.ocr.filter.FilterViewHolder;

import java.util.List;

public class CertificateFilterAdapter extends RecyclerView.Adapter {
    private List<CertificatesFiterbean> items;
    private int selectedPosition = 0;
    private boolean selectable = true;
    private Context context;
    OnItemSelectListener listener;
    /**
     * Maps positions 0 to 5 to the code string sent with the click event; any other position has
     * no entry, and get returns null for it.
     */
    private SparseArray<String> codes = new SparseArray<>(6);

    public CertificateFilterAdapter(Context context, List<CertificatesFiterbean> items, int index) {
        this.context = context;
        this.items = items;
        this.selectedPosition = index;
        codes.put(0, "1");
        codes.put(1, "3");
        codes.put(2, "2");
        codes.put(3, "5");
        codes.put(4, "4");
        codes.put(5, "6");
    }

    /**
     * Replaces the list and selection and rebinds all cells; index follows the same one-based rule
     * as the constructor.
     */
    public void updateData(Context context, List<CertificatesFiterbean> items, int index) {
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
                .inflate(R.layout.item_certificates_filter_layout, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindItem(final FilterViewHolder holder, final int position) {
        // The item's drawable id is set as the image background rather than as its source.
        holder.imageView.setBackgroundResource(items.get(position).getDrawable());
        holder.nameView.setText(items.get(position).getName());
        // The highlighted cell gets the color_417ff9 name and the cover overlay; the others get
        // color_444444 and no cover.
        if (selectedPosition - 1 == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_417ff9));
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_444444));
            holder.coverView.setVisibility(View.GONE);
        }
        // The bound position is captured in the click lambda; it stays current because every
        // selection change calls notifyDataSetChanged, which rebinds each cell.
        holder.itemView.setOnClickListener(view -> {
            handleItemClick(holder, position, view);
        });
    }

    private void handleItemClick(FilterViewHolder holder, int position, View view) {
        // The listener must be set before the first click; it runs before the selection moves.
        listener.onItemSelected(holder, position);
        selectedPosition = position + 1;
        notifyDataSetChanged();
        EventLogger.logPageEvent("100023", codes.get(position), "click");

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(FilterViewHolder holder, int position);
    }
}
