/*
 * Supplies banner pages as full-size, center-cropped ImageViews and loads each page's picture from
 * its image URL with Glide. The base adapter's untyped create and bind callbacks pass straight to
 * typed helpers, which cast the holder and data to this adapter's own types.
 */
package com.pelraria.busniess.ocr.banner;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.youth.banner.adapter.BannerAdapter;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.BasePicBean;

public class ImageBannerAdapter extends BannerAdapter {
    @Override
    public Object onCreateHolder(ViewGroup parent, int viewType) {
        return createImageHolder(parent, viewType);
    }

    @Override
    public void onBindView(Object holder, Object data, int position, int pageSize) {
        // The casts expect holders made by createImageHolder and items of type BasePicBean, and
        // any other type throws ClassCastException.
        loadBannerImage((BannerImageHolder) holder, (BasePicBean) data, position, pageSize);
    }

    public ImageBannerAdapter() {
        super(null);
    }

    public BannerImageHolder createImageHolder(ViewGroup parent, int viewType) {
        ImageView iv = new ImageView(parent.getContext());
        iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new BannerImageHolder(iv);
    }

    public void loadBannerImage(BannerImageHolder holder, BasePicBean data, int position, int pageSize) {
        // A null item is skipped without clearing the view, so the ImageView keeps whatever it
        // showed before.
        if (data != null) {
            // The same colour resource is shown while the image loads and when loading fails.
            Glide.with(holder.imageView.getContext()).load(data.imgUrl)
                    .placeholder(R.color.home_banner_placeholder)
                    .error(R.color.home_banner_placeholder)
                    .into(holder.imageView);
        }
    }

    public static class BannerImageHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;

        public BannerImageHolder(View itemView) {
            super(itemView);
            // The cast only holds because createImageHolder passes a bare ImageView as the item
            // view.
            this.imageView = (ImageView) itemView;
        }
    }
}
