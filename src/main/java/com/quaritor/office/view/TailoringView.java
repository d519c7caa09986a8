/*
 * Shows an image on an EditImageView so the user can drag a crop region, then crops and saves it.
 * loadImage reads the image size and decodes a downsampled bitmap on a worker thread, posts it
 * back to the UI thread, and then runs BorderDetectTask to choose the first region. A region
 * already stored on the bound PhotoUploadBean takes precedence over the detected one. Each corner
 * change, rotation or full-region toggle refreshes cornerFloats, cornerInts and currentRegion, and
 * writes the region and rotation back to the bean. cropAndSave then trims and rotates the original
 * file in the background and passes the saved path to a callback.
 */
package com.quaritor.office.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelrofen.view.EditImageView;
import com.pelrofen.view.MagnifierView;
import com.pelrofen.view.RotateBitmap;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.office.ImageUtils2;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.SignatureUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;

public class TailoringView extends ConstraintLayout {

    /**
     * Normal colour of the region lines; each accepted or reverted corner change sets the lines
     * back to it.
     */
    private static int lineColor = 0xFF5F95F5;
    /**
     * Line colour set just before a rejected corner change is reverted to the last accepted
     * region.
     */
    private static int errorColor = 0xFFFF9500;
    /**
     * Written by TrimSaveTask on its background thread and read in onPostExecute; it keeps the
     * last path between saves.
     */
    String savedPath;
    private EditImageView imageView;
    private MagnifierView magnifierView;
    private PhotoUploadBean uploadBean;
    private String imagePath;
    /**
     * Passed to trimImage with every crop.
     */
    public static int maxImageSize = 1600;
    private static int jpegQuality = 100;
    RotateBitmap rotatedBitmap = null;
    private int rotation = 0;
    /**
     * Last accepted region as eight float values; a rejected drag is reverted to it.
     */
    private float[] cornerFloats = new float[8];
    private int[] cornerInts = new int[8];
    /**
     * Region kept so restoreRegion can bring it back after a full-region fill; border detection
     * also fills it.
     */
    private int[] savedRegion = new int[8];

    /**
     * Region that cropAndSave uses and that is copied onto the bean. It is null until a bean
     * supplies one or the detection fallback assigns cornerInts.
     */
    private int[] currentRegion;

    public TailoringView(Context context) {
        super(context);
        initView();
    }

    public TailoringView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        DirUtil.createDir(OcrSettings.getTempDir());
        inflate(getContext(), R.layout.view_tailoring, this);
        imageView = findViewById(R.id.iv_clip_image);
        magnifierView = findViewById(R.id.iv_magnifier_view);
        setupEditImageView();
    }

    public void hideMagnifier() {
        if (magnifierView != null) {
            magnifierView.setVisibility(GONE);
            magnifierView.dismiss();
            magnifierView.recycleBGBitmap();
        }
    }

    /**
     * The region array is captured now, so later edits do not change a crop that has already
     * started.
     */
    public void cropAndSave(ResultCallback callback) {
        new TrimSaveTask(currentRegion,  callback).execute();
    }

    public void rotate() {
        // Wraps before adding, so the values run 90, 180, 270, 360, then 90 again; from 270 it
        // becomes 360, and from 360 it resets to 0 and becomes 90.
        if (rotation >= 360) {
            rotation = 0;
        }
        rotation += 90;
        rotatedBitmap = new RotateBitmap(sourceBitmap, rotation);
        imageView.rotate(rotatedBitmap, true);
        // The region is read back after the rotation so the stored corners match the rotated view.
        this.cornerInts = imageView.getRegion(false);
        for (int i = 0; i < cornerInts.length; i++) {
            this.cornerFloats[i] = cornerInts[i];
        }
        this.currentRegion = cornerInts;
        if (uploadBean != null) {
            uploadBean.rotation = rotation;
            uploadBean.region = currentRegion;
        }
    }

    /**
     * Ratio of the decoded bitmap's width to the original width, for example 1000 / 4000 = 0.25.
     * It is passed with every region given to the image view.
     */
    private float scale = 1f;
    
    /**
     * Saves the current region before replacing it with the full-image region, so toggleFullRegion
     * can undo it.
     */
    public void backupRegionAndFill() {
        savedRegion = imageView.getRegion(false);
        imageView.setFullRegion(scale, null);
    }
    
    public void restoreRegion() {
        if (savedRegion != null) {
            // Copies the saved ints into cornerFloats, so the restored region also becomes the one
            // a rejected drag reverts to.
            for (int i = 0; i < savedRegion.length; i++) {
                cornerFloats[i] = savedRegion[i];
            }
            imageView.setRegion(cornerFloats, scale);
        }
    }
    
    /**
     * Does nothing without a bound bean, because the bean's fullRegion flag decides which way to
     * toggle.
     */
    public void toggleFullRegion() {
        if (uploadBean == null) return;
        if (uploadBean.fullRegion) {
            restoreRegion();
            uploadBean.fullRegion = false;
        } else {
            backupRegionAndFill();
            uploadBean.fullRegion = true;
        }
        // Whichever branch ran, the region now shown is copied into the fields and the bean.
        updateRegion();
    }
    
    public void updateRegion() {
        this.cornerInts = imageView.getRegion(false);
        for (int i = 0; i < cornerInts.length; i++) {
            this.cornerFloats[i] = cornerInts[i];
        }
        this.currentRegion = cornerInts;
        if (uploadBean != null) {
            uploadBean.rotation = rotation;
            uploadBean.region = currentRegion;
        }
    }

    public void showMagnifier(float x, float y) {
        if (magnifierView != null && imageView != null) {
            magnifierView.setVisibility(VISIBLE);
            // The current rotation and image matrix let the magnifier map the touch point onto the
            // bitmap.
            magnifierView.update(x, y, rotation, imageView.getImageMatrix());
        }
    }

    public void bindUploadBean(PhotoUploadBean uploadBean) {
        if (uploadBean == null) return;
        // Beans without an original path are ignored, and the previous bean and image stay bound.
        if (TextUtils.isEmpty(uploadBean.originalPath)) return;
        this.uploadBean = uploadBean;
        currentRegion = uploadBean.region;
        rotation = this.uploadBean.rotation;
        // Fresh arrays mean a result for the previous image cannot write into the new image's
        // corners.
        cornerFloats = new float[8];
        cornerInts = new int[8];
        savedRegion = new int[8];
        if (imageView != null) {
            // Kept invisible until BorderDetectTask has set a region, so no image is shown without
            // its crop frame.
            imageView.setVisibility(INVISIBLE);
        }
        loadImage(uploadBean.originalPath);
    }

    private void setupEditImageView() {
        if (imageView != null) {
            imageView.setDrapPoint(R.drawable.dragpoint);
            imageView.setRegionVisibility(false);
            imageView.setOnCornorChangeListener(new CornorChangeListener());
            imageView.setOffset(getResources().getDimension(R.dimen.d30));
        }
    }

    private class CornorChangeListener implements EditImageView.OnCornorChangeListener {

        /**
         * 释放点
         */
        @Override
        public void onPostMove() {
            hideMagnifier();
        }

        /**
         * 四个点位置改变完毕
         */
        @Override
        public void onCornorChanged() {
            if (imageView == null) return;
            AppEventBus.getInstance().dispatch(64);
            // A region that fails isCanTrim is not accepted; the else branch shows a toast and
            // redraws the last accepted cornerFloats.
            if (imageView.isCanTrim(SignatureUtils.getInstance().getThreadContext())) {
                imageView.setLinePaintColor(lineColor);
                cornerInts = imageView.getRegion(false);
                for (int i = 0; i < cornerInts.length; i++) {
                    cornerFloats[i] = cornerInts[i];
                }
                currentRegion = cornerInts;
                if (uploadBean != null) {
                    uploadBean.region = currentRegion;
                    // A hand-dragged region is no longer the full image, so the next toggle fills
                    // instead of restoring.
                    uploadBean.fullRegion = false;
                }
                imageView.invalidate();
            } else {
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.no_cut));
                imageView.setLinePaintColor(errorColor);
                imageView.setRegion(cornerFloats, scale);
                imageView.setLinePaintColor(lineColor);
            }
        }

        /**
         * 按下点
         *
         * @param x 点的x坐标
         * @param y 点的y坐标
         */
        @Override
        public void onClickPoint(float x, float y) {
            showMagnifier(x, y);

        }

        /**
         * 选中点
         */
        @Override
        public void onPreMove() {

        }
    }

    public  interface ResultCallback {
        void resultPath(String path);
    }

    /**
     * Non-static inner task that reads imagePath and rotation from the view when it runs, not when
     * it is created.
     */
    class TrimSaveTask extends AsyncTask<Void, Void, Void> {

        private int[] region;
        private ResultCallback callback;
        public TrimSaveTask(int[] region,  ResultCallback callback) {
            this.region = region;
            this.callback = callback;
        }

        @Override
        protected void onPreExecute() {
            // 在异步任务中，onPreExecute在UI线程中执行
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // With a null region nothing is written, and the callback receives whatever savedPath
            // already holds.
            if (region != null) {
                savedPath = OcrSettings.getTempDir() + File.separator + OcrSettings.generateLocalFileName() + ".jpg";
                // The decoded image is an int handle; trimImage, saveImage and
                // rotateAndScaleImageS all work on it, and releaseImage frees it at the end.
                int imageS = SignatureUtils.getInstance().decodeImageS(imagePath);
                SignatureUtils.getInstance().trimImage(imageS, region, maxImageSize);
                SignatureUtils.getInstance().saveImage(imageS, savedPath, jpegQuality);
                // The trimmed file is saved first; with a rotation it is rotated and saved again
                // to the same path.
                if (rotation > 0) {
                    SignatureUtils.getInstance().rotateAndScaleImageS(imageS, rotation);
                    SignatureUtils.getInstance().saveImage(imageS, savedPath, jpegQuality);
                }
                SignatureUtils.getInstance().releaseImage(imageS);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Runs on the UI thread, so the callback may update views.
            notifyResult(result);
        }

        protected void notifyResult(Void result) {
            if (callback != null) {
                callback.resultPath(savedPath);
            }
        }
    }


    /**
     * imagePath is set before the file check, so a missing file still becomes the path that
     * BorderDetectTask results are compared against.
     */
    public synchronized void loadImage(final String imagePath) {
        if (imageView == null) return;
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        this.imagePath = imagePath;
        File file = new File(imagePath);
        if (!file.exists()) {
            return;
        }
        // Decoding runs off the calling thread, and its result comes back through imageView.post.
        ThreadUtils2.execute(()->{decodeAndScale(imagePath);});
    }

    private void decodeAndScale(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取图片尺寸
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        final int imageWidth = options.outWidth;
        final int imageHeight = options.outHeight;
        // A zero or negative size means the file could not be read as an image, so nothing is
        // shown.
        if (imageWidth <= 0 || imageHeight <= 0) {
            return;
        }
        int viewWidth = imageView.getWidth();
        int viewHeight = imageView.getHeight();
        // 预览还没开始，没有宽高
        if (viewHeight == 0 || viewWidth == 0) {
            // Fallback size used while the view has not been laid out yet.
            viewWidth = 1080;
            viewHeight = 1920;
        }
        if (viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // 计算缩放系数
        float serX = 1.0f * viewWidth / imageWidth;
        float serY = 1.0f * viewHeight / imageHeight;
        // The smaller ratio keeps the whole image inside the view. For a 4000x3000 image in a
        // 1080x1920 view, serX = 0.27 and serY = 0.64, so ser = 0.27 and sampleSize = (int) 3.7 =
        // 3.
        float ser = serX > serY ? serY : serX;
        int sampleSize = (int) (1.0f / ser);
        // An image smaller than the view gives ser > 1, so the cast yields 0; it is raised to 1,
        // which means no downsampling.
        if (sampleSize == 0) {
            sampleSize = 1;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        Bitmap defaultBitmap = BitmapFactory.decodeFile(imagePath, options);
        imageView.post(() -> onBitmapDecoded(defaultBitmap, imageWidth, imageHeight, imagePath));
    }

    Bitmap sourceBitmap = null;
    
    private void onBitmapDecoded(Bitmap bitmap, int imageWidth, int imageHeight, String imagePath) {
        if (bitmap != null) {
            // Computed from the decoded width against the original width, because the decoder may
            // sample the image by a different factor than requested.
            this.scale = bitmap.getWidth() * 1.0f / imageWidth;
            // 原图宽高, isCanTrim 据此检查裁剪框
            int rawBounds[] = {imageWidth, imageHeight};
            imageView.setRawImageBounds(rawBounds);
            // 画图
            imageView.loadDrawBitmap(bitmap);
            // 获取缩放后的最大边框,计算放大镜dialog的大小
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Kept so rotate and the detection result can build a RotateBitmap from the same
            // decoded bitmap.
            sourceBitmap = bitmap;
            // Maps the bitmap bounds through the view's matrix to give the on-screen rectangle
            // that sizes the magnifier.
            imageView.getImageMatrix().mapRect(rectF);
            setMagnifierImage(bitmap, rectF);
            // Border detection starts only after the bitmap is on screen, so its result has a
            // matrix and scale to apply to.
            new BorderDetectTask(imagePath).execute();
        }
    }

    public void setMagnifierImage(Bitmap bitmap, RectF rectF) {
        Bitmap point = BitmapFactory.decodeResource(getResources(), R.drawable.ic_done);
        float DEFAULT_SIZE = getResources().getDimension(R.dimen.d40);
        float DIS_FINGER = getResources().getDimension(R.dimen.d60);
        magnifierView.setImage(bitmap, rectF, DEFAULT_SIZE, DIS_FINGER, point);
    }

    private class BorderDetectTask extends AsyncTask<Void, Void, Boolean> {

        private String path;
        private float[] borderRegion = null;

        public BorderDetectTask(String path) {
            this.path = path;
        }

        @Override
        protected void onPreExecute() {
            // 在异步任务中，onPreExecute在UI线程中执行
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean infoValid = true;

            // 探测图像边框
            int imageS = SignatureUtils.getInstance().decodeImageS(path);
            // The size is fetched even when decoding fails, so clampCropPoints can still build a
            // region from null.
            int[] size = ImageUtils2.getImageSize(path);
            if (imageS != 0) {
                int[] region = SignatureUtils.getInstance().detectBorder(imageS);
                this.borderRegion = ImageUtils2.clampCropPoints(size, region);
                SignatureUtils.getInstance().releaseImage(imageS);
            } else {
                infoValid = false;
                this.borderRegion = ImageUtils2.clampCropPoints(size, null);
            }
            return infoValid;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            applyDetectResult(result);
        }

        protected void applyDetectResult(Boolean result) {
            // Drops the result if another image was loaded while this task was running.
            if (!TextUtils.equals(path, imagePath)) {
                return;
            }
            // The corners are shared with the UI thread, so they are written here, for the image
            // still shown.
            if (result && borderRegion != null) {
                for (int i = 0; i < borderRegion.length; i++) {
                    // Detected values are truncated to ints, and all three corner arrays receive
                    // the same region.
                    cornerFloats[i] = (int) borderRegion[i];
                    cornerInts[i] = (int) borderRegion[i];
                    savedRegion[i] = (int) borderRegion[i];
                }
            }

            if (result) {
                // Guards against a zero scale before it is passed to setRegion.
                if (scale < 0.001 && scale > -0.001) {
                    scale = 1;
                }
                // Only a rotated image is shown in this branch; an unrotated one is shown by the
                // currentRegion or borderRegion branch below.
                if (rotation > 0) {
                    rotatedBitmap = new RotateBitmap(sourceBitmap, rotation);
                    if (imageView != null) {
                        imageView.rotate(rotatedBitmap, true);
                        imageView.setRegion(cornerFloats, scale);
                        imageView.setRegionVisibility(true);
                        imageView.setVisibility(VISIBLE);
                    }
                }
            } else if (borderRegion != null) {
                // 显示检测到的边框
                if (imageView != null) {
                    imageView.setRegion(borderRegion, scale);
                    // 显示imageView
                    imageView.setRegionVisibility(true);
                    imageView.setVisibility(VISIBLE);
                }
            }
            // A region stored on the bean overrides the detected border, so earlier edits survive
            // reloading.
            if (currentRegion != null) {
                // 显示检测到的边框
                float[] regeion = new float[8];
                for (int i = 0; i < currentRegion.length; i++) {
                    regeion[i] = currentRegion[i];
                }
                if (imageView != null) {
                    imageView.setRegion(regeion, scale);
                    // 显示imageView
                    imageView.setRegionVisibility(true);
                    imageView.setVisibility(VISIBLE);
                    imageView.invalidate();
                }
            } else if (borderRegion != null) {
                // 显示检测到的边框
                if (imageView != null) {
                    imageView.setRegion(borderRegion, scale);
                    imageView.setVisibility(VISIBLE);
                    // 显示imageView
                    imageView.setRegionVisibility(true);
                }
                // With no stored region, the detected corners become currentRegion and are saved
                // on the next crop.
                currentRegion = cornerInts;
            }

        }
    }
}
