/*
 * Shows the currently selected photos as thumbnails, reading each one by index from AlbumCleaner.
 * Each thumbnail has a remove icon, and one position can carry a highlight mark. The row count is
 * read from AlbumCleaner.getCount() on each call, so whoever changes the selection there must
 * notify this adapter. Taps on a thumbnail or its remove icon report the bound position to
 * ThumbListener.
 */
package com.quaritor.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.album.AlbumConfig;
import com.quaritor.album.R;
import com.quaritor.album.selection.AlbumCleaner;
import com.quaritor.album.widget.PressedImageView;

public class AlbumThumbAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private ThumbListener listener;

    /**
     * -1 marks no thumbnail, since adapter positions start at 0.
     */
    private int selectedPosition = -1;

    class ThumbViewHolder extends RecyclerView.ViewHolder {

        PressedImageView thumb;
        View selectedMark;
        ImageView removeIcon;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            this.thumb = itemView.findViewById(R.id.d);
            this.selectedMark = itemView.findViewById(R.id.r);
            this.removeIcon = itemView.findViewById(R.id.e);
        }
    }

    public AlbumThumbAdapter(Context context,ThumbListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int i) {
        bindHolder((ThumbViewHolder)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int i) {
        return createHolder(viewGroup,i);
    }

    public ThumbViewHolder createHolder(final ViewGroup container, int position) {
        // Every row uses layout d, whatever view type or position is passed in.
        return new ThumbViewHolder(inflater.inflate(R.layout.d,container,false));
    }

    public void bindHolder(ThumbViewHolder holder, final int position) {
        // The path comes from AlbumCleaner at bind time, so it reflects the selection as it stands
        // at that moment.
        String filePath = AlbumCleaner.getPhotoPath(position);
        String fileName = AlbumCleaner.getPhotoName(position);

        AlbumConfig.imageLoader.load(
                holder.thumb.getContext(),
                filePath,
                holder.thumb
        );

        // Visibility is set both ways because recycled holders keep the mark state of their
        // previous row.
        if (this.selectedPosition == position) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            holder.selectedMark.setVisibility(View.GONE);
        }

        // Both listeners capture the position as it was bound. After a removal, rows must be
        // rebound or taps report stale indices.
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件回调
                listener.onThumbClick(position);
            }
        });

        holder.removeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDeleteClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return AlbumCleaner.getCount();
    }

    /**
     * Returns early when nothing changed. Otherwise a full rebind clears the old mark and shows
     * the new one.
     */
    public void setSelectedPosition(int postion) {
        if (this.selectedPosition == postion) {
            return;
        }
        this.selectedPosition = postion;
        notifyDataSetChanged();
    }

    public interface ThumbListener {
        void onThumbClick(int position);
        void onDeleteClick(int position);
    }
}
