/*
 * Feeds photos to zoomable PhotoView pages, one page per item, loading each path through
 * AlbumConfig.imageLoader. Each bind resets the zoom and forwards taps and scale changes to
 * PagerListener. The list is held by reference, so the caller notifies after changing it.
 */
package com.quaritor.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.OnScaleChangedListener;
import com.github.chrisbanes.photoview.PhotoView;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.R;
import com.quaritor.album.album.entity.Photo;

import java.util.ArrayList;

public class PhotoPagerAdapter extends RecyclerView.Adapter {

    private ArrayList<Photo> photos;

    private PagerListener listener;

    private LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, ArrayList<Photo> photos, PagerListener listener) {
        this.photos = photos;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder,
                                 int i) {
        bindHolder((PhotoPagerViewHolder)viewHolder,i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
                                                      int i) {
        return createHolder(viewGroup,i);
    }

    public PhotoPagerViewHolder createHolder(final ViewGroup container, int position) {
        // Every page uses layout c; the position argument does not affect it.
        return new PhotoPagerViewHolder(inflater.inflate(R.layout.c,container,false));
    }

    public void bindHolder(PhotoPagerViewHolder holder, final int position) {
        String filePath = photos.get(position).path;
        String fileName = photos.get(position).name;

        AlbumConfig.imageLoader.load(
                holder.photoView.getContext(),
                filePath,
                holder.photoView
        );

        // Reset to scale 1 because a recycled holder keeps the zoom of the page it last showed.
        // This happens before the new listeners are attached.
        holder.photoView.setScale(1);
        holder.photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击事件触发
                listener.onTap();
            }
        });

        // Each scale change is forwarded without its factor or focus point, so the listener learns
        // only that zoom changed.
        holder.photoView.setOnScaleChangeListener(new OnScaleChangedListener() {
            @Override
            public void onScaleChange(float scaleFactor, float focusX, float focusY) {
                // 缩放事件触发
                listener.onScaleChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    public class PhotoPagerViewHolder extends RecyclerView.ViewHolder {
        public PhotoView photoView;

        PhotoPagerViewHolder(View itemView) {
            super(itemView);
            this.photoView = itemView.findViewById(R.id.d);
        }
    }

    public interface PagerListener {
        void onTap();
        void onScaleChanged();
    }

}
