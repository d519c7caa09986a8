/*
 * Shows scanned pages in a horizontal carousel, where the user filters, rotates, deletes, renames
 * or replaces them before passing them on for upload. onCreate binds the views, builds the
 * carousel, reads the pages and per-page filter modes from the intent, and samples one thumbnail
 * per page. photoList, enhanceModes and thumbnails are kept index-aligned, and currentPosition,
 * set by snapping, selects the page every tool acts on. Opening the filter strip renders the
 * current thumbnail through four engine filters as previews. Picking a filter, applying it to all
 * pages, or rotating runs an AsyncTask that decodes the page file, transforms it and writes the
 * filtered output.
 */
package com.pelraria.busniess.ocr.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.pelrofen.scanner.ScannerEngine;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.busniess.ocr.adapter.CarouselSnapHelper;
import com.pelraria.busniess.ocr.adapter.ImageFilterAdapter;
import com.pelraria.busniess.ocr.adapter.PhotoGridAdapter;
import com.pelraria.busniess.ocr.adapter.SpacingItemDecoration;
import com.pelraria.busniess.ocr.bean.AddPic;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.EditNotifyDeleteBean;
import com.pelraria.busniess.ocr.bean.HFiterbean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.dialog.ScanEditDeleteDialog;
import com.pelraria.busniess.ocr.filter.FilterViewHolder;
import com.pelraria.busniess.ocr.util.ClickThrottle;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.SignatureUtils;
import com.pelraria.busniess.ocr.util.SpUtil;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.ocr.view.photoview.PhotoView;
import com.pelraria.lib.common.utils.DateUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Implementing the filter adapter's select listener is how taps in the filter strip reach
 * onItemSelected.
 */
public class NewScanEditActivity extends BaseActivity implements ImageFilterAdapter.OnFilterSelectListener {

    RecyclerView rvHFilter;
    LinearLayout llScanBottom;
    LinearLayout llHFilter;
    TextView tvCurrcumNum;
    PhotoView ivDoubleImage;
    TextView tvTitle;
    View rootLayout;
    RecyclerView rvItems;
    ImageView ivScanning;
    ImageView ivLayer;

    /**
     * One mode per page, 1 to 5: mode m means filter strip index m-1 and engine code
     * filterCodes[m]. readIntentExtras pads it to the page count, and deletePhoto removes from it
     * in step with photoList.
     */
    private ArrayList<Integer> enhanceModes = new ArrayList<>();
    private ArrayList<PhotoUploadBean> uploadPhotos = new ArrayList<>();

    /**
     * Small page previews in photoList order. loadThumbnails fills it, RotateTask replaces the
     * entry of a rotated page, and loadBitmapAt reads it as the source for the filter previews.
     */
    private List<Bitmap> thumbnails = new ArrayList<>();
    private List<HFiterbean> filterItems = new ArrayList<>();
    private RenameDialog.Builder renameDialogBuilder;

    private ImageFilterAdapter filterAdapter;

    private PhotoGridAdapter pageAdapter;
    private ArrayList<PhotoUploadBean> photoList;
    private LinearLayoutManager layoutManager;
    private List<String> stringList = new ArrayList<>();
    private int counter = 0;
    /**
     * Index of the page the carousel last snapped to; tool buttons, filter choices and the
     * background tasks all act on this index.
     */
    private int currentPosition = 0;
    /**
     * Extra rotation in degrees: cropBitmap applies it to the preview, and computeSize swaps the
     * target width and height when it is 90 or 270.
     */
    private int rotation = 0;
    private String fromPdfPath = "";
    private String documentId;
    private boolean isFormDetail;
    private String documentName;
    /**
     * Mode given to the first page when the intent carries no mode list; in that case it is
     * replaced by the stored "filterFlag" preference, which defaults to 1.
     */
    private int defaultFilter = 2;

    private String clipMode;
    private ScanEditDeleteDialog.Builder deleteDialogBuilder;

    /**
     * processEnhance computes a target preview size only while cropEnabled is true and skipCrop is
     * false.
     */
    boolean cropEnabled = true;
    boolean skipCrop = false;
    /**
     * Strip labels in display order; index i pairs with filterBitmaps[i] and with engine code
     * filterCodes[i+1].
     */
    private final String[] filterNames = new String[]{
            AppEnv.getContext().getString(R.string.original_image),
            AppEnv.getContext().getString(R.string.brighten),
            AppEnv.getContext().getString(R.string.enhance_and_sharpen),
            AppEnv.getContext().getString(R.string.gray_mode),
            AppEnv.getContext().getString(R.string.black_white)

    };
    // Engine filter codes, indexed by the selected filter position + 1
    int[] filterCodes = new int[]{-1, -1, 15, 17, 10, 16};
    /**
     * Engine code for the next enhancement; each Enhance task constructor overwrites it, and
     * doInBackground reads it later.
     */
    private int enhanceMode = 15;
    /**
     * Pending rotation for RotateTask. tv_turn_left sets it, and RotateTask puts it back to 0 once
     * it has applied it.
     */
    private int rotateDegrees = 0;
    private Bitmap currentBitmap;
    /**
     * Previews of the current page for the five filters in filterNames order; slot 0 is the
     * unfiltered crop. processEnhance refills the slots.
     */
    private Bitmap[] filterBitmaps = new Bitmap[5];
    /**
     * Created on first use in processEnhance and reused for every later preview run.
     */
    private ExecutorService executor = null;
    private static double targetWidth;
    /**
     * Quality passed to every saveImage call in the tasks below.
     */
    private static int jpegQuality = 100;

    /**
     * True after bt_gone closes the filter strip, false after tv_filter opens it or the screen is
     * destroyed.
     */
    private boolean toolsHidden = false;

    /**
     * The setup calls run in a fixed order. Binding fills the view fields that initItemList needs.
     * initItemList creates pageAdapter, which readIntentExtras fills. readIntentExtras sets
     * photoList, which loadThumbnails walks.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.black));
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_scan_edit);
        ButterKnife.bind(this);
        // Top padding equal to the status bar height keeps the content below the status bar.
        rootLayout.setPadding(0,ScreenUtils.getStatusBarHeight(this),0,0);
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);

        initItemList();
        readIntentExtras();
        loadThumbnails();
        // An app event of type 50 with data "finish" is posted every time this screen is created.
        postFinishEvent();
        EventLogger.logPageEvent("100046","","show");

    }

    /**
     * Builds the page carousel: a horizontal RecyclerView with a snap helper that reports the
     * centered page, a spacing decoration, and the page adapter. The adapter's child clicks either
     * open the add flow or ask to delete a page.
     */
    private void initItemList() {
        pageAdapter = new PhotoGridAdapter(new ArrayList<>());
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvItems.setLayoutManager(layoutManager);
        CarouselSnapHelper mCarouselSnapHelper = new CarouselSnapHelper();
        mCarouselSnapHelper.setListener(new CarouselSnapHelper.SnapListener() {
            // Called as a scroll snaps to a page. It records the index and resets the toolbars, so
            // a newly shown page starts with the bottom tools rather than the filter strip.
            @Override
            public void onSnapScrolled(RecyclerView recyclerView, PagerSnapHelper mPagerSnapHelper, int position) {
                if (photoList == null) {
                    return;
                }
                currentPosition = position;
                // An index at or past the page count matches no page, so the counter and both
                // toolbars are hidden and no page is addressed.
                if (position >= photoList.size()) {
                    tvCurrcumNum.setVisibility(View.GONE);
                    llScanBottom.setVisibility(View.GONE);
                    llHFilter.setVisibility(View.GONE);
                    EventLogger.logPageEvent("100023","","close");
                    return;
                }
                llScanBottom.setVisibility(View.VISIBLE);
                llHFilter.setVisibility(View.GONE);
                tvCurrcumNum.setVisibility(View.VISIBLE);
                // The counter is 1-based: position 2 out of 5 pages reads "3/ 5".
                tvCurrcumNum.setText((position + 1) + "/ " + photoList.size());
                EventLogger.logPageEvent("100023","","close");
            }

            // Shows the delete icon only on the snapped page. Off-screen pages give null from
            // findViewByPosition and are skipped, so their icons keep whatever state they last
            // had.
            @Override
            public void onPositionSnapped(int position) {
                for (int i = 0; i < photoList.size(); ++i) {
                    View child = layoutManager.findViewByPosition(i);
                    if (child != null) {
                        ImageView ivDel = child.findViewById(R.id.iv_del);
                        if (ivDel != null) {
                            if (i != position) {
                                ivDel.setVisibility(View.GONE);
                            } else {
                                ivDel.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
                if (position >= photoList.size()) {
                    tvCurrcumNum.setVisibility(View.GONE);
                } else {
                    tvCurrcumNum.setVisibility(View.VISIBLE);
                    tvCurrcumNum.setText((position + 1) + "/ " + photoList.size());
                }
            }
        });
        mCarouselSnapHelper.attachToRecyclerView(rvItems);
        rvItems.addItemDecoration(new SpacingItemDecoration());
        rvItems.setAdapter(pageAdapter);
        pageAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            switch (id) {
                // Both add controls act only when the clicked item is an AddPic. They reopen the
                // crop preview in "add" mode with the current pages, modes and document data, and
                // this screen finishes.
                case R.id.tv_add:
                case R.id.iv_add:
                    if (pageAdapter.getItem(position) instanceof AddPic) {
                        Intent intent = new Intent(this, AutoCropPreviewActivity.class);
                        intent.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
                        intent.putParcelableArrayListExtra("uploadPhoto", photoList);
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("data_is_form_detail",isFormDetail);
                        intent.putExtra("scan", "add");
                        intent.putExtra("selectedPositionChanged", 6);

                        startActivity(intent);
                        finish();
                    }
                    break;
                // Deleting asks for confirmation first; the removal itself happens in deletePhoto
                // once the dialog's callback fires.
                case R.id.iv_del:
                    EventLogger.logPageEvent("100046", "2", "click");
                    confirmDelete(position);
                    break;
            }
        });
    }

    /**
     * Reads the pages, modes, document id and name, an optional PDF path and the clip flag from
     * the intent. It then fills the adapter, counter and title, and decides whether to play the
     * scan animation. It relies on initItemList having created pageAdapter.
     */
    private void readIntentExtras() {

        Intent mIntent = getIntent();
        ArrayList<PhotoUploadBean> photos = mIntent.getParcelableArrayListExtra("uploadPhoto");
        if (photos != null) {
            if (this.photoList != null) {
                this.photoList.clear();
            }
            this.photoList = mIntent.getParcelableArrayListExtra("uploadPhoto");
        }
        // Both paths seed at least one mode, and the first is then repeated for pages without one;
        // an empty list from the caller gets mode 1.
        if (mIntent.hasExtra("key_deal_enhance_mode")) {
            enhanceModes = mIntent.getIntegerArrayListExtra("key_deal_enhance_mode");
            if (enhanceModes.size() == 0) {
                enhanceModes.add(1);
            }
        } else {
            defaultFilter = SpUtil.getInt(this, "filterFlag", 1);
            enhanceModes.add(defaultFilter);
        }
        // Padding example: 3 pages with modes [4] become [4, 4, 4]. A list already as long as the
        // page list is left unchanged.
        while (photoList != null && enhanceModes.size() < photoList.size()) {
            enhanceModes.add(enhanceModes.get(0));
        }
        // A non-empty "fromPDF" path later makes the back button simply finish instead of
        // returning to the preview.
        if (mIntent.getStringExtra("fromPDF") != null && (mIntent.getStringExtra("fromPDF").length() > 0)) {
            fromPdfPath = mIntent.getStringExtra("fromPDF");
        }
        documentId = mIntent.getStringExtra("data_document_id");
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            // No document id given: derive a negative one from the app name and the current time
            String result = getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis();
            // Negating a non-negative hash keeps the id at zero or below: a hash of 12345 becomes
            // "-12345", and a negative hash is kept as it is. The value still fits an int, so
            // applyRename can parse it.
            int hash = result.hashCode();
            documentId = String.valueOf(hash >= 0 ? -hash : hash);
        }
        isFormDetail = mIntent.getBooleanExtra("data_is_form_detail",false);
        if (mIntent.getStringExtra("data_document_name") != null) {
            documentName = mIntent.getStringExtra("data_document_name");
        } else {
            documentName = OcrSettings.getDefaultDocName();
        }
        pageAdapter.setPhotos(photoList);
        tvCurrcumNum.setText((currentPosition + 1) + "/ " + photoList.size());
        // Pages opened from a detail view hide the title, so the rename entry point is not shown
        // there.
        if(isFormDetail) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(documentName);
        }

        if (mIntent.getStringExtra("clip_to_back") != null) {
            clipMode = mIntent.getStringExtra("clip_to_back");
        }
        // A null clipMode does not equal "clipToBack", so the animation plays by default. The scan
        // line and layer animate for 2000 ms and are hidden by a runnable posted for the same 2000
        // ms. Coming back from clipping hides them at once.
        if (!TextUtils.equals(clipMode, "clipToBack")){
            startScanAnimation(ivScanning);
            startScanAnimation(ivLayer);
            ivScanning.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ivScanning.setVisibility(View.GONE);
                    ivLayer.setVisibility(View.GONE);
                }
            },2000);
        } else {
            ivScanning.setVisibility(View.GONE);
            ivLayer.setVisibility(View.GONE);
        }
    }

    /**
     * Appends one item per filter name with its preview, then either updates the existing adapter
     * or, on first use, creates one and attaches it with this activity as listener. The
     * highlighted item comes from the page's mode. Items are appended, so callers must clear
     * filterItems first, as tv_filter does.
     */
    private void loadFilters(int position) {
        for (int i = 0; i < filterNames.length; i++) {
            HFiterbean bmb = new HFiterbean(filterNames[i], filterBitmaps[i]);
            filterItems.add(bmb);
        }
        if (filterAdapter != null && filterItems != null && (filterItems.size() > 0) && enhanceModes != null && (enhanceModes.size() > 0)) {
            filterAdapter.updateData(NewScanEditActivity.this, filterItems, enhanceModes.get(position));
        } else if (filterItems != null && (filterItems.size() > 0) && enhanceModes != null && (enhanceModes.size() > 0)) {
            filterAdapter = new ImageFilterAdapter(NewScanEditActivity.this, filterItems, enhanceModes.get(position));
            rvHFilter.setAdapter(filterAdapter);
            filterAdapter.setOnItemSelectListener(this);
        }
    }

    /**
     * position is the strip index 0 to 4. The page stores mode position+1, and the task applies
     * filterCodes[position+1]: index 2 stores mode 3 and applies code 17. The mode is stored
     * before the task starts, so a later enhanceAll picks up this choice.
     */
    @Override
    public void onItemSelected(FilterViewHolder holder, int position) {
        int[] realSize = getFilterItemSize();
        // Before rvItems is laid out its width is 0, so the item width falls back to the screen
        // width divided by 4.5: 1080 px gives 240.
        if (realSize[0] <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            realSize[0] = (int) (dm.widthPixels / 4.5f);
        }

        int counter = realSize[0];
        enhanceModes.set(currentPosition, position + 1);
        EnhanceSingleTask enhanceSingleTask = new EnhanceSingleTask(filterCodes[position + 1]);
        enhanceSingleTask.execute();
        filterAdapter.notifyDataSetChanged();
        // The cast applies before the multiplication. Index 4 gives (int)(5 - 3.5) = 1, so the
        // strip scrolls by one item width. Index 3 gives (int)0.5 = 0 and scrolls to the start.
        // Indexes 0 to 2 do not scroll.
        if (position + 1 > 3) {
            rvHFilter.scrollTo((int) (position + 1 - 3.5f) * counter, 0);
        }

    }

    /**
     * Width is one 4.5th of the carousel width (1080 px gives 240); height is the d60 dimension.
     * The same box sizes the filter previews in processEnhance.
     */
    private int[] getFilterItemSize() {
        int width = (int) (rvItems.getWidth() / 4.5f);
        int height = getResources().getDimensionPixelSize(R.dimen.d60);
        return new int[]{width, height};
    }

    /**
     * Posts an AppEvent of type 50 carrying "finish" on the shared app event bus.
     */
    private void postFinishEvent(){
        AppEvent event = new AppEvent();
        event.setType(50);
        event.setData("finish");
        AppEventBus.getInstance().post(event);
    }

    /**
     * Fills thumbnails with one entry per page in photoList order, preferring cropPath, so
     * indexes match page positions. Entries can be null if decoding fails, and loadBitmapAt skips
     * them. This also gives the filter strip its horizontal layout manager.
     */
    private void loadThumbnails() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvHFilter.setLayoutManager(layoutManager);

        if (photoList != null && photoList.size() > 0) {
            for (int i = 0; i < photoList.size(); i++) {
                // The blankj sampled decode limits each side to about 60dp, so a full-size page
                // never sits in this list.
                int scale = com.blankj.utilcode.util.SizeUtils.dp2px(60.0F);
                if (!TextUtils.isEmpty(photoList.get(i).cropPath)) {
                    Bitmap bitmap = ImageUtils.getBitmap(photoList.get(i).cropPath, scale, scale);
                    thumbnails.add(bitmap);
                } else {
                    Bitmap bitmap = ImageUtils.getBitmap(photoList.get(i).originalPath, scale, scale);
                    thumbnails.add(bitmap);
                }
            }
        }
    }

    /**
     * Starts a filter preview run for one page: it copies the page's thumbnail in a config suited
     * to current memory and passes the copy to processEnhance. An empty list or a null thumbnail
     * leaves the strip unchanged.
     */
    private void loadBitmapAt(int currentIndex) {
        Bitmap.Config config = chooseBitmapConfig();
        if (thumbnails != null && thumbnails.size() > 0 && thumbnails.get(currentIndex) != null) {
            currentBitmap = thumbnails.get(currentIndex);
            // Example: a 160 px wide thumbnail gives 80, which the floor raises to 400.
            targetWidth = (currentBitmap.getWidth() / 2);
            if (targetWidth < 400) {
                targetWidth = 400;
            }
            Bitmap resultBitmap = copyBitmap(currentBitmap, config);
            processEnhance(resultBitmap, currentIndex);
        }
    }

    /**
     * 3 * 16 * 1024 * 1024 is 48 MiB (50,331,648 bytes). If the system's available memory or this
     * process's maximum heap is below that, RGB_565 at 2 bytes per pixel is used instead of
     * ARGB_8888 at 4, halving the bitmap size.
     */
    public Bitmap.Config chooseBitmapConfig() {
        ActivityManager activityManager =
                (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(outInfo);
        Runtime rt = Runtime.getRuntime();
        boolean lowMem = (outInfo.availMem < 3 * 16 * 1024 * 1024);
        boolean lowTotalMem = (rt.maxMemory() < 3 * 16 * 1024 * 1024);
        if (lowMem || lowTotalMem) {
            return Bitmap.Config.RGB_565;
        } else {
            return Bitmap.Config.ARGB_8888;
        }
    }

    /**
     * Builds the five filter previews of one page and hands them to loadFilters. It runs on the
     * calling thread and blocks there until the executor's jobs finish.
     */
    private void processEnhance(Bitmap bitmap, int position) {
        if (executor == null) {
            int cpuCounts = Runtime.getRuntime().availableProcessors();
            // Two threads when there are more than two cores, otherwise one. With the four jobs
            // below, at most two run at a time.
            int threadCount = cpuCounts > 2 ? 2 : 1;
            executor = Executors.newFixedThreadPool(threadCount);
        }

        // An engine context is opened only to ask for the dewarp output size at this bitmap size,
        // then freed. The size only sets the crop aspect used in cropBitmap.
        int imagePlane = ScannerEngine.initThreadContext();
        int[] dstSize = ScannerEngine.nativeDewarpImagePlaneForSize(imagePlane, bitmap.getWidth(), bitmap.getHeight(), new int[0]);
        ScannerEngine.destroyThreadContext(imagePlane);

        int dimension = getResources().getDimensionPixelSize(R.dimen.d1);
        int[] screenSize = null;
        if (cropEnabled && !skipCrop) {
            // The target is one filter item box, narrowed by d1 on each side and swapped by
            // computeSize for 90 or 270 degree rotations. A 240 px box with d1 of 2 px becomes 236
            // wide.
            screenSize = getFilterItemSize();
            screenSize[0] = screenSize[0] - dimension - dimension;
            screenSize = computeSize(screenSize[0], screenSize[1], rotation);
        }
        Bitmap cropedBitmap = cropBitmap(bitmap, screenSize[0], screenSize[1], dstSize);
        // All four jobs start from the same cropped bitmap. EnhanceCallable copies it before
        // changing any pixels, so the jobs never write into a shared image.
        Future<Bitmap> colorEnhanceResult = executor.submit(new EnhanceCallable(cropedBitmap, 15));
        Future<Bitmap> whiteEnhanceResult = executor.submit(new EnhanceCallable(cropedBitmap, 17));
        Future<Bitmap> grayEnhanceResult = executor.submit(new EnhanceCallable(cropedBitmap, 10));
        Future<Bitmap> blackWhiteResult = executor.submit(new EnhanceCallable(cropedBitmap, 16));

        // Each get waits for its job. If one throws, the slots after it are not assigned and keep
        // the previous run's bitmaps, while the earlier slots already hold the new ones.
        try {
            filterBitmaps[0] = cropedBitmap;
            filterBitmaps[1] = colorEnhanceResult.get();
            filterBitmaps[2] = whiteEnhanceResult.get();
            filterBitmaps[3] = grayEnhanceResult.get();
            filterBitmaps[4] = blackWhiteResult.get();

        } catch (InterruptedException e) {
            Log.d("ScanEditActivity", "InterruptedException msg=" + e.getMessage());
        } catch (ExecutionException e) {
            Log.d("ScanEditActivity", "ExecutionException msg=" + e.getMessage());
        }
        loadFilters(position);
    }

    /**
     * One filtered preview per job. It copies the source bitmap, runs the engine enhancement with
     * its code, and returns the copy, or null if both copy attempts fail.
     */
    private class EnhanceCallable implements Callable {
        private Bitmap mTopImage;
        private int mCode;

        @Override
        public Object call() throws Exception {
            Bitmap resultBitmap = enhanceBitmap();
            return resultBitmap;
        }

        public EnhanceCallable(Bitmap topImage, int enhanceCode) {
            mTopImage = topImage;
            mCode = enhanceCode;
        }

        public Bitmap enhanceBitmap() throws Exception {
            Bitmap dst = null;
            // Copying may fail on low memory, so it is tried twice
            int round = 0;
            while (dst == null && (round < 2)) {
                dst = copyBitmap(mTopImage, null);
                round++;
            }
            if (dst != null) {
                // Each call opens and frees its own engine context, so jobs running in parallel
                // never share one.
                int imagePlane = ScannerEngine.initThreadContext();
                ScannerEngine.enhanceImage(imagePlane, dst, mCode);
                ScannerEngine.destroyThreadContext(imagePlane);
            }
            return dst;
        }


    }

    /**
     * Returns a mutable copy, or null when src is null or the copy runs out of memory. The config
     * is chosen in order: the one given, then src's own, then chooseBitmapConfig, because
     * getConfig can return null.
     */
    public Bitmap copyBitmap(Bitmap src, Bitmap.Config config) {
        Bitmap dst = null;
        if (src != null) {
            try {
                if (config == null) {
                    config = src.getConfig();
                }
                if (config == null) {
                    config = chooseBitmapConfig();
                }
                // Mutable so the engine can write the enhancement into the copy in place.
                dst = src.copy(config, true);
            } catch (OutOfMemoryError e) {
                Log.d("ScanEditActivity", "copyBitmap", e);
                System.gc();
            }
        }
        return dst;
    }

    /**
     * Center-crops src first to the aspect ratio of dstCropSize, then to dstWidth:dstHeight,
     * scales down if needed and applies rotation. It returns null for a null source, a
     * non-positive target, an out-of-range crop or running out of memory.
     */
    private Bitmap cropBitmap(Bitmap src, int dstWidth, int dstHeight, @Nullable int[] dstCropSize) {
        Bitmap dst = null;
        if (src != null && dstWidth > 0 && dstHeight > 0) {
            float srcRatio = (src.getWidth() * 1.0f) / src.getHeight();
            int cropWidth;
            int cropHeight;
            if (dstCropSize != null && dstCropSize[0] > 0 && dstCropSize[1] > 0) {
                // Fit the crop area to the aspect ratio of dstCropSize
                float cropRatio = (dstCropSize[0] * 1.0f) / dstCropSize[1];
                if (srcRatio > cropRatio) {
                    cropHeight = src.getHeight();
                    cropWidth = (int) (cropHeight * cropRatio);
                } else {
                    cropWidth = src.getWidth();
                    cropHeight = (int) (cropWidth / cropRatio);
                }
                srcRatio = cropRatio;
            } else {
                cropWidth = src.getWidth();
                cropHeight = src.getHeight();
            }
            // Worked trace: src 1000x2000 (ratio 0.5) with dstCropSize 800x1000 (ratio 0.8) crops
            // to 1000x1250. A 200x100 target (ratio 2.0) is wider, so scale = 200/1000 = 0.2 and
            // the crop height becomes 500. That gives cropX 0, cropY 750 and an output of 200x100.
            float destRatio = (dstWidth * 1.0f) / dstHeight;

            float scaleVal = 1.0f;
            // Ratios within 0.001 count as equal, and then only the width sets the scale.
            if (Math.abs(destRatio - srcRatio) > 0.001) {
                if (destRatio > srcRatio) {
                    scaleVal = (dstWidth * 1.0f) / cropWidth;
                    cropHeight = (int) (cropWidth / destRatio);
                } else {
                    cropWidth = (int) (cropHeight * destRatio);
                    scaleVal = (dstHeight * 1.0f) / cropHeight;
                }
            } else {
                scaleVal = (dstWidth * 1.0f) / cropWidth;
            }

            int cropX = (src.getWidth() - cropWidth) / 2;
            int cropY = (src.getHeight() - cropHeight) / 2;
            // A crop larger than the source fails this check and the method returns null. That
            // happens when fitting one ratio pushes a side past the source, as 1250 does against a
            // 1000-high source.
            boolean legal = (cropX >= 0 && cropX <= src.getWidth());
            legal = legal && (cropY >= 0 && cropY <= src.getHeight());
            legal = legal && (cropWidth > 0 && cropWidth <= src.getWidth());
            legal = legal && (cropHeight > 0 && cropHeight <= src.getHeight());
            if (legal) {
                Matrix matrix = null;
                // The scale is applied only when shrinking; a crop smaller than the target keeps
                // its size rather than being enlarged.
                if (scaleVal < 1.0f) {
                    matrix = new Matrix();
                    matrix.postScale(scaleVal, scaleVal);
                }
                if (rotation != 0) {
                    if (matrix == null) {
                        matrix = new Matrix();
                    }
                    matrix.postRotate(rotation);
                }
                try {
                    dst = Bitmap.createBitmap(src, cropX, cropY, cropWidth, cropHeight, matrix, true);
                    // createBitmap can hand back src itself when nothing changes. Copying it means
                    // the caller always gets a bitmap separate from the thumbnail.
                    if (dst == src) {
                        Log.d("ScanEditActivity", "dstBitmap == src");
                        dst = copyBitmap(src, null);
                    }
                } catch (OutOfMemoryError e) {
                    dst = null;
                    Log.d("ScanEditActivity", e.getMessage());
                }
            }
        }
        return dst;
    }

    /**
     * Returns while a delete dialog is already showing, so repeated taps do not stack dialogs. The
     * callback deletes the position captured when the delete icon was tapped.
     */
    private void confirmDelete(int position) {
        if (deleteDialogBuilder != null && deleteDialogBuilder.isShowing()) {
            return;
        }
        deleteDialogBuilder = new ScanEditDeleteDialog.Builder(this).create().setCancelListener(()
                -> NewScanEditActivity.this.deletePhoto(position));
        deleteDialogBuilder.show();
    }

    /**
     * Removes the page at position from modes, pages, adapter data and thumbnails together, so
     * their indexes stay aligned. It then refreshes the list and posts event type 47. When the
     * last page is gone it opens the crop preview with no extras and finishes.
     */
    private void deletePhoto(int position) {
        if (enhanceModes != null) {
            if (position < enhanceModes.size()) {
                if (enhanceModes.size() > 0) {
                    enhanceModes.remove(position);
                }
            }
        }
        if (photoList == null || photoList.size() == 0) {
            return;
        }
        if (position < photoList.size()) {
            photoList.remove(position);
            pageAdapter.getData().remove(position);
        }
        if (position < thumbnails.size()) {
            thumbnails.remove(position);
        }
        // The counter is built from the deleted position: removing position 1 out of 3 pages shows
        // "2/ 2".
        tvCurrcumNum.setText((position + 1) + "/ " + photoList.size());
        pageAdapter.notifyDataSetChanged();
        notifyPhotoDeleted(position);
        if (photoList.size() == 0) {
            Intent intentToMain = new Intent(this, AutoCropPreviewActivity.class);
            startActivity(intentToMain);
            finish();
        }
    }

    /**
     * pathsSize is the page count after removal, so listeners get both the new size and the index
     * that was removed.
     */
    private void notifyPhotoDeleted(int position) {
        AppEvent appEvent = new AppEvent();
        appEvent.setType(47);
        EditNotifyDeleteBean editNotifyBean = new EditNotifyDeleteBean();
        editNotifyBean.pathsSize = photoList.size();
        editNotifyBean.position = position;
        appEvent.setData(editNotifyBean);
        AppEventBus.getInstance().post(appEvent);
    }

    /**
     * Dispatches every click bound in the ViewBinder by view id. The cases that start another
     * activity also finish this one, carrying the current pages and modes along.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // When opened from a PDF, back just closes this screen; otherwise it returns to
                // the preview with the current state.
                if (fromPdfPath != null && (fromPdfPath.length() > 0)) {
                    finish();
                } else {
                    goBackToPreview();
                }
                break;
            case R.id.tv_replace:
                // Replace passes the current index as scanPosition and sets needToReturn, together
                // with the full page list and modes.
                Intent intent = new Intent(this, AutoCropPreviewActivity.class);
                intent.putExtra("scanPosition", currentPosition);
                intent.putExtra("scan", "replace");
                intent.putExtra("selectedPositionChanged", 5);
                intent.putExtra("data_document_id", documentId);
                intent.putExtra("needToReturn", true);
                intent.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
                intent.putExtra("data_document_name", documentName);
                intent.putExtra("uploadPhoto", photoList);
                intent.putExtra("data_is_form_detail",isFormDetail);
                startActivity(intent);
                finish();
                EventLogger.logPageEvent("100046", "3", "click");
                break;
            case R.id.tv_turn_left:
                // A press from 0 sets 360 and subtracts 90, giving 270. RotateTask resets the
                // value to 0 after applying it, so each press normally requests 270.
                if (rotateDegrees == 0) {
                    rotateDegrees = 360;
                }
                rotateDegrees -= 90;

                RotateTask rotateTask = new RotateTask();
                rotateTask.execute();
                EventLogger.logPageEvent("100046", "4", "click");
                break;
            case R.id.tv_filter:
                // Opening the filter strip hides the bottom bar and the page's delete icon. If the
                // current page view is off screen it returns before building any previews.
                EventLogger.logPageEvent("100023","","show");
                toolsHidden = false;
                llScanBottom.setVisibility(View.GONE);
                llHFilter.setVisibility(View.VISIBLE);
                View child = layoutManager.findViewByPosition(currentPosition);
                if (child == null) {
                    return;
                }
                ImageView ivDel = child.findViewById(R.id.iv_del);
                if (ivDel != null) {
                    ivDel.setVisibility(View.GONE);
                }
                // loadFilters appends items, so the previous page's items are cleared first.
                if (filterItems != null && filterItems.size() > 0) {
                    filterItems.clear();
                }
                if (currentPosition < thumbnails.size()) {
                    loadBitmapAt(currentPosition);
                }
                EventLogger.logPageEvent("100046", "5", "click");
                break;
            case R.id.tv_clip:
                Intent clipIntent = new Intent(NewScanEditActivity.this, NewClipEditActivity.class);
                clipIntent.putParcelableArrayListExtra("uploadPhoto", photoList);
                clipIntent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
                clipIntent.putExtra("data_document_id", documentId);
                clipIntent.putExtra("data_document_name", documentName);
                clipIntent.putExtra("data_is_form_detail",isFormDetail);
                clipIntent.putExtra("from_activity", "scan");
                clipIntent.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
                clipIntent.putExtra("selectedPositionChanged", 6);
                startActivity(clipIntent);
                finish();
                EventLogger.logPageEvent("100046", "6", "click");
                break;
            case R.id.bt_finish:
                EventLogger.logPageEvent("100046", "7", "click");
                AppEvent event1 = new AppEvent();
                event1.setType(44);
                event1.setData("finish");
                AppEventBus.getInstance().post(event1);
                showLoading();
                // The upload list is rebuilt from scratch. Each page's editPath prefers
                // cropFilterPath and falls back to filterPath, the same order the enhance tasks
                // use when writing.
                if (uploadPhotos != null && uploadPhotos.size() > 0) {
                    uploadPhotos.clear();
                }
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoUploadBean photoUploadBean = new PhotoUploadBean();
                    if (!TextUtils.isEmpty(photoList.get(i).cropFilterPath)) {
                        photoUploadBean.editPath = photoList.get(i).cropFilterPath;
                    } else {
                        photoUploadBean.editPath = photoList.get(i).filterPath;
                    }
                    photoUploadBean.originalPath = photoList.get(i).originalPath;
                    uploadPhotos.add(photoUploadBean);
                }
                Intent picUploadIntent = new Intent(NewScanEditActivity.this, PicturesUploadActivity.class);
                picUploadIntent.putExtra("data_document_id", documentId);
                picUploadIntent.putExtra("data_document_name", documentName);
                picUploadIntent.putExtra("data_is_form_detail",isFormDetail);
                picUploadIntent.putParcelableArrayListExtra("uploadPhoto", uploadPhotos);
                picUploadIntent.putExtra("selectedPositionChanged", 6);
                picUploadIntent.putExtra("from", "ScanEditActivity");
                startActivity(picUploadIntent);
                finish();
                break;
            case R.id.bt_all_use:
                // A repeat tap within the throttle window shows a toast instead of starting
                // another batch.
                if (ClickThrottle.isFastClick()) {
                    ToastUtil.showToast(this, getString(R.string.s_too_fast));
                } else {
                    enhanceAll();
                }
                break;
            case R.id.bt_gone:
                // Closing the strip restores the bottom bar and the current page's delete icon, if
                // that page view is on screen.
                llScanBottom.setVisibility(View.VISIBLE);
                llHFilter.setVisibility(View.GONE);
                EventLogger.logPageEvent("100023","","close");
                toolsHidden = true;
                View currentView = layoutManager.findViewByPosition(currentPosition);
                if (currentView == null) {
                    return;
                }
                ImageView ivDelete = currentView.findViewById(R.id.iv_del);
                if (ivDelete != null) {
                    ivDelete.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_title:
                EventLogger.logPageEvent("100046", "1", "click");
                showRenameDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Returns to the crop preview in "back" mode with the pages and document id and name. The
     * modes are left out when the list is empty.
     */
    private void goBackToPreview() {
        Intent intent1 = new Intent(this, AutoCropPreviewActivity.class);
        intent1.putParcelableArrayListExtra("uploadPhoto", photoList);
        if (enhanceModes != null && (enhanceModes.size() > 0)) {
            intent1.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
        }
        intent1.putExtra("data_document_id", documentId);
        intent1.putExtra("data_document_name", documentName);
        intent1.putExtra("data_is_form_detail",isFormDetail);
        intent1.putExtra("selectedPositionChanged",6);
        intent1.putExtra("scan", "back");
        startActivity(intent1);
        finish();
    }

    /**
     * The page's own engine code; a page with no filter picked here yet uses its mode's code.
     */
    private int pageEnhanceCode(int position) {
        int code = photoList.get(position).enhanceCode;
        if (code == 0 && enhanceModes != null && position < enhanceModes.size()) {
            // Mode-to-code example: mode 4 gives 4 % 6 = 4, then filterCodes[4] = 10; mode 1 gives
            // -1.
            code = filterCodes[enhanceModes.get(position) % 6];
        }
        return code;
    }

    /**
     * Picks the engine code from the current page's mode (mode 5 gives 16) and runs the batch
     * task. Nothing happens if the current index has no mode.
     */
    private void enhanceAll() {
        if (enhanceModes != null && (currentPosition < enhanceModes.size())) {
            int idx = enhanceModes.get(currentPosition) % 6;
            EnhanceAllTask etask = new EnhanceAllTask(filterCodes[idx]);
            etask.execute();
        }
    }

    /**
     * Only one rename dialog at a time. On confirm, the title changes right away on the main
     * thread, and the rest runs through ThreadUtils2.
     */
    private void showRenameDialog() {
        if (renameDialogBuilder != null && renameDialogBuilder.isDialogShowing()) {
            return;
        }
        renameDialogBuilder = new RenameDialog.Builder(this).create();
        renameDialogBuilder.setListener(new RenameDialog.RenameListener() {
            @Override
            public void toRename(String newName) {
                ThreadUtils2.execute(() -> applyRename(newName));
                tvTitle.setText(newName);
            }

            // For detail-view documents it parses documentId as an int, writes a directory record
            // with the new name and the current time, then posts type 41 with the new name and id
            // followed by type 45. Otherwise only documentName changes.
            private void applyRename(String newName) {
                documentName = newName;
                if(isFormDetail) {
                    DirectoryRepository.addDirectoryFile(Integer.parseInt(documentId),newName, DateUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd HH:mm:ss"),1);
                    AppEvent appEvent = new AppEvent();
                    appEvent.setType(41);
                    EditNotifyBean editNotifyBean = new EditNotifyBean();
                    editNotifyBean.newFileName = documentName;
                    editNotifyBean.dcId = documentId;
                    appEvent.setData(editNotifyBean);
                    AppEventBus.getInstance().post(appEvent);
                    AppEventBus.getInstance().postType(45);
                }
            }
        });
        renameDialogBuilder.show();
    }

    /**
     * Logs the close event, then clears and drops the thumbnail, string and filter lists.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventLogger.logPageEvent("100046","","close");
        if (thumbnails != null) {
            thumbnails.clear();
            thumbnails = null;
        }
        if (stringList != null) {
            stringList.clear();
            stringList = null;
        }
        if (filterItems != null) {
            filterItems.clear();
            filterItems = null;
        }
        toolsHidden = false;
    }

    /**
     * Back always returns to the preview. The method returns false for every key, including back.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBackToPreview();
        }

        return false;
    }

    TranslateAnimation scanAnimation = null;

    /**
     * Slides the view down by 60% of its parent's height over 2000 ms at constant speed, with no
     * horizontal movement. The second call in readIntentExtras replaces the shared field, but each
     * view keeps its own animation.
     */
    public void startScanAnimation(ImageView imageView) {
        scanAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0.6f);

        scanAnimation.setDuration(2000);
        scanAnimation.setInterpolator(new LinearInterpolator());
        imageView.setAnimation(scanAnimation);
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * Batch filter: every page gets the current page's mode and is re-enhanced from its crop, or
     * from its original if there is no crop. Each result is saved to the page's filter output and
     * its code recorded. Loading shows before the run, and the whole list refreshes after it.
     */
    class EnhanceAllTask extends AsyncTask<Void, Void, Void> {

        public EnhanceAllTask(int newCode) {
            // This sets the activity-wide enhanceMode rather than a task field; doInBackground
            // reads it.
            enhanceMode = newCode;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Apply the current page's filter to every page
            Integer integer = enhanceModes.get(currentPosition);
            // The mode is read once before the loop, so every page receives the same value, even
            // if the current page changes during the run.
            for (int i = 0; i < photoList.size(); i++) {
                enhanceModes.set(i, integer);
                int uniqueId;
                // An empty cropPath counts as missing here, while EnhanceSingleTask checks only
                // for null.
                if (TextUtils.isEmpty(photoList.get(i).cropPath)) {
                    uniqueId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(i).originalPath);
                } else {
                    uniqueId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(i).cropPath);
                }
                SignatureUtils.getScannerInstance().enhanceImage(uniqueId, enhanceMode);
                // Output goes to cropFilterPath when set, else to filterPath.
                if (photoList.get(i).cropFilterPath != null) {
                    SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(i).cropFilterPath, jpegQuality);
                } else {
                    SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(i).filterPath, jpegQuality);
                }
                SignatureUtils.getScannerInstance().releaseImage(uniqueId);
                // Recording the code lets pageEnhanceCode reuse this filter when the page is
                // rotated later.
                photoList.get(i).enhanceCode = enhanceMode;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void stringList) {
            dismissLoading();
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same decode, enhance and save steps as the batch task, but only for currentPosition; only
     * that item is refreshed afterwards.
     */
    class EnhanceSingleTask extends AsyncTask<Void, Void, Void> {

        public EnhanceSingleTask(int newCode) {
            enhanceMode = newCode;
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An index past the last page does nothing, so the task still dismisses loading
            // without touching any file.
            if (currentPosition <= photoList.size() - 1) {
                int uniqueId = 0;
                if (photoList.get(currentPosition).cropPath != null) {
                    uniqueId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(currentPosition).cropPath);
                } else {
                    uniqueId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(currentPosition).originalPath);
                }
                Log.d("ScanEditActivity", "mEnhanceBitmap");
                SignatureUtils.getScannerInstance().enhanceImage(uniqueId, enhanceMode);
                if (photoList.get(currentPosition).cropFilterPath != null) {
                    SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(currentPosition).cropFilterPath, jpegQuality);
                } else {
                    SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(currentPosition).filterPath, jpegQuality);
                }
                SignatureUtils.getScannerInstance().releaseImage(uniqueId);
                // Stored per page, like the batch task, so a later rotation re-applies this
                // filter.
                photoList.get(currentPosition).enhanceCode = enhanceMode;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void stringList) {
            dismissLoading();
            pageAdapter.notifyItemChanged(currentPosition);
        }
    }

    /**
     * Rotates the current page's files by rotateDegrees. With a crop, the crop and the original
     * are both rotated and saved, the thumbnail is reloaded from the crop, and the crop is
     * re-enhanced into cropFilterPath. Without a crop, the original is rotated, saved, reloaded
     * and re-enhanced into filterPath.
     */
    class RotateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            int uniqueId;
            if (photoList.get(currentPosition).cropPath != null) {
                uniqueId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(currentPosition).cropPath);
                // The amount is kept before rotateDegrees is cleared, so the original can be
                // turned by the same angle afterwards.
                int degrees = rotateDegrees;
                if (rotateDegrees != 0) {
                    SignatureUtils.getScannerInstance().rotateAndScaleImageS(uniqueId, rotateDegrees);
                    rotateDegrees = 0;
                }
                // The rotated original overwrites originalPath and the rotated crop overwrites
                // cropPath before enhancement, so both files hold the unenhanced rotation.
                int originalId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(currentPosition).originalPath);
                if (degrees != 0) {
                    SignatureUtils.getScannerInstance().rotateAndScaleImageS(originalId, degrees);
                }
                SignatureUtils.getScannerInstance().saveImage(originalId, photoList.get(currentPosition).originalPath, jpegQuality);
                SignatureUtils.getScannerInstance().releaseImage(originalId);
                SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(currentPosition).cropPath, jpegQuality);
                Bitmap bitmap = ImageUtils.getBitmap(photoList.get(currentPosition).cropPath);
                // This reload decodes the crop file without the 60dp limit used by loadThumbnails.
                thumbnails.set(currentPosition, bitmap);
                // This re-enhances with the page's own engine code, then writes cropFilterPath.
                SignatureUtils.getScannerInstance().enhanceImage(uniqueId, pageEnhanceCode(currentPosition));
                SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(currentPosition).cropFilterPath, jpegQuality);

            } else {
                uniqueId = SignatureUtils.getScannerInstance().decodeImageS(photoList.get(currentPosition).originalPath);
                if (rotateDegrees != 0) {
                    SignatureUtils.getScannerInstance().rotateAndScaleImageS(uniqueId, rotateDegrees);
                    rotateDegrees = 0;
                }
                SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(currentPosition).originalPath, jpegQuality);
                if (photoList != null && photoList.get(currentPosition) != null && photoList.get(currentPosition).originalPath != null) {
                    Bitmap bitmap = ImageUtils.getBitmap(photoList.get(currentPosition).originalPath);
                    thumbnails.set(currentPosition, bitmap);
                }

                // Without a crop, the code also comes from the page's own filter.
                SignatureUtils.getScannerInstance().enhanceImage(uniqueId, pageEnhanceCode(currentPosition));
                if (photoList != null && photoList.get(currentPosition) != null && photoList.get(currentPosition).filterPath != null) {
                    SignatureUtils.getScannerInstance().saveImage(uniqueId, photoList.get(currentPosition).filterPath, jpegQuality);
                }
            }
            // Releases the image used in either branch; the original's separate image in the crop
            // branch was already released above.
            SignatureUtils.getScannerInstance().releaseImage(uniqueId);
            return null;
        }

        @Override
        protected void onPostExecute(Void stringList) {
            dismissLoading();
            pageAdapter.notifyItemChanged(currentPosition);
        }
    }

    // Falls back to 100 for missing sizes and swaps width and height for quarter-turn rotations
    private int[] computeSize(int width, int height, int rotation) {
        int[] size = new int[2];
        if (width <= 0) {
            width = 100;
        }
        if (height <= 0) {
            height = 100;
        }

        // Examples: 236x60 at rotation 90 becomes 60x236, and 0x0 becomes 100x100 at any rotation.
        if (rotation == 90 || rotation == 270) {
            int tmp = width;
            width = height;
            height = tmp;
        }
        size[0] = width;
        size[1] = height;
        return size;
    }

}
