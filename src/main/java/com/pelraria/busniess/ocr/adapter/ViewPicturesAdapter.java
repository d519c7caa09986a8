/*
 * Pager adapter that shows one zoomable photo per document. Each page inflates a fresh layout,
 * loads the bean's filePath into its PhotoView, and reports photo taps by page position to an
 * optional listener set through setListener. A null document list yields zero pages. Pages are
 * matched to their views by identity and removed from the container when destroyed.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.List;

public class ViewPicturesAdapter extends PagerAdapter {

    private OnPictureClickListener listener;
    private Context context;
    private List<DocumentDetailBean> documents;

    public interface OnPictureClickListener{
        
        void clickPicture(int position);
    }

    public ViewPicturesAdapter(Context context, List<DocumentDetailBean> documents) {

        this.context = context;
        this.documents = documents;
    }

    public void setListener(OnPictureClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        if (documents == null) {
            return 0;
        }
        return documents.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        DocumentDetailBean bean = documents.get(position);
        View view = View.inflate(context, R.layout.eg, null);
        PhotoView photoView = view.findViewById(R.id.gx);
        // The lambda captures this page's position, so a tap reports the page index; the tap
        // coordinates are passed along but never used.
        photoView.setOnPhotoTapListener((v, x, y) -> onPictureTap(position, v, x, y));
        ImageLoader.load(context, photoView, bean.filePath);
        container.addView(view);
        return view;
    }

    private void onPictureTap(int position, ImageView v, float x, float y) {
        // Taps that arrive before setListener, or while the listener is null, are silently
        // dropped.
        if (listener != null) {
            listener.clickPicture(position);
        }
    }

}
