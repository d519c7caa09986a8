/*
 * Shows FilterBean entries as thumbnail-and-name rows and keeps one selected index. The adapter
 * holds its own copy of the entries, and updateData swaps them and resets the selection. A tap
 * moves the selection by redrawing the old and the new row, then hands the holder and its position
 * to the registered listener.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.FilterBean;
import com.pelraria.busniess.ocr.holder.ItemViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter strip of the scan edit screen: one thumbnail with its filter name per entry. A tap
 * marks the entry and reports it with its position.
 */
public class FilterAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    /**
     * Not final, because updateData replaces it; onCreateViewHolder inflates rows with it, and the
     * constructor always sets it through updateData.
     */
    private Context context;
    /**
     * A private copy, so later changes to the list passed to updateData do not reach the adapter.
     */
    private final List<FilterBean> items = new ArrayList<>();
    private OnItemClickListener listener;
    /**
     * Index into items of the marked row; it is 0 even when items is empty, and then no row is
     * marked.
     */
    private int selectedPosition = 0;

    public FilterAdapter(Context context, List<FilterBean> items) {
        updateData(context, items);
    }

    /**
     * Replaces the entries; the selection mark goes back to the first one.
     */
    public void updateData(Context context, List<FilterBean> items) {
        this.context = context;
        this.items.clear();
        // A null list leaves the adapter empty instead of failing.
        if (items != null) {
            this.items.addAll(items);
        }
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scan_filter, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        FilterBean bean = items.get(position);
        ImageView image = holder.itemView.findViewById(R.id.iv_filter);
        TextView name = holder.itemView.findViewById(R.id.tv_filter_name);
        image.setImageBitmap(bean.bitmap);
        name.setText(bean.name);
        holder.itemView.setSelected(position == selectedPosition);
        // The tap handler reads the position from the holder when the tap happens, not the bound
        // position, because rows can move after binding.
        holder.itemView.setOnClickListener(v -> onItemClick(holder));
    }

    private void onItemClick(ItemViewHolder holder) {
        int position = holder.getAdapterPosition();
        // NO_POSITION means the row is being removed or the data changed since the last layout, so
        // the tap is ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int previous = selectedPosition;
        selectedPosition = position;
        // Both rows are redrawn so the mark moves; for example, with 0 selected, a tap on 3
        // rebinds rows 0 and 3, and a tap on the marked row rebinds it twice.
        notifyItemChanged(previous);
        notifyItemChanged(position);
        // The listener is optional; without one, a tap only moves the mark.
        if (listener != null) {
            listener.onItemClick(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnItemClickListener {
        void onItemClick(ItemViewHolder holder, int position);
    }
}
