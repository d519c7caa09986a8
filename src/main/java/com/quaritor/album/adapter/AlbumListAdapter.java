/*
 * Binds albums to rows showing a cover, name, photo count and a check icon, with one selected
 * position tracked by the adapter. Tapping a row moves the check and reports the old and new
 * positions to OnAlbumSelectedListener. Entries are stored as Object and cast to AlbumItem at bind
 * time.
 */
package com.quaritor.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.album.AlbumConfig;
import com.quaritor.album.R;
import com.quaritor.album.album.entity.AlbumItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<Object> albums;
    private OnAlbumSelectedListener listener;
    /**
     * Adapter index of the checked row, seeded from selectedIndex without a bounds check. A value
     * such as -1 leaves no row checked.
     */
    private int selectedPosition;

    public AlbumListAdapter(Context context,
                            ArrayList<Object> albums,
                            int selectedIndex,
                            OnAlbumSelectedListener listener)
    {
        // Kept by reference, so the caller's later changes show up only after it calls a notify
        // method.
        this.albums = albums;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.selectedPosition = selectedIndex;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AlbumViewHolder(inflater.inflate(R.layout.b,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position) {

        if (holder instanceof AlbumViewHolder) {
            // The click lambda captures the index at bind time. If the list changes without a
            // rebind, a tap reports the old index.
            final int pos = position;
            AlbumItem item = (AlbumItem)albums.get(pos);
            AlbumConfig.imageLoader.load(
                    ((AlbumViewHolder)holder).cover.getContext(),
                    item.coverPath,
                    ((AlbumViewHolder)holder).cover
            );
            ((AlbumViewHolder)holder).title.setText(item.name);
            ((AlbumViewHolder)holder).count.setText(String.valueOf(item.photos.size()));
            // Both branches set an icon because recycled holders keep the icon from their previous
            // row.
            if (selectedPosition == pos) {
                ((AlbumViewHolder)holder).check.setImageResource(R.drawable.c);
            }
            else {
                ((AlbumViewHolder)holder).check.setImageResource(R.drawable.d);
            }
            holder.itemView.setOnClickListener(view -> {
                selectPosition(pos,view);
            });

        }
    }

    /**
     * Rebinds the old and new rows so only one check icon shows. The listener gets the previous
     * position and the new one.
     */
    private void selectPosition(int position,View view) {
        // The old index is saved before being overwritten so both rows can be redrawn. For
        // example, with 2 selected, tapping 5 refreshes rows 2 and 5 and calls onSelected(2, 5).
        // Tapping the selected row refreshes it twice and reports equal indices.
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        notifyItemChanged(oldSelectedPosition);
        notifyItemChanged(selectedPosition);
        listener.onSelected(oldSelectedPosition,position);

    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for null or WeakReference entries and 1 otherwise. onCreateViewHolder ignores
        // the type and always builds an AlbumViewHolder.
        final Object item = albums.get(position);

        if (item == null || item instanceof WeakReference) {
            return 0;
        }
        else {
            return 1;
        }
    }

    /**
     * Finds the four child views once per inflated row, so binding does not search the view tree
     * again.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        ImageView check,cover;
        TextView title,count;

        AlbumViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.b);
            title = itemView.findViewById(R.id.n);
            count = itemView.findViewById(R.id.o);
            check = itemView.findViewById(R.id.f);
        }
    }

    public interface OnAlbumSelectedListener {

        /**
         * 相册选择事件
         */
        void onSelected(int lastIndex, int currentIndex);
    }
}
