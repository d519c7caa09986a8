/*
 * Lists the pages of a PDF for sharing, taking the page count and the page images from a
 * PdfPageRenderer. Each row's AsyncImageView is bound to its page index and shows a placeholder
 * until bound, and cancelLoad is called on it when the row is recycled. The watermark label can
 * appear only on the last page. setShowWatermark rebinds all rows to apply a change.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.pdf.PdfPageRenderer;
import com.pelraria.busniess.ocr.view.AsyncImageView;

public class SharePicAdapter extends RecyclerView.Adapter<SharePicAdapter.PicViewHolder> {
    private final Context context;
    private PdfPageRenderer dataSource;
    private boolean showWatermark;

    public SharePicAdapter(Context context, PdfPageRenderer dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public PicViewHolder createHolder(@NonNull ViewGroup parent, int viewType) {
        return new PicViewHolder(View.inflate(context, R.layout.item_share_pic, null));
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(@NonNull PicViewHolder holder, int position) {
        if (dataSource != null && getItemCount() >= position) {
            // The placeholder is set before bindImage so a reused row starts from the placeholder
            // rather than the page it showed before.
            holder.picView.setImageResource(R.drawable.bg_task_recycle);
            holder.picView.bindImage(dataSource, position);
            // 仅最后一页显示水印
            if (getItemCount() > 0 && position == getItemCount() - 1) {
                holder.watermarkView.setVisibility(showWatermark ? View.VISIBLE : View.GONE);
            } else {
                holder.watermarkView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // No renderer means an empty list.
        return dataSource != null ? dataSource.getPageCount() : 0;
    }

    @Override
    public void onViewRecycled(@NonNull PicViewHolder holder) {
        recycleHolder(holder);
    }

    public void recycleHolder(@NonNull PicViewHolder holder) {
        super.onViewRecycled(holder);
        // Each recycled row has cancelLoad called on its AsyncImageView, pairing with the
        // bindImage call made in bindHolder.
        holder.picView.cancelLoad();
    }

    public void setShowWatermark(boolean showWatermark) {
        this.showWatermark = showWatermark;
        notifyDataSetChanged();
    }

    static class PicViewHolder extends RecyclerView.ViewHolder {
        AsyncImageView picView;
        TextView watermarkView;

        PicViewHolder(@NonNull View itemView) {
            super(itemView);
            picView = itemView.findViewById(R.id.iv_pic);
            watermarkView = itemView.findViewById(R.id.tv_pic_watermark);
        }
    }
}
