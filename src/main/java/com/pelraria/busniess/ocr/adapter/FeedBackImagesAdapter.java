/*
 * Shows feedback image URIs plus an add tile. An empty list still yields one item, the add tile,
 * and any entry whose URI string is "0" also renders as an add tile. Image rows (type 2) show the
 * picture and a cancel button that reports its position; add tiles (type 1) show the background,
 * which reports onAddClicked. The adapter only reports these actions; the listener decides what to
 * change and then calls setImages.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

public class FeedBackImagesAdapter extends RecyclerView.Adapter {
    private Context context;
    private LayoutInflater inflater;
    private List<Uri> images = new ArrayList<>();

    private OnImageActionListener listener;

    public interface OnImageActionListener {
        void onAddClicked();

        void onImageRemoved(int position);
    }

    public FeedBackImagesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setImages(List<Uri> images) {
        // A null argument is treated as empty; items are copied into the adapter's own list, and
        // all rows are redrawn.
        if (images == null) {
            images = new ArrayList<>();
        }
        if (this.images.size() > 0) {
            this.images.clear();
        }
        this.images.addAll(images);
        notifyDataSetChanged();
    }

    public ImageViewHolder createImageHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the parent's layout params apply to each
        // item.
        return new ImageViewHolder(inflater.inflate(R.layout.item_fb_normal_img, parent, false));
    }

    public void bindImageHolder(final ImageViewHolder holder, final int position) {
        // Both view types share one layout; visibility alone separates the image row from the add
        // tile.
        if (getItemViewType(position) == 2) {
            holder.backgroundLayout.setVisibility(View.GONE);
            Uri uri = images.get(position);
            holder.photoView.setImageURI(uri);
            holder.cancelView.setVisibility(View.VISIBLE);
            holder.cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position this row had when it was bound; setImages redraws every
                    // row, which refreshes it.
                    if (listener != null) {
                        listener.onImageRemoved(position);
                    }
                }
            });

        } else {
            holder.cancelView.setVisibility(View.GONE);
            holder.backgroundLayout.setVisibility(View.VISIBLE);
            holder.backgroundLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddClicked();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With an empty list, position 0 is the single add tile. For example, the list [uriA, "0"]
        // yields types 2 and 1.
        if (images.size() == 0 || images.get(position).toString().equals("0")) {
            return 1;
        }
        return 2;
    }

    @Override
    public int getItemCount() {
        // Never returns less than 1, so the add tile shows even with no images.
        return images.size() != 0 ? images.size() : 1;
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView photoView;
        ImageView cancelView;
        RelativeLayout backgroundLayout;

        public ImageViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_photo);
            cancelView = itemView.findViewById(R.id.iv_cancel);
            backgroundLayout = itemView.findViewById(R.id.rl_bg);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createImageHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        bindImageHolder((ImageViewHolder) viewHolder, i);
    }

    public void setListener(OnImageActionListener listener) {
        this.listener = listener;
    }
}
