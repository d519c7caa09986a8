/*
 * Lets the user set a four-corner crop region and a rotation for each photo passed in, one photo
 * per ViewPager page, then writes the cropped images and hands them to the next screen or to OCR.
 * When a page is shown, processSinglePhoto decodes a sampled bitmap into that page's
 * EditImageView, and DetectBorderTask finds a border on a background thread. Corner drags, the
 * bound toggle and the turn buttons store one ClipBound and one ClipRotate per page position in
 * boundList and rotateList. The finish button snapshots boundList into TrimSaveTask, which trims,
 * rotates and optionally enhances every photo through the scanner instance, and onTrimFinished
 * picks the next screen from fromSource, sourceType, isSingleShoot and toPapersEdit. The region
 * arrays, editImageView, imageScale, rotateAngle and originBitmap describe whichever page is
 * current and are rewritten on each page change, so the handlers read those fields rather than the
 * page views.
 */
package com.pelraria.busniess.ocr.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.pelrofen.view.EditImageView;
import com.pelrofen.view.MagnifierView;
import com.pelrofen.view.RotateBitmap;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.InflatingPagerAdapter;
import com.pelraria.busniess.ocr.bean.ClipBound;
import com.pelraria.busniess.ocr.bean.ClipRotate;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.ClickThrottle;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.SignatureUtils;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.ocr.view.ClipPageTransformer;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class NewClipEditActivity extends BaseActivity implements Observer {

    private String fromPdf;
    private String saveDir;
    private boolean isDouble;
    private boolean isTrimming = false;
    private boolean ocrStarted;
    private boolean ocrCancelled;

    ViewPager rvClipImage;
    TextView tvClipGetBound;
    TextView tvClipNum;
    Button bClipFinish;
    TextView tvClipRemake;
    TextView tv_select_language;
    TextView tvTitle;
    TextView tvRecharge;
    View rootLayout;
    private boolean isFormDetail;
    private InflatingPagerAdapter clipAdapter;
    private EditImageView editImageView;
    private MagnifierView magnifierView;
    private CameraCancelDialog.Builder cancelDialogBuilder;
    private ArrayList<String> languageList;
    private ArrayList<PhotoUploadBean> photoList;
    private String toPapersEdit;
    /**
     * Read from the intent and sent back unchanged to PapersEditActivity when leaving through
     * exitEdit.
     */
    private int selectPosition;
    private int clipPosition = 0;
    /**
     * ARGB colour for an accepted crop outline; errorLineColor is set while a rejected region is
     * redrawn in onCornorChanged.
     */
    private static int lineColor = 0xFF5F95F5;
    private static int errorLineColor = 0xFFFF9500;
    /**
     * Passed to the scanner's trimImage as its size argument for every image TrimSaveTask writes.
     */
    public static int maxImageSize = 1600;
    /**
     * JPEG quality, on the usual 0 to 100 scale, used for every saveImage call.
     */
    private static int jpegQuality = 100;
    private List<String> pendingList = new ArrayList<>();
    private String documentId;
    private String documentName;
    /**
     * Current page's crop region as four x,y corner pairs in raw image pixels, in the order
     * computeImageBounds uses (top-left, top-right, bottom-right, bottom-left); setRegion receives
     * it with imageScale to draw it on the sampled bitmap.
     */
    private int[] regionBounds;
    /**
     * Border returned by the scanner's detectBorder before clamping; detectBorder2 sets it to null
     * first, so it stays null when decoding fails.
     */
    private int[] detectedBorder;
    /**
     * Region stashed when the bound toggle switches to the full image and drawn again when it
     * switches back; detectBorder2 also fills it with the detected border.
     */
    private int[] fullBounds;
    private IdentifyingDialog identifyingDialog;
    /**
     * Created on the first OCR run and reused on later runs, which then copy only a new edit
     * image.
     */
    OcrImageTextInfoBean ocrInfo;
    Handler detectHandler;
    private String fromActivity;

    /**
     * Shared by every pass of the trim loop; once TrimSaveTask finishes it holds the last file
     * written, which the single-shoot route in onTrimFinished passes on.
     */
    String outputPath;
    private int currentPosition = 0;
    /**
     * At most one ClipRotate per page position, kept that way by saveRotate; set to null in
     * onDestroy.
     */
    private List<ClipRotate> rotateList = new ArrayList<>();
    /**
     * At most one ClipBound per page position, kept that way by saveBound, in insertion order
     * rather than page order; set to null in onDestroy.
     */
    private List<ClipBound> boundList = new ArrayList<>();
    private String editImagePath = "";
    private String picturesDocId = "";
    private String picturesImageName = "";
    private String fromSource = "";
    private String fromEasyPhotos = "";
    private float[] regionFloats;
    /**
     * Index into enhanceModeTable on the papers route; the default 2 selects mode 15.
     */
    private int currentFilter = 2;
    private boolean isSingleShoot;
    /**
     * Pages whose bound was set with the bound toggle, plus the first page loaded; onPageSelected
     * leaves autoBound and the button text alone for these pages.
     */
    private ArrayList<Integer> trimmedPositions = new ArrayList<>();
    private ArrayList<Integer> enhanceModes = new ArrayList<>();
    /**
     * Read from the selectedPositionChanged extra, 5 when the extra is absent; 2 turns on the
     * quota check, click tracking, the language button and the OCR route, and 4 sets up
     * languageList.
     */
    private int sourceType = 5;
    private String paperTitle = "";
    /**
     * Cumulative rotation in degrees for the current page; onPageSelected resets it to 0 on a page
     * with no saved rotation.
     */
    private int rotateAngle = 0;
    RotateBitmap rotateBitmap = null;
    /**
     * State of the bound toggle; onPageSelected sets it back to true on pages not yet in
     * trimmedPositions.
     */
    private boolean autoBound = true;
    /**
     * Snapshot of boundList taken when TrimSaveTask is built, so the background loop works on a
     * fixed list of entries.
     */
    private List<ClipBound> boundCopy = new ArrayList<>();
    private ArrayList<String> trimmedPaths = new ArrayList<>();
    private ArrayList<String> enhancedPaths = new ArrayList<>();
    /**
     * Decoded bitmap width divided by the raw width, for example 1000 / 4000 = 0.25; setRegion
     * uses it to draw raw-pixel regions on the sampled bitmap.
     */
    private float imageScale = 1;
    /**
     * Sampled, unrotated bitmap of the current page; each turn builds a RotateBitmap from it, so
     * the cumulative rotateAngle alone decides the result.
     */
    Bitmap originBitmap = null;
    /**
     * Maps currentFilter to the mode passed to enhanceImage on the papers route: filter 3 gives
     * 17, filter 5 gives 16, and filters 0 and 1 give -1.
     */
    int[] enhanceModeTable = new int[]{-1, -1, 15, 17, 10, 16};

    /**
     * The order of calls matters: ButterKnife.bind must run before any view field is used,
     * readIntentExtras sets views and fills photoList, and initData needs photoList and fromSource
     * from it. The observer added here is removed in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        setContentView(R.layout.activity_clip_edit);
        ButterKnife.bind(this);
        // Pads the root by the status bar height so the content starts below the status bar.
        rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        AppEventBus.getInstance().addObserver(this);
        readIntentExtras();
        initData();
    }

    /**
     * Builds the pager and, with more than one photo, stores a whole-image bound for every page on
     * a background thread behind the loading view. With a single photo no bound is stored up
     * front, autoBound starts false and the button reads s_whole. It then sets the page counter
     * and the title.
     */
    private void initData() {
        initDetectThread();
        if (photoList != null && photoList.size() > 0) {
            setupPagerAdapter(photoList);
            if (photoList.size() > 1) {
                showLoading();
                ThreadUtils2.runOnBackground(() -> {
                    computeImageBounds();
                });
            } else {
                autoBound = false;
                tvClipGetBound.setText(getString(R.string.s_whole));
            }

        }
        if ("PicturesViewActivity".equals(fromSource)) {
            tvClipNum.setVisibility(View.GONE);
        } else {
            if (photoList.size() > 1) {
                tvClipNum.setText("1 / " + photoList.size());
            }
        }
        saveDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        saveDir = saveDir + File.separator + "pelrofen" + File.separator + "imagescanner";

        // This first outputPath is replaced by trimAndSave before any file is written with it.
        outputPath = saveDir + getString(com.umeng.umzid.R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";

        if (isFormDetail) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(documentName);
        }
    }

    /**
     * Reads only each photo's header (inJustDecodeBounds) to get its size, then saves a
     * whole-image bound per page. For example 4000×3000 gives {0,0, 3999,0, 3999,2999, 0,2999}.
     * dismissLoading is requested only after the loop has handed every save to the main thread.
     */
    private void computeImageBounds() {
        for (int i = 0; i < photoList.size(); i++) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoList.get(i).originalPath, options);
            int bmWidth = options.outWidth;
            int bmHeight = options.outHeight;
            // imageScale is left to the page loader.
            int[] imageBounds = {bmWidth, bmHeight};
            int[] bound = new int[]{0, 0, imageBounds[0] - 1, 0, imageBounds[0] - 1, imageBounds[1] - 1, 0, imageBounds[1] - 1};
            // Copies the loop variable because the lambda can capture only an effectively final
            // value.
            final int index = i;
            // boundList is written on the main thread only, so the save is posted there.
            ThreadUtils.runOnMainThread(() -> saveBound(index, bound));
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    /**
     * Checks the OCR balance each time the screen returns to the front, but only when sourceType
     * is 2 and the user is not VIP, so the label shows any change made while another screen was in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean isVip = MemberModel.getInstance().isVip();
        if (sourceType == 2 && !isVip) {
            checkTimesQuota();
        }
    }

    /**
     * Calls OcrBalanceHelper with no image or language and true as the fourth argument, and
     * handles only onError, whose balance drives the labels. A positive balance shows the
     * remaining count in white. Zero or less shows out_times and an underlined recharge link that
     * opens the member page in a web view.
     */
    private void checkTimesQuota() {
        OcrBalanceHelper.startOcr(this, null, null, true, new OcrBalanceHelper.OcrResultCallback() {
            @Override
            public void onError(int balance) {
                if (balance > 0) {
                    tvClipNum.setText(getString(R.string.acquisition_times) + balance + getString(R.string.ci));
                    tvClipNum.setTextColor(getResources().getColor(R.color.white));
                    tvRecharge.setVisibility(View.GONE);
                } else if (balance <= 0) {
                    tvRecharge.setVisibility(View.VISIBLE);
                    tvClipNum.setText(getString(R.string.out_times));
                    tvRecharge.setText(getString(R.string.recharge));
                    tvRecharge.setBackground(getResources().getDrawable(R.drawable.text_down_line));
                    tvRecharge.setTextColor(getResources().getColor(R.color.color_1674CB));
                    tvRecharge.setOnClickListener(v -> {
                        H5Launcher.openWithTitle(NewClipEditActivity.this, ServerUrls.webViewUrl, false,
                                getResources().getString(R.string.s_vip_center));
                    });
                }
            }
        });
    }

    /**
     * Copies the launch extras into fields. For PicturesViewActivity the photo list and edit
     * target come from the extras bundle, and the retake button is hidden; otherwise they come
     * from the intent getters, which read the same extras. The activity must be started with
     * extras, since bundle is used without a null check.
     */
    private void readIntentExtras() {

        final Intent intent = getIntent();
        Bundle bundle = getIntent().getExtras();
        fromSource = bundle.getString("from");

        // photoList is still null on first creation, so this clear matters only if the method runs
        // again.
        if (photoList != null && photoList.size() > 0) {
            photoList.clear();
        }
        if ("PicturesViewActivity".equals(fromSource)) {
            tvClipRemake.setVisibility(View.GONE);
            editImagePath = bundle.getString("key_edit_image_path");
            picturesDocId = bundle.getString("data_document_id");
            picturesImageName = bundle.getString("data_document_image_name");
            photoList = bundle.getParcelableArrayList("uploadPhoto");
            EventLogger.logPageEvent("100029", "", "show");
        } else {
            tvClipRemake.setVisibility(View.VISIBLE);
            photoList = intent.getParcelableArrayListExtra("uploadPhoto");
            // The same from extra is copied into fromEasyPhotos here; exitEdit compares
            // fromEasyPhotos with EasyPhotosActivity and fromSource with CameraActivity.
            if (intent.getStringExtra("from") != null && intent.getStringExtra("from").length() > 0) {
                fromEasyPhotos = intent.getStringExtra("from");
            }
            if (intent.getStringExtra("fromPDF") != null && intent.getStringExtra("fromPDF").length() > 0) {
                fromPdf = intent.getStringExtra("fromPDF");
            }
            EventLogger.logPageEvent("100024", "", "show");
        }
        if (intent.getStringExtra("data_document_id") != null) {
            this.documentId = intent.getStringExtra("data_document_id");
        }
        isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
        if (intent.getStringExtra("data_document_name") != null) {
            this.documentName = intent.getStringExtra("data_document_name");
        }
        if (intent.getStringExtra("toPapersEdit") != null) {
            this.toPapersEdit = intent.getStringExtra("toPapersEdit");
        }

        isSingleShoot = intent.getBooleanExtra("is_is_single_shoot", false);
        currentFilter = intent.getIntExtra("currentFilter", 2);
        fromActivity = intent.getStringExtra("from_activity");
        if (intent.hasExtra("key_deal_enhance_mode")) {
            enhanceModes = intent.getIntegerArrayListExtra("key_deal_enhance_mode");
        }
        // Any value other than 2 or 4, including the default 5, skips both the language button and
        // the language setup.
        sourceType = intent.getIntExtra("selectedPositionChanged", 5);
        if (tv_select_language != null) {
            tv_select_language.setVisibility(sourceType == 2 ? View.VISIBLE : View.GONE);
        }
        if (sourceType == 4) {
            initLanguageChoice();
        }
        if (tvTitle != null) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        clipPosition = intent.getIntExtra("clip_position", 0);
        selectPosition = intent.getIntExtra("select_position", 1);
        if (intent.getStringExtra("paper_title_name") != null) {
            paperTitle = intent.getStringExtra("paper_title_name");
        }
        isDouble = intent.getBooleanExtra("isDouble", false);

    }


    /**
     * 文档识别语言选择
     */
    private void initLanguageChoice() {
        //初始化选择语言
        if (tv_select_language != null) {
            tv_select_language.setText(getString(R.string.language) + OcrSettings.ocrLanguage);
        }
        // languageList starts with just the current OcrSettings language. It is sent to
        // LanguageChoiceActivity, replaced by that screen's result in onActivityResult, and
        // startOcr takes its first entry.
        languageList = new ArrayList<>();
        languageList.clear();
        languageList.add(OcrSettings.ocrLanguage);
    }

    /**
     * Starts a background HandlerThread and allocates the three eight-slot corner arrays before
     * any page loads, because detectBorder2, the corner listener and the bound toggle write into
     * them by index.
     */
    private void initDetectThread() {
        HandlerThread thread = new HandlerThread("detect");
        thread.start();
        detectHandler = new Handler(thread.getLooper());
        regionBounds = new int[8];
        regionFloats = new float[8];
        fullBounds = new int[8];
    }

    /**
     * Installs the page adapter and a page listener. bindView runs for each inflated page and
     * points editImageView and magnifierView at that page's views, so after binding they refer to
     * the most recently bound page, not necessarily the visible one; handlers therefore look the
     * current page up again by its tag.
     */
    public void setupPagerAdapter(ArrayList<PhotoUploadBean> pathList) {
        clipAdapter = new InflatingPagerAdapter<PhotoUploadBean>(this, R.layout.scan_clip_item, pathList) {
            @Override
            public void bindView(View view, PhotoUploadBean path, int position) {
                editImageView = view.findViewById(R.id.iv_clip_image);
                magnifierView = view.findViewById(R.id.iv_magnifier_view);
                editImageView.setDrapPoint(R.drawable.dragpoint);
                editImageView.setRegionVisibility(false);
                editImageView.setOnCornorChangeListener(new CornerChangeListener());
                // 放大镜与用户手指之间的偏移距离
                editImageView.setOffset(getResources().getDimension(R.dimen.d30));

            }
        };
        // Keeps up to three pages on each side alive, so their crop views and drawn regions
        // survive swiping within that range.
        rvClipImage.setOffscreenPageLimit(3);
        rvClipImage.setPageTransformer(false, new ClipPageTransformer());
        rvClipImage.setPageMargin(5);
        rvClipImage.setAdapter(clipAdapter);
        rvClipImage.setCurrentItem(currentPosition);
        rvClipImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // rotateAngle is reset only for pages with no saved rotation; for a page with one,
                // onDetectFinished reads its angle back from rotateList.
                List<Integer> rotatePositionList = new ArrayList<>();
                for (int i = 0; i < rotateList.size(); i++) {
                    rotatePositionList.add(rotateList.get(i).getPosition());
                }
                if (!rotatePositionList.contains(position)) {
                    rotateAngle = 0;
                }
                if ("PicturesViewActivity".equals(fromSource)) {
                    tvClipNum.setVisibility(View.GONE);
                } else {
                    tvClipNum.setText((position + 1) + " / " + pathList.size());
                }
                currentPosition = position;
                // A page that was never toggled starts in automatic mode again, even if an earlier
                // page was switched to the whole image.
                if (!trimmedPositions.contains(position)) {
                    autoBound = true;
                    tvClipGetBound.setText(getString(R.string.automatic));
                }
                // Pages are found by a tag equal to their position; if no view is found,
                // editImageView keeps pointing at whichever page was bound last.
                View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                //判断裁切框是否存在
                if (view != null && view.findViewById(R.id.iv_clip_image) != null) {
                    editImageView = view.findViewById(R.id.iv_clip_image);
                }
                if (position < photoList.size() && photoList.get(position).originalPath != null) {
                    processSinglePhoto(photoList.get(position).originalPath);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is added after setCurrentItem, so the first page is never reported to
        // onPageSelected; this delayed runnable loads it instead, and returns without loading if
        // the page view is not attached yet.
        rvClipImage.postDelayed(new Runnable() {

            @Override
            public void run() {
                View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (view == null) {
                    return;
                }
                if (view.findViewById(R.id.iv_clip_image) != null) {
                    editImageView = view.findViewById(R.id.iv_clip_image);
                }
                processSinglePhoto(photoList.get(currentPosition).originalPath);
                // Marking the first page here stops onPageSelected from resetting autoBound when
                // the user swipes back to it.
                trimmedPositions.add(currentPosition);
            }
        }, 300);
    }

    /**
     * Replaces or appends the bound for one page, so boundList holds at most one entry per page.
     * For example, saving page 2 into entries for pages 0 and 1 appends a third entry, while
     * saving page 1 again replaces the second entry in place. When boundList is null, as it is
     * after onDestroy, a new list is created.
     */
    private void saveBound(int position, int[] bound) {
        List<Integer> boundPositionList = new ArrayList<>();
        if (boundList != null && boundList.size() > 0) {
            for (int i = 0; i < boundList.size(); i++) {
                boundPositionList.add(boundList.get(i).getPosition());
            }
            if (!boundPositionList.contains(position)) {
                ClipBound clipBound = new ClipBound(position, bound);
                if (boundList != null) {
                    boundList.add(clipBound);
                }
            } else {
                for (int i = 0; i < boundList.size(); i++) {
                    if (position == boundList.get(i).getPosition()) {
                        ClipBound clipBound = new ClipBound(position, bound);
                        if (i < boundList.size()) {
                            boundList.set(i, clipBound);
                        }
                    }
                }
            }
        } else {
            ClipBound clipBound = new ClipBound(position, bound);
            if (boundList == null) {
                boundList = new ArrayList<>();
            }
            boundList.add(clipBound);
        }
    }

    /**
     * Receives drag events from each page's EditImageView: a touch shows the magnifier at that
     * point, the end of a drag hides it, and a changed region is either stored or rolled back.
     */
    private class CornerChangeListener implements EditImageView.OnCornorChangeListener {
        @Override
        public void onPreMove() {
        }

        // 裁边结束移动，隐藏放大镜
        @Override
        public void onPostMove() {
            hideMagnifier();
        }

        // 裁边框被改变，判断是否可以裁切
        @Override
        public void onCornorChanged() {
            if (sourceType == 2) {
                EventTracker.trackClick(NewClipEditActivity.this, "ocr_ok_check", "click", "ocr");
            }
            if (editImageView != null) {
                // When isCanTrim rejects the shape, the region is redrawn from regionFloats, which
                // still holds the last accepted region, so the outline snaps back.
                if (editImageView.isCanTrim(SignatureUtils.getScannerInstance().getThreadContext())) {
                    editImageView.setLinePaintColor(lineColor);
                    regionBounds = editImageView.getRegion(false);
                    // The bound is stored in a separate array, so detectBorder2 writing into
                    // regionBounds later does not change the saved entry.
                    int[] savedBounds = new int[regionBounds.length];
                    for (int i = 0; i < regionBounds.length; i++) {
                        regionFloats[i] = regionBounds[i];
                        savedBounds[i] = regionBounds[i];
                    }
                    saveBound(currentPosition, savedBounds);
                    editImageView.invalidate();

                } else {
                    ToastUtil.showToast(NewClipEditActivity.this, getString(R.string.no_cut));
                    // The outline is set to errorLineColor for the rollback redraw and back to
                    // lineColor right after setRegion.
                    editImageView.setLinePaintColor(errorLineColor);
                    editImageView.setRegion(regionFloats, imageScale);
                    editImageView.setLinePaintColor(lineColor);
                }
            }
        }

        // 用户手指接触时显示放大镜
        @Override
        public void onClickPoint(float x, float y) {
            showMagnifierAt(x, y);
        }
    }

    /**
     * Keeps the magnifier's background bitmap so later drags still show content; it is freed in
     * onDestroy.
     */
    public void hideMagnifier() {
        if (magnifierView != null) {
            magnifierView.setVisibility(View.GONE);
            magnifierView.dismiss();
        }
    }

    /**
     * Looks up the current page's EditImageView again, then passes the touch point together with
     * rotateAngle and the view's image matrix to the magnifier. It needs the page view to be
     * present, since view is used without a null check.
     */
    public void showMagnifierAt(float x, float y) {
        ViewPager viewPager = rvClipImage;
        View view = viewPager.findViewWithTag(viewPager.getCurrentItem());
        if (view.findViewById(R.id.iv_clip_image) != null) {
            editImageView = view.findViewById(R.id.iv_clip_image);
        }
        magnifierView.setVisibility(View.VISIBLE);
        magnifierView.update(x, y, rotateAngle, editImageView.getImageMatrix());
    }

    /**
     * Handles clicks for every view the binder wires up, chosen by view id. Each branch that edits
     * the region ends by copying getRegion into regionFloats and saving it for currentPosition, so
     * regionFloats and boundList match what is drawn.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_language:
                Intent intent = new Intent(this, LanguageChoiceActivity.class);
                intent.putStringArrayListExtra("data_document_language_list", languageList);
                // Request code 1000 is the one onActivityResult checks before it reads back the
                // language list.
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.slide_out_left);
                if (sourceType == 2) {
                    EventTracker.trackClick(this, "ocr_ok_language", "click", "ocr");
                }
                break;
            case R.id.iv_clip_back:
                exitEdit();
                break;
            case R.id.bt_clip_finish:
                if (sourceType == 2) {
                    EventTracker.trackClick(this, "ocr_ok_yes", "click", "ocr");
                }
                if (!TextUtils.equals("PicturesViewActivity", fromSource)) {
                    EventLogger.logPageEvent("100024", "3", "click");
                }
                // The throttle check comes after the tracking calls, so a fast tap that is
                // rejected is still logged.
                if (ClickThrottle.isFastClick()) {
                    ToastUtil.showToast(this, getString(R.string.s_too_fast));
                    break;
                }
                trimImages();
                break;
            // Each tap flips autoBound. With autoBound false, the drawn region is stashed in
            // fullBounds and the view shows the full image; with it true, fullBounds is drawn
            // again. After detection, when fullBounds holds the border and autoBound is true, a
            // first tap draws that border, and a second tap shows the full image while keeping the
            // border in fullBounds for a third tap.
            case R.id.tv_clip_getbound:
                ViewPager viewPager = rvClipImage;
                View view1 = viewPager.findViewWithTag(viewPager.getCurrentItem());
                if (view1.findViewById(R.id.iv_clip_image) != null) {
                    editImageView = view1.findViewById(R.id.iv_clip_image);
                }
                if (!autoBound) {
                    if (!TextUtils.equals("PicturesViewActivity", fromSource)) {
                        EventLogger.logPageEvent("100024", "2", "click");
                    }
                    tvClipGetBound.setText(getString(R.string.automatic));
                    tvClipGetBound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_select_auto, 0, 0);
                    fullBounds = editImageView.getRegion(false);
                    editImageView.setFullRegion(imageScale, null);
                    autoBound = true;

                } else {
                    if (sourceType == 2) {
                        EventTracker.trackClick(this, "ocr_ok_all", "click", "ocr");
                    }
                    if (!TextUtils.equals("PicturesViewActivity", fromSource)) {
                        EventLogger.logPageEvent("100024", "1", "click");
                    }
                    autoBound = false;
                    tvClipGetBound.setText(getString(R.string.s_whole));
                    tvClipGetBound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_all, 0, 0);
                    if (regionBounds != null) {
                        for (int i = 0; i < fullBounds.length; i++) {
                            regionFloats[i] = fullBounds[i];
                        }
                        editImageView.setRegion(regionFloats, imageScale);
                    }

                }
                // The region is read back after either branch, so the saved bound is the region
                // the view now shows.
                regionBounds = editImageView.getRegion(false);
                for (int i = 0; i < regionBounds.length; i++) {
                    regionFloats[i] = regionBounds[i];
                }
                // Marking the page keeps onPageSelected from resetting autoBound and the button
                // text when the user returns to it.
                if (!trimmedPositions.contains(currentPosition)) {
                    trimmedPositions.add(currentPosition);
                }
                saveBound(currentPosition, regionBounds);
                break;
            case R.id.tv_clip_remake:
                if (sourceType == 2) {
                    EventTracker.trackClick(this, "ocr_ok_reshoot", "click", "ocr");
                }
                showCancelDialog();
                break;
            case R.id.tv__clip_left_turn:
                /*左转*/
                if (sourceType == 2) {
                    EventTracker.trackClick(this, "ocr_ok_left", "click", "ocr");
                }
                ViewPager viewPagerLeftTurn = rvClipImage;
                View viewLeftTurn = viewPagerLeftTurn.findViewWithTag(viewPagerLeftTurn.getCurrentItem());
                if (viewLeftTurn.findViewById(R.id.iv_clip_image) != null) {
                    editImageView = viewLeftTurn.findViewById(R.id.iv_clip_image);
                }
                // 0 is lifted to 360 before subtracting, so a left turn never goes negative: 0
                // becomes 270, and 90 becomes 0.
                if (rotateAngle == 0) {
                    rotateAngle = 360;
                }
                rotateAngle -= 90;
                // Built from originBitmap each time, so the image shows the total angle rather
                // than adding a step to an already rotated bitmap.
                rotateBitmap = new RotateBitmap(originBitmap, rotateAngle);
                editImageView.rotate(rotateBitmap, true);
                regionBounds = editImageView.getRegion(false);
                for (int i = 0; i < regionBounds.length; i++) {
                    regionFloats[i] = regionBounds[i];
                }
                // saveRotate stores the angle with regionFloats, and saveBound stores the same
                // region as ints; onDetectFinished applies both again when the page is shown
                // later.
                saveRotate(currentPosition, rotateAngle, regionFloats);
                saveBound(currentPosition, regionBounds);
                break;
            case R.id.tv_clip_right_turn:
                /*右转*/

                if (sourceType == 2) {
                    EventTracker.trackClick(this, "ocr_ok_right", "click", "ocr");
                }
                ViewPager viewPagerRightTurn = rvClipImage;
                View viewRightTurn = viewPagerRightTurn.findViewWithTag(viewPagerRightTurn.getCurrentItem());
                if (viewRightTurn.findViewById(R.id.iv_clip_image) != null) {
                    editImageView = viewRightTurn.findViewById(R.id.iv_clip_image);
                }
                // A right turn only adds 90 with no wrap: 0 becomes 90, and 270 becomes 360.
                rotateAngle += 90;
                rotateBitmap = new RotateBitmap(originBitmap, rotateAngle);

                editImageView.rotate(rotateBitmap, true);
                regionBounds = editImageView.getRegion(false);
                for (int i = 0; i < regionBounds.length; i++) {
                    regionFloats[i] = regionBounds[i];
                }
                saveRotate(currentPosition, rotateAngle, regionFloats);
                saveBound(currentPosition, regionBounds);
                break;
            default:
                break;
        }
    }

    /**
     * Handles both the back icon and the hardware back key. Screens opened from
     * PicturesViewActivity simply close, and gallery, camera and PDF sources ask for confirmation
     * first. A papers flow returns to PapersEditActivity with the photos and title or document.
     * Every other case returns to NewScanEditActivity marked with clip_to_back; both of those
     * forward routes finish this screen.
     */
    private void exitEdit() {
        if (sourceType == 2) {
            EventTracker.trackClick(this, "ocr_ok_quit", "click", "ocr");
        }
        if ("PicturesViewActivity".equals(fromSource)) {
            EventLogger.logPageEvent("100029", "", "close");
        } else {
            EventLogger.logPageEvent("100024", "", "close");
        }
        if ("PicturesViewActivity".equals(fromSource)) {
            finish();
        } else {
            if ("EasyPhotosActivity".equals(fromEasyPhotos)) {
                showCancelDialog();
            } else if ("CameraActivity".equals(fromSource)) {
                showCancelDialog();
            } else if ("pdf".equals(fromPdf)) {
                showCancelDialog();
            } else if (TextUtils.equals(toPapersEdit, "papers")) {
                Intent papersIntent = new Intent(this, PapersEditActivity.class);
                papersIntent.putParcelableArrayListExtra("uploadPhoto", photoList);
                papersIntent.putExtra("select_position", selectPosition);
                papersIntent.putExtra("selectedPositionChanged", 3);
                if (isFormDetail) {
                    papersIntent.putExtra("data_document_id", documentId);
                    papersIntent.putExtra("data_document_name", documentName);
                    papersIntent.putExtra("data_is_form_detail", isFormDetail);
                } else {
                    papersIntent.putExtra("paper_title_name", paperTitle);
                }
                papersIntent.putExtra("isDouble", isDouble);
                papersIntent.putExtra("currentFilter", currentFilter);
                startActivity(papersIntent);
                finish();
            } else {
                Intent newScanEditIntent = new Intent(this, NewScanEditActivity.class);
                newScanEditIntent.putParcelableArrayListExtra("uploadPhoto", photoList);
                if (enhanceModes != null && enhanceModes.size() > 0) {
                    newScanEditIntent.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
                }
                newScanEditIntent.putExtra("selectedPositionChanged", 6);
                newScanEditIntent.putExtra("data_document_id", documentId);
                newScanEditIntent.putExtra("data_document_name", documentName);
                newScanEditIntent.putExtra("data_is_form_detail", isFormDetail);
                newScanEditIntent.putExtra("clip_to_back", "clipToBack");
                startActivity(newScanEditIntent);
                finish();
            }
        }
    }

    /**
     * Replaces or appends the rotation entry for one page in the same way saveBound does, keeping
     * a replaced entry at its old index. Callers set rotateAngle and regionFloats first, because
     * the new and replaced entries are built from those fields.
     */
    private void saveRotate(int position, int angle, float[] bound) {
        List<Integer> positionList = new ArrayList<>();
        if (rotateList != null && rotateList.size() > 0) {
            for (int i = 0; i < rotateList.size(); i++) {
                positionList.add(rotateList.get(i).getPosition());
            }
            if (!positionList.contains(position)) {
                ClipRotate clipRotate = new ClipRotate(position, angle, regionFloats);
                rotateList.add(clipRotate);
            } else {
                for (int i = 0; i < rotateList.size(); i++) {
                    if (position == rotateList.get(i).getPosition()) {
                        rotateList.remove(i);
                        ClipRotate clipRotate = new ClipRotate(position, rotateAngle, regionFloats);
                        rotateList.add(i, clipRotate);
                    }
                }
            }
        } else {
            ClipRotate clipRotate = new ClipRotate(position, rotateAngle, regionFloats);
            rotateList.add(clipRotate);
        }
    }

    /**
     * Starts the trim. The task's constructor runs here on the main thread and copies boundList
     * into boundCopy, so bounds added or replaced while the task runs do not change what is
     * written.
     */
    private void trimImages() {
        TrimSaveTask task = new TrimSaveTask(boundList);
        task.execute();
    }

    private class TrimSaveTask extends AsyncTask<Void, Void, Void> {

        /**
         * boundCopy is a field reused by every task, so starting a second task clears the snapshot
         * of one already running.
         */
        TrimSaveTask(List<ClipBound> positionList) {
            boundCopy.clear();
            boundCopy.addAll(positionList);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            return trimAndSave(voids);
        }

        /**
         * Clears earlier results, then for each photo decodes a native image handle, trims it to
         * its bound within maxImageSize, saves it, applies any saved rotation and saves again over
         * the same file, and releases the handle. Nothing is written unless boundList and
         * boundCopy each have at least as many entries as there are photos. For example, three
         * photos with two bounds leave trimmedPaths empty, and onTrimFinished then has no file to
         * pass on.
         */
        private Void trimAndSave(Void[] voids) {
            if (trimmedPaths != null && trimmedPaths.size() > 0) {
                trimmedPaths.clear();
            }
            if (enhancedPaths != null && enhancedPaths.size() > 0) {
                enhancedPaths.clear();
            }
            if (boundList != null && boundList.size() > 0 && boundCopy != null && boundCopy.size() > 0) {
                if (boundList.size() < photoList.size() || boundCopy.size() < photoList.size()) {
                    return null;
                }
                // Bounds are matched to photo i by their stored position; the entry at index i is
                // used when none matches.
                for (int i = 0; i < boundList.size() && i < boundCopy.size(); i++) {
                    String shootImagePath = DocumentSyncManager.getImageDir();
                    // The folder id is the hash of the label plus the current time, made zero or
                    // negative: a hash of 12345 becomes -12345, and a negative hash is kept as it
                    // is.
                    int id = (getString(R.string.master_scanner) + System.currentTimeMillis()).hashCode();
                    id = id >= 0 ? -id : id;
                    shootImagePath = shootImagePath + "/" + String.valueOf(id);

                    outputPath = shootImagePath + getString(com.umeng.umzid.R.string.app_name) + "-"
                            + System.currentTimeMillis() + ".jpg";
                    int decodeImageS = SignatureUtils.getScannerInstance().decodeImageS(
                            photoList.get(i).originalPath);
                    int[] trimBound = boundCopy.get(i).getmSaveBitmapDetectBound();
                    for (ClipBound clipBound : boundCopy) {
                        if (clipBound.getPosition() == i) {
                            trimBound = clipBound.getmSaveBitmapDetectBound();
                        }
                    }
                    SignatureUtils.getScannerInstance().trimImage(decodeImageS,trimBound, maxImageSize);
                    SignatureUtils.getScannerInstance().saveImage(decodeImageS, outputPath, jpegQuality);
                    // Rotation is applied after the trim, so the saved bound is in the unrotated
                    // image's coordinates, and the rotated image overwrites the cropped file at
                    // outputPath.
                    if (rotateList != null && rotateList.size() > 0) {
                        for (int j = 0; j < rotateList.size(); j++) {
                            if (rotateList.get(j).getPosition() == i) {
                                int angle = rotateList.get(j).getAngle();
                                SignatureUtils.getScannerInstance().rotateAndScaleImageS(decodeImageS, angle);
                                SignatureUtils.getScannerInstance().saveImage(decodeImageS, outputPath, jpegQuality);
                            }
                        }
                    }
                    photoList.get(i).cropPath = outputPath;
                    trimmedPaths.add(outputPath);

                    // At most one extra file is made per photo. The papers route enhances with the
                    // mode picked by currentFilter and collects the file in enhancedPaths. The
                    // scan route enhances with the photo's own enhanceMode and stores the file as
                    // filterPath. A single shoot saves a plain copy. Each of these uses the same
                    // handle after the crop and rotation.
                    if (TextUtils.equals(toPapersEdit, "papers")) {
                        outputPath = shootImagePath + documentName + "-" + System.currentTimeMillis() + ".jpg";
                        SignatureUtils.getScannerInstance().enhanceImage(decodeImageS, enhanceModeTable[currentFilter]);
                        SignatureUtils.getScannerInstance().saveImage(decodeImageS, outputPath, jpegQuality);
                        enhancedPaths.add(outputPath);
                    }else if(TextUtils.equals(fromActivity,"scan")) {
                        outputPath = shootImagePath + getString(com.umeng.umzid.R.string.app_name) + "-"
                                + System.currentTimeMillis() + ".jpg";
                        SignatureUtils.getScannerInstance().enhanceImage(decodeImageS, photoList.get(i).enhanceMode);
                        SignatureUtils.getScannerInstance().saveImage(decodeImageS, outputPath, jpegQuality);
                        photoList.get(i).filterPath = outputPath;
                    }
                    else if (isSingleShoot) {
                        outputPath = shootImagePath + getString(com.umeng.umzid.R.string.app_name) + "-"
                                + System.currentTimeMillis() + ".jpg";
                        SignatureUtils.getScannerInstance().saveImage(decodeImageS, outputPath, jpegQuality);
                    }
                    SignatureUtils.getScannerInstance().releaseImage(decodeImageS);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onTrimFinished(result);
        }

        /**
         * Runs on the main thread after the background step. PicturesViewActivity callers get
         * PicturesEditActivity with the first trimmed file, and nothing happens when no file was
         * written. Otherwise sourceType 2 goes to OCR, a single shoot goes to
         * LeafletClipAndFilterActivity with the last written file, the papers flow goes to
         * goPapersEdit and everything else goes to goScanEdit. A non-null toPapersEdit other than
         * papers reaches no branch.
         */
        private void onTrimFinished(Void result) {
            dismissLoading();
            isTrimming = false;
            if (null != fromSource && fromSource.equals("PicturesViewActivity")) {
                Intent picturesEdit = new Intent(NewClipEditActivity.this, PicturesEditActivity.class);
                if (trimmedPaths != null && trimmedPaths.size() > 0) {
                    picturesEdit.putExtra("data_document_id", picturesDocId);
                    picturesEdit.putExtra("data_document_image_name", picturesImageName);
                    picturesEdit.putExtra("key_edit_image_path", trimmedPaths.get(0));
                    startActivity(picturesEdit);
                    finish();
                }
            } else {
                if (sourceType == 2) {
                    startOcr();
                } else if (isSingleShoot) {
                    // An empty id, or the literal string null, is replaced by a generated number
                    // that is zero or negative, the same way startOcr does it.
                    if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
                        int id = (getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis()).hashCode();
                        id = id >= 0 ? -id : id;
                        documentId = String.valueOf(id);
                    }
                    if (TextUtils.isEmpty(documentName) || TextUtils.equals("null", documentName)) {
                        documentName = OcrSettings.getDefaultDocName();
                    }
                    // This route starts the next screen without calling finish, so this screen
                    // stays in the back stack.
                    Intent intent = new Intent(NewClipEditActivity.this, LeafletClipAndFilterActivity.class);
                    if (trimmedPaths != null && trimmedPaths.size() > 0) {
                        PhotoUploadBean bean = new PhotoUploadBean();
                        bean.editPath = outputPath;
                        bean.originalPath = photoList.get(0).originalPath;
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("data_is_shooting_edit", true);
                        intent.putExtra("data_is_form_detail", isFormDetail);
                        intent.putExtra("key_edit_image_path", bean.editPath);
                        intent.putExtra("key_object_image_path", bean);
                        startActivity(intent);
                    }
                } else if (null != toPapersEdit) {
                    if (toPapersEdit.equals("papers")) {
                        goPapersEdit();
                    }
                } else {
                    goScanEdit();
                }
            }
        }

    }

    /**
     * Runs OCR on the first trimmed image. ocrStarted blocks a second run until OcrBalanceHelper
     * reports onFinish, and ocrCancelled is cleared so this run's result can open the result
     * screen. The document id and name fall back to a generated id and the default name when they
     * are empty or the string null.
     */
    private void startOcr() {
        if (ocrStarted) {
            return;
        }
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            int id = (getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis()).hashCode();
            id = id >= 0 ? -id : id;
            documentId = String.valueOf(id);
        }
        if (TextUtils.isEmpty(documentName) || TextUtils.equals("null", documentName)) {
            documentName = OcrSettings.getDefaultDocName();
        }
        ocrStarted = true;
        ocrCancelled = false;
        String language = OcrSettings.ocrLanguage;
        // The first entry chosen on the language screen wins over the global OCR language, as long
        // as it is not empty.
        if (languageList != null && languageList.size() > 0 && !StringUtils.isEmpty(languageList.get(0))) {
            language = languageList.get(0);
        }
        if (photoList != null && !photoList.isEmpty()) {
            // OCR needs at least one trimmed file and a valid currentPosition. Otherwise the code
            // falls through to the abnormal-data toast and leaves ocrStarted set, so later calls
            // return at the first check.
            if (trimmedPaths != null && !trimmedPaths.isEmpty() && currentPosition < photoList.size()) {
                String oldEdit = photoList.get(currentPosition).originalPath;
                String currentEdit = trimmedPaths.get(0);

                String editDir = OcrSettings.getEditDir(documentId);

                // On the first run, ocrInfo gets fresh original and edit names in the document
                // folders, and both files are copied there in the background. On later runs only a
                // new edit name is allocated and the trimmed file is copied again.
                if (ocrInfo == null) {
                    String originalDir = OcrSettings.getOriginalDir(documentId);
                    ocrInfo = new OcrImageTextInfoBean();
                    ocrInfo.setOriginalName(OcrSettings.generateLocalFileName());
                    ocrInfo.setOriginalUrl(originalDir + ocrInfo.getOriginalName());
                    ocrInfo.setEditName(OcrSettings.generateLocalFileName());
                    ocrInfo.setEditPath(editDir + ocrInfo.getEditName());
                    ocrInfo.setHasEdit(true);
                    ThreadUtils2.runOnBackground(() -> {
                        deleteTempFiles(originalDir, editDir, oldEdit, currentEdit);
                    });
                } else {
                    ocrInfo.setEditName(OcrSettings.generateLocalFileName());
                    ocrInfo.setEditPath(editDir + ocrInfo.getEditName());
                    ocrInfo.setHasEdit(true);
                    ThreadUtils2.runOnBackground(() -> {
                        updateEditImage(currentEdit);
                    });
                }

                // Passes the trimmed file and the language; the callbacks drive the loading view,
                // the identifying dialog and the saving of the result.
                OcrBalanceHelper.startOcr(this, currentEdit, language, false, new OcrBalanceHelper.OcrResultCallback() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onHideLoading() {
                        dismissLoading();
                    }

                    @Override
                    public void onShowLoading() {
                        showIdentifyingDialog();
                    }

                    @Override
                    public void onFinish() {
                        // Clearing ocrStarted here is what allows another OCR run after this one
                        // ends, whether it succeeded or not.
                        ocrStarted = false;
                        if (identifyingDialog != null) {
                            identifyingDialog.dismiss();
                        }
                    }

                    /**
                     * ocr识别成功保存识别结果
                     */
                    @Override
                    public void onSuccess(String translateResult, ArrayList<OcrImageToTextBean> ocrImageToTextBeans) {
                        if (ocrInfo == null) {
                            return;
                        }
                        if (identifyingDialog != null) {
                            identifyingDialog.setProgress(100);
                        }
                        // The text is attached to ocrInfo before openOcrResult passes it on, while
                        // the database write keyed by the original file name runs separately in
                        // the background, so the result screen does not wait for that write.
                        ocrInfo.setOcrImageToTexts(ocrImageToTextBeans);
                        ThreadUtils2.runOnBackground(() -> {
                            saveTexts(ocrImageToTextBeans);
                        });
                        openOcrResult();
                    }

                    private void saveTexts(ArrayList<OcrImageToTextBean> ocrImageToTextBeans) {
                        OcrTextRepository.saveOcrText(ocrInfo.getOriginalName(), GsonUtils.toJson(ocrImageToTextBeans), 1);
                    }
                });
                return;
            }
        }
        ToastUtils2.show(getString(R.string.abnormal_data));
        ocrStarted = true;
    }

    /**
     * Creates both document folders, then copies the source photo to ocrInfo's original path and
     * the trimmed file to its edit path; it runs on a background thread after ocrInfo has been
     * filled in.
     */
    private void deleteTempFiles(String originalDir, String editDir, String oldEdit, String currentEdit) {
        DirUtil.createDir(originalDir);
        DirUtil.createDir(editDir);
        DoodleFileUtils.copyFile(oldEdit, ocrInfo.getOriginalUrl());
        DoodleFileUtils.copyFile(currentEdit, ocrInfo.getEditPath());
    }

    private void updateEditImage(String currentEdit) {
        DoodleFileUtils.copyFile(currentEdit, ocrInfo.getEditPath());
    }

    /**
     * Skips the result screen once the identifying dialog's listener has marked the run cancelled.
     * The real document name is passed only for a screen opened from a document's detail;
     * otherwise the single-OCR label is used. This screen stays open underneath.
     */
    private void openOcrResult() {
        if (ocrInfo == null || ocrCancelled) {
            return;
        }
        ArrayList<OcrImageTextInfoBean> ocrEasyPhotosBeans = new ArrayList<>();
        ocrEasyPhotosBeans.add(ocrInfo);
        Intent intent = new Intent(this, TextIdentifyResultActivity.class);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_is_single_ocr", true);
        intent.putExtra("data_document_name", isFormDetail ? documentName : getString(R.string.s_single_ocr));
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths", ocrEasyPhotosBeans);
        intent.putExtra("selectedPositionChanged", 2);
        intent.putExtra("data_is_form_detail", isFormDetail);
        startActivity(intent);
    }

    private void showIdentifyingDialog() {
        // isActivityInvalid is tested both before and after building the dialog, and a dialog that is
        // already showing is not replaced.
        if (isActivityInvalid()) {
            return;
        }
        if (identifyingDialog != null && identifyingDialog.isShowing()) {
            return;
        }
        identifyingDialog = new IdentifyingDialog(this);
        // The listener only sets ocrCancelled; the OCR request itself keeps going, and
        // openOcrResult checks the flag when it succeeds.
        identifyingDialog.setListener(() -> {
            markOcrCancelled();
        });
        if (isActivityInvalid()) {
            return;
        }
        identifyingDialog.show();
        // Progress is shown at 90 here, and onSuccess moves it to 100.
        identifyingDialog.setProgress(90);
    }

    private void markOcrCancelled() {
        ocrCancelled = true;
    }

    /**
     * Replaces each photo bean with a new one holding the original and edit paths, plus the
     * trimmed and enhanced paths at the same index when those lists cover every photo; other bean
     * fields are not carried over. For example, three photos with three trimmed paths and no
     * enhanced paths give each bean its cropPath and a null filterPath. This screen then finishes.
     */
    private void goPapersEdit() {
        ArrayList<PhotoUploadBean> photos = new ArrayList<>();
        for (int i = 0; i < photoList.size(); i++) {
            PhotoUploadBean bean = new PhotoUploadBean();
            if (enhancedPaths.size() >= photoList.size()) {
                bean.filterPath = enhancedPaths.get(i);
            }
            if (trimmedPaths.size() >= photoList.size()) {
                bean.cropPath = trimmedPaths.get(i);
            }
            bean.originalPath = photoList.get(i).originalPath;
            bean.editPath = photoList.get(i).editPath;
            photoList.set(i, bean);
        }
        final Intent intent = new Intent(this, PapersEditActivity.class);
        intent.putParcelableArrayListExtra("uploadPhoto", photoList);
        if (isFormDetail) {
            intent.putExtra("data_document_id", documentId);
            intent.putExtra("data_document_name", documentName);
            intent.putExtra("data_is_form_detail", isFormDetail);
        } else {
            intent.putExtra("paper_title_name", paperTitle);
        }
        intent.putExtra("isDouble", isDouble);
        intent.putExtra("currentFilter", currentFilter);
        startActivity(intent);
        finish();
    }

    /**
     * Rebuilds the photo beans on a background thread, where the last fallback may copy files,
     * then fills and starts the intent back on the main thread. filterPath comes, in this order,
     * from enhancedPaths when it covers every photo, from the bean's existing filterPath on the
     * scan route, or from a fresh copy of the trimmed file in the image folder.
     */
    private void goScanEdit() {
        final Intent intent = new Intent(this, NewScanEditActivity.class);
        ThreadUtils2.runOnBackground(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < photoList.size(); i++) {
                    PhotoUploadBean bean = new PhotoUploadBean();
                    if (trimmedPaths.size() >= photoList.size()) {
                        bean.cropPath = trimmedPaths.get(i);
                    }
                    if (enhancedPaths.size() >= photoList.size()) {
                        // An empty enhanced entry falls back to the trimmed file for that photo.
                        if (TextUtils.isEmpty(enhancedPaths.get(i))) {
                            bean.filterPath = trimmedPaths.get(i);
                        } else {
                            bean.filterPath = enhancedPaths.get(i);
                        }
                    } else if (TextUtils.equals(fromActivity, "scan") && i < trimmedPaths.size()) {
                        bean.filterPath = photoList.get(i).filterPath;
                    } else {
                        if (i < trimmedPaths.size()) {
                            String filePath = trimmedPaths.get(i);
                            String imageName = OcrSettings.generateLocalFileName();
                            String copyDir = DocumentSyncManager.getImageDir();
                            DirUtil.createDir(copyDir);
                            String newPath = copyDir + "/" + imageName + ".jpg";
                            DoodleFileUtils.copyFile(filePath, newPath);
                            bean.filterPath = newPath;
                        }
                    }
                    bean.originalPath = photoList.get(i).originalPath;
                    bean.editPath = photoList.get(i).editPath;
                    photoList.set(i, bean);
                }
                ThreadUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        intent.putParcelableArrayListExtra("uploadPhoto", photoList);
                        if (null != fromPdf && fromPdf.length() > 0) {
                            intent.putExtra("fromPDF", fromPdf);
                        }
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("data_is_form_detail", isFormDetail);
                        intent.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
                        intent.putExtra("from_activity", "clip");
                        // When launched from a PDF, this screen stays open under the new one;
                        // otherwise it finishes.
                        if (null != fromPdf && fromPdf.length() > 0) {
                            startActivity(intent);
                        } else {
                            startActivity(intent);
                            finish();
                        }
                    }
                });

            }
        });
    }


    /**
     * Unregisters the observer, frees the magnifier's background bitmap and drops the per-page
     * lists; saveBound can rebuild boundList from null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().deleteObserver(this);
        if (magnifierView != null) {
            magnifierView.recycleBGBitmap();
        }
        if (null != rotateList) {
            rotateList.clear();
            rotateList = null;
        }
        if (null != boundList) {
            boundList.clear();
            boundList = null;
        }
        if (null != trimmedPositions) {
            trimmedPositions.clear();
            trimmedPositions = null;
        }
        System.gc();
    }

    /**
     * Shows at most one confirmation dialog at a time; confirming leaves through goAutoCrop.
     */
    public void showCancelDialog() {
        if (cancelDialogBuilder != null && cancelDialogBuilder.isShowing()) {
            return;
        }
        cancelDialogBuilder = new CameraCancelDialog.Builder(this).create().setOnConfirmListener(() -> goAutoCrop());
        cancelDialogBuilder.show();
    }

    /**
     * PDF callers simply close. All others reopen AutoCropPreviewActivity with the same sourceType
     * and document, then close this screen.
     */
    private void goAutoCrop() {
        if ("pdf".equals(fromPdf)) {
            finish();
        } else {
            Intent intent = new Intent(this, AutoCropPreviewActivity.class);
            intent.putExtra("selectedPositionChanged", sourceType);
            intent.putExtra("data_document_id", documentId);
            intent.putExtra("data_document_name", documentName);
            intent.putExtra("data_is_form_detail", isFormDetail);
            startActivity(intent);
            finish();
        }
    }

    /**
     * AppEventBus callback. An AppEvent of type 49 closes the screen, and events that arrive while
     * finishing or after destruction are ignored.
     */
    @Override
    public void update(Observable o, Object arg) {
        if (!isFinishing() && !isDestroyed() && arg instanceof AppEvent) {
            int type = ((AppEvent) arg).getType();
            if (type == 49) {
                finish();
            }
        }
    }

    /**
     * Loads one page image into editImageView and then starts border detection. It returns early
     * when there is no view yet, or when the path is empty or the file is missing.
     */
    private void processSinglePhoto(String imageFilePath) {
        if (editImageView == null) return;

        if (TextUtils.isEmpty(imageFilePath)) {
            Log.d("ScanEditActivity", "imageFilePath is empty");
            return;
        }

        File imageFile = new File(imageFilePath);
        if (!imageFile.exists()) {
            Log.d("ScanEditActivity", "imageFilePath is not exist");
            return;
        }

        Log.d("ScanEditActivity", "loadTrimImageFile, imageFilePath=" + imageFilePath);

        // The sizing and decode run inside editImageView.post, so they happen on the main thread.
        editImageView.post(new Runnable() {
            @Override
            public void run() {
                BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                bmOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imageFilePath, bmOptions);
                int bitmapWidth = bmOptions.outWidth;
                int bitmapHeight = bmOptions.outHeight;
                Log.d("ScanEditActivity", "bitmapWidth=" + bitmapWidth + " bitmapHeight=" + bitmapHeight);
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    Log.d("ScanEditActivity", "bitmapWidth=" + bitmapWidth + " bitmapHeight=" + bitmapHeight);
                } else {
                    // Falls back to 1080×1920 when the pager has not been measured yet, so the
                    // sampling below still has a target size.
                    int width = rvClipImage.getWidth();
                    int height = rvClipImage.getHeight();
                    if (height == 0 || width == 0) {
                        width = 1080;
                        height = 1920;
                    }
                    if (width <= 0 || height <= 0) return;
                    // The smaller ratio fits the whole image in the view. A 4000×3000 photo in a
                    // 1080×1920 pager gives ratios 0.27 and 0.64, so ratio is 0.27 and
                    // inSampleSize is (int) 3.7 = 3. An 800×600 photo gives 1/1.35 = 0.74, which
                    // truncates to 0 and becomes 1.
                    float widthRatio = ((float) width) * 1.0f / ((float) bitmapWidth);
                    float heightRatio = ((float) height) * 1.0f / ((float) bitmapHeight);
                    float ratio = (widthRatio > heightRatio) ? heightRatio : widthRatio;
                    int inSampleSize = (int) (1.0f / ratio);
                    inSampleSize = inSampleSize != 0 ? inSampleSize : 1;
                    bmOptions.inSampleSize = inSampleSize;
                    Log.d("inSampleSize:", "" + inSampleSize);
                    bmOptions.inJustDecodeBounds = false;
                    final Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath, bmOptions);
                    if (bitmap != null) {
                        int actWidth = bitmap.getWidth();
                        // Measured from the decoded width rather than from inSampleSize, because
                        // the decoder may round the sample size down to a power of two.
                        imageScale = actWidth * 1.0f / bitmapWidth;
                        int[] imageBounds = {bitmapWidth, bitmapHeight};
                        // The view is given the full-size dimensions while it draws the sampled
                        // bitmap, so regions kept in raw pixels can be placed with imageScale.
                        editImageView.setRawImageBounds(imageBounds);
                        editImageView.loadDrawBitmap(bitmap);
                        RectF canShowRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                        // Kept as the unrotated source that the turn buttons and onDetectFinished
                        // rotate from.
                        originBitmap = bitmap;
                        editImageView.getImageMatrix().mapRect(canShowRect);
                        showMagnifierImage(bitmap, canShowRect);

                        // Detection starts only after originBitmap and imageScale are set, since
                        // onDetectFinished uses both.
                        new DetectBorderTask(imageFilePath).execute();
                    }
                }
            }
        });
    }


    /**
     * Copies a detected border and clamps each x to [0, width] and each y to [0, height]. For
     * example, on a 4000×3000 image, x = -5 becomes 0 and x = 4100 becomes 4000. A null border
     * gives the whole image, and null image bounds give null.
     */
    private static float[] clampBound(int[] imageBounds, int[] detectBounds) {
        float[] bounds_f = null;
        if (imageBounds != null) {
            if (detectBounds != null) {
                bounds_f = new float[8];
                for (int i = 0; i < 8; i++) {
                    bounds_f[i] = detectBounds[i];
                }
                for (int i = 0; i < 4; i++) {
                    if (bounds_f[2 * i] < 0) {
                        bounds_f[2 * i] = 0;
                    }
                    if (bounds_f[2 * i + 1] < 0) {
                        bounds_f[2 * i + 1] = 0;
                    }
                    if (bounds_f[2 * i] > imageBounds[0]) {
                        bounds_f[2 * i] = imageBounds[0];
                    }
                    if (bounds_f[2 * i + 1] > imageBounds[1]) {
                        bounds_f[2 * i + 1] = imageBounds[1];
                    }
                }
            } else {
                Log.d("ScanEditActivity", "did not found bound");
                // With no border, the far corners sit at width and height rather than width - 1 as
                // in computeImageBounds.
                bounds_f = new float[]{0, 0, imageBounds[0], 0, imageBounds[0], imageBounds[1], 0, imageBounds[1]};
            }
        }
        return bounds_f;
    }

    /**
     * Runs the scanner's border detection for one file off the main thread and applies the result
     * to the current page in onDetectFinished. detectBounds holds the clamped border, or the whole
     * image when decoding fails.
     */
    class DetectBorderTask extends AsyncTask<Void, Void, Boolean> {

        private String path;
        private float[] detectBounds = null;

        public DetectBorderTask(String imageFilePath) {
            this.path = imageFilePath;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return detectBorder2(voids);
        }

        protected Boolean detectBorder2(Void[] voids) {
            // Writes the activity's regionBounds, regionFloats and fullBounds from the background
            // thread, so the bound toggle and later saves start from the detected border.
            detectedBorder = null;
            int decodeImageS = SignatureUtils.getScannerInstance().decodeImageS(
                    this.path);
            int[] imageBounds = readImageSize(this.path);
            boolean detected = false;
            // A handle of 0 is treated as a failed decode; then only the whole-image fallback is
            // computed and false is returned, so onDetectFinished only logs.
            if (0 != decodeImageS) {
                detectedBorder = SignatureUtils.getScannerInstance().detectBorder(decodeImageS);
                detectBounds = clampBound(imageBounds, detectedBorder);
                float[] boundsF = clampBound(imageBounds, detectedBorder);
                if (null != boundsF) {
                    for (int i = 0; i < boundsF.length; i++) {
                        regionBounds[i] = (int) boundsF[i];
                        regionFloats[i] = (float) regionBounds[i];
                        fullBounds[i] = regionBounds[i];
                    }
                }
                detected = true;
                SignatureUtils.getScannerInstance().releaseImage(decodeImageS);
            } else {
                detectBounds = clampBound(imageBounds, null);
            }

            return detected;
        }

        // call by: back to UI thread.
        @Override
        protected void onPostExecute(final Boolean result) {
            onDetectFinished(result);
        }

        /**
         * Applies the result to currentPosition. A saved rotation for that page is restored first,
         * with its stored region. A saved bound for the page then overrides the region. When no
         * bounds are saved at all, the detected region is drawn and stored as that page's bound.
         */
        protected void onDetectFinished(Boolean result) {
            if (result) {
                // A scale of about zero is replaced by 1.0 before setRegion uses it.
                if (imageScale < 0.001 && imageScale > -0.001)
                    imageScale = 1.0f;
                if (null != rotateList && rotateList.size() > 0) {
                    for (int i = 0; i < rotateList.size(); i++) {
                        if (rotateList.get(i).getPosition() == currentPosition) {
                            rotateAngle = rotateList.get(i).getAngle();
                            float[] matrix = rotateList.get(i).getmSaveBitmapDetectBound();
                            rotateBitmap = new RotateBitmap(originBitmap, rotateAngle);
                            editImageView.rotate(rotateBitmap, true);
                            editImageView.setRegion(matrix, imageScale);
                            editImageView.setRegionVisibility(true);
                        } else {
                            editImageView.setRegion(detectBounds, imageScale);
                            editImageView.setRegionVisibility(true);
                        }
                    }
                } else {
                    if (detectBounds != null) {
                        editImageView.setRegion(detectBounds, imageScale);
                        editImageView.setRegionVisibility(true);
                    }
                }
                // The page's saved bound is drawn last and the loop stops at it, so it wins over
                // the rotated or detected region set above; entries for other pages only draw
                // detectBounds.
                if (boundList != null && boundList.size() > 0) {
                    float[] bounds_matrix = new float[8];
                    for (int i = 0; i < boundList.size(); i++) {
                        if (boundList.get(i).getPosition() == currentPosition) {
                            int[] bound = boundList.get(i).getmSaveBitmapDetectBound();
                            for (int j = 0; j < bound.length; j++) {
                                bounds_matrix[j] = bound[j];
                            }
                            editImageView.setRegion(bounds_matrix, imageScale);
                            editImageView.setRegionVisibility(true);
                            break;
                        } else {
                            editImageView.setRegion(detectBounds, imageScale);
                            editImageView.setRegionVisibility(true);
                        }
                    }
                } else {
                    if (detectBounds != null) {
                        editImageView.setRegion(detectBounds, imageScale);
                        editImageView.setRegionVisibility(true);
                        saveBound(currentPosition, regionBounds);
                    }
                }
            } else {
                Log.d("ScanEditActivity", "result=" + result);
            }
        }

    }

    /**
     * Reads the list chosen on LanguageChoiceActivity (request 1000 from onViewClicked).
     * languageList is replaced on any OK result, but the label changes only when the first entry
     * is not empty.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == 1000) {
            languageList = data.getStringArrayListExtra("data_document_language_list");
            if (tv_select_language != null && languageList != null && languageList.size() > 0) {
                if (!StringUtils.isEmpty(languageList.get(0))) {
                    tv_select_language.setText(getString(R.string.language) + languageList.get(0));
                }
            }
        }
    }

    /**
     * Reads only the file header. It returns {width, height}, or null when the size cannot be
     * read; clampBound turns a null here into a null region.
     */
    private static int[] readImageSize(String filePath) {
        int[] imageBounds = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inSampleSize = 1;
        BitmapFactory.decodeFile(filePath, options);
        if (options.mCancel || (options.outWidth == -1) || (options.outHeight == -1)) {
            Log.d("ScanEditActivity", "getImageBound error " + filePath);
        } else {
            imageBounds = new int[]{options.outWidth, options.outHeight};
        }

        return imageBounds;
    }

    /**
     * region is the bitmap's rectangle mapped through the view's image matrix, meaning where the
     * bitmap sits on screen; the ghost half sizes come from dimension resources.
     */
    public void showMagnifierImage(Bitmap bitmap, RectF region) {
        /*载入幽灵和用户手指搭配的图片和尺寸*/
        Bitmap ghostImage = BitmapFactory.decodeResource(getResources(), R.drawable.ic_done);
        float ghost_half_width = getResources().getDimension(R.dimen.d40);
        float ghost_half_height = getResources().getDimension(R.dimen.d60);
        magnifierView.setImage(bitmap, region, ghost_half_width, ghost_half_height, ghostImage);
    }

    /**
     * The back key goes through exitEdit, so it follows the same routing and confirmation dialogs
     * as the back icon.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEdit();
        }
        return false;
    }
}
