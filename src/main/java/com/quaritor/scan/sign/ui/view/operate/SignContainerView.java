/*
 * A FrameLayout that shows a page image and lets signature images be placed over it. loadImage
 * shows the image with Glide, then on the main thread creates an OperateView sized to the image as
 * scaled to the container's height and adds it to the container. addSign decodes a signature file
 * and adds it as a centered, selected item, so it needs loadImage to have finished first.
 * Selection changes from the OperateView are passed on to the SignResultListener.
 */
package com.quaritor.scan.sign.ui.view.operate;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.quaritor.scan.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class SignContainerView extends FrameLayout {

    private LinearLayout container;
    private ImageView imageView;
    private OperateView operateView;
    private OperateUtils operateUtils;
    private SignResultListener listener;

    public SignContainerView(Context context) {
        super(context);
        init();
    }

    public SignContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.j, this, true);
        container = view.findViewById(R.id.s);
        imageView = view.findViewById(R.id.l);
    }


    private void addOperateView(String imgPath) {
        operateUtils = new OperateUtils(getContext());
        Bitmap imgBitmap = ImageUtils.getBitmap(imgPath);
        // If the image fails to decode, no OperateView is created and addSign has none to use.
        if (imgBitmap == null) {
            return;
        }
        // The scaled bitmap is used only for its size and is recycled at once; the overlay matches
        // the image as shown at container height.
        Bitmap bitmap = scaleBitmap(imgBitmap);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        bitmap.recycle();
        operateView = new OperateView(getContext(),width,height);
        operateView.setOnListener(new OperateView.OperateListener() {
            @Override
            public void onSelectionChanged(boolean isSelected) {
                if (listener != null) {
                    listener.onResult(isSelected);
                }
            }
            @Override
            public void onItemChanged() {

            }

            @Override
            public void onDoubleTap(TextItem item) {

            }

            @Override
            public void onBoundary(boolean b) {

            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
        operateView.setLayoutParams(params);
        container.addView(operateView);
        // multiAdd lets several signatures sit on the page instead of each replacing the last.
        operateView.setMultiAdd(true);
    }

    private Bitmap scaleBitmap(Bitmap bitmap) {
        float bitmapWidth = bitmap.getWidth();
        float bitmapHeight = bitmap.getHeight();
        ScreenUtils.getScreenHeight();
        int scaleHeight = container.getHeight();
        // Keeps the aspect ratio at the container's height: a 1000 by 2000 image in an 800 pixel
        // tall container becomes 400 by 800.
        float scale = bitmapWidth / bitmapHeight;
        int newWidth = Math.round(scale * scaleHeight);
        int newHeight = Math.round(scaleHeight);
        return ImageUtils.scale(bitmap,newWidth,newHeight,true);
    }

    public void loadImage(String imgPath) {
        Glide.with(getContext())
                .load(imgPath)
                .into(imageView);
        // Only the emission runs on the io scheduler; onNext, and with it the bitmap decoding in
        // addOperateView, runs on the main thread.
        Observable.just(imgPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handle((String) o);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                    public void handle(String path) {
                        addOperateView(path);
                    }
                });
    }

    public void addSign(String path) {
        Bitmap bitmap = ImageUtils.getBitmap(path);
        // Gravity 5 centers the item in the OperateView, so the two random offsets have no effect
        // there.
        OperateItem item =  operateUtils.createItem(bitmap,operateView,5,getRandom(),getRandom());
        item.setTag(path);
        operateView.addItem(item);
    }

    private int getRandom() {
        // A whole number from 1 to 100.
        return (int) (Math.random() * 100 + 1);
    }

    public void setColor(int color) {
        operateView.setColor(color);
    }

    public void recycle() {
        operateView.recycle();
    }

    public void setOnSignListener(SignResultListener listener) {
        this.listener = listener;
    }

    public interface SignResultListener {
        void onResult(boolean isSelected);
    }
}
