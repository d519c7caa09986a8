/*
 * Shows one level at a time: setData replaces the options and the current level, while the chosen
 * map keeps one pick per level across those swaps. A tap records the pick, redraws the list, and
 * passes the path and the level to the listener.
 */
package com.pelraria.busniess.pig.view.area;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The options of one level of the area picker. Picking one stores it in the chosen path under
 * its level (dropping deeper levels) and hands the path, always the same map, and the level to
 * the OnAreaLoadedListener.
 */
public class AreaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final int layoutRes;
    private final List<AreaBean> data = new ArrayList<>();
    /**
     * The TreeMap keeps levels in ascending order, so iterating it yields the path from the top
     * level down.
     */
    private final Map<Integer, AreaBean> chosen = new TreeMap<>();
    private int level;
    private OnAreaLoadedListener listener;

    public AreaAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setOnAreaLoadedListener(OnAreaLoadedListener listener) {
        this.listener = listener;
    }

    public void setData(int level, List<AreaBean> list) {
        this.level = level;
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Scrolls the list to the option already chosen at this level, if any.
     */
    public void attachLayoutManager(LinearLayoutManager layoutManager) {
        AreaBean current = chosen.get(level);
        // Falls back to the top when nothing is chosen at this level or the chosen bean is not in
        // the current list, where indexOf gives -1.
        int position = current == null ? 0 : Math.max(0, data.indexOf(current));
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        AreaBean bean = data.get(position);
        TextView text = (TextView) holder.itemView;
        text.setText(bean.getName());
        // Compared by reference, so only the very same AreaBean instance is highlighted, not a
        // different bean with the same name.
        text.setTextColor(bean == chosen.get(level) ? Color.parseColor("#FA6E01") : Color.parseColor("#333333"));
        // The position is read at click time; a holder no longer bound gives NO_POSITION (-1),
        // which choose ignores.
        holder.itemView.setOnClickListener(v -> choose(holder.getAdapterPosition()));
    }

    private void choose(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        // Example: with picks at levels 0, 1 and 2, choosing at level 1 drops levels 1 and 2 and
        // then stores the new pick, leaving levels 0 and 1.
        chosen.keySet().removeIf(key -> key >= level);
        chosen.put(level, data.get(position));
        notifyDataSetChanged();
        if (listener != null) {
            // Passes the live map, so later picks change what any code keeping this reference
            // sees.
            listener.onAreaLoaded(chosen, level);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface OnAreaLoadedListener {
        void onAreaLoaded(Map<Integer, AreaBean> bigArea, int area);
    }
}
