/*
 * Lets the user crop a signature photo and turns the crop into a PNG with a transparent
 * background. The image from the intent path is turned upright by its stored rotation before the
 * crop view shows it. On confirm, the cropped bitmap is enhanced by the scanner engine and
 * whitened on an io thread, then saved. The path goes to AddSignActivity as a finished signature,
 * with a loading indicator shown while this runs.
 */
package com.quaritor.scan.sign.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;

import com.pelrofen.scanner.ScannerEngine;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.BarUtils;
import com.quaritor.base.activity.BaseDataBindingActivity;
import com.quaritor.base.core.BindingConfig;
import com.quaritor.base.core.PageDelegate;
import com.quaritor.scan.R;
import com.quaritor.scan.databinding.AbstractClipSignBinding;
import com.quaritor.scan.sign.vm.ClipSignViewModel;
import com.quaritor.scan.common.ImagePaths;
import com.quaritor.scan.common.LoadingPresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class ClipSignActivity extends BaseDataBindingActivity<AbstractClipSignBinding, ClipSignViewModel> implements View.OnClickListener {

    private static final String FILE_PATH_KEY = "FILE_PATH_KEY";

    public String filePath;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, ClipSignActivity.class);
        intent.putExtra(FILE_PATH_KEY, path);
        context.startActivity(intent);
    }

    @Override
    public BindingConfig getBindingConfig() {
        return new BindingConfig(R.layout.activity_clip_sign)
                .addVariable(com.quaritor.scan.BindingIds.listenerId, this);
    }

    @Override
    public Class<ClipSignViewModel> getViewModelClass() {
        return ClipSignViewModel.class;
    }

    @Override
    public void initView() {
        BarUtils.setStatusBarColor(this, getResources().getColor(R.color.status_bar_color));
        filePath = getIntent().getStringExtra(FILE_PATH_KEY);
        setupCropView(filePath);
    }

    private void setupCropView(String path) {
        // Custom handle images for the four corners of the crop frame.
        Bitmap topLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_crop_top_left);
        Bitmap topRight = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_crop_top_right);
        Bitmap bottomLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_crop_bottom_left);
        Bitmap bottomRight = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_crop_bottom_right);
        binding.cropView.setCornerBitmaps(topLeft, topRight, bottomLeft, bottomRight);
        // A photo stored with a rotation is turned upright first; for example a degree of 90 gives
        // a bitmap rotated 90 degrees with width and height swapped, and the last argument
        // recycles the unrotated bitmap.
        int degree = ImageUtils.getRotateDegree(path);
        Bitmap bitmap = ImageUtils.getBitmap(path);
        if (degree != 0) {
            bitmap = ImageUtils.rotate(bitmap, degree, 0, 0, true);
        }
        binding.cropView.setImageBitmap(bitmap);
        binding.cropView.setGuidelines(0);
        // A free aspect ratio lets the user crop any rectangle around the signature.
        binding.cropView.setFixedAspectRatio(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_rotate) {
            // Each tap turns the image in the crop view by another 90 degrees.
            binding.cropView.rotateImage(90);
        } else if (id == R.id.tv_confirm) {
            Bitmap bitmap = binding.cropView.getCroppedImage();
            saveCroppedImage(bitmap);
        }
    }

    private void saveCroppedImage(Bitmap bitmap) {
        // The loading indicator stays up until onNext or onError hides it.
        show();
        Observable.just(bitmap)
                .subscribeOn(Schedulers.io())
                .flatMap(new Function<Bitmap, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Bitmap bitmap) throws Exception {
                        String path = ImagePaths.newImagePath();
                        // Enhance the cropped image before making its background transparent
                        int config = ScannerEngine.initThreadContext();
                        // The engine context is created and destroyed within this one io-thread
                        // call, so it never crosses threads, and the same bitmap then goes to
                        // whitenBackground.
                        ScannerEngine.enhanceImage(config, bitmap, 16);
                        ScannerEngine.destroyThreadContext(config);
                        // true recycles the cropped bitmap once the whitened copy exists.
                        Bitmap whitened = whitenBackground(bitmap, true);
                        // PNG keeps the alpha that whitenBackground set, and the final true
                        // recycles the whitened bitmap after saving; a failed save gives an empty
                        // path.
                        boolean result = ImageUtils.save(whitened, path, Bitmap.CompressFormat.PNG, true);
                        return Observable.just(result ? path : "");
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(String path) {
                        hide();
                        // The path may be empty after a failed save, and AddSignActivity's
                        // onNewIntent skips empty paths.
                        AddSignActivity.start(ClipSignActivity.this, path, true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the indicator is hidden, and the user stays on the crop
                        // screen.
                        hide();

                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Builds a new ARGB_8888 bitmap in which each channel above 60 is raised to 255, so only dark
     * strokes keep their color. A pixel whose three channels then reach 240 or more becomes fully
     * transparent, which is the same as all three having been above 60. Example: (r,g,b) =
     * (200,180,90) becomes (255,255,255) with alpha 0, while (30,40,200) becomes (30,40,255) and
     * keeps its alpha.
     */
    public Bitmap whitenBackground(Bitmap src, boolean recycleSrc) {
        Bitmap newb = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Bitmap result = null;
        if (src != null) {
            int width = src.getWidth();
            int height = src.getHeight();
            // Pixels are read and written one at a time, so the work grows with width times
            // height.
            for (int i = 0; i < height; i++) {
                for (int j = 0; j < width; j++) {
                    int pixelColor = src.getPixel(j, i);
                    int g, r, b, a;
                    g = Color.green(pixelColor);
                    r = Color.red(pixelColor);
                    b = Color.blue(pixelColor);
                    a = Color.alpha(pixelColor);
                    if (g > 60)
                        g = 255;
                    if (r > 60)
                        r = 255;
                    if (b > 60)
                        b = 255;
                    //判断如果该像素的RGB值都不小于240，则设置颜色透明
                    if (g >= 240 && r >= 240 && b >= 240) {
                        a = 0;
                    }
                    newb.setPixel(j, i, Color.argb(a, r, g, b));// 设置新图像的ARGB值
                }
            }
        }
        result = newb;
        if (recycleSrc && !src.isRecycled())// 回收位图，释放内存
            src.recycle();
        return result;
    }

    @Override
    public PageDelegate provideDelegate() {
        return new LoadingPresenter(this, this);
    }

    @Override
    public void initData() {

    }

}
