/*
 * Shows filter previews as bitmap thumbnails with names and highlights the chosen filter.
 * selectedPosition is one-based: 0 means none and 4 highlights position 3. A click notifies the
 * OnFilterSelectListener, moves the highlight, rebinds every cell and logs a page event whose code
 * comes from the position.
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
import com.pelraria.busniess.ocr.bean.HFiterbean;
import com.pelraria.busniess.ocr.filter.FilterViewHolder;

import java.util.List;

public class ImageFilterAdapter extends RecyclerView.Adapter {
    private List<HFiterbean> items;
    private int selectedPosition = 0;
    private boolean selectable = true;
    private Context context;
    OnFilterSelectListener listener;
    /**
     * Position-to-code table for the click event, filled for positions 0 to 5; codes.get returns
     * null for any other position.
     */
    private SparseArray<String> codes = new SparseArray<>(6);

    public ImageFilterAdapter(Context context, List<HFiterbean> items, int index) {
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
     * Replaces the context, items and selection at once and rebinds every cell.
     */
    public void updateData(Context context, List<HFiterbean> items, int index) {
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
                .inflate(R.layout.item_filter_layout, parent, false);
        return new FilterViewHolder(view);
    }

    public void bindItem(final FilterViewHolder holder, final int position) {
        // Each item supplies its preview as a Bitmap that is set directly on the image view.
        holder.imageView.setImageBitmap(items.get(position).getBitmap());
        holder.nameView.setText(items.get(position).getName());
        // The selected filter gets color_417ff9 text and the cover; the others use color_80F9F9F9
        // text and no cover.
        if (selectedPosition - 1 == position) {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_417ff9));
            holder.coverView.setVisibility(View.VISIBLE);
        } else {
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_80F9F9F9));
            holder.coverView.setVisibility(View.GONE);
        }
        // The position captured here stays current because every selection change rebinds all
        // cells.
        holder.itemView.setOnClickListener(view -> {
            handleItemClick(holder, position, view);
        });
    }

    private void handleItemClick(FilterViewHolder holder, int position, View view) {
        // The order is listener first, then the highlight moves, then the event is logged with
        // codes.get(position); the listener must be set before a click.
        listener.onItemSelected(holder, position);
        selectedPosition = position + 1;
        notifyDataSetChanged();
        EventLogger.logPageEvent("100023", codes.get(position), "click");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemSelectListener(OnFilterSelectListener listener) {
        this.listener = listener;
    }

    public interface OnFilterSelectListener {
        void onItemSelected(FilterViewHolder holder, int position);
    }
}
