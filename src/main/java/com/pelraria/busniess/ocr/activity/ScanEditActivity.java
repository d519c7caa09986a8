/*
 * Lets the user review and edit the pages of a scanned document before handing them on. Page files
 * arrive as intent extras, are decoded into parallel bitmap lists, and are shown in a ViewPager
 * whose last page is a placeholder for adding more pages. Rotation, filter previews, per-page
 * replacement, deletion and renaming act on the page at currentPage, and the lists stay aligned by
 * page index. Filtering and saving run one job at a time on taskExecutor and report back through
 * handler messages 0 to 3, which refresh the filter strip, rebuild the pager, or start the next
 * activity and finish this one. Other screens hear about opening, deletions and renames through
 * AppEventBus codes.
 */
package com.pelraria.busniess.ocr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.busniess.ocr.adapter.BaseVPAdapter;
import com.pelraria.busniess.ocr.adapter.FilterAdapter;
import com.pelraria.busniess.ocr.album.models.album.entity.Photo;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.EditNotifyDeleteBean;
import com.pelraria.busniess.ocr.bean.FilterBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.dialog.ScanEditDeleteDialog;
import com.pelraria.busniess.ocr.holder.ItemViewHolder;
import com.pelraria.busniess.ocr.setting.AlbumSetting;
import com.pelraria.busniess.ocr.util.ClickThrottle;
import com.pelraria.busniess.ocr.util.FilterUtils;
import com.pelraria.busniess.ocr.util.SpUtil;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.util.image.BitmapUtils;
import com.pelraria.busniess.ocr.util.image.RotateTransformation;
import com.pelraria.busniess.ocr.view.VpTranform;
import com.pelraria.busniess.ocr.view.photoview.PhotoView;
import com.pelraria.lib.common.utils.DateUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

/**
 * 扫描编辑
 */
public class ScanEditActivity extends BaseActivity implements FilterAdapter.OnItemClickListener {

    /**
     * photos and selectedPhotos are both filled from the same keyOfEasyPhotosResult extra. photos
     * is what goes back to CameraActivity, selectedPhotos is what goes on to ClipEditActivity, and
     * deletePage removes the same index from both.
     */
    private ArrayList<Photo> photos = new ArrayList<>();
    private ArrayList<Photo> selectedPhotos = new ArrayList<>();
    /**
     * unfilteredPaths and originalPaths both copy keyUnfilterResultPaths. unfilteredPaths is
     * decoded into originalBitmaps and passed on to other screens, while originalPaths is only
     * filled in onCreate and cleared in onDestroy.
     */
    private ArrayList<String> unfilteredPaths = new ArrayList<>();
    private ArrayList<String> originalPaths = new ArrayList<>();

    /**
     * Holds one bitmap per real page, decoded from pagePaths in loadFilterThumbnails. Rotation and
     * filter picks overwrite entries here before any full save, and the upload save writes this
     * list when processedBitmaps is empty.
     */
    private List<Bitmap> filterBitmaps = new ArrayList<>();
    /**
     * Holds one bitmap per real page, decoded from unfilteredPaths. It is the input to every
     * filter preview, to saveEditedPages and to the clip save, and rotation replaces its entries
     * with turned copies.
     */
    private List<Bitmap> originalBitmaps = new ArrayList<>();
    /**
     * Stays empty until saveEditedPages fills it with one filtered bitmap per page. Once it is
     * non-empty, rotation, filter picks and the upload save use it instead of filterBitmaps.
     */
    private List<Bitmap> processedBitmaps = new ArrayList<>();

    /**
     * Holds the page file paths shown in the preview pager. setupPreviewPager appends the
     * placeholder entry "bendi", so the last index is the add page and the real page count is size
     * minus one. Every hand-off to CameraActivity removes that placeholder first.
     */
    private ArrayList<String> pagePaths = new ArrayList<>();
    private final Context mContext = this;
    private BaseVPAdapter<String> pagerAdapter;

    // Filter functionality
    private List<Bitmap> filterResults = new ArrayList<>();
    /**
     * Six display names whose order matches the first six entries applyFilter puts in
     * filterResults; applyFilter pairs names and results by index.
     */
    private List<String> filterNames = new ArrayList<>();
    private List<FilterBean> filterItems = new ArrayList<>();
    private List<Bitmap> cachedBitmaps;
    private GPUImageFilterGroup filterGroup;
    private FilterAdapter filterAdapter;
    private Bitmap currentBitmap;

    private String documentId;
    private String documentName;

    /**
     * currentPage and selectedPosition are both set to the selected pager position in
     * onPageSelected. currentPage indexes the page lists, while selectedPosition is the page sent
     * for replacement and the item setupPreviewPager opens on.
     */
    private int currentPage = 0;
    private int rotation = 0;
    private int pendingIndex = 0;
    private Runnable pendingTask;
    private Handler handler;
    // Runs save and filter work one task at a time, in the order submitted.
    private final ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
    /**
     * Stores the total rotation for each page, keyed by the path the page currently shows: its
     * editedPaths entry after a full save, or its pagePaths entry otherwise.
     */
    private final Map<String, Integer> pageRotations = new HashMap<>();

    @Bind(R.id.j5)
    LinearLayout llScanBottom;
    @Bind(R.id.mn)
    RecyclerView rvHFilter;
    @Bind(R.id.iu)
    LinearLayout llHFilter;
    @Bind(R.id.qh)
    TextView tvCurrcumNum;
    @Bind(R.id.mo)
    ViewPager rvImage;

    @Bind(R.id.ub)
    TextView tvTitle;
    private RenameDialog.Builder renameDialog;

    @Bind(R.id.me)
    View rootLayout;
    private ScanEditDeleteDialog.Builder deleteDialog;

    @Bind(R.id.fd)
    PhotoView ivDoubleImage;

    private String fileName;
    private File lastSavedFile;
    private String pdfPath = "";
    private String fromSource;
    /**
     * Filled with the paths written by saveEditedPages, after which message 3 adds a trailing
     * placeholder. From then on, rotation and filter picks read and replace entries here.
     */
    private ArrayList<String> editedPaths = new ArrayList<>();
    private boolean formDetail;
    private int selectedPosition = 0;
    /**
     * Collects the paths written by saveAndNotify; this list object itself is sent as the result
     * message's payload.
     */
    private ArrayList<String> savedPaths = new ArrayList<>();

    private com.github.chrisbanes.photoview.PhotoView currentPhotoView;
    private int filterIndex = 0;

    /**
     * 0 means no filter, -1 means the GPUImageFilterGroup, and other values are FilterUtils.applyFilter
     * numbers. It starts at -1, so saving without picking a filter applies the group.
     */
    private int filterMode = -1;

    /**
     * The Handler gets no Looper argument, so it uses the looper of the thread constructing the
     * activity, which the framework does on the main thread. Messages sent from taskExecutor jobs
     * are therefore handled here on the main thread, and each one is dropped once the activity is
     * destroyed.
     */
    public ScanEditActivity() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (isDestroyed()) {
                    return;
                }
                switch (msg.what) {
                    // Message 0 carries the FilterBean list from applyFilter. The first such
                    // message creates the adapter and registers this activity for item clicks;
                    // later ones only swap the adapter's data.
                    case 0:
                        dismissLoading();
                        List<FilterBean> thumbnails = (List<FilterBean>) msg.obj;
                        if (filterAdapter != null) {
                            filterAdapter.updateData(ScanEditActivity.this, thumbnails);
                        } else {
                            filterAdapter = new FilterAdapter(ScanEditActivity.this, thumbnails);
                            rvHFilter.setAdapter(filterAdapter);
                            filterAdapter.setOnItemClickListener(ScanEditActivity.this);
                        }
                        break;
                    // Message 1 comes from the upload save. The saved paths and the document id,
                    // name and flag go to PicturesUploadActivity, and this screen closes.
                    case 1:
                        dismissLoading();
                        ArrayList<String> multiFilePath = (ArrayList<String>) msg.obj;
                        Intent intent = new Intent(ScanEditActivity.this, PicturesUploadActivity.class);
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("data_is_form_detail", formDetail);
                        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", multiFilePath);
                        intent.putExtra("from", "ScanEditActivity");
                        startActivity(intent);
                        finish();

                        break;
                    // Message 2 comes from the clip save of originalBitmaps. The new paths, the
                    // photo list and the unfiltered paths go to ClipEditActivity, which replaces
                    // this screen.
                    case 2:
                        dismissLoading();

                        ArrayList<String> allFilterPath = (ArrayList<String>) msg.obj;

                        Intent originalTrans3 = new Intent(ScanEditActivity.this, ClipEditActivity.class);
                        originalTrans3.putParcelableArrayListExtra("keyOfEasyPhotosResult", selectedPhotos);
                        originalTrans3.putStringArrayListExtra("keyOfEasyPhotosResultPaths", allFilterPath);
                        originalTrans3.putStringArrayListExtra("keyUnfilterResultPaths", unfilteredPaths);
                        originalTrans3.putExtra("keyOfEasyPhotosResultSelectedOriginal",
                                AlbumSetting.selectedOriginal);
                        originalTrans3.putExtra("data_document_id", documentId);
                        originalTrans3.putExtra("data_document_name", documentName);
                        originalTrans3.putExtra("data_is_form_detail", formDetail);
                        startActivity(originalTrans3);
                        finish();
                        break;
                    // Message 3 follows saveEditedPages. The placeholder is added to editedPaths,
                    // and the pager is rebuilt over the saved files so that its last page again
                    // offers adding.
                    case 3:
                        dismissLoading();
                        editedPaths.add(editedPaths.size(), "bendi");
                        setupPager(editedPaths);
                        break;

                }
            }
        };
    }

    /**
     * Builds the pager over editedPaths that is used after a full save. The add page is detected
     * from pagePaths' length rather than from the list passed in, and the delete icon is hidden on
     * every page here. Tapping add sets result code 1 and closes the screen instead of starting
     * the camera.
     */
    private void setupPager(ArrayList<String> list) {
        pagerAdapter = new BaseVPAdapter<String>(this, R.layout.fj, list) {
            @Override
            public void bindView(View view, String path, final int position) {
                currentPhotoView = view.findViewById(R.id.h4);
                ImageView ivTagDelete = view.findViewById(R.id.f4);
                TextView tvAdd = view.findViewById(R.id.g_);
                if (position == pagePaths.size() - 1) {
                    tvAdd.setVisibility(View.VISIBLE);
                    currentPhotoView.setVisibility(View.GONE);
                    ivTagDelete.setVisibility(View.GONE);
                } else {
                    tvAdd.setVisibility(View.GONE);
                    currentPhotoView.setVisibility(View.VISIBLE);
                    ivTagDelete.setVisibility(View.GONE);
                    Glide.with((Activity) ScanEditActivity.this.mContext).load(editedPaths.get(position)).dontAnimate().into(currentPhotoView);

                }
                if (tvAdd.getVisibility() == View.VISIBLE) {
                    tvAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent originalTrans = new Intent(ScanEditActivity.this, CameraActivity.class);
                            setResult(1, originalTrans);
                            finish();
                        }
                    });
                }
                ivTagDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(position);
                    }
                });

            }

        };

        rvImage.setOffscreenPageLimit(3);
        rvImage.setPageTransformer(false, new VpTranform());
        rvImage.setPageMargin(2);
        rvImage.setAdapter(pagerAdapter);
        rvImage.setCurrentItem(currentPage, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The navigation bar colour is set from API 21, and dark status bar icons are requested
        // from API 23, the first levels that offer each call.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setNavigationBarColor(getResources().getColor(R.color.h4));
        }
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.b6);
        ButterKnife.bind(this);
        // From KitKat on, top padding equal to the status bar height keeps the layout below the
        // status bar; earlier levels get no padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            rootLayout.setPadding(0, 0, 0, 0);
        }
        Intent intent = getIntent();
        ArrayList<Photo> results = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        ArrayList<String> originalPath = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        ArrayList<String> afterEditAll = intent.getStringArrayListExtra("keyUnfilterResultPaths");

        // A missing extra leaves its list empty rather than null, so the decode loops later in
        // onCreate simply decode nothing.
        if (results != null) {
            this.photos.clear();
            this.photos.addAll(results);
        }

        if (results != null) {
            this.selectedPhotos.clear();
            this.selectedPhotos.addAll(results);
        }

        if (afterEditAll != null) {
            this.unfilteredPaths.clear();
            this.unfilteredPaths.addAll(afterEditAll);
        }

        if (afterEditAll != null) {
            this.originalPaths.clear();
            this.originalPaths.addAll(afterEditAll);
        }

        if (originalPath != null) {
            this.pagePaths.clear();
            this.pagePaths.addAll(originalPath);
        }
        if (editedPaths != null) {
            editedPaths.clear();
        }

        // pdfPath is replaced only by a non-empty fromPDF value; otherwise it stays the empty
        // string.
        if (intent.getStringExtra("fromPDF") != null && intent.getStringExtra("fromPDF").length() > 0) {
            pdfPath = intent.getStringExtra("fromPDF");
        }

        documentId = intent.getStringExtra("data_document_id");
        // A missing id, or the literal text "null", gets a generated one: the hash of a fixed
        // prefix plus the current time, made non-positive. A hash of 12345 gives "-12345", and a
        // negative hash is kept as is. Integer.MIN_VALUE, whose negation overflows to itself, also
        // stays negative.
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            String s = "\u4e07\u80fd\u626b\u63cf\u5927\u5e08" + System.currentTimeMillis();
            int i = s.hashCode();
            // generated ids are kept non-positive
            if (i >= 0) {
                i = -i;
            }
            documentId = String.valueOf(i);
        }

        formDetail = intent.getBooleanExtra("data_is_form_detail", false);

        // Without a name extra, the title is the app name followed by the current date and minute.
        if (intent.getStringExtra("data_document_name") != null) {
            documentName = intent.getStringExtra("data_document_name");
        } else {
            documentName = getString(com.qq.e.R.string.app_name) + " " + DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm");
        }
        fromSource = intent.getStringExtra("from");

        // loadFilterThumbnails has to run before setupPreviewPager, because it decodes every
        // pagePaths entry and the placeholder is appended only afterwards. Both loaders decode on
        // the main thread.
        loadFilterThumbnails();
        loadOriginalBitmaps();

        setupPreviewPager();

        tvTitle.setText(documentName);
        notifyFinish();

    }

    /**
     * Posts event code 50 with the data "finish" on AppEventBus; onCreate calls it last, after the
     * pager and title are set.
     */
    private void notifyFinish() {
        AppEvent event = new AppEvent();
        event.setCode(50);
        event.setData("finish");
        AppEventBus.getInstance().post(event);
    }

    /**
     * Decodes each unfilteredPaths entry at a screen-limited size, so index i of originalBitmaps
     * matches page i. A file that fails to decode adds null, which applyFilter later skips.
     */
    private void loadOriginalBitmaps() {
        for (int i = 0; i < unfilteredPaths.size(); i++) {
            Bitmap photo = decodeSampledBitmap(i, unfilteredPaths);
            originalBitmaps.add(photo);
        }
    }

    /**
     * Creates the directory with mkdir, which makes only the last level. It then writes the bitmap
     * as JPEG at quality 100 and returns the written File. An existing file with the same name is
     * overwritten, and any IOException reaches the caller.
     */
    public File saveBitmap(Bitmap bitmap, String path, String name) throws IOException {
        File photo = new File(path);
        if (!photo.exists()) {
            photo.mkdir();
        }
        File file = new File(path, name);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return file;
    }

    /**
     * Uses the app's external files directory when external storage is mounted or is not
     * removable, and the internal files directory otherwise. The directory itself is created later
     * by saveBitmap.
     */
    public String getSaveDir(Context context) {
        String dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
            dir = context.getExternalFilesDir(null).getPath();
        } else {
            dir = context.getFilesDir().getPath();
        }
        return dir;
    }

    /**
     * The six names must stay in the order in which applyFilter builds its results. The filter
     * strip scrolls horizontally, and each page is decoded into filterBitmaps here, before the
     * placeholder exists in pagePaths.
     */
    private void loadFilterThumbnails() {
        filterNames.add(getString(R.string.fw));
        filterNames.add(getString(R.string.c6));
        filterNames.add(getString(R.string.c5));
        filterNames.add(getString(R.string.c2));
        filterNames.add(getString(R.string.di));
        filterNames.add(getString(R.string.il));


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvHFilter.setLayoutManager(layoutManager);
        for (int i = 0; i < pagePaths.size(); i++) {
            Bitmap photo = decodeSampledBitmap(i, pagePaths);
            filterBitmaps.add(photo);
        }
    }

    /**
     * Reads only the image bounds first. It then decodes with a sample size set from the longer
     * side against the matching screen side, so large photos come in near screen size instead of
     * at full resolution.
     */
    private Bitmap decodeSampledBitmap(final int i, ArrayList<String> path) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path.get(i), options);
         int imageWidth = options.outWidth;
         int imageHeight = options.outHeight;
        Display display = getWindowManager().getDefaultDisplay();
        int screenWidth = display.getWidth();
        int screenHeight = display.getHeight();

        // Calculate the inSampleSize (no power of 2 this time!)
        options.inSampleSize = 1;
        // A 4000 x 3000 landscape image on a 1080-wide screen gets 4000 / 1080 = 3. A 3000 x 4000
        // portrait image on a 1920-high screen gets 4000 / 1920 = 2. Square images take the height
        // branch, and images no larger than the screen keep 1. Integer division rounds down, so
        // the decoded image can stay larger than the screen.
        if (imageWidth > imageHeight) {
            if (imageWidth > screenWidth) {
                options.inSampleSize = imageWidth / screenWidth;
            }
        } else {
            if (imageHeight > screenHeight) {
                options.inSampleSize = imageHeight / screenHeight;
            }
        }

        // Actually read the bitmap.
        options.inJustDecodeBounds = false;
        final Bitmap photo = BitmapFactory.decodeFile(path.get(i), options);
        return photo;
    }

    /**
     * Runs on taskExecutor after the caller's job has cleared filterResults and filterItems, so
     * the six results land at indices 0 to 5 in the order of filterNames. The filter group is
     * rebuilt on each call with brightness 0.2 and sharpen 3.0. When the page's bitmap is null,
     * nothing is added and no message is sent.
     */
    private void applyFilter(final int position) {
        currentBitmap = originalBitmaps.get(position);
        filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageBrightnessFilter(0.2f));
        filterGroup.addFilter(new GPUImageSharpenFilter(3.0f));

        if (currentBitmap != null) {
            // the original first, then one result per filter, in the order of filterNames
            filterResults.add(currentBitmap);

            filterResults.add(FilterUtils.applyFilterGroup(this, null, currentBitmap, filterGroup));

            filterResults.add(FilterUtils.applyFilter(this, null, 6, currentBitmap));

            filterResults.add(FilterUtils.applyFilter(this, null, 46, currentBitmap));

            filterResults.add(FilterUtils.applyFilter(this, null, 1, currentBitmap));

            filterResults.add(FilterUtils.applyFilter(this, null, 41, currentBitmap));

            for (int i = 0; i < filterNames.size(); i++) {
                FilterBean fame = new FilterBean(filterNames.get(i), filterResults.get(i));
                filterItems.add(fame);
            }

            // Removes any later item whose name repeats an earlier one. j scans from the end
            // downward, so each removal leaves lower indices unchanged. With the names A, B, A,
            // the item at index 2 is dropped and the A at index 0 is kept.
            if (filterItems != null) {
                for (int i = 0; i < filterItems.size() - 1; i++) {
                    for (int j = filterItems.size() - 1; j > i; j--) {
                        if (filterItems.get(j).getName().equals(filterItems.get(i).getName())) {
                            //List的remove()方法的参数为索引值
                            filterItems.remove(j);
                        }
                    }
                }
            }

            // The list reaches the adapter through message 0 on the main thread instead of being
            // touched from this worker thread. A copy of filterItems is passed, so the next filter
            // run clearing it leaves the adapter's list alone.
            Message message = new Message();
            message.what = 0;
            message.obj = new ArrayList<>(filterItems);
            handler.sendMessage(message);
        }
    }

    /**
     * Builds the main preview pager over pagePaths and listens for page changes. The placeholder
     * entry is appended first, so the last pager position shows the add button instead of an
     * image, and every counter subtracts one for it. With 3 real pages there are 4 positions, and
     * the first label reads "1 / 3".
     */
    public void setupPreviewPager() {
        pagePaths.add(pagePaths.size(), "bendi");
        pagerAdapter = new BaseVPAdapter<String>(this, R.layout.fj, pagePaths) {
            @Override
            public void bindView(View view, String path, final int position) {
                currentPhotoView = view.findViewById(R.id.h4);
                ImageView ivTagDelete = view.findViewById(R.id.f4);
                TextView tvAdd = view.findViewById(R.id.g_);
                if (position == pagePaths.size() - 1) {
                    tvAdd.setVisibility(View.VISIBLE);
                    currentPhotoView.setVisibility(View.GONE);
                    ivTagDelete.setVisibility(View.GONE);
                } else {
                    tvAdd.setVisibility(View.GONE);
                    currentPhotoView.setVisibility(View.VISIBLE);
                    ivTagDelete.setVisibility(View.VISIBLE);
                    Glide.with((Activity) ScanEditActivity.this.mContext).load(pagePaths.get(position)).dontAnimate().into(currentPhotoView);
                }
                if (tvAdd.getVisibility() == View.VISIBLE) {
                    tvAdd.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The placeholder is removed before pagePaths is passed to
                            // CameraActivity with scan "add". takeSelect 1 and needToReturn false
                            // are saved for that screen, and this one finishes.
                            SpUtil.saveBoolean(ScanEditActivity.this, "needToReturn", false);
                            Intent originalTrans = new Intent(ScanEditActivity.this, CameraActivity.class);
                            pagePaths.remove(pagePaths.size()-1);
                            originalTrans.putStringArrayListExtra("keyOfEasyPhotosResultPaths", pagePaths);
                            originalTrans.putStringArrayListExtra("keyUnfilterResultPaths", unfilteredPaths);
                            originalTrans.putParcelableArrayListExtra("keyOfEasyPhotosResult", photos);
                            originalTrans.putExtra("data_document_id", documentId);
                            originalTrans.putExtra("data_document_name", documentName);
                            originalTrans.putExtra("data_is_form_detail", formDetail);
                            originalTrans.putExtra("scan", "add");
                            SpUtil.saveInt(ScanEditActivity.this, "takeSelect", 1);
                            startActivity(originalTrans);
                            finish();
                        }
                    });
                }
                ivTagDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDeleteDialog(position);
                    }
                });

            }

        };


        rvImage.setOffscreenPageLimit(3);
        rvImage.setPageTransformer(false, new VpTranform());
        rvImage.setPageMargin(2);
        rvImage.setAdapter(pagerAdapter);
        rvImage.setCurrentItem(selectedPosition, true);
        tvCurrcumNum.setText("1 / " + (pagePaths.size() -1));

        rvImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                // When the filter strip is open, moving to another page closes it and hides the
                // delete icon. Otherwise the icon is shown on every real page but not on the add
                // page.
                View view = rvImage.findViewWithTag(rvImage.getCurrentItem());
                if (view != null && view.findViewById(R.id.f4) != null) {
                    ImageView iv = view.findViewById(R.id.f4);
                    if (llHFilter.getVisibility() == View.VISIBLE) {
                        iv.setVisibility(View.GONE);
                        llScanBottom.setVisibility(View.VISIBLE);
                        llHFilter.setVisibility(View.GONE);
                    } else {
                        if (position != pagePaths.size() - 1) {
                            iv.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // rotation is reset on each page change; the rotate action reloads the page's own
                // total from pageRotations anyway.
                selectedPosition = position;
                currentPage = position;
                rotation = 0;
                if (position != pagePaths.size() - 1) {
                    tvCurrcumNum.setVisibility(View.VISIBLE);
                    // With 3 real pages, position 1 reads "2 / 3"; on the add page the counter is
                    // hidden instead.
                    tvCurrcumNum.setText(position + 1 + " / " + (pagePaths.size() - 1));
                } else {
                    tvCurrcumNum.setVisibility(View.GONE);
                }

                // If the strip is still visible on a real page, the previews are rebuilt for the
                // new page. The job clears the shared filter lists and calls applyFilter on
                // taskExecutor, which answers with message 0.
                if (llHFilter.getVisibility() == View.VISIBLE && position != pagePaths.size() - 1) {
                    showLoading();
                    if (handler != null && pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                    }
                    pendingTask = new Runnable() {
                        @Override
                        public void run() {
                            if (filterGroup != null) {
                                filterGroup = null;
                            }
                            if (filterResults != null && filterResults.size() > 0) {
                                filterResults.clear();
                            }
                            if (filterItems != null && filterItems.size() > 0) {
                                filterItems.clear();
                            }
                            if (cachedBitmaps != null && cachedBitmaps.size() > 0) {
                                cachedBitmaps.clear();
                            }

                            applyFilter(position);

                        }
                    };
                    taskExecutor.execute(pendingTask);
                }
            }

            @Override
            public void onPageScrollStateChanged(int position) {

            }
        });
    }

    /**
     * A new dialog is built only when none is showing, so repeated taps while it is open do
     * nothing. The position is captured in the delete callback.
     */
    private void showDeleteDialog(int position) {
        if (deleteDialog == null || !deleteDialog.isShowing()) {
            deleteDialog = new ScanEditDeleteDialog.Builder(this).create().setOnDeleteListener(() -> deletePage(position));
            deleteDialog.show();
        }
    }

    /**
     * Needs at least one real page besides the placeholder. The same index is removed from each
     * page list only when it is in range; then the pager is redrawn and the deletion is broadcast.
     * Deleting index 0 from pages a, b and the placeholder leaves b and the placeholder and posts
     * pathsSize 1. Deleting the last real page leaves only the placeholder and sends the user to
     * CameraActivity.
     */
    private void deletePage(int position) {
        // 检查删除安全性
        if (pagePaths != null && pagePaths.size() > 1) {
            // 1. 清理旧视图资源
            pagerAdapter.destroyItem(rvImage, position, currentPhotoView);

            // 2. 安全删除各级数据
            if (pagePaths.size() >= position + 1) pagePaths.remove(position);
            if (photos.size() >= position + 1) photos.remove(position);
            if (selectedPhotos.size() >= position + 1) selectedPhotos.remove(position);
            if (unfilteredPaths.size() >= position + 1) unfilteredPaths.remove(position);
            if (originalBitmaps.size() >= position + 1) originalBitmaps.remove(position);
            if (filterBitmaps != null && filterBitmaps.size() >= position + 1) filterBitmaps.remove(position);

            // 3. 重建整个视图树
            rvImage.removeAllViews();
            pagerAdapter.notifyDataSetChanged();

            notifyPageDeleted(position);

            // 4. 处理边界情况
            if (pagePaths.size() <= 1) {
                startActivity(new Intent(ScanEditActivity.this, CameraActivity.class));
                finish();
            }

            tvCurrcumNum.setText((position+1) + " / " + pagePaths.size());

        }
    }

    /**
     * Event code 47 carries the deleted position and the real page count after removal, not
     * counting the placeholder.
     */
    private void notifyPageDeleted(int position) {
        AppEvent annotatedEvent = new AppEvent();
        annotatedEvent.setCode(47);
        EditNotifyDeleteBean bean = new EditNotifyDeleteBean();
        bean.pathsSize = pagePaths.size() - 1;
        bean.position = position;
        annotatedEvent.setData(bean);
        AppEventBus.getInstance().post(annotatedEvent);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.ev, R.id.tb, R.id.te, R.id.ul, R.id.r4, R.id.q6, R.id.b5, R.id.b3, R.id.b6, R.id.ub})
    public void onViewClicked(View view) {
        // Each case is picked by a view id bound in ScanEditActivity$$ViewBinder. The replace,
        // rotate, filter and clip-save cases first check currentPage + 1 == pagePaths.size(),
        // which is true only on the add page. With 3 real pages plus the placeholder, position 3
        // shows a toast and returns.
        switch (view.getId()) {
            // Returns to CameraActivity with scan "back". It passes the current pages without the
            // placeholder, plus the unfiltered paths, then closes this screen.
            case R.id.ev: {
                SpUtil.saveBoolean(ScanEditActivity.this, "needToReturn", false);
                Intent intentScan = new Intent(ScanEditActivity.this, CameraActivity.class);

                pagePaths.remove(pagePaths.size()-1);
                intentScan.putStringArrayListExtra("keyOfEasyPhotosResultPaths", pagePaths);
                intentScan.putStringArrayListExtra("keyUnfilterResultPaths", unfilteredPaths);
                intentScan.putParcelableArrayListExtra("keyOfEasyPhotosResult", photos);
                intentScan.putExtra("data_document_id", documentId);
                intentScan.putExtra("data_document_name", documentName);
                intentScan.putExtra("data_is_form_detail", formDetail);
                intentScan.putExtra("scan", "back");
                SpUtil.saveInt(ScanEditActivity.this, "takeSelect", 1);
                startActivity(intentScan);
                finish();
                break;
            }
            case R.id.tb: {
                showRenameDialog();
                break;

            }
            case R.id.te: {
                if (currentPage + 1 == pagePaths.size()) {
                    ToastUtils2.show(ScanEditActivity.this, getString(R.string.fx));
                    return;
                }
                SpUtil.saveBoolean(ScanEditActivity.this, "needToReturn", true);
                // The page index goes into SpUtil "replaceSave" and into the intent.
                // "needToReturn" is set true only on this replace path; the other camera hand-offs
                // set it false.
                SpUtil.saveInt(ScanEditActivity.this, "replaceSave", selectedPosition);
                SpUtil.saveInt(ScanEditActivity.this, "takeSelect", 0);
                Intent intentReplace = new Intent(ScanEditActivity.this, CameraActivity.class);
                intentReplace.putExtra("scanPosition", selectedPosition);
                intentReplace.putExtra("scan", "replace");
                intentReplace.putParcelableArrayListExtra("keyOfEasyPhotosResult", photos);
                intentReplace.putExtra("data_document_id", documentId);
                intentReplace.putExtra("data_document_name", documentName);
                pagePaths.remove(pagePaths.size()-1);
                intentReplace.putStringArrayListExtra("keyOfEasyPhotosResultPaths", pagePaths);
                intentReplace.putStringArrayListExtra("keyUnfilterResultPaths", unfilteredPaths);
                intentReplace.putExtra("data_is_form_detail", formDetail);
                startActivity(intentReplace);
                finish();
                break;
            }
            case R.id.ul: {
                if (currentPage + 1 == pagePaths.size()) {
                    ToastUtils2.show(ScanEditActivity.this, getString(R.string.fx));
                    return;
                }

                // The current page's view is looked up by the pager's current item, and its image
                // view is then reloaded with the rotated picture.
                View view2 = rvImage.findViewWithTag(rvImage.getCurrentItem());
                currentPhotoView =  view2.findViewById(R.id.h4);

                // rotation is the total turn applied to this page's file, in steps of -90: 0, -90,
                // -180, -270, -360, then back to -90. It is kept per file in pageRotations, so a
                // newly written file starts again from 0.
                String rotateKey = (editedPaths != null && editedPaths.size() > 0)
                        ? editedPaths.get(currentPage) : pagePaths.get(currentPage);
                Integer savedRotation = pageRotations.get(rotateKey);
                rotation = savedRotation != null ? savedRotation : 0;
                if (rotation <= -360) {
                    rotation = -90;
                } else {
                    rotation = rotation - 90;
                }
                pageRotations.put(rotateKey, rotation);

                // The preview is drawn with the total rotation, and the list bitmaps are brought
                // to the same total in two ways. The page file is decoded at full size and turned
                // by the total, while the originalBitmaps entry, already turned by earlier taps,
                // is turned only another -90. On the second tap, rotation is -180: the file is
                // turned -180, and the stored original goes from -90 to -180.
                if (editedPaths != null && editedPaths.size() > 0) {
                    Glide.with(this).load(editedPaths.get(currentPage)).dontAnimate().transform(new RotateTransformation(ScanEditActivity.this, rotation)).crossFade().into(currentPhotoView);

                    final Bitmap rotateBitmap1 = BitmapFactory.decodeFile(editedPaths.get(currentPage));
                    Bitmap bmRotate1 = BitmapUtils.rotate(rotateBitmap1, rotation);
                    final Bitmap rotateBitmap2 = originalBitmaps.get(currentPage);
                    Bitmap rotateBitmap3 = BitmapUtils.rotate(rotateBitmap2, -90);
                    originalBitmaps.remove(currentPage);
                    originalBitmaps.add(currentPage, rotateBitmap3);
                    processedBitmaps.set(currentPage, bmRotate1);
                } else {
                    // Before any full save, the same steps use the pagePaths file and write the
                    // turned copy into filterBitmaps.
                    Glide.with(this).load(pagePaths.get(currentPage)).dontAnimate().transform(new RotateTransformation(ScanEditActivity.this, rotation)).crossFade().into(currentPhotoView);

                    final Bitmap rotateBitmap1 = BitmapFactory.decodeFile(pagePaths.get(currentPage));
                    Bitmap bmRotate1 = BitmapUtils.rotate(rotateBitmap1, rotation);
                    final Bitmap rotateBitmap2 = originalBitmaps.get(currentPage);
                    Bitmap rotateBitmap3 = BitmapUtils.rotate(rotateBitmap2, -90);
                    originalBitmaps.set(currentPage, rotateBitmap3);
                    filterBitmaps.set(currentPage, bmRotate1);
                }
                break;
            }
            case R.id.r4:{
                if (currentPage + 1 == pagePaths.size()) {
                    ToastUtils2.show(ScanEditActivity.this, getString(R.string.fx));
                    return;
                }
                // Shows the filter strip in place of the bottom bar, then rebuilds the previews
                // for this page on taskExecutor; the loading indicator stays until message 0
                // arrives.
                llScanBottom.setVisibility(View.GONE);
                llHFilter.setVisibility(View.VISIBLE);
                showLoading();
                if (handler != null && pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                }
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        if (filterGroup != null) {
                            filterGroup = null;
                        }
                        if (filterResults != null && filterResults.size() > 0) {
                            filterResults.clear();
                        }
                        if (filterItems != null && filterItems.size() > 0) {
                            filterItems.clear();
                        }
                        if (cachedBitmaps != null && cachedBitmaps.size() > 0) {
                            cachedBitmaps.clear();
                        }

                        applyFilter(currentPage);

                    }
                };
                taskExecutor.execute(pendingTask);
                // The current page's delete icon is hidden while the strip is open.
                View view2 = rvImage.findViewWithTag(rvImage.getCurrentItem());
                if (view2 != null && view2.findViewById(R.id.f4) != null) {
                    ImageView iv2 = view2.findViewById(R.id.f4);
                    iv2.setVisibility(View.GONE);
                }

                break;
            }

            case R.id.q6:{
                if (currentPage + 1 == pagePaths.size()) {
                    ToastUtils2.show(ScanEditActivity.this, getString(R.string.fx));
                    return;
                }
                showLoading();
                // The clip save writes originalBitmaps, which carry rotations but not filter
                // picks; message 2 then opens ClipEditActivity.
                final String saveDir = getSaveDir(ScanEditActivity.this);
                if(handler != null && pendingTask != null){
                    handler.removeCallbacks(pendingTask);
                }
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        saveAndNotify(originalBitmaps, saveDir, 2);
                    }
                };
                taskExecutor.execute(pendingTask);
                break;
            }
            case R.id.b5: {
                SpUtil.saveBoolean(ScanEditActivity.this, "needToReturn", false);
                // Event code 44 with the data "finish" is posted before the save starts.
                AppEvent annotatedEvent2 = new AppEvent();
                annotatedEvent2.setCode(44);
                annotatedEvent2.setData("finish");
                AppEventBus.getInstance().post(annotatedEvent2);
                showLoading();

                final String saveDir = getSaveDir(ScanEditActivity.this);
                if(handler != null && pendingTask != null){
                    handler.removeCallbacks(pendingTask);
                }
                pendingTask = new Runnable() {
                    @Override
                    public void run() {
                        // The upload save writes processedBitmaps when a full save has filled it.
                        // Otherwise it writes filterBitmaps, with any rotations and filter picks.
                        // Message 1 then opens PicturesUploadActivity.
                        if (processedBitmaps != null && processedBitmaps.size() > 0) {
                            saveAndNotify(processedBitmaps, saveDir, 1);
                        } else {
                            saveAndNotify(filterBitmaps, saveDir, 1);
                        }
                    }
                };
                taskExecutor.execute(pendingTask);
                break;
            }
            case R.id.b3:{
                // ClickThrottle rejects a tap that comes too soon after the previous one and shows
                // a toast instead of starting another full save.
                if (ClickThrottle.isFastClick()) {
                    ToastUtils2.show(ScanEditActivity.this, "\u592a\u5feb\u4e86");
                    break;
                }
                saveEditedPages();
                break;
            }
            case R.id.b6:{
                // Closes the filter strip and shows the delete icon again, unless the current page
                // is the add page.
                llScanBottom.setVisibility(View.VISIBLE);
                llHFilter.setVisibility(View.GONE);
                View pageView = rvImage.findViewWithTag(rvImage.getCurrentItem());
                ImageView iv = pageView.findViewById(R.id.f4);
                if (currentPage != pagePaths.size() -1) {
                    iv.setVisibility(View.VISIBLE);
                }
                break;
            }

        }
    }

    /**
     * Filters every page with the current filterMode and writes each result to a new file on
     * taskExecutor. editedPaths and processedBitmaps are cleared on the main thread before the job
     * is queued. Message 3 is sent after the loop to rebuild the pager over the new files.
     */
    private void saveEditedPages() {
        showLoading();
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }
        if (editedPaths != null) {
            editedPaths.clear();
        }

        if (processedBitmaps != null) {
            processedBitmaps.clear();
        }
        pendingTask = new Runnable() {
            @Override
            public void run() {
                // Each page gets a fresh filter group and the same filterMode, so the filter last
                // picked on any page is applied to all pages. When a file fails to write, its path
                // is missing from editedPaths while its bitmap is still in processedBitmaps, so
                // the two lists can differ in length.
                for (int i = 0; i < originalBitmaps.size(); i++) {
                    Bitmap currentBitmap = originalBitmaps.get(i);
                    filterGroup = new GPUImageFilterGroup();
                    filterGroup.addFilter(new GPUImageBrightnessFilter(0.2f));
                    filterGroup.addFilter(new GPUImageSharpenFilter(3.0f));
                    switch (filterMode) {
                        case -1:
                            currentBitmap = FilterUtils.applyFilterGroup(ScanEditActivity.this, null, currentBitmap, filterGroup);
                            break;
                        case 0:
                            break;
                        default:
                            currentBitmap = FilterUtils.applyFilter(ScanEditActivity.this, null, filterMode, currentBitmap);
                    }
                    processedBitmaps.add(currentBitmap);
                    final String saveDir = getSaveDir(ScanEditActivity.this);
                    String name = getString(com.qq.e.R.string.app_name) + " " + System.currentTimeMillis() + ".jpg";
                    try {
                        File mCurrentSavedFile = saveBitmap(currentBitmap, saveDir, name);
                        String finalPath = mCurrentSavedFile.getAbsolutePath();
                        editedPaths.add(finalPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Message message = new Message();
                message.what = 3;
                handler.sendMessage(message);
            }
        };
        taskExecutor.execute(pendingTask);
    }

    /**
     * A new dialog is built only when none is showing. The title changes at once, while
     * applyRename runs through ThreadUtils.execute.
     */
    private void showRenameDialog() {
        if (renameDialog == null || !renameDialog.isShowing()) {
            renameDialog = new RenameDialog.Builder(this).create();
            renameDialog.setOnRenameListener(new RenameDialog.OnRenameListener() {
                @Override
                public void toRename(String file_name) {
                    ThreadUtils.execute(() -> applyRename(file_name));

                    tvTitle.setText(file_name);
                }

                // documentName always takes the new name. Only when formDetail is true is the name
                // written to DirectoryRepository, with documentId parsed as an int. In that case
                // it is also announced with event 41, carrying the new name and the id, and then
                // with code 45.
                private void applyRename(String file_name) {
                    documentName = file_name;
                    if (formDetail) {
                        DirectoryRepository.addDirectoryFile(Integer.parseInt(documentId), file_name, DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), 1);

                        AppEvent annotatedEvent = new AppEvent();
                        annotatedEvent.setCode(41);
                        EditNotifyBean bean = new EditNotifyBean();
                        bean.newFileName = documentName;
                        bean.dcId = documentId;
                        annotatedEvent.setData(bean);
                        AppEventBus.getInstance().post(annotatedEvent);

                        AppEventBus.getInstance().postCode(45);
                    }

                }
            });
            renameDialog.show();
        }
    }

    /**
     * Writes each bitmap to a new time-stamped file and appends its path to savedPaths; the
     * parameter hides the processedBitmaps field, so callers choose which list is written. The
     * result message is sent from inside the loop as soon as savedPaths reaches the list's size.
     * An empty list sends nothing, and if a write throws, that count is not reached in this call.
     */
    private void saveAndNotify(List<Bitmap> processedBitmaps, String saveDir, int msgWhat) {
        for (int i = 0; i < processedBitmaps.size(); i++) {
            try {
                fileName = "\u4e07\u80fd\u626b\u63cf\u738b-" + System.currentTimeMillis() + ".jpg";
                File mCurrentSavedFile = saveBitmap(processedBitmaps.get(i), saveDir, fileName);
                String finalPath = mCurrentSavedFile.getAbsolutePath();
                savedPaths.add(finalPath);
                if (savedPaths.size() == processedBitmaps.size()) {

                    Message message = new Message();
                    message.what = msgWhat;
                    message.obj = savedPaths;
                    handler.sendMessage(message);

                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacks(pendingTask);
        }
        // Lists are dropped on taskExecutor, after any save or filter work queued before it.
        taskExecutor.execute(new Runnable() {
            @Override
            public void run() {
        if (photos != null) {
            photos.clear();
            photos = null;
        }
        if (selectedPhotos != null) {
            selectedPhotos.clear();
            selectedPhotos = null;
        }
        if (unfilteredPaths != null) {
            unfilteredPaths.clear();
            unfilteredPaths = null;
        }
        if (originalPaths != null) {
            originalPaths.clear();
            originalPaths = null;
        }
        if (filterBitmaps != null) {
            filterBitmaps.clear();
            filterBitmaps = null;
        }
        if (originalBitmaps != null) {
            originalBitmaps.clear();
            originalBitmaps = null;
        }
        if (processedBitmaps != null) {
            processedBitmaps.clear();
            processedBitmaps = null;
        }
        if (pagePaths != null) {
            pagePaths.clear();
            pagePaths = null;
        }

        if (filterResults != null) {
            filterResults.clear();
            filterResults = null;
        }

        if (filterNames != null) {
            filterNames.clear();
            filterNames = null;
        }
        if (filterItems != null) {
            filterItems.clear();
            filterItems = null;
        }

        if (currentBitmap != null) {
            currentBitmap = null;
        }
            }
        });
        // shutdown lets the queued jobs, including the cleanup, run to the end, but taskExecutor
        // refuses any job submitted afterwards.
        taskExecutor.shutdown();

    }

    /**
     * Called by FilterAdapter with the tapped preview's position, which indexes filterResults in
     * applyFilter's order. The chosen bitmap is shown on the current page and stored in
     * processedBitmaps after a full save, or in filterBitmaps before one. It is then written to a
     * new file in the background, and the page's path entry is replaced on the main thread once
     * the write is done.
     */
    @Override
    public void onItemClick(ItemViewHolder holder, final int position) {
        View view = rvImage.findViewWithTag(rvImage.getCurrentItem());
        currentPhotoView =  view.findViewById(R.id.h4);


        if (currentPhotoView != null) {
            currentPhotoView.setImageBitmap(filterResults.get(position));
            filterIndex = position;
            if (processedBitmaps != null && processedBitmaps.size() > 0) {
                processedBitmaps.set(currentPage, filterResults.get(position));
            } else {
                filterBitmaps.set(currentPage, filterResults.get(position));
            }
            final Bitmap chosenBitmap = filterResults.get(position);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        final String saveDir = getSaveDir(ScanEditActivity.this);
                        fileName = "\u4e07\u80fd\u626b\u63cf\u738b-" + System.currentTimeMillis() + ".jpg";
                        lastSavedFile = saveBitmap(chosenBitmap, saveDir, fileName);
                        String finalPath = lastSavedFile.getAbsolutePath();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // Posted through ThreadUtils so the path list is changed on the main thread.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // This check stops the update once the activity is destroyed, since
                            // the lists may already have been cleared by then.
                            if (isDestroyed()) {
                                return;
                            }
                            if (processedBitmaps != null && processedBitmaps.size() > 0) {
                                if (lastSavedFile != null && editedPaths.size() >= currentPage + 1) {
                                    editedPaths.set(currentPage, lastSavedFile.getAbsolutePath());
                                }
                            } else {
                                if (lastSavedFile.getAbsolutePath() != null && pagePaths.size() >= currentPage + 1) {
                                    pagePaths.set(currentPage, lastSavedFile.getAbsolutePath());
                                }
                            }
                        }
                    });
                }
            });
        }

        // filterMode mirrors the order in which applyFilter fills filterResults. 0 keeps the
        // bitmap unchanged, -1 applies the GPUImageFilterGroup, and any other value is passed to
        // FilterUtils.applyFilter as its filter number. saveEditedPages reads the value with the
        // same meaning, so reordering the filters means changing applyFilter, this switch and
        // saveEditedPages together.
        switch (position) {
            case 0:
                filterMode = 0;
                break;
            case 1:
                filterMode = -1;
                break;
            case 2:
                filterMode = 6;
                break;
            case 3:
                filterMode = 46;
                break;
            case 4:
                filterMode = 1;
                break;
            case 5:
                filterMode = 41;
                break;
            default:
                filterMode = -1;
                break;
        }
    }

}
