/*
 * Makes filter previews and full-size filtered images. prepareFilters crops the source to a small
 * thumbnail and runs four enhance modes on it in a single-thread pool. It stores the thumbnail and
 * the four results in a fixed five-slot array, which buildFilters turns into named, selectable
 * filter entries. loadBitmap decodes a full image off the main thread, applies the mode that
 * enhanceModeFor maps from the filter index, and delivers the result on the main thread.
 * copyBitmap and chooseBitmapConfig supply mutable copies and choose a lower-memory pixel format
 * when memory is short. getFilters and selectFilter show previews only after prepareFilters has
 * run.
 */
package com.pelraria.busniess.ocr.presenter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.pelrofen.scanner.ScannerEngine;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.bean.EditFilterBean;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import rx.Observable;

public class PicturesEditPresenter {
    private Context context;
    /**
     * Slot 0 holds the unfiltered thumbnail and slots 1 to 4 hold the thumbnail run through
     * enhanceModeFor(i); the array length fixes the number of filter entries at five.
     */
    private Bitmap[] bitmaps;
    /**
     * Created on the first prepareFilters call and reused afterwards.
     */
    private ExecutorService executor;
    private ArrayList<EditFilterBean> filters = new ArrayList<>();
    private EditFilterBean selectedFilter;

    public PicturesEditPresenter(Context context) {
        bitmaps = new Bitmap[5];
        executor = null;
        this.context = context;
    }

    private void buildFilters(boolean isSingle) {
        if (bitmaps != null && bitmaps.length > 0) {
            // In single-shot mode the last saved filter type is restored, with 1 as the default;
            // otherwise filter 1 is preselected. A saved value outside 0 to 4 selects no entry and
            // leaves selectedFilter as it was.
            int cached = isSingle ? SPUtils.getInstance().getInt("single_shot_filter_type", 1) : 1;
            filters.clear();
            for (int i = 0; i < bitmaps.length; i++) {
                EditFilterBean filterBean = new EditFilterBean();
                filterBean.id = i;
                filterBean.bitmap = bitmaps[i];
                if (i == 0) {
                    filterBean.name = AppEnv.getContext().getResources().getString(R.string.original_image);
                } else if (i == 1) {
                    filterBean.name = AppEnv.getContext().getResources().getString(R.string.brighten);
                } else if (i == 2) {
                    filterBean.name = AppEnv.getContext().getResources().getString(R.string.s_enhance_and_sharpen);
                } else if (i == 3) {
                    filterBean.name = AppEnv.getContext().getResources().getString(R.string.gray_mode);
                } else if (i == 4) {
                    filterBean.name = AppEnv.getContext().getResources().getString(R.string.black_white);
                }
                if (cached == i) {
                    filterBean.isSelect = true;
                    selectedFilter = filterBean;
                }
                // filters is cleared first, so each call leaves exactly five entries.
                filters.add(filterBean);
            }
        }
    }

    /**
     * The path is decoded on the io scheduler and the callback runs on the main thread; filterType
     * 0 delivers the decoded image without enhancement.
     */
    public void loadBitmap(String path, final int filterType, final BitmapCallback callback) {
        Observable.just(path)
                .map(style -> decodeAndEnhance(filterType, style))
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe((rx.functions.Action1<Bitmap>) bitmap -> deliverBitmap(callback, bitmap));
    }

    private Bitmap decodeAndEnhance(int filterType, String style) {
        if (style != null) {
            Bitmap bitmap = DoodleFileUtils.loadBitmap(style, AppEnv.getContext());
            // Each enhancement creates its own engine context and destroys it after the single
            // call, so no context is held between calls.
            if (filterType > 0) {
                int threadContext = ScannerEngine.initThreadContext();
                ScannerEngine.enhanceImage(threadContext, bitmap, enhanceModeFor(filterType));
                ScannerEngine.destroyThreadContext(threadContext);
            }
            return bitmap;
        }
        return null;
    }

    private static void deliverBitmap(BitmapCallback callback, Bitmap bitmap) {
        if (callback != null) {
            callback.toSetBitmap(bitmap);
        }
    }

    public void prepareFilters(Bitmap bitmap, final boolean singleShot) {
        if (executor == null) {
            // With one worker thread the four tasks run one after another, and the get calls below
            // block the caller until all of them finish.
            executor = Executors.newFixedThreadPool(1);
        }
        // The thumbnail target is 50 by 72 dp and no ratio is passed. With targets of 100 by 144
        // px, a 1000 by 2000 source gets scale 0.1 and a crop of about 1000 by 1440 centered
        // vertically, which becomes a 100 by 144 image.
        Bitmap scaled = cropToRatio(bitmap, DensityUtils.dipToPx(50), DensityUtils.dipToPx(72), null);
        // Modes 15, 17, 10 and 16 equal enhanceModeFor(1) through enhanceModeFor(4), so each
        // preview slot matches the filter index that loadBitmap later applies at full size.
        Future<Bitmap> brightenSmall = executor.submit(new FilterTask(scaled, 15));
        Future<Bitmap> enhanceSmall = executor.submit(new FilterTask(scaled, 17));
        Future<Bitmap> graySmall = executor.submit(new FilterTask(scaled, 10));
        Future<Bitmap> blackWhiteSmall = executor.submit(new FilterTask(scaled, 16));
        try {
            bitmaps[0] = scaled;
            bitmaps[1] = brightenSmall.get();
            bitmaps[2] = enhanceSmall.get();
            bitmaps[3] = graySmall.get();
            bitmaps[4] = blackWhiteSmall.get();
        } catch (InterruptedException | ExecutionException e) {
            Log.d("Exception", e.getMessage() + "");
        }
        buildFilters(singleShot);
    }

    public Bitmap copyBitmap(Bitmap bitmap, Bitmap.Config config) {
        if (bitmap != null) {
            try {
                // The config falls back from the requested one to the source's own, and then, if
                // the source reports none, to the memory-based choice; the copy is requested as
                // mutable.
                if (config == null) {
                    config = bitmap.getConfig();
                }
                if (config == null) {
                    config = chooseBitmapConfig();
                }
                return bitmap.copy(config, true);
            } catch (OutOfMemoryError e) {
                Log.d("copyBitmap", "copyBitmap", e);
                System.gc();
                return null;
            }
        }
        return null;
    }

    public Bitmap.Config chooseBitmapConfig() {
        android.app.ActivityManager.MemoryInfo memInfo = new android.app.ActivityManager.MemoryInfo();
        ( (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(memInfo);
        long maxRuntime = Runtime.getRuntime().maxMemory();
        // Both the device's available memory and the VM's heap limit must reach the same threshold
        // to use 4-byte-per-pixel ARGB_8888; otherwise RGB_565, at 2 bytes per pixel, is used.
        if (memInfo.availMem >= 50331648 && maxRuntime >= 50331648) {
            return Bitmap.Config.ARGB_8888;
        }
        return Bitmap.Config.RGB_565;
    }

    // Center-crops the bitmap to the target aspect ratio and scales it down to the target width or height.
    private Bitmap cropToRatio(Bitmap bitmap, int targetWidth, int targetHeight, int[] ratio) {
        if (bitmap != null && targetWidth > 0 && targetHeight > 0) {
            int srcW = bitmap.getWidth();
            int srcH = bitmap.getHeight();
            float srcRatio = srcW * 1.0f / srcH;
            float targetRatio = srcRatio;
            int cropW = srcW;
            int cropH = srcH;
            // With a valid ratio the source is first trimmed to it by cutting the side that is too
            // long, so that width over height equals ratio[0] over ratio[1]; a null ratio keeps
            // the whole source.
            if (ratio != null && ratio[0] > 0 && ratio[1] > 0) {
                targetRatio = 1.0f * ratio[0] / ratio[1];
                if (srcRatio > targetRatio) {
                    cropW = (int) (cropH * targetRatio);
                } else {
                    cropH = (int) (cropW / targetRatio);
                }
            }
            float scale;
            float finalRatio = 1.0f * targetWidth / targetHeight;
            // When the target shape differs, the crop is narrowed again to that shape, and the
            // scale is taken from the side that stays whole.
            if (Math.abs(finalRatio - targetRatio) > 0.001d) {
                if (finalRatio > targetRatio) {
                    scale = (float) targetWidth / cropW;
                    cropH = (int) (cropW / finalRatio);
                } else {
                    cropW = (int) (cropH * finalRatio);
                    scale = (float) targetHeight / cropH;
                }
            } else {
                scale = (float) targetWidth / cropW;
            }
            int left = (srcW - cropW) / 2;
            int top = (srcH - cropH) / 2;
            // These bounds checks return null for an impossible crop instead of passing it to
            // createBitmap.
            if (left >= 0 && left <= srcW && top >= 0 && top <= srcH) {
                if (cropW > 0 && cropW <= srcW && cropH > 0 && cropH <= srcH) {
                    Matrix matrix = null;
                    // Scales only downward; a scale of 1 or more crops at source resolution
                    // without enlarging.
                    if (scale < 1.0f) {
                        matrix = new Matrix();
                        matrix.postScale(scale, scale);
                    }
                    Bitmap cropped = null;
                    try {
                        cropped = Bitmap.createBitmap(bitmap, left, top, cropW, cropH, matrix,  true);
                    } catch (OutOfMemoryError error) {
                        return cropped;
                    }
                    // createBitmap can return the source object itself when nothing changes, so a
                    // copy is taken and the caller never gets back the object it passed in.
                    if (cropped == bitmap) {
                        try {
                            cropped = copyBitmap(bitmap, null);
                        } catch (OutOfMemoryError error) {
                            return cropped;
                        }
                    }
                    return cropped;
                }
            }
        }
        return null;
    }

    public ArrayList<EditFilterBean> getFilters() {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        return filters;
    }

    public EditFilterBean selectFilter(int index) {
        // An index past the end returns null and keeps the previous selection; a valid index moves
        // the single isSelect flag to that entry.
        if (filters != null && !filters.isEmpty() && filters.size() > index) {
            EditFilterBean filter = filters.get(index);
            if (selectedFilter != null) {
                selectedFilter.isSelect = false;
            }
            filter.isSelect = true;
            selectedFilter = filter;
            return filter;
        }
        return null;
    }

    // Maps a filter index to the ScannerEngine enhance mode.
    public int enhanceModeFor(int filterType) {
        // Values outside 1 to 4, including 0, map to -1; decodeAndEnhance calls this only for
        // values above 0.
        if (filterType == 1) {
            return 15;
        }
        if (filterType == 2) {
            return 17;
        }
        if (filterType == 3) {
            return 10;
        }
        if (filterType == 4) {
            return 16;
        }
        return -1;
    }

    public interface BitmapCallback {
        void toSetBitmap(Bitmap bitmap);
    }

    /**
     * Each task works on its own copy of the shared thumbnail, so the unfiltered image in slot 0
     * stays unchanged.
     */
    private class FilterTask implements Callable {
        private Bitmap source;
        private int mode;

        public FilterTask(Bitmap source, int mode) {
            this.source = source;
            this.mode = mode;
        }

        public Bitmap filterBitmap() throws Exception {
            Bitmap bitmap = null;
            // Tries the copy up to two times because copyBitmap returns null when memory runs out;
            // a null result skips the enhance call.
            for (int i = 0; bitmap == null && i < 2; i++) {
                bitmap = copyBitmap(source, null);
            }
            if (bitmap != null) {
                int threadContext = ScannerEngine.initThreadContext();
                ScannerEngine.enhanceImage(threadContext, bitmap, mode);
                ScannerEngine.destroyThreadContext(threadContext);
            }
            return bitmap;
        }

        @Override
        public Object call() throws Exception {
            return filterBitmap();
        }
    }
}
