/*
 * A horizontal LinearLayout that rebuilds its children on every bind. It clears them, then adds
 * one equal-weight ImageView per picture and loads each url with Glide. Form 2 shows up to three
 * pictures; every other form shows only the first.
 */
package com.fenvenex.shadow.mediation.display.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.fenvenex.shadow.mediation.display.DisplayOptions;
import com.fenvenex.shadow.mediation.display.ImageViewTryCatch;
import com.fenvenex.shadow.mediation.display.api.ImageCell;
import com.fenvenex.shadow.mediation.source.MaterialSource;

import java.util.List;

/**
 * Shows an ad's pictures side by side (one, or three for form 2), loaded with Glide.
 */
public class ImageMediaCell extends LinearLayout implements ImageCell {

    public ImageMediaCell(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    @Override
    public void bind(int materialForm, DisplayOptions options, MaterialSource source) {
        // Cleared first, so a rebind replaces the old pictures, and a source without urls leaves
        // the cell empty.
        removeAllViews();
        List<String> urls = source == null ? null : source.getImageUrls();
        if (urls == null || urls.isEmpty()) {
            return;
        }
        // Form 2 with five urls gives min(3, 5) = 3 images, and with two urls gives 2. Any other
        // form gives 1 whatever the count; the list is non-empty here, so urls.get(0) exists.
        int count = materialForm == 2 ? Math.min(3, urls.size()) : 1;
        for (int i = 0; i < count; i++) {
            ImageView image = new ImageViewTryCatch(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setAdjustViewBounds(true);
            // A width of 0 with weight 1 splits the row evenly, so three images each take a third.
            LayoutParams lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
            addView(image, lp);
            load(image, urls.get(i));
        }
    }

    private static void load(ImageView image, String url) {
        // The Glide request is tied to the image's context, so it follows that context's
        // lifecycle.
        Glide.with(image.getContext()).load(url).into(image);
    }

    @Override
    public View getRoot() {
        return this;
    }
}
