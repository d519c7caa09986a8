/*
 * Supplies the pages of a ViewPager, one zoomable PhotoView per document page, loaded from imgUrl
 * or, when that is empty, from filePath. Each page view is inflated in instantiateItem, added to
 * the container and returned as its own key. isViewFromObject matches that key by identity, and
 * destroyItem removes it. A tap on a photo is passed, with its page index, to the listener set
 * through setListener.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.github.chrisbanes.photoview.PhotoView;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.List;

public class DocumentPagerAdapter extends PagerAdapter {
    private boolean tapEnabled;

    public void setListener(OnPageTapListener listener) {
        this.listener = listener;
    }

    public interface OnPageTapListener {
        void onPageTap(int index);
    }

    private List<DocumentDetailBean> items;
    private Context context;
    private OnPageTapListener listener;

    public DocumentPagerAdapter(Context context,List<DocumentDetailBean> list) {
        this.context = context;
        // The list is held by reference, not copied.
        this.items = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so instantiateItem is never asked for a page.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        DocumentDetailBean item = items.get(position);
        View photoParent = View.inflate(context, R.layout.item_view_pictures, null);
        PhotoView imageView = (PhotoView) photoParent.findViewById(R.id.iv_pictures);
        // The lambda captures this page's position, so the listener gets the index of the page
        // that was tapped.
        imageView.setOnPhotoTapListener((view, x, y) -> {
            onPhotoTap(position, view, x, y);
        });
        if(!StringUtils.isEmpty(item.imgUrl)){
            ImageLoader.load(context, imageView, item.imgUrl);
        }else {
            ImageLoader.load(context, imageView, item.filePath);
        }

        container.addView(photoParent);
        return photoParent;
    }

    private void onPhotoTap(int position, ImageView view, float x, float y) {
        // Taps that happen before setListener is called are dropped.
        if (listener != null) listener.onPageTap(position);
    }

    public void setTapEnabled(boolean tapEnabled) {
        this.tapEnabled = tapEnabled;
    }
}
