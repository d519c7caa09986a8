/*
 * Builds each menu entry in code as a padded, centred TextView and colours it by the adapter's own
 * selected index. AutoLocateHorizontalView owns the selection: a tap asks that view to move to the
 * tapped position, and the view then calls setSelectedPosition back, which redraws the old and new
 * entries.
 */
package com.pelraria.busniess.ocr.camera.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.camera.view.AutoLocateHorizontalView;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera mode names of the mode menu; the selected one is white and bold, the others gray.
 * A tap on a name moves the menu to it.
 */
public class CameraMenuAdapter extends RecyclerView.Adapter<CameraMenuAdapter.MenuHolder>
        implements AutoLocateHorizontalView.SelectableAdapter {

    private final Context context;
    private final List<String> items = new ArrayList<>();
    private final AutoLocateHorizontalView menuView;
    /**
     * Stays -1 until the menu view selects something, so at first no entry is highlighted.
     */
    private int selectedPosition = -1;

    public CameraMenuAdapter(Context context, List<String> items, AutoLocateHorizontalView menuView) {
        this.context = context;
        if (items != null) {
            this.items.addAll(items);
        }
        this.menuView = menuView;
    }

    @NonNull
    @Override
    public MenuHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        // The padding is 14 dp across and 10 dp up and down, converted to pixels for the screen
        // density; at density 2.0, padH is 28 px.
        int padH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());
        int padV = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        textView.setPadding(padH, padV, padH, padV);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // WRAP_CONTENT makes each entry as wide as its text plus its padding.
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new MenuHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull MenuHolder holder, int position) {
        holder.textView.setText(items.get(position));
        boolean selected = position == selectedPosition;
        holder.textView.setTextColor(selected ? Color.WHITE : Color.parseColor("#99FFFFFF"));
        // Fake bold thickens the existing typeface. It is also switched off for unselected rows,
        // because holders are reused and would otherwise keep the bold.
        holder.textView.getPaint().setFakeBoldText(selected);
        holder.textView.setOnClickListener(v -> {
            // The position is read when the tap happens; NO_POSITION, for a row that is leaving,
            // or a missing menu view makes the tap do nothing.
            int pos = holder.getAdapterPosition();
            if (pos != RecyclerView.NO_POSITION && menuView != null) {
                // The selection is not changed here. moveToPosition selects the item, and that
                // comes back through setSelectedPosition.
                menuView.moveToPosition(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setSelectedPosition(int position) {
        // Each index is redrawn only if it is in range, so -1 or a stale index past the end is
        // skipped; moving from 1 to 2 redraws rows 1 and 2.
        int old = selectedPosition;
        selectedPosition = position;
        if (old >= 0 && old < items.size()) {
            notifyItemChanged(old);
        }
        if (position >= 0 && position < items.size()) {
            notifyItemChanged(position);
        }
    }

    static class MenuHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        MenuHolder(TextView itemView) {
            super(itemView);
            this.textView = itemView;
        }
    }
}
