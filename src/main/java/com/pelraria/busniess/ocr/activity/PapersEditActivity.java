/*
 * Shows one or two scanned pages over a background, lets the user re-run a native enhancement
 * filter on them, can tile a text watermark over the background, and on save composes everything
 * into one JPEG before moving to the upload screen. onCreate binds views, reads the intent extras,
 * loads each page from its filterPath and captures view offsets after layout; composeBitmap later
 * draws at those offsets. photoUploadList is the shared page list: the filter task rewrites its
 * files, the save path reads them, and onDestroy nulls it, which late callbacks check. Moving to
 * the crop, clip or upload screen finishes this activity.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.CertificateFilterAdapter;
import com.pelraria.busniess.ocr.bean.CertificatesFiterbean;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.MemberInfoBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.dialog.RenameDialog;
import com.pelraria.busniess.ocr.dialog.ScanEditDeleteDialog;
import com.pelraria.busniess.ocr.dialog.WatermarkDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.filter.FilterViewHolder;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.SignatureUtils;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.lib.common.utils.DateUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.watermark.androidwm.WatermarkBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

/**
 * Receives filter picks through onItemSelected once setupFilterList sets it as listener, and bus
 * events through update while registered between onCreate and onDestroy.
 */
public class PapersEditActivity extends BaseActivity implements CertificateFilterAdapter.OnItemSelectListener, Observer {
    /**
     * Package-private so the generated binder in the same package can assign these views; they are
     * null again after unbind.
     */
    RecyclerView rvPapersFilter;
    LinearLayout llPapersBottom;
    ImageView ivPositiveImage;
    TextView tvTitle;
    View rootLayout;
    ImageView ivBackGroupPapers;
    RelativeLayout rlBack;
    ImageView ivTwoImagePapers;
    ImageView ivNew;
    ImageView ivLeaflet;
    RelativeLayout rvAddWatermark;
    TextView tvAddWaterMark;
    ImageView iv_mark_vip;
    ImageView iv_save_vip;
    private ArrayList<Integer> enhanceModes = new ArrayList<>();
    private ArrayList<PhotoUploadBean> photoList2 = new ArrayList<>();
    private List<Bitmap> thumbnails = new ArrayList<>();
    private CertificateFilterAdapter filterAdapter;
    private List<CertificatesFiterbean> filterItems = new ArrayList<>();
    private List<String> pendingPaths = new ArrayList<>();
    private int unusedIndex = 0;
    private int unusedSlotA = 0;
    private int selectPosition;
    private int unusedSlotB = 0;
    private String documentId;
    private String documentName = "";
    private ArrayList<PhotoUploadBean> photoUploadList;
    /**
     * Holds the selected filter position plus one, as stored by onItemSelected. The default 2
     * matches position 1, whose mode in enhanceModeIds is 15, the same as the default enhanceMode.
     * It is passed to the adapter and to the clip screen.
     */
    private int currentFilter = 2;
    /**
     * Page the clip screen is told about: 0 for the single or first page, 1 for the second.
     */
    private int clipPosition = 1;
    private String paperTitle = "";
    private String sourceFrom;
    private boolean isDouble;
    /**
     * Left and top of each page view inside its parent, read in posted runnables after layout.
     * composeBitmap draws page captures at these offsets and skips a pair that is still zero.
     */
    private int positiveLeft;
    private int positiveTop;
    private boolean isFromDetail;
    private int selectedPositionChanged = 3;
    private RenameDialog.Builder renameDialogBuilder;
    private ScanEditDeleteDialog.Builder deleteDialogBuilder;
    /**
     * Five labels and five icons paired by index. An index equals the adapter position, and the
     * same position plus one selects the mode in enhanceModeIds.
     */
    private String[] filterNames = {AppEnv.getContext().getString(R.string.original_image), AppEnv.getContext().getString(R.string.brighten), AppEnv.getContext().getString(R.string.enhance_and_sharpen), AppEnv.getContext().getString(R.string.gray_mode), AppEnv.getContext().getString(R.string.black_white)};
    private Integer[] filterIcons = {R.drawable.certificates_original_picture, R.drawable.certificates_brighten_picture, R.drawable.certificates_sharpening_picture, R.drawable.certificates_grayscale_picture, R.drawable.certificates_black_and_white_picture};
    /**
     * Indexed by adapter position plus one, so onItemSelected never reads slot 0. Positions 0 to 4
     * give -1, 15, 17, 10 and 16. For example, picking position 3 reads index 4 and runs mode 10.
     */
    int[] enhanceModeIds = new int[]{-1, -1, 15, 17, 10, 16};
    private int enhanceMode = 15;
    private String saveDirectory;
    /**
     * Copy of the background view with the tiled watermark, built by applyWatermark and passed to
     * composeBitmap as the overlay. It stays null until a watermark has been applied.
     */
    private Bitmap watermarkedBitmap;
    private Bitmap scaledBackground;
    private int rlBackWidth;
    private int rlBackHeight;
    private int leafletLeft;
    private int leafletTop;
    private int twoImageLeft;
    private int twoImageTop;
    private com.watermark.androidwm.bean.WatermarkText watermarkDrawer;
    private WatermarkDialog.Builder watermarkDialogBuilder;
    private Bitmap backgroundCapture;
    private String watermarkFilePath;
    private int rlBackTop;
    private int rlBackLeft;
    private int unusedCounter = 0;
    /**
     * True while no watermark is on. toggleWatermark flips it, and while it is false each filter
     * change calls applyWatermark again with watermarkText.
     */
    private boolean watermarkNotApplied = true;
    private String watermarkText = "";
    /**
     * JPEG quality the native scanner uses when it writes each filtered page.
     */
    private static int jpegQuality = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the navigation bar white. On API 23 and later the light-status-bar flag is also
        // set, so status icons are drawn dark over a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.white));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setContentView(R.layout.activity_papers_edit);
        // Binding has to come before readIntentExtras, which writes into tvTitle, and before
        // setupImages, which fills the bound image views.
        ButterKnife.bind(PapersEditActivity.this);
        // Top padding equal to the status bar height keeps the content below the status bar on API
        // 19 and later.
        if (Build.VERSION.SDK_INT >= 19) {
            rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        } else {
            rootLayout.setPadding(0, 0, 0, 0);
        }
        AppEventBus.getInstance().addObserver(this);
        readIntentExtras();
        setupImages();
        postFinishEvent();
    }

    private void setupImages() {
        // Only one or two pages are laid out. A single page goes into ivLeaflet; otherwise the
        // first two go into ivPositiveImage and ivTwoImagePapers. A null or empty list skips both,
        // but the filter list is still built.
        if (photoUploadList != null && photoUploadList.size() > 0) {
            int size = photoUploadList.size();
            if (size == 1) {
                Bitmap bitmap = ImageUtils.getBitmap(photoUploadList.get(0).filterPath);
                ivLeaflet.setImageBitmap(bitmap);
                // View positions exist only after layout, so they are read in a runnable posted to
                // the view's queue.
                ivLeaflet.post(new Runnable() {
                    @Override
                    public void run() {
                        saveLeafletBounds();
                    }
                });
                ivLeaflet.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clipPosition = 0;
                        openClipEdit();
                    }
                });
            } else if (size > 1) {
                Bitmap bitmap = ImageUtils.getBitmap(photoUploadList.get(0).filterPath);
                ivPositiveImage.setImageBitmap(bitmap);
                ivPositiveImage.post(new Runnable() {
                    @Override
                    public void run() {
                        savePositiveBounds();
                    }
                });
                ivTwoImagePapers.setVisibility(View.VISIBLE);
                Bitmap bitmap2 = ImageUtils.getBitmap(photoUploadList.get(1).filterPath);
                ivTwoImagePapers.setImageBitmap(bitmap2);
                ivTwoImagePapers.post(new Runnable() {
                    @Override
                    public void run() {
                        saveTwoImageBounds();
                    }
                });
                ivPositiveImage.setOnClickListener(view -> onPositiveImageClick(view));
                ivTwoImagePapers.setOnClickListener(view -> onTwoImageClick(view));
            }
            // The background container's size becomes the size of the composed bitmap, so it is
            // also captured after layout.
            rlBack.post(new Runnable() {
                @Override
                public void run() {
                    saveRlBackBounds();
                }
            });
        }
        setupFilterList();
        setupThumbnails();
        refreshVipVisibility();
    }

    private void savePositiveBounds() {
        positiveLeft = ivPositiveImage.getLeft();
        positiveTop = ivPositiveImage.getTop();
    }

    private void saveLeafletBounds() {
        leafletLeft = ivLeaflet.getLeft();
        leafletTop = ivLeaflet.getTop();
    }

    private void saveTwoImageBounds() {
        twoImageLeft = ivTwoImagePapers.getLeft();
        twoImageTop = ivTwoImagePapers.getTop();
    }

    private void onPositiveImageClick(View view) {
        clipPosition = 0;
        openClipEdit();
    }

    private void onTwoImageClick(View view) {
        clipPosition = 1;
        openClipEdit();
    }

    private void saveRlBackBounds() {
        rlBackTop = rlBack.getTop();
        rlBackLeft = rlBack.getLeft();
        rlBackWidth = rlBack.getWidth();
        rlBackHeight = rlBack.getHeight();
    }

    /**
     * Both VIP badges are hidden for members and shown otherwise. This runs at setup and again
     * when update receives event type 51.
     */
    private void refreshVipVisibility() {
        if (iv_mark_vip != null) {
            iv_mark_vip.setVisibility(MemberModel.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
        if (iv_save_vip != null) {
            iv_save_vip.setVisibility(MemberModel.getInstance().isVip() ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Re-runs the chosen enhancement on every page off the main thread while loading is shown. The
     * constructor writes the outer enhanceMode field, which doInBackground then reads.
     */
    class EnhanceImagesTask extends AsyncTask<Void, Void, Void> {

        public EnhanceImagesTask(int i) {
            enhanceMode = i;
        }

        private List<PhotoUploadBean> photos;

        @Override
        protected void onPreExecute() {
            showLoading();
            // The list is copied on the main thread, so the background loop keeps its own list
            // even if onDestroy clears photoUploadList. The beans inside are the same objects.
            photos = new ArrayList<>(photoUploadList);
        }

        @Override
        protected Void doInBackground(Void... unused) {
            // Every pass decodes the unfiltered crop and overwrites filterPath, so switching
            // filters never stacks effects on an already enhanced file.
            for (int index = 0; index < photos.size(); index++) {
                // decodeImageS returns an int handle. Each handle is enhanced, saved and then
                // released within the same iteration.
                int addr = SignatureUtils.getScannerInstance().decodeImageS(photos.get(index).cropPath);
                SignatureUtils.getScannerInstance().enhanceImage(addr, enhanceMode);
                SignatureUtils.getScannerInstance().saveImage(addr, photos.get(index).filterPath, jpegQuality);
                SignatureUtils.getScannerInstance().releaseImage(addr);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onDestroy nulls photoUploadList, so a task that finishes after the screen is gone
            // stops here.
            if (photoUploadList == null) {
                return;
            }
            dismissLoading();
            // The image views still hold bitmaps decoded before the task ran, so each page is
            // decoded again from its rewritten filterPath.
            if (photoUploadList.size() == 1) {
                Bitmap bitmap = ImageUtils.getBitmap(photoUploadList.get(0).filterPath);
                ivLeaflet.setImageBitmap(bitmap);
            } else if (photoUploadList.size() == 2) {
                Bitmap bitmap = ImageUtils.getBitmap(photoUploadList.get(0).filterPath);
                ivPositiveImage.setImageBitmap(bitmap);
                Bitmap bitmap2 = ImageUtils.getBitmap(photoUploadList.get(1).filterPath);
                ivTwoImagePapers.setImageBitmap(bitmap2);
            }
        }
    }

    /**
     * Returns the view's drawing cache, so the result is what the view currently shows at its
     * on-screen size, including any watermark or filter already applied.
     */
    private Bitmap getViewBitmap(View view) {
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // When the extra is present, the old list is cleared and replaced by the list from the
        // intent.
        if (intent.getParcelableArrayListExtra("uploadPhoto") != null) {
            if (photoUploadList != null) {
                photoUploadList.clear();
            }
            photoUploadList = intent.getParcelableArrayListExtra("uploadPhoto");
        }
        if (intent.hasExtra("key_deal_enhance_mode")) {
            enhanceModes = intent.getIntegerArrayListExtra("key_deal_enhance_mode");
        }
        documentId = intent.getStringExtra("data_document_id");
        // A missing id, or the text "null", gets a generated one. The app name plus the current
        // time is hashed and a positive hash is negated, so a hash of 12345 becomes "-12345". The
        // id stays numeric, which updateDocumentName relies on when it calls Integer.parseInt.
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            // 没有文档ID时，用哈希值生成一个非正数的ID
            documentId = getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis();
            int hashCode = documentId.hashCode();
            hashCode = hashCode >= 0 ? -hashCode : hashCode;
            documentId = String.valueOf(hashCode);
        }
        isFromDetail = intent.getBooleanExtra("data_is_form_detail", false);
        if (intent.getStringExtra("data_document_name") != null) {
            documentName = intent.getStringExtra("data_document_name");
        }
        sourceFrom = intent.getStringExtra("from");
        isDouble = intent.getBooleanExtra("isDouble", false);
        saveDirectory = DocumentSyncManager.getImageDir();
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            documentId = getString(R.string.master_scanner) + System.currentTimeMillis();
            int hashCode = documentId.hashCode();
            hashCode = hashCode >= 0 ? -hashCode : hashCode;
            documentId = String.valueOf(hashCode);
        }
        // Each document gets its own folder under the image directory; the composed page path and
        // the watermark path are built inside it.
        saveDirectory = saveDirectory + "/" + documentId;
        currentFilter = intent.getIntExtra("currentFilter", currentFilter);
        // selectPosition defaults to 1 and is only passed on to the crop and clip screens.
        selectPosition = intent.getIntExtra("select_position", 1);
        selectedPositionChanged = intent.getIntExtra("selectedPositionChanged", 3);
        if (intent.getStringExtra("paper_title_name") != null) {
            paperTitle = intent.getStringExtra("paper_title_name");
        }
        // When opened from a document's detail, the title shows documentName; otherwise it shows
        // paperTitle. The outgoing intents make the same split.
        if (isFromDetail) {
            tvTitle.setText(documentName);
        } else {
            tvTitle.setText(paperTitle);
        }
    }

    /**
     * Appends one bean per label, pairing filterNames and filterIcons by index. It then creates
     * the adapter and registers this activity as listener, or, if an adapter already exists,
     * updates it with the list and currentFilter.
     */
    private void setupFilterList() {
        for (int index = 0; index < filterNames.length; index++) {
            CertificatesFiterbean bean = new CertificatesFiterbean(filterNames[index], filterIcons[index]);
            filterItems.add(bean);
        }
        if (filterAdapter != null) {
            filterAdapter.updateData(this, filterItems, currentFilter);
        } else {
            filterAdapter = new CertificateFilterAdapter(this, filterItems, currentFilter);
            rvPapersFilter.setAdapter(filterAdapter);
            filterAdapter.setOnItemSelectListener(this);
        }
    }

    @Override
    public void onItemSelected(FilterViewHolder holder, final int position) {
        Map<String, Object> params = new HashMap<>();
        switch (position) {
            case 0:
                params.put("filter", getString(R.string.original_image));
                break;
            case 1:
                params.put("filter", getString(R.string.brighten));
                break;
            case 2:
                params.put("filter", getString(R.string.s_enhance_and_sharpen));
                break;
            case 3:
                params.put("filter", getString(R.string.frayscale));
                break;
            case 4:
                params.put("filter", getString(R.string.black_white));
                break;
        }
        EventTracker.trackClickWithParams(this, "idscan_allkinds_filter", params, "idscan");
        EnhanceImagesTask task = new EnhanceImagesTask(enhanceModeIds[position + 1]);
        task.execute(new Void[0]);
        filterAdapter.notifyDataSetChanged();
        // The watermark is built from the background view, not from the pages, so it is rebuilt at
        // once with the last confirmed text while the filter task is still running.
        if (!watermarkNotApplied) {
            applyWatermark(watermarkText);
        }
        currentFilter = position + 1;
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!(arg instanceof AppEvent)) {
            return;
        }
        AppEvent appEvent = (AppEvent) arg;
        if (appEvent.getType() == 51) {
            refreshVipVisibility();
        }
    }

    private void postFinishEvent() {
        AppEvent event = new AppEvent();
        event.setType(50);
        event.setData("finish");
        AppEventBus.getInstance().post(event);
    }

    /**
     * Sets the horizontal layout manager for the filter list, then decodes a small thumbnail of
     * each page from its originalPath.
     */
    private void setupThumbnails() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvPapersFilter.setLayoutManager(layoutManager);
        if (thumbnails != null) {
            thumbnails.clear();
        }
        if (photoUploadList != null && photoUploadList.size() > 0) {
            for (int i = 0; i < photoUploadList.size(); i++) {
                // 60 dp converted to pixels, used as both the width and the height limit for the
                // decoded thumbnail.
                int size = SizeUtils.dp2px(60.0F);
                Bitmap thumbnail = ImageUtils.getBitmap(photoUploadList.get(i).originalPath, size, size);
                thumbnails.add(thumbnail);
            }
        }
    }

    /**
     * Single click handler for the five views the binder wires, dispatched by view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back_papers:
                showDeleteDialog();
                break;
            case R.id.tv_title_papers:
                EventTracker.trackClick(this, "idscan_allkinds_renamed", "click", "idscan");
                showRenameDialog();
                break;
            case R.id.tv_edit_papers:
                EventTracker.trackClick(this, "idscan_allkinds_edit", "click", "idscan");
                clipPosition = 0;
                openClipEdit();
                break;
            case R.id.rv_add_watermark:
                EventTracker.trackClick(this, "idscan_allkinds_addmark", "click", "idscan");
                toggleWatermark();
                break;
            case R.id.tv_save_papers:
                EventTracker.trackClick(this, "idscan_allkinds_download", "click", "idscan");
                // Member status is fetched fresh on each save tap. The callback either saves or
                // opens the VIP center page; a null bean does nothing except dismiss loading.
                MemberModel.getInstance().loadMemberInfo(new MemberModel.MemberInfoListener() {
                    @Override
                    public void onInfo(MemberInfoBean bean) {
                        if (bean != null) {
                            // && binds tighter than ||, so this reads (member "1" and expire "0")
                            // or isLimitExceeded(). Either one allows the save.
                            if (TextUtils.equals(bean.getIsMember(), "1") && TextUtils.equals(bean.getIsExpire(), "0") ||
                                    OcrConfigModel.getInstance().isLimitExceeded()) {
                                Bitmap firstBitmap = null;
                                Bitmap secondBitmap = null;
                                ArrayList photoList = new ArrayList();
                                // A single page is captured from ivLeaflet. Otherwise both page
                                // views are captured and passed as center and bottom.
                                if (photoUploadList.size() == 1) {
                                    firstBitmap = getViewBitmap(ivLeaflet);
                                } else {
                                    firstBitmap = getViewBitmap(ivPositiveImage);
                                    secondBitmap = getViewBitmap(ivTwoImagePapers);
                                }
                                // The overlay is watermarkedBitmap, which is null when no
                                // watermark was applied. composeBitmap recycles every bitmap it is
                                // given, and the result is also shown in ivNew.
                                Bitmap composed = composeBitmap(watermarkedBitmap, firstBitmap, secondBitmap);
                                ivNew.setVisibility(View.VISIBLE);
                                ivNew.setImageBitmap(composed);
                                // The file is named after the current time in milliseconds and
                                // placed inside the document's folder.
                                String outputPath = saveDirectory + File.separator + System.currentTimeMillis() + ".jpg";
                                showLoading();
                                // The JPEG is written on a background thread. Building the photo
                                // list and starting the upload screen then go back to the main
                                // thread, and are skipped if onDestroy has already nulled
                                // photoUploadList.
                                ThreadUtils2.runOnBackground(() -> {
                                    // 在后台线程保存合成后的图片
                                    saveBitmap(composed, outputPath);
                                    ThreadUtils.runOnMainThread(() -> {
                                        if (photoUploadList != null) {
                                            saveDocumentPhotos(photoList, outputPath);
                                        }
                                    });
                                });
                            } else {
                                H5Launcher.openWithTitle(PapersEditActivity.this, ServerUrls.webViewUrl, false, getResources().getString(R.string.s_vip_center));
                            }
                        }
                        dismissLoading();
                    }

                    private void saveBitmap(Bitmap toBeCapturedd, String canvasPathh) {
                        ImageUtils.save(toBeCapturedd, canvasPathh, Bitmap.CompressFormat.JPEG);
                    }

                    private void saveDocumentPhotos(ArrayList photoList, String outputPath) {
                        dismissLoading();
                        // The loop runs one step past the list so that the composed image is
                        // inserted at the front. With two photos the result is [composed, photo0,
                        // photo1]. Each photo keeps its originalPath and takes filterPath as
                        // editPath, the names PicturesUploadActivity reads.
                        for (int index = 0; index < photoUploadList.size() + 1; index++) {
                            if (index < photoUploadList.size()) {
                                PhotoUploadBean photoBean = new PhotoUploadBean();
                                photoBean.originalPath = photoUploadList.get(index).originalPath;
                                photoBean.editPath = photoUploadList.get(index).filterPath;
                                photoList.add(photoBean);
                            } else {
                                PhotoUploadBean photoBean = new PhotoUploadBean();
                                photoBean.originalPath = outputPath;
                                photoList.add(0, photoBean);
                            }
                        }
                        // 数组处理完成后，跳转到上传页
                        openUploadPage(photoList);
                    }

                    @Override
                    public void onInfoFailure(String error) {
                        // A failed member lookup shows the error text as a toast.
                        ToastUtil.showToast(PapersEditActivity.this, error);
                        dismissLoading();
                    }
                });
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        // A new dialog is made only when none is showing, so repeated taps or back presses do not
        // stack dialogs. Its cancel action leaves for the crop preview.
        if (deleteDialogBuilder == null || !deleteDialogBuilder.isShowing()) {
            deleteDialogBuilder = new ScanEditDeleteDialog.Builder(this).create()
                    .setCancelListener(() -> openAutoCropPreview());
            deleteDialogBuilder.show();
        }
    }

    /**
     * Hands the document id, the title and the page state back to the crop preview, then finishes.
     * selectedPositionChanged is always sent as 3.
     */
    private void openAutoCropPreview() {
        Intent intent = new Intent(PapersEditActivity.this, AutoCropPreviewActivity.class);
        intent.putExtra("from_activity", "papers");
        intent.putExtra("selectedPositionChanged", 3);
        intent.putExtra("select_position", selectPosition);
        intent.putExtra("isDouble", isDouble);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_is_form_detail", isFromDetail);
        if (isFromDetail) {
            intent.putExtra("data_document_name", documentName);
        } else {
            intent.putExtra("paper_title_name", paperTitle);
        }
        startActivity(intent);
        finish();
    }

    /**
     * Sends the page list, currentFilter and clipPosition. The document id and name are sent only
     * when the screen was opened from detail; otherwise paperTitle is sent.
     */
    private void openClipEdit() {
        Intent intent = new Intent(PapersEditActivity.this, NewClipEditActivity.class);
        intent.putParcelableArrayListExtra("uploadPhoto", photoUploadList);
        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
        if (isFromDetail) {
            intent.putExtra("data_document_name", documentName);
            intent.putExtra("data_document_id", documentId);
            intent.putExtra("data_is_form_detail", isFromDetail);
        } else {
            intent.putExtra("paper_title_name", paperTitle);
        }
        intent.putExtra("toPapersEdit", "papers");
        intent.putExtra("isDouble", isDouble);
        intent.putExtra("currentFilter", currentFilter);
        intent.putExtra("clip_position", clipPosition);
        intent.putExtra("selectedPositionChanged", 3);
        intent.putExtra("select_position", selectPosition);
        startActivity(intent);
        finish();
    }

    /**
     * Posts an event of type 44 on the app bus, then starts the upload screen with the composed
     * page list and finishes.
     */
    private void openUploadPage(ArrayList<PhotoUploadBean> uploadPhoto) {
        AppEvent appEvent = new AppEvent();
        appEvent.setType(44);
        AppEventBus.getInstance().post(appEvent);
        Intent intent = new Intent(PapersEditActivity.this, PicturesUploadActivity.class);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_document_name", documentName);
        intent.putExtra("data_is_form_detail", isFromDetail);
        intent.putExtra("selectedPositionChanged", 3);
        intent.putParcelableArrayListExtra("uploadPhoto", uploadPhoto);
        startActivity(intent);
        finish();
    }

    /**
     * Builds a white bitmap the size of rlBack and draws the first page at its captured offset,
     * trying the two-page offsets before the single-page ones. It then draws the second page at
     * its own offset, and last draws the overlay at 0,0, scaled to the width of ivBackGroupPapers.
     * For example, a 1080 px wide overlay in a 540 px wide view is scaled by 0.5 on both axes.
     */
    private Bitmap composeBitmap(Bitmap overlay, Bitmap center, Bitmap bottom) {
        if (ivBackGroupPapers != null) {
            if (overlay != null) {
                float scale = (float) ivBackGroupPapers.getWidth() / overlay.getWidth();
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                scaledBackground = Bitmap.createBitmap(overlay, 0, 0, overlay.getWidth(), overlay.getHeight(), matrix, true);
            }
        }
        Bitmap composedImage = Bitmap.createBitmap(rlBackWidth, rlBackHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(composedImage);
        canvas.drawColor(Color.WHITE);
        if (center != null) {
            if (positiveLeft > 0 && positiveTop > 0) {
                canvas.drawBitmap(center, positiveLeft, positiveTop, null);
            } else if (leafletLeft > 0 && leafletTop > 0) {
                canvas.drawBitmap(center, leafletLeft, leafletTop, null);
            }
        }
        if (bottom != null) {
            if (twoImageLeft > 0 && twoImageTop > 0) {
                canvas.drawBitmap(bottom, twoImageLeft, twoImageTop, null);
            }
        }
        if (scaledBackground != null) {
            // Drawn last so the tiled watermark covers the pages.
            canvas.drawBitmap(scaledBackground, 0, 0, null);
        }
        // All three inputs are recycled here, so callers must not draw or reuse them afterwards.
        if (overlay != null) {
            overlay.recycle();
        }
        if (center != null) {
            center.recycle();
        }
        if (bottom != null) {
            bottom.recycle();
        }
        return composedImage;
    }

    /**
     * Builds the watermark text, prefixed with two spaces, in grey with alpha 100 and size 12,
     * rotated -30, then tiles it over a capture of the background view. One builder output is kept
     * in watermarkedBitmap for saving; the other is set onto ivBackGroupPapers for display.
     */
    private void applyWatermark(String watermarkText) {
        if (watermarkDrawer != null) {
            watermarkDrawer = null;
        }
        watermarkDrawer = new com.watermark.androidwm.bean.WatermarkText("  " + watermarkText)
                .setPositionX(0.0)
                .setPositionY(0.0)
                .setTextColor(getResources().getColor(R.color.color_acacac))
                .setTextAlpha(100)
                .setTextSize(12.0)
                .setRotation(-30.0);


        // The previous watermark path, if one was recorded, is deleted before the new path is
        // recorded below.
        if (backgroundCapture != null) {
            String imagePaths = watermarkFilePath;
            if (imagePaths != null && imagePaths.length() > 0) {
                DoodleFileUtils.deleteFile(watermarkFilePath);
            }
        }
        if (watermarkedBitmap != null) {
            // A watermark may already be shown; clear it so the capture starts from the bare view.
            ivBackGroupPapers.setImageBitmap(null);
        }
        backgroundCapture = getViewBitmap(ivBackGroupPapers);
        watermarkFilePath = saveDirectory + File.separator + System.currentTimeMillis() + ".jpg";
        watermarkedBitmap = WatermarkBuilder.create(this, backgroundCapture)
                .loadWatermarkText(watermarkDrawer)
                .setTileMode(true)
                .getWatermark().getOutputImage();
        WatermarkBuilder.create(this, backgroundCapture)
                .loadWatermarkText(watermarkDrawer)
                .setTileMode(true)
                .getWatermark().setToImageView(ivBackGroupPapers);
        EventLogger.logPageEvent("100052", "1", "click");
    }

    /**
     * Same single-instance guard as the delete dialog; a confirmed name goes to renameDocument.
     */
    private void showRenameDialog() {
        if (renameDialogBuilder == null || !renameDialogBuilder.isDialogShowing()) {
            renameDialogBuilder = new RenameDialog.Builder(this)
                    .create();
            renameDialogBuilder.setListener(name -> renameDocument(name));
            renameDialogBuilder.show();
        }
    }

    /**
     * The title changes on the main thread at once, while the name is stored on a background
     * thread.
     */
    private void renameDocument(String newName) {
        // 在IO线程中更新数据库
        ThreadUtils2.runOnBackground(() -> updateDocumentName(newName));
        // 刷新界面
        tvTitle.setText(newName);
    }

    /**
     * Runs on a background thread. Outside the detail flow only documentName changes. From detail,
     * the record is written with the id parsed as an int, the current time and 1. Then event 41,
     * carrying the new name and the id, and event 45 are posted.
     */
    private void updateDocumentName(String newName) {
        documentName = newName;
        if (isFromDetail) {
            DirectoryRepository.addDirectoryFile(Integer.parseInt(documentId), documentName, DateUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), 1);
            AppEvent appEvent = new AppEvent();
            appEvent.setType(41);
            EditNotifyBean notifyBean = new EditNotifyBean();
            notifyBean.newFileName = documentName;
            notifyBean.dcId = documentId;
            appEvent.setData(notifyBean);
            AppEventBus.getInstance().post(appEvent);
            AppEventBus.getInstance().postEventType(45);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().deleteObserver(this);
        ButterKnife.unbind(this);
        if (thumbnails != null) {
            thumbnails.clear();
            thumbnails = null;
        }
        if (pendingPaths != null) {
            pendingPaths.clear();
            pendingPaths = null;
        }
        if (filterItems != null) {
            filterItems.clear();
            filterItems = null;
        }
        if (photoUploadList != null) {
            photoUploadList.clear();
            photoUploadList = null;
        }
    }

    @Override
    public void onBackPressed() {
        showDeleteDialog();
    }

    /**
     * Uses the same member check as saving. With no watermark on, it shows the background view
     * filled with its own capture, clears watermarkNotApplied as the dialog opens, and waits for
     * text. With a watermark on, it restores the add label, hides the view and reloads the pages.
     */
    private void toggleWatermark() {
        MemberModel.getInstance().loadMemberInfo(new MemberModel.MemberInfoListener() {
            @Override
            public void onInfo(MemberInfoBean bean) {
                if (bean != null) {
                    if (TextUtils.equals(bean.getIsMember(), "1") && TextUtils.equals(bean.getIsExpire(), "0") ||
                            OcrConfigModel.getInstance().isLimitExceeded()) {
                        if (watermarkNotApplied) {
                            ivBackGroupPapers.setVisibility(View.VISIBLE);
                            ivBackGroupPapers.setImageBitmap(getViewBitmap(ivBackGroupPapers));
                            watermarkNotApplied = false;
                            showWatermarkDialog();
                        } else {
                            // setCompoundDrawables draws a drawable only within bounds it already
                            // has, so the bounds are set to its minimum size first.
                            tvAddWaterMark.setText(getString(R.string.add_watermark));
                            Drawable drawable = getApplication().getApplicationContext().getResources().getDrawable(R.drawable.certificates_add_watermark);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvAddWaterMark.setCompoundDrawables(null, drawable, null, null);
                            ivBackGroupPapers.setImageBitmap(null);
                            ivBackGroupPapers.setVisibility(View.GONE);
                            // Removing the watermark reloads the images from filterPath so they
                            // keep the current filter.
                            watermarkDrawer = null;
                            if (photoUploadList.size() == 1) {
                                Bitmap bitmap = ImageUtils.getBitmap(photoUploadList.get(0).filterPath);
                                ivLeaflet.setImageBitmap(bitmap);
                            } else if (photoUploadList.size() == 2) {
                                Bitmap bitmap = ImageUtils.getBitmap(photoUploadList.get(0).filterPath);
                                ivPositiveImage.setImageBitmap(bitmap);
                                Bitmap bitmap2 = ImageUtils.getBitmap(photoUploadList.get(1).filterPath);
                                ivTwoImagePapers.setImageBitmap(bitmap2);
                            }
                            watermarkNotApplied = true;
                        }
                    } else {
                        H5Launcher.openWithTitle(PapersEditActivity.this, ServerUrls.webViewUrl, false, getResources().getString(R.string.s_vip_center));
                    }
                }
                dismissLoading();
            }

            @Override
            public void onInfoFailure(String error) {
                ToastUtil.showToast(PapersEditActivity.this, error);
                dismissLoading();
            }
        });
    }

    /**
     * Created only when no watermark dialog is showing. On confirm, the watermark is built with
     * the new text, the text is kept for reapplying after filter changes, and the button switches
     * to its remove label and icon.
     */
    public void showWatermarkDialog() {
        if (watermarkDialogBuilder == null || !watermarkDialogBuilder.isDialogShowing()) {
            watermarkDialogBuilder = new WatermarkDialog.Builder(this)
                    .create()
                    .setRenameListener(new WatermarkDialog.RenameListener() {
                        @Override
                        public void onRenameConfirmed(String newText) {
                            applyWatermark(newText);
                            watermarkText = newText;
                            tvAddWaterMark.setText(getString(R.string.remove_watermark));
                            Drawable drawable = getApplication().getApplicationContext().getResources().getDrawable(R.drawable.remove_watermark);
                            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                            tvAddWaterMark.setCompoundDrawables(null, drawable, null, null);
                        }
                    });
            watermarkDialogBuilder.showDialog();
        }
    }
}
