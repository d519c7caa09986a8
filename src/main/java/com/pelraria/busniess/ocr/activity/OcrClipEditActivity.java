/*
 * Lets the user adjust the crop corners of one or more photos passed in by intent, rotate them,
 * and then trims each photo with the scanner engine; in mode 2 the first trimmed image is then
 * sent to OCR. Photos are shown in a ViewPager. Selecting a page decodes a downscaled bitmap, runs
 * border detection in an AsyncTask and reapplies that page's saved rotation and corners. Per-page
 * corners and angles live in bounds and rotates, keyed by page position. The finish button hands
 * bounds to TrimSaveTask, whose output feeds startOcr, while exitEdit and the cancel dialog choose
 * where the user goes on leaving.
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
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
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
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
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

/**
 * Registered as an observer of the app event bus so that an outside event can close this screen;
 * see update.
 */
public class OcrClipEditActivity extends BaseActivity implements Observer {
    /**
     * Holds one ClipBound per page position with eight corner coordinates. saveClipBound keeps at
     * most one entry per position, and TrimSaveTask does nothing unless this list has at least as
     * many entries as there are photos.
     */
    private List<ClipBound> bounds = new ArrayList<ClipBound>();
    /**
     * Points at the page view that was bound or looked up most recently. Offscreen pages also
     * rebind it, so click handlers fetch it again from the current page before using it.
     */
    private EditImageView clipImageView;
    private InflatingPagerAdapter<PhotoUploadBean> clipAdapter;
    private String papersTarget;
    private String fromActivity;
    private ArrayList<Integer> enhanceModes = new ArrayList<Integer>();
    /**
     * The starting 5 is replaced in readIntentExtras by the intent value, which defaults to 1.
     * Value 2 turns on the OCR-only behaviour: the language label, click tracking, the balance
     * refresh in onResume and OCR after trimming.
     */
    private int selectedMode = 5;
    private MagnifierView magnifierView;
    private IdentifyingDialog identifyingDialog;
    private String documentId;
    private String documentName;
    private boolean isFormDetail;
    private CameraCancelDialog.Builder cancelDialogBuilder;
    Button bClipFinish;
    ViewPager rvClipImage;
    TextView tvClipGetBound;
    TextView tvClipNum;
    /**
     * Read from the intent and handed back unchanged to PapersEditActivity in exitEdit.
     */
    private int selectPosition;
    TextView tvClipRemake;
    TextView tv_select_language;
    View rootLayout;
    private String pdfSource;

    private int clipPosition;
    /**
     * Read from the intent and only forwarded to PapersEditActivity.
     */
    private boolean isDouble;
    /**
     * Outline colours of the crop region. invalidLineColor is assigned in the static block and
     * applied while a rejected corner move is reverted; lineColor is the normal colour.
     */
    private static int invalidLineColor;
    private static int lineColor = 0xFF5F95F5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        setContentView(R.layout.activity_ocr_clip_edit);
        // Views must be bound before readIntentExtras runs, because it touches tvClipRemake and
        // tv_select_language.
        ButterKnife.bind(this);
        // Pushes the content down by the status bar height, since the status bar is given its own
        // colour above on API 21 and later.
        rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        // Removed again in onDestroy.
        AppEventBus.getInstance().addObserver(this);
        readIntentExtras();
        // Must follow readIntentExtras, because it builds the pages from the uploadPhotos list
        // read there.
        initClipData();
    }

    private void initClipData() {
        initDetectThread();
        if (uploadPhotos != null && uploadPhotos.size() > 0) {
            setupClipAdapter(uploadPhotos);
            // With several photos, every page first gets a whole-image bound in the background.
            // This way TrimSaveTask finds a bound for each photo even for pages the user never
            // opens. A single photo instead gets its bound when its border detection finishes, in
            // DetectBorderTask.onPostExecute.
            if (uploadPhotos.size() > 1) {
                showLoading();
                ThreadUtils2.execute(this::detectAllBounds);
            } else {
                // With one page, the flag starts false, so the first tap on the bound button
                // remembers the current corners and expands the crop to the whole image.
                isAutoSelect = false;
                tvClipGetBound.setText(getString(R.string.s_all_select));
                tvClipGetBound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_all, 0, 0);
            }
        }
        // These are only defaults. TrimSaveTask rebuilds outputPath for every photo it writes.
        imageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        imageDir += File.separator + "pelrofen" + File.separator + "imagescanner";
        outputPath = imageDir + getString(com.umeng.umzid.R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * Runs off the main thread. Only the image headers are read (inJustDecodeBounds), so no pixel
     * data is loaded for any photo.
     */
    private void detectAllBounds() {
        for (int i = 0; i < uploadPhotos.size(); i++) {
            BitmapFactory.Options mOptions = new BitmapFactory.Options();
            mOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(uploadPhotos.get(i).originalPath, mOptions);
            int w = mOptions.outWidth;
            int h = mOptions.outHeight;
            // The shared imageScale belongs to the page on screen, so it is left alone here.
            int[] bound = {w, h};
            // Corners run clockwise from the top-left and use the last pixel index. For a
            // 4000×3000 photo the result is {0,0, 3999,0, 3999,2999, 0,2999}.
            bound = new int[]{0, 0, bound[0] - 1, 0, bound[0] - 1, bound[1] - 1, 0, bound[1] - 1};
            final int index = i;
            final int[] fullBound = bound;
            // bounds is written on the main thread only, so the save is posted there.
            ThreadUtils.runOnMainThread(() -> saveClipBound(index, fullBound));
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dismissLoading();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the remaining OCR count every time the screen comes back to the front, but
        // only in mode 2 and only for a logged-in user.
        if (selectedMode == 2 && LoginState.isLogin()) {
            loadAcquisitionTimes();
        }
    }

    /**
     * 获取OCR次数
     */
    private void loadAcquisitionTimes() {
        // Only onError is overridden. The count it receives is shown in tvClipNum between two
        // fixed strings.
        OcrBalanceHelper.startOcr(this, null, null, true, new OcrBalanceHelper.OcrResultCallback() {
            @Override
            public void onError(int times) {
                tvClipNum.setText(getString(R.string.s_acquisition_times) + times
                        + getString(R.string.ci));
                tvClipNum.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the intent must carry extras or this line
        // throws.
        fromSource = getIntent().getExtras().getString("from");

        if (uploadPhotos != null && uploadPhotos.size() > 0) {
            uploadPhotos.clear();
        }
        tvClipRemake.setVisibility(View.VISIBLE);
        uploadPhotos = intent.getParcelableArrayListExtra("uploadPhoto");
        // Both fromSource and entrySource come from the same "from" extra. entrySource keeps its
        // empty default when that extra is missing or empty, and exitEdit tests the two fields in
        // different branches.
        if (intent.getStringExtra("from") != null && intent.getStringExtra("from").length() > 0) {
            entrySource = intent.getStringExtra("from");
        }
        if (intent.getStringExtra("fromPDF") != null && intent.getStringExtra("fromPDF").length() > 0) {
            pdfSource = intent.getStringExtra("fromPDF");
        }
        // 界面曝光
        EventLogger.logPageEvent("100024", "", "show");
        if (intent.getStringExtra("data_document_id") != null) {
            documentId = intent.getStringExtra("data_document_id");
        }
        isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
        if (intent.getStringExtra("data_document_name") != null) {
            documentName = intent.getStringExtra("data_document_name");
        }
        if (intent.getStringExtra("toPapersEdit") != null) {
            papersTarget = intent.getStringExtra("toPapersEdit");
        }
        isSingleShoot = intent.getBooleanExtra("is_is_single_shoot", false);
        // In the papers flow, TrimSaveTask uses currentFilter as an index into enhanceModeTable.
        currentFilter = intent.getIntExtra("currentFilter", 2);
        fromActivity = intent.getStringExtra("from_activity");
        if (intent.hasExtra("key_deal_enhance_mode")) {
            enhanceModes = intent.getIntegerArrayListExtra("key_deal_enhance_mode");
        }
        // The language label is shown only in mode 2. It is also the only mode that seeds
        // languageList here.
        selectedMode = intent.getIntExtra("selectedPositionChanged", 1);
        if (tv_select_language != null) {
            tv_select_language.setVisibility(selectedMode == 2 ? View.VISIBLE : View.GONE);
        }
        if (selectedMode == 2) {
            setDefaultLanguage();
        }

        clipPosition = intent.getIntExtra("clip_position", 0);
        // Not used on this screen except to be passed back to PapersEditActivity.
        selectPosition = intent.getIntExtra("select_position", 1);
        if (intent.getStringExtra("paper_title_name") != null) {
            paperTitleName = intent.getStringExtra("paper_title_name");
        }
        isDouble = intent.getBooleanExtra("isDouble", false);
    }

    /**
     * Seeds languageList with the configured OCR language. The picker then opens with it
     * preselected, and startOcr has a first entry even if the user never chooses a language.
     */
    private void setDefaultLanguage() {
        if (tv_select_language != null)
            tv_select_language.setText(OcrSettings.ocrLanguage);
        languageList = new ArrayList<>();
        languageList.clear();
        languageList.add(OcrSettings.ocrLanguage);
    }

    /**
     * Allocates the three eight-element corner arrays, four x,y pairs each. Corner callbacks,
     * button handlers and border detection all write into these arrays, so they must exist before
     * any page is shown.
     */
    private void initDetectThread() {
        HandlerThread detect = new HandlerThread("detect");
        detect.start();
        detectHandler = new Handler(detect.getLooper());
        region = new int[8];
        floatRegion = new float[8];
        lastRegion = new int[8];
    }

    public void setupClipAdapter(final ArrayList<PhotoUploadBean> photos) {
        clipAdapter = new InflatingPagerAdapter<PhotoUploadBean>(this, R.layout.scan_clip_item, photos) {
            @Override
            public void bindView(View view, PhotoUploadBean item, int position) {
                // bindView runs for every page the pager creates, including offscreen ones. After
                // a swipe, clipImageView and magnifierView may therefore point at a neighbouring
                // page rather than the visible one.
                clipImageView = view.findViewById(R.id.iv_clip_image);
                magnifierView = view.findViewById(R.id.iv_magnifier_view);
                clipImageView.setDrapPoint(R.drawable.dragpoint);
                clipImageView.setRegionVisibility(false);
                clipImageView.setOnCornorChangeListener(new CornorChangeListener());
                clipImageView.setOffset(getResources().getDimension(R.dimen.d30));
            }
        };
        // Up to three pages on each side stay alive, so a page's view and its crop overlay survive
        // being swiped away and back.
        rvClipImage.setOffscreenPageLimit(3);
        rvClipImage.setPageTransformer(false, new ClipPageTransformer());
        rvClipImage.setPageMargin(5);
        rvClipImage.setAdapter(clipAdapter);
        // The page listener is attached after setCurrentItem, so it is not called for the starting
        // page. The delayed runnable at the end of this method loads that page instead.
        rvClipImage.setCurrentItem(currentPosition);
        rvClipImage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int s) {
                // A page with no saved rotation starts at 0 degrees. For a page that has one, the
                // running rotation takes that page's saved angle.
                List<Integer> rotatesPosition = new ArrayList<>();
                for (int i = 0; i < rotates.size(); i++) {
                    rotatesPosition.add(rotates.get(i).getPosition());
                }
                if (!rotatesPosition.contains(s)) {
                    rotation = 0;
                } else {
                    rotation = rotates.get(rotatesPosition.indexOf(s)).getAngle();
                }

                // Shows the page number starting at 1. For s = 2 of five photos the label reads "3
                // / 5".
                tvClipNum.setText((s + 1) + " / " + photos.size());
                currentPosition = s;
                // A page where the user has not used the bound button yet goes back to the
                // auto-select label. clippedPositions records the pages that keep their own
                // choice.
                if (!clippedPositions.contains(s)) {
                    isAutoSelect = true;
                    tvClipGetBound.setText(getString(R.string.s_auto_select));
                    tvClipGetBound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_select_auto, 0, 0);
                }

                // findViewWithTag expects each page view to be tagged with its own position.
                View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (view == null || view.findViewById(R.id.iv_clip_image) == null) {

                } else {
                    clipImageView = view.findViewById(R.id.iv_clip_image);
                }

                if (s < uploadPhotos.size()) {
                    if (uploadPhotos.get(s).originalPath != null) {
                        // loadTrimImage decodes the page and then starts border detection. When
                        // detection finishes, it reapplies this page's saved rotation and corners.
                        loadTrimImage(uploadPhotos.get(s).originalPath);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // The 300 ms delay gives the pager time to create its page views. If the current page
        // still cannot be found, nothing is loaded and the page is not marked.
        rvClipImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                View view = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (view == null) {
                    return;
                }
                if (view.findViewById(R.id.iv_clip_image) == null) {
                } else {
                    clipImageView = view.findViewById(R.id.iv_clip_image);
                }
                loadTrimImage(uploadPhotos.get(currentPosition).originalPath);
                clippedPositions.add(currentPosition);
            }
        }, 300);
    }

    /**
     * Inserts or replaces the bound for one position. Example: with entries for positions [0, 2],
     * saving position 2 replaces index 1, while saving position 1 appends, giving [0, 2, 1]. List
     * order is therefore not page order, and readers match entries by getPosition.
     */
    private void saveClipBound(int position, int[] bound) {
        List<Integer> boundsPosition = new ArrayList<>();
        if (bounds != null && bounds.size() > 0) {
            for (int i = 0; i < bounds.size(); i++) {
                boundsPosition.add(bounds.get(i).getPosition());
            }
            if (!boundsPosition.contains(position)) {
                ClipBound clip = new ClipBound(position, bound);
                if (bounds != null) {
                    bounds.add(clip);
                }
            } else {
                for (int i = 0; i < bounds.size(); i++) {
                    if (position == bounds.get(i).getPosition()) {
                        ClipBound clip = new ClipBound(position, bound);
                        if (i < bounds.size()) {
                            bounds.set(i, clip);
                        }
                    }
                }
            }
        } else {
            // With an empty list, the entry is keyed by the position argument.
            ClipBound clip = new ClipBound(position, bound);
            // onDestroy sets bounds to null, so a save that arrives late recreates the list
            // instead of failing.
            if (bounds == null) {
                bounds = new ArrayList<ClipBound>();
            }
            bounds.add(clip);
        }
    }

    /**
     * region holds the last integer corners read from the view or from detection. floatRegion is
     * the float copy used to restore the view. lastRegion holds the corners remembered before
     * expanding to the whole image. borderBounds is the raw detector output.
     */
    private int[] region;
    private int[] borderBounds;
    private float[] floatRegion;
    Handler detectHandler;
    private int[] lastRegion;


    /**
     * Receives corner-drag events from the current page's EditImageView.
     */
    private class CornorChangeListener implements EditImageView.OnCornorChangeListener {
        @Override
        public void onPreMove() {

        }

        @Override
        public void onPostMove() {
            hideMagnifier();
        }

        /**
         * isCanTrim asks the scanner engine whether the new quadrilateral can be cropped. Accepted
         * corners go into region, floatRegion and the current page's bound. A rejected move resets
         * the view to floatRegion, which still holds the last accepted corners, using the invalid
         * colour during the reset.
         */
        @Override
        public void onCornorChanged() {
            if (selectedMode == 2) {
                EventTracker.trackClick(OcrClipEditActivity.this, "ocr_ok_check", "click", "ocr");
            }
            if (clipImageView != null) {
                if (clipImageView.isCanTrim(SignatureUtils.getScannerInstance().getThreadContext())) {
                    clipImageView.setLinePaintColor(lineColor);

                    region = clipImageView.getRegion(false);
                    int[] r = new int[region.length];
                    for (int i = 0; i < region.length; i++) {
                        floatRegion[i] = region[i];
                        r[i] = region[i];
                    }
                    saveClipBound(currentPosition, region);
                    clipImageView.invalidate();
                } else {
                    ToastUtil.showToast(com.pelraria.busniess.ocr.activity.OcrClipEditActivity.this, getString(R.string.no_cut));
                    clipImageView.setLinePaintColor(invalidLineColor);
                    clipImageView.setRegion(floatRegion, imageScale);
                    clipImageView.setLinePaintColor(lineColor);
                }
            }
        }

        @Override
        public void onClickPoint(float clipX, float clipY) {
            // The magnifier is hidden again when the drag ends, in onPostMove.
            showMagnifier(clipX, clipY);
        }
    }

    /**
     * Called at the end of each corner drag through onPostMove.
     */
    public void hideMagnifier() {
        if (magnifierView != null) {
            magnifierView.setVisibility(View.GONE);
            magnifierView.dismiss();
            magnifierView.recycleBGBitmap();
        }
    }

    public void showMagnifier(float clipX, float clipY) {
        View focusView = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
        if (focusView.findViewById(R.id.iv_clip_image) == null) {
        } else {
            clipImageView = focusView.findViewById(R.id.iv_clip_image);
        }
        magnifierView.setVisibility(View.VISIBLE);
        // Passes the current rotation and the view's image matrix so the magnified area lines up
        // with what is drawn.
        magnifierView.update(clipX, clipY, rotation, clipImageView.getImageMatrix());
    }

    /**
     * The one click handler for every view wired up in the binder; it dispatches on the view id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_clip_finish:
                if (selectedMode == 2)
                    EventTracker.trackClick(this, "ocr_ok_yes", "click", "ocr");
                if (ClickThrottle.isFastClick()) {
                    ToastUtil.showToast(OcrClipEditActivity.this, getString(R.string.s_too_fast));
                }

                trimAndSave();
                break;
            case R.id.iv_clip_back:
                exitEdit();
                break;
            case R.id.ll_select_language:
                Intent intent = new Intent(this, LanguageChoiceActivity.class);
                intent.putStringArrayListExtra("data_document_language_list", languageList);
                // Request code 1000 is matched in onActivityResult to read back the chosen
                // languages.
                startActivityForResult(intent, 1000);
                overridePendingTransition(R.anim.bottom_dialog_enter, R.anim.slide_out_left);
                if (selectedMode == 2)
                    EventTracker.trackClick(this, "ocr_ok_language", "click", "ocr");
                break;
            case R.id.tv_clip_right_turn:
                if (selectedMode == 2)
                    EventTracker.trackClick(this, "ocr_ok_right", "click", "ocr");
                View view5 = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (view5.findViewById(R.id.iv_clip_image) == null) {
                } else {
                    clipImageView = view5.findViewById(R.id.iv_clip_image);
                }
                // The angle accumulates without wrapping, so four turns give 360. Each turn builds
                // RotateBitmap from the unrotated sourceBitmap with the total angle, not from the
                // previous result.
                rotation = rotation + 90;
                rotateBitmap = new RotateBitmap(sourceBitmap, rotation);
                clipImageView.rotate(rotateBitmap, true);
                // The corners are read back after the view has rotated, so the saved corners match
                // the rotated view.
                region = clipImageView.getRegion(false);
                for (int i = 0; i < region.length; i++) {
                    floatRegion[i] = region[i];
                }
                // Both the angle and the corners are stored for this page, and DetectBorderTask
                // reapplies them when the page is loaded again.
                saveClipRotate(currentPosition, rotation, floatRegion);
                saveClipBound(currentPosition, region);
                break;
            case R.id.tv_clip_getbound://自动抠边
                View view6 = rvClipImage.findViewWithTag(rvClipImage.getCurrentItem());
                if (view6.findViewById(R.id.iv_clip_image) == null) {
                } else {
                    clipImageView = view6.findViewById(R.id.iv_clip_image);
                }
                // The flag decides what the tap does. When false, the current corners are stored
                // in lastRegion and the crop expands to the whole image. When true, the corners
                // from lastRegion, which are the detected corners or those remembered earlier, are
                // put back.
                if (!isAutoSelect) {
                    tvClipGetBound.setText(getString(R.string.s_auto_select));
                    tvClipGetBound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_select_auto, 0, 0);
                    lastRegion = clipImageView.getRegion(false);
                    clipImageView.setFullRegion(imageScale, null);
                    isAutoSelect = true;
                } else {
                    if (selectedMode == 2)
                        EventTracker.trackClick(OcrClipEditActivity.this, "ocr_ok_all", "click", "ocr");
                    isAutoSelect = false;
                    tvClipGetBound.setText(getString(R.string.s_all_select));
                    tvClipGetBound.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_all, 0, 0);
                    if (region != null) {
                        for (int i = 0; i < lastRegion.length; i++) {
                            floatRegion[i] = lastRegion[i];
                        }
                        clipImageView.setRegion(floatRegion, imageScale);
                    }
                }
                // Whichever branch ran, the resulting corners are copied and saved, and the page
                // is marked so that swiping back does not reset the label.
                region = clipImageView.getRegion(false);
                for (int i = 0; i < region.length; i++) {
                    floatRegion[i] = region[i];
                }
                if (!clippedPositions.contains(currentPosition)) {
                    clippedPositions.add(currentPosition);
                }
                saveClipBound(currentPosition, region);
                break;
            case R.id.tv_clip_remake:
                if (selectedMode == 2)
                    EventTracker.trackClick(this, "ocr_ok_reshoot", "click", "ocr");
                // Confirming the dialog goes to goToAutoCropPreview.
                showCancelDialog();
                break;
            default:
                break;
        }
    }

    /**
     * The branches are checked in order and the first match wins. For example, fromSource
     * "PicturesViewActivity" just finishes, even when pdfSource is "pdf". Otherwise, if the papers
     * target is set, PapersEditActivity opens with mode 3. In every remaining case
     * NewScanEditActivity opens with mode 6 and the "clip_to_back" marker.
     */
    private void exitEdit() {
        if (selectedMode == 2)
            EventTracker.trackClick(this, "ocr_ok_quit", "click", "ocr");
        // The page event id logged on close depends on which screen opened this one.
        if ("PicturesViewActivity".equals(fromSource)) {
            EventLogger.logPageEvent("100029", "", "close");
        } else {
            EventLogger.logPageEvent("100024", "", "close");
        }
        if ("PicturesViewActivity".equals(fromSource)) {
            finish();
        } else if ("EasyPhotosActivity".equals(entrySource)) {
            showCancelDialog();
        } else if ("CameraActivity".equals(fromSource)) {
            showCancelDialog();
        } else if ("pdf".equals(pdfSource)) {
            showCancelDialog();
        } else if (TextUtils.equals(papersTarget, "papers")) {
            Intent intent = new Intent(OcrClipEditActivity.this, PapersEditActivity.class);
            intent.putParcelableArrayListExtra("uploadPhoto", uploadPhotos);
            intent.putExtra("select_position", selectPosition);
            intent.putExtra("selectedPositionChanged", 3);
            // For a document opened from its detail view, the document id and name are forwarded.
            // Otherwise the paper title is forwarded.
            if (isFormDetail) {
                intent.putExtra("data_document_id", documentId);
                intent.putExtra("data_document_name", documentName);
                intent.putExtra("data_is_form_detail", isFormDetail);
            } else {
                intent.putExtra("paper_title_name", paperTitleName);
            }
            intent.putExtra("isDouble", isDouble);
            intent.putExtra("currentFilter", currentFilter);
            startActivity(intent);
            finish();

        } else {
            Intent intent = new Intent(OcrClipEditActivity.this, NewScanEditActivity.class);
            intent.putParcelableArrayListExtra("uploadPhoto", uploadPhotos);
            if (enhanceModes != null && enhanceModes.size() > 0) {
                intent.putIntegerArrayListExtra("key_deal_enhance_mode", enhanceModes);
            }
            intent.putExtra("selectedPositionChanged", 6);
            intent.putExtra("data_document_id", documentId);
            intent.putExtra("data_document_name", documentName);
            intent.putExtra("data_is_form_detail", isFormDetail);
            intent.putExtra("clip_to_back", "clipToBack");
            startActivity(intent);
            finish();
        }
    }

    /**
     * Inserts or replaces a page's angle, keyed by position like saveClipBound. A replacement
     * removes the entry and re-inserts it at the same index, so the list order stays stable. New
     * entries take the rotation argument and replacements read the field, but the one caller
     * passes the field itself, so the two agree.
     */
    private void saveClipRotate(int position, int rotation, float[] floatRegion) {
        List<Integer> rotatesPosition = new ArrayList<>();
        if (rotates != null && rotates.size() > 0) {
            for (int i = 0; i < rotates.size(); i++) {
                rotatesPosition.add(rotates.get(i).getPosition());
            }
            if (!rotatesPosition.contains(position)) {
                ClipRotate clipRotate = new ClipRotate(position, rotation, this.floatRegion);
                rotates.add(clipRotate);
            } else {
                for (int i = 0; i < rotates.size(); i++) {
                    if (position == rotates.get(i).getPosition()) {
                        rotates.remove(i);
                        ClipRotate clipRotate = new ClipRotate(position, this.rotation, this.floatRegion);
                        rotates.add(i, clipRotate);
                    }
                }
            }
        } else {
            ClipRotate clipRotate = new ClipRotate(position, this.rotation, this.floatRegion);
            rotates.add(clipRotate);
        }
    }

    /**
     * Filled when the task is created, on the calling thread, so later edits to bounds do not
     * change the list the background loop walks.
     */
    private List<ClipBound> boundsForTrim = new ArrayList<ClipBound>();
    /*裁边后的图片路径*/
    private ArrayList<String> trimmedPaths = new ArrayList<>();
    /*经过滤镜处理之后的图片路径*/
    private ArrayList<String> enhancedPaths = new ArrayList<>();

    /**
     * Every tap on finish starts a new task over the current bounds.
     */
    private void trimAndSave() {
        new TrimSaveTask(bounds).execute();
    }

    class TrimSaveTask extends AsyncTask<Void, Void, Void> {

        public TrimSaveTask(List<ClipBound> bounds) {
            boundsForTrim.clear();
            boundsForTrim.addAll(bounds);
        }

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Output from any earlier run is cleared first. startOcr reads only the first entry of
            // trimmedPaths.
            if (trimmedPaths != null && trimmedPaths.size() > 0)
                trimmedPaths.clear();
            if (enhancedPaths != null && enhancedPaths.size() > 0)
                enhancedPaths.clear();
            // The task stops early if any photo lacks a bound. For example, with three photos and
            // two bounds, nothing is written. onPostExecute still runs, and in mode 2 startOcr
            // then finds trimmedPaths empty and shows the abnormal-data toast.
            if (bounds == null || bounds.size() <= 0 || boundsForTrim == null || boundsForTrim.size() <= 0
                    || bounds.size() < uploadPhotos.size() || boundsForTrim.size() < uploadPhotos.size())
                return null;
            for (int i = 0; i < bounds.size() && i < boundsForTrim.size(); i++) {
                String docDir = DocumentSyncManager.getImageDir();
                // The folder id is a hash of a string and the current time, forced to zero or
                // below. For example, 12345 becomes "-12345", and Integer.MIN_VALUE stays
                // negative.
                int hashCode = (getString(R.string.master_scanner) + System.currentTimeMillis()).hashCode();
                if (hashCode >= 0) {
                    hashCode = -hashCode;
                }
                String docutmentId = String.valueOf(hashCode);
                //文件夹名
                docDir = docDir + "/" + docutmentId;
                outputPath = docDir + getString(com.umeng.umzid.R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";
                // This engine handle is used by every step below for this photo and is released at
                // the end of the loop body.
                int imageHandle = SignatureUtils.getScannerInstance().decodeImageS(uploadPhotos.get(i).originalPath);
                // Bounds are matched to photo i by their stored position; the entry at index i is
                // used when none matches. saveClipBound appends a page the first time it is seen
                // and replaces it in place afterwards.
                int[] bound = (boundsForTrim.get(i)).getmSaveBitmapDetectBound();
                for (ClipBound clipBound : boundsForTrim) {
                    if (clipBound.getPosition() == i) {
                        bound = clipBound.getmSaveBitmapDetectBound();
                    }
                }
                // The image is trimmed and saved first. If page i has a saved angle, the trimmed
                // image is rotated and written over the same file, so cropPath always ends up
                // holding the final version.
                SignatureUtils.getScannerInstance().trimImage(imageHandle, bound, maxImageSize);
                SignatureUtils.getScannerInstance().saveImage(imageHandle, outputPath, saveQuality);
                if (rotates != null && rotates.size() > 0) {
                    for (int j = 0; j < rotates.size(); j++) {
                        if (rotates.get(j).getPosition() == i) {
                            int rotation = rotates.get(j).getAngle();
                            SignatureUtils.getScannerInstance().rotateAndScaleImageS(imageHandle, rotation);
                            SignatureUtils.getScannerInstance().saveImage(imageHandle, outputPath, saveQuality);
                        }
                    }
                }
                uploadPhotos.get(i).cropPath = outputPath;
                /**
                 * 设置裁边后的原图路径
                 */
                trimmedPaths.add(outputPath);
                // Any further output works on the handle after trimming and rotation. The papers
                // flow enhances with the mode looked up from currentFilter and records the file in
                // enhancedPaths. The scan flow uses each photo's own enhanceMode and stores the
                // file as filterPath. A single shot saves an unenhanced copy.
                if (TextUtils.equals(papersTarget, "papers")) {
                    outputPath = docDir + documentName + "-" + System.currentTimeMillis() + ".jpg";
                    SignatureUtils.getScannerInstance().enhanceImage(imageHandle, enhanceModeTable[currentFilter]);
                    SignatureUtils.getScannerInstance().saveImage(imageHandle, outputPath, saveQuality);
                    enhancedPaths.add(outputPath);
                } else if (TextUtils.equals(fromActivity, "scan")) {
                    outputPath = docDir + getString(com.umeng.umzid.R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";
                    SignatureUtils.getScannerInstance().enhanceImage(imageHandle, uploadPhotos.get(i).enhanceMode);
                    SignatureUtils.getScannerInstance().saveImage(imageHandle, outputPath, saveQuality);
                    uploadPhotos.get(i).filterPath = outputPath;
                } else if (isSingleShoot) {
                    outputPath = docDir + getString(com.umeng.umzid.R.string.app_name) + "-" + System.currentTimeMillis() + ".jpg";
                    SignatureUtils.getScannerInstance().saveImage(imageHandle, outputPath, saveQuality);
                }
                SignatureUtils.getScannerInstance().releaseImage(imageHandle);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            dismissLoading();
            isTrimming = false;
            // Only mode 2 goes on to OCR. Other modes stop here, with cropPath and filterPath
            // already written into the shared photo objects.
            if (selectedMode == 2)
                startOcr();
        }
    }

    /**
     * isOcrRunning blocks a second start until onFinish. ocrAborted is set when the identifying
     * dialog is cancelled and stops the result screen from opening.
     */
    private boolean isOcrRunning;
    private boolean ocrAborted;
    /**
     * Kept across runs. The first run creates both the original and the edit copies, and later
     * runs only replace the edit copy.
     */
    OcrImageTextInfoBean ocrResultBean;
    private String tempName = "";
    private String tempPath = "";
    private String tempNote = "";
    private String fromSource = "";
    private String entrySource = "";
    private int currentFilter = 2;
    private boolean isSingleShoot;
    private boolean isAutoSelect = true;
    private String imageDir;

    //去ocr界面
    private void startOcr() {
        if (isOcrRunning) {
            return;
        }

        // A user who is not logged in gets the limit dialog instead of OCR, and isOcrRunning stays
        // false, so a later attempt can run.
        if (!LoginState.isLogin()) {
            OcrLimitHelper.showLimitDialog(this, new OcrBalanceHelper.OcrResultCallback() {
                @Override
                public void onStart() {
                    showLoadingDialog(true);
                }

                @Override
                public void onHideLoading() {
                    dismissLoading();
                }
            });
            return;
        }

        // An empty id or the literal "null" counts as missing. The new id follows the same rule as
        // TrimSaveTask and is always zero or below.
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            int hashCode = (getString(com.umeng.umzid.R.string.app_name) + System.currentTimeMillis()).hashCode();
            documentId = String.valueOf(hashCode >= 0 ? -hashCode : hashCode);
        }
        if (TextUtils.isEmpty(documentName) || TextUtils.equals("null", documentName)) {
            documentName = OcrSettings.getDefaultDocName();
        }

        isOcrRunning = true;
        ocrAborted = false;
        String language = OcrSettings.ocrLanguage;
        // The first non-empty language chosen in the picker overrides the configured default.
        if (languageList != null && languageList.size() > 0 && !StringUtils.isEmpty(languageList.get(0)))
            language = languageList.get(0);


        if (uploadPhotos == null || uploadPhotos.isEmpty() || trimmedPaths == null
                || trimmedPaths.isEmpty() || currentPosition >= uploadPhotos.size()) {
            ToastUtils2.showText(getString(R.string.abnormal_data));
            // The guard is reset here, because this early return never reaches onFinish.
            isOcrRunning = false;
            return;
        }
        //原图片地址
        String originalPath = uploadPhotos.get(currentPosition).originalPath;
        //裁边后的文件，用于识别
        String path = trimmedPaths.get(0);
        // OCR always runs on trimmedPaths' first entry. The original image copied with it belongs
        // to the page on screen.
        String editUrl = OcrSettings.getEditDir(documentId);
        if (ocrResultBean == null) {
            String localPath = OcrSettings.getOriginalDir(documentId);
            ocrResultBean = new OcrImageTextInfoBean();
            ocrResultBean.setOriginalName(OcrSettings.generateLocalFileName());
            ocrResultBean.setOriginalUrl(localPath + ocrResultBean.getOriginalName());
            ocrResultBean.setEditName(OcrSettings.generateLocalFileName());
            ocrResultBean.setEditPath(editUrl + ocrResultBean.getEditName());
            ocrResultBean.setHasEdit(true);
            // The file copies run in the background, and the OCR request below starts without
            // waiting for them.
            ThreadUtils2.execute(() -> {
                DirUtil.createDir(localPath);
                DirUtil.createDir(editUrl);
                // 原图复制到 original，裁边后的图复制到 edit
                DoodleFileUtils.copyFile(originalPath, ocrResultBean.getOriginalUrl());
                DoodleFileUtils.copyFile(path, ocrResultBean.getEditPath());
            });
        } else {
            ocrResultBean.setEditName(OcrSettings.generateLocalFileName());
            ocrResultBean.setEditPath(editUrl + ocrResultBean.getEditName());
            ocrResultBean.setHasEdit(true);
            ThreadUtils2.execute(() -> {
                DoodleFileUtils.copyFile(path, ocrResultBean.getEditPath());
            });
        }
        // onShowLoading opens the identifying dialog at 90 percent. onSuccess raises it to 100,
        // stores the texts and opens the result. onFinish clears the guard and closes the dialog.
        OcrBalanceHelper.startOcr(this, path, language, false, new OcrBalanceHelper.OcrResultCallback() {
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
            public void onSuccess(String requestUid, ArrayList<OcrImageToTextBean> list) {
                if (ocrResultBean == null) {
                    return;
                }
                if (identifyingDialog != null) {
                    identifyingDialog.setProgress(100);
                }
                ocrResultBean.setOcrImageToTexts(list);
                // The texts are saved under the original file's name in the background. The result
                // screen opens without waiting for the save.
                ThreadUtils2.execute(() -> saveTexts(list));
                openTextResult();
            }

            private void saveTexts(ArrayList list) {
                OcrTextRepository.saveOcrText(ocrResultBean.getOriginalName(), GsonUtils.toJson
                        (list), 1);
            }

            @Override
            public void onFinish() {
                isOcrRunning = false;
                if (identifyingDialog != null) {
                    identifyingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Opens the result screen with a one-item list. It shows the document's real name only when
     * the screen was opened from a document detail, and the generic single-OCR title otherwise.
     */
    private void openTextResult() {
        if (ocrResultBean == null || ocrAborted) {
            return;
        }
        ArrayList<OcrImageTextInfoBean> ocrResultPaths = new ArrayList<OcrImageTextInfoBean>();
        ocrResultPaths.add(ocrResultBean);
        Intent intent = new Intent(OcrClipEditActivity.this, TextIdentifyResultActivity.class);
        intent.putExtra("data_document_id", documentId);
        intent.putExtra("data_is_single_ocr", true);
        intent.putExtra("data_document_name", isFormDetail ? documentName : getString(R.string.s_single_ocr));
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths",
                ocrResultPaths);
        intent.putExtra("selectedPositionChanged", 2);
        intent.putExtra("data_is_form_detail", isFormDetail);
        startActivity(intent);
    }

    private void showIdentifyingDialog() {
        if (isActivityInvalid()) {
            return;
        }
        // A dialog that is still showing is reused. The activity's state is checked again just
        // before show.
        if (identifyingDialog == null || !identifyingDialog.isShowing()) {
            identifyingDialog = new IdentifyingDialog(this);
            identifyingDialog.setListener(OcrClipEditActivity.this::onIdentifyCancelled);
            if (isActivityInvalid()) {
                return;
            }
            identifyingDialog.show();
            identifyingDialog.setProgress(90);
        }
    }

    /**
     * This only sets the flag. The running request is not stopped; openTextResult checks the flag
     * when the result arrives.
     */
    private void onIdentifyCancelled() {
        ocrAborted = true;
    }

    /**
     * 退出dialog
     */
    public void showCancelDialog() {
        // Repeated back or remake taps do not stack several cancel dialogs.
        if (cancelDialogBuilder != null && cancelDialogBuilder.isShowing()) {
            return;
        }
        cancelDialogBuilder = new CameraCancelDialog.Builder(this).init().setOnConfirmListener(this::goToAutoCropPreview);
        cancelDialogBuilder.show();
    }

    private void goToAutoCropPreview() {
        // For a PDF source, confirming simply closes this screen. Otherwise it goes to
        // AutoCropPreviewActivity with the current mode and document data.
        if ("pdf".equals(pdfSource)) {
            finish();
        } else {
            Intent intent = new Intent(this, AutoCropPreviewActivity.class);
            intent.putExtra("selectedPositionChanged", selectedMode);
            intent.putExtra("data_document_id", documentId);
            intent.putExtra("data_document_name", documentName);
            intent.putExtra("data_is_form_detail", isFormDetail);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppEventBus.getInstance().deleteObserver(this);
        // The page lists are emptied and set to null. saveClipBound recreates bounds if a late
        // callback still writes to it.
        if (rotates != null) {
            rotates.clear();
            rotates = null;
        }
        if (bounds != null) {
            bounds.clear();
            bounds = null;
        }
        if (clippedPositions != null) {
            clippedPositions.clear();
            clippedPositions = null;
        }

        System.gc();
    }

    @Override
    public void update(Observable o, Object arg) {
        if (!isFinishing() && !isDestroyed()) {
            if (arg instanceof AppEvent) {
                // Closes the screen when an AppEvent with action 49 arrives, but only while the
                // activity is neither finishing nor destroyed.
                if (((AppEvent) arg).getAction() == 49) {
                    finish();
                }
            }
        }
    }

    /**
     * Comes from the intent. TrimSaveTask writes cropPath and filterPath into these same objects,
     * and exitEdit forwards this list to the next screen.
     */
    private ArrayList<PhotoUploadBean> uploadPhotos;
    private List<ClipRotate> rotates = new ArrayList<ClipRotate>();
    private ArrayList<Integer> clippedPositions = new ArrayList<Integer>();
    private boolean isTrimming = false;
    private ArrayList<String> languageList;
    /**
     * The decoded bitmap width divided by the raw width, for example 0.5 for a 4000-pixel photo
     * decoded at 2000 pixels. It maps raw corner coordinates onto the displayed bitmap.
     */
    private float imageScale = 1.0f;
    private List<String> imagePaths = new ArrayList<>();

    /**
     * Reads the header only. It returns null when the size is unknown (-1) or the decode was
     * cancelled, and computeBounds then returns null as well.
     */
    private static int[] readImageBound(String filePath) {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inJustDecodeBounds = true;
        mOptions.inSampleSize = 1;
        BitmapFactory.decodeFile(filePath, mOptions);
        int mBitmapWidth = 0;
        int mBitmapHeight = 0;
        int[] imageBound = null;

        if (mOptions.mCancel || mOptions.outWidth == -1
                || mOptions.outHeight == -1) {
            Log.d("ScanEditActivity", "getImageBound error " + filePath);
        } else {
            mBitmapWidth = mOptions.outWidth;
            mBitmapHeight = mOptions.outHeight;
            imageBound = new int[]{mBitmapWidth, mBitmapHeight};
        }
        return imageBound;
    }

    /**
     * Clamps every x to [0, width] and every y to [0, height]. For a 4000×3000 image, x = -12
     * becomes 0 and y = 3050 becomes 3000. With no detector result, it returns the full rectangle,
     * using the width and height themselves as the far edges.
     */
    private static float[] computeBounds(int[] imageBound, int[] boundArray) {
        float[] bounds = null;

        if (imageBound != null) {
            if (boundArray == null) {
                Log.d("ScanEditActivity", "did not found bound");
                bounds = new float[]{0, 0, imageBound[0], 0, imageBound[0], imageBound[1], 0, imageBound[1]};
            } else {
                bounds = new float[8];
                for (int i = 0; i < 8; i++) {
                    bounds[i] = boundArray[i];
                }
                for (int i = 0; i < 4; i++) {
                    if (bounds[i * 2] < 0) {
                        bounds[i * 2] = 0;
                    }
                    if (bounds[2 * i + 1] < 0) {
                        bounds[2 * i + 1] = 0;
                    }
                    if (bounds[2 * i] > imageBound[0]) {
                        bounds[2 * i] = imageBound[0];
                    }
                    if (bounds[2 * i + 1] > imageBound[1]) {
                        bounds[2 * i + 1] = imageBound[1];
                    }
                }
            }
        }
        return bounds;
    }

    class DetectBorderTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Holds the clamped detected corners, or the whole-image rectangle when the engine cannot
         * decode the file.
         */
        private float[] mDetectBound = null;
        private String documentPath;

        public DetectBorderTask(String path) {
            this.documentPath = path;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Cleared first so that a failed decode leaves no detection from the previous page.
            borderBounds = null;
            int mImageHandle = SignatureUtils.getScannerInstance().decodeImageS(documentPath);
            int[] mImageBound = readImageBound(documentPath);
            boolean detectSuccess = false;
            // A handle of 0 means the engine could not decode the file. The task then returns
            // false, and onPostExecute only logs, leaving the view's region as it was.
            if (mImageHandle != 0) {
                borderBounds = SignatureUtils.getScannerInstance().detectBorder(mImageHandle);
                mDetectBound = computeBounds(mImageBound, borderBounds);

                float[] bounds = computeBounds(mImageBound, borderBounds);
                if (bounds != null) {
                    for (int i = 0; i < bounds.length; i++) {
                        // Writes the shared corner arrays so that a rejected drag and the
                        // whole-image toggle both start from the detected corners.
                        region[i] = (int) bounds[i];
                        floatRegion[i] = (float) region[i];
                        lastRegion[i] = region[i];
                    }
                }

                SignatureUtils.getScannerInstance().releaseImage(mImageHandle);
                detectSuccess = true;
            } else {
                mDetectBound = computeBounds(mImageBound, null);
            }

            return detectSuccess;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                // A scale within ±0.001 of zero is treated as 1, so setRegion never shrinks the
                // corners to a point.
                if (imageScale < 0.001 && imageScale > -0.001) {
                    imageScale = 1;
                }

                if (rotates != null && rotates.size() > 0) {
                    for (int i = 0; i < rotates.size(); i++) {
                        // If this page has a saved angle, the view is rotated and that rotation's
                        // stored region is applied. Pages without one get the detected region.
                        if (rotates.get(i).getPosition() == currentPosition) {
                            int rotate = rotates.get(i).getAngle();
                            float[] detectBound = rotates.get(i).getmSaveBitmapDetectBound();
                            rotateBitmap = new RotateBitmap(sourceBitmap, rotate);
                            clipImageView.rotate(rotateBitmap, true);
                            clipImageView.setRegion(detectBound, imageScale);
                            clipImageView.setRegionVisibility(true);
                        } else {
                            clipImageView.setRegion(mDetectBound, imageScale);
                            clipImageView.setRegionVisibility(true);
                        }
                    }
                } else if (mDetectBound != null) {
                    clipImageView.setRegion(mDetectBound, imageScale);
                    clipImageView.setRegionVisibility(true);
                }
                // Saved corners are applied last, so they win. Entries before the match set the
                // detected region, and the loop stops at the matching position. When no bounds
                // exist yet, the detected region is saved for the current page, which is how a
                // single-photo session gets its bound.
                if (bounds != null && bounds.size() > 0) {
                    float[] clipBound = new float[8];
                    for (int i = 0; i < bounds.size(); i++) {
                        if (bounds.get(i).getPosition() == currentPosition) {
                            int[] detectBound = bounds.get(i).getmSaveBitmapDetectBound();
                            for (int j = 0; j < detectBound.length; j++) {
                                clipBound[j] = detectBound[j];
                            }
                            clipImageView.setRegion(clipBound, imageScale);
                            clipImageView.setRegionVisibility(true);
                            break;
                        } else {
                            clipImageView.setRegion(mDetectBound, imageScale);
                            clipImageView.setRegionVisibility(true);
                        }
                    }
                } else if (mDetectBound != null) {
                    clipImageView.setRegion(mDetectBound, imageScale);
                    clipImageView.setRegionVisibility(true);
                    saveClipBound(currentPosition, region);
                }
            } else {
                Log.d("ScanEditActivity", "result=" + result);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data from the language picker (request 1000) replaces
        // languageList and the label.
        if (resultCode == RESULT_OK) {
            if (data != null) {
                if (requestCode == 1000) {
                    languageList = data.getStringArrayListExtra("data_document_language_list");
                    if (tv_select_language != null && languageList != null && languageList.size() > 0 && !StringUtils.isEmpty(languageList.get(0))) {
                        tv_select_language.setText(languageList.get(0));
                    }
                }
            }
        }
    }

    Bitmap sourceBitmap = null;
    RotateBitmap rotateBitmap = null;

    /**
     * editRect is the bitmap's rectangle mapped into view coordinates, so the magnifier knows
     * where the image sits on screen.
     */
    public void setMagnifierImage(Bitmap sBitmap, RectF editRect) {
        Bitmap magnifierBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.ic_done);

        float mag_padding = getResources().getDimension(R.dimen.d40);
        float mag_size = getResources().getDimension(R.dimen.d60);
        magnifierView.setImage(sBitmap, editRect, mag_padding, mag_size,
                magnifierBitmap);
    }

    private void loadTrimImage(String imageFilePath) {
        // Returns quietly when no page view has been bound yet, when the path is empty or when the
        // file does not exist.
        if (clipImageView == null)
            return;
        if (TextUtils.isEmpty(imageFilePath)) {
            Log.d("ScanEditActivity", "imageFilePath is empty");
            return;
        }
        File file = new File(imageFilePath);
        if (!file.exists()) {
            Log.d("ScanEditActivity", "imageFilePath is not exist");
            return;
        }
        Log.d("ScanEditActivity", "loadTrimImageFile, imageFilePath="
                + imageFilePath);
        // 等图片控件布局完成后再解码
        clipImageView.post(new Runnable() {
            @Override
            public void run() {
                final String path = imageFilePath;
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, options);
                final int raw_width = options.outWidth;
                final int raw_height = options.outHeight;
                Log.d("ScanEditActivity", "bitmapWidth=" + raw_width
                        + " bitmapHeight=" + raw_height);
                // Example: a 4000×3000 photo in a 1080×1920 pager gives rw 0.27 and rh 0.64. It
                // fits by width, the factor is about 3.7 and inSampleSize is 3, which
                // BitmapFactory rounds down to 2.
                if (raw_width > 0 && raw_height > 0) {
                    int inSampleSize = 1;
                    int mViewWidth = rvClipImage.getWidth();
                    int mViewHeight = rvClipImage.getHeight();
                    // The pager has not been laid out yet, so a typical portrait size is used
                    // instead.
                    if (mViewHeight == 0 || mViewWidth == 0) { // 取不到屏幕信息，这里才去大约高宽
                        mViewWidth = 1080;
                        mViewHeight = 1920;
                    }

                    if (mViewWidth > 0 && mViewHeight > 0) {
                        boolean mIsFitWidth = true;
                        float rw = 1.0f * mViewWidth / raw_width;
                        float rh = 1.0f * mViewHeight / raw_height;
                        // The smaller ratio is the tighter fit, so the image is sized by that
                        // side.
                        if (rw > rh) {
                            mIsFitWidth = false;
                        }
                        float factor = 1;
                        if (mIsFitWidth) {
                            factor = 1 / rw;
                        } else {
                            factor = 1 / rh;
                        }

                        // Truncating the factor means a photo smaller than the view gives 0, which
                        // is raised to 1 so the photo is decoded at full size.
                        inSampleSize = (int) factor;
                        if (inSampleSize == 0) {
                            inSampleSize = 1;
                        }

                        options.inSampleSize = inSampleSize;
                        Log.d("inSampleSize:", inSampleSize + "");
                        options.inJustDecodeBounds = false;
                        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                        if (bitmap != null) {
                            // Computed from the width actually decoded, since the decoder may not
                            // use the requested sample size exactly.
                            imageScale = 1.0f * bitmap.getWidth() / raw_width;
                            int[] position = {raw_width, raw_height};
                            // The view receives both the raw size and the downscaled bitmap, so it
                            // can relate the engine's raw-pixel corners to what it draws.
                            clipImageView.setRawImageBounds(position);
                            clipImageView.loadDrawBitmap(bitmap);
                            RectF editRect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
                            sourceBitmap = bitmap;
                            clipImageView.getImageMatrix().mapRect(editRect);
                            setMagnifierImage(sourceBitmap, editRect);

                            // Detection starts only after a successful decode. Its onPostExecute
                            // relies on sourceBitmap and clipImageView as set just above.
                            new DetectBorderTask(path).execute();
                        }
                    }
                } else {
                    Log.d("ScanEditActivity", "bitmapWidth=" + raw_width
                            + " bitmapHeight=" + raw_height);
                }
            }

        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always goes through exitEdit, so it follows the same routing and dialogs as
        // the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEdit();
        }
        return false;

    }

    static {

        // Set once when the class loads. It is used only while a rejected corner move is reverted.
        invalidLineColor = 0xFFFF9500;
    }

    /**
     * The index of the page on screen. Every write to bounds and rotates from the UI is keyed with
     * it.
     */
    private int currentPosition = 0;
    /**
     * The total angle of the current page. A right turn adds 90, and a page change reloads it from
     * rotates or resets it to 0.
     */
    private int rotation = 0;
    String outputPath;

    //filter 美颜算法顺序
    int[] enhanceModeTable = {-1, -1, 15, 17, 10, 16};

    /**
     * Passed to the engine's trimImage with every crop.
     */
    public static int maxImageSize = 1600;

    /**
     * Used as the quality for every saveImage call in TrimSaveTask.
     */
    private static int saveQuality = 100;
    private String paperTitleName = "";

}
