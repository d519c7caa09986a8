/*
 * Runs a full-screen CameraX capture screen whose behaviour depends on cameraMode: -1 picture to
 * Excel, 0 ID photo sizing, 1 shooting (run as 5), 2 text recognition, 3 certificate shooting, 5
 * single shot and 6 continuous shot. onCreate reads the document and intent extras, builds the
 * mode menu, the certificate list and the filters, and registers as an AppEventBus observer. A
 * shutter tap writes a JPEG into photoDir. onTakePicSuccess then updates the preview on the main
 * thread while compressPhoto compresses, enhances and queues the image on a worker thread.
 * photoQueue, processedCount and photoCount are shared by these paths, and the next screen
 * receives photoQueue through an Intent extra.
 */
package com.pelraria.busniess.ocr.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrofen.libcamera.bean.CameraFilterDataBean;
import com.pelrofen.libcamera.camerax.CameraxPreview;
import com.pelrofen.libcamera.camerax.CameraxStateCallBack;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.album.album.AlbumCache;
import com.quaritor.album.selection.AlbumCleaner;
import com.quaritor.multiple.activity.MultipleShotsActivity;
import com.quaritor.office.activity.PicToOfficeActivity;
import com.quaritor.photo.view.PhotoSizeView;
import com.quaritor.scanner.R;
import com.quaritor.single.activity.SingleEditActivity;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.adapter.IdPhotoAdapter;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.bean.IDbean;
import com.pelraria.busniess.ocr.camera.adapter.CameraMenuAdapter;
import com.pelraria.busniess.ocr.camera.view.AutoLocateHorizontalView;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.dialog.NotTimesDialog;
import com.pelraria.busniess.ocr.filter.FilterViewHolder;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.ClickThrottle;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.DisLineSettings;
import com.pelraria.busniess.ocr.util.DocumentSyncManager;
import com.pelraria.busniess.ocr.util.ImageSizeConfig;
import com.pelraria.busniess.ocr.util.NotchUtils;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.SignatureUtils;
import com.pelraria.busniess.ocr.util.SpUtil;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.ocr.view.CameraFilterView;
import com.pelraria.busniess.ocr.view.RoundCornerImageView;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import top.zibin.luban.Luban;

/**
 * Implements the camera callbacks, the certificate and filter selection listeners, the mode menu
 * listener and Observer, so every one of those entry points reads and writes the same fields
 * below.
 */
public class AutoCropPreviewActivity extends BaseActivity implements CameraxStateCallBack, IdPhotoAdapter.OnIdSelectListener, AutoLocateHorizontalView.OnSelectedPositionChangedListener, CameraFilterView.FilterClickListener, Observer {

    boolean resumed2 = false;
    CameraxPreview cameraView;
    ImageView takePhoto;
    TextView tvTake;
    TextView tvCount;
    RoundCornerImageView ivCameraFilter;
    ImageView mThumbnail;
    ImageView ivArraw;
    /**
     * Kept so showCancelDialog can skip building a second dialog while one is still on screen.
     */
    private CameraCancelDialog.Builder cancelDialog;

    Handler handler;
    /**
     * From the "needToReturn" extra; when true, closing with queued photos hands them to
     * NewScanEditActivity instead of just finishing.
     */
    private boolean needToReturn = false;
    private boolean isFormDetail;
    View rootLayout;
    /**
     * Replaced by a generated non-positive number in initDocument when missing, and can change
     * later through events 36 and 29 in update().
     */
    private String documentId;//数字证件ID
    /**
     * Ends in "/" plus documentId; every captured, compressed, cropped and enhanced file of this
     * screen is written here.
     */
    private String photoDir;//存放的文件夹
    /**
     * Grows together with photoQueue in the add branches of compressPhoto and is overwritten at
     * scanPosition in replace mode.
     */
    private ArrayList<Integer> enhanceModes = new ArrayList<>();//文件扫描过程中选取的图片效果
    /**
     * Defaults to 2; in continuous "add" mode compressPhoto uses it directly as an index into
     * enhanceModeTable, so it must lie in 0..5.
     */
    private int multipleFilterType;
    /**
     * Holds "add", "back", "replace" or null; resetCapture sets it back to null.
     */
    private String scanAction;//文件扫描根据不同的来源分类
    private String documentName;
    private boolean showCloseIcon;//false:返回  true:取消
    RadioGroup rgSinleOrMult;
    LinearLayout rvCameraTextIdentify;//文字识别布局
    /**
     * One-shot flag: updatePhotoCount uses it once to resync photoCount with the photos brought
     * in, then clears it.
     */
    private boolean fromExternalScan = false;
    AutoLocateHorizontalView cameraMenu;
    private CameraMenuAdapter cameraMenuAdapter;
    /**
     * Values in use: -1 picture to Excel, 0 ID photo, 1 shooting (switched to 5), 2 text
     * recognition, 3 certificates, 5 single shot, 6 continuous shot.
     */
    private int cameraMode = 1;//当前扫描模式
    /**
     * Index in uploadPhotos, photoQueue and enhanceModes that a replace capture overwrites.
     */
    private int scanPosition;//文件扫描中replace位置
    Button btCertificatesSure;//证件类型确定
    RelativeLayout rvGuide;//相机文字识别批量识别引导
    ImageView ivBackG;
    /**
     * While true, onCameraModeChanged ignores the position it is given and applies the intent's
     * cameraMode; text and certificate modes clear it, and so does resetCapture.
     */
    private boolean autoJumpPending = false;//是否自动跳转
    FrameLayout cameraMenuFl;

    //证件照 纸张导入
    PhotoSizeView photoSizeView;
    RecyclerView rvId;
    ImageView tvIdPhoto;
    TextView mTvBottomTips;  //添加提示
    TextView mTvLeftTips;//添加提示
    TextView mTvBankNum;//银行卡提示
    ImageView ivCertificatesCamera;//证件拍摄版面图
    ImageView ivCe;//证件类型示例图
    private IdPhotoAdapter idAdapter;
    TextView tvCe;//证件照模式
    RelativeLayout rlPictureQueue;//图片队列布局
    RelativeLayout mRlPicToExcel;//图片转Excel按钮布局
    /**
     * Filled in initCertificateData together with certificateNames; index i of both arrays
     * describes the same certificate type, and certificateType indexes certificateNames.
     */
    Integer[] certificateIcons;//证件类型图片
    String[] certificateNames; //证件类型名字
    RelativeLayout rlCertificaticatesSure;
    RelativeLayout rlCertificaticatesCamera;
    RelativeLayout layoutBottom;
    RelativeLayout layoutBottomBack;//底部返回布局
    RelativeLayout layoutTop;
    TextView tvCertificatesCamera;
    /**
     * Built as the certificate name, a space and OcrSettings.getCurrentDateTime(); it is sent to
     * the album and to PapersEditActivity.
     */
    private String paperTitle;//证件照标题
    private String fromActivity;//从哪个界面跳入
    /**
     * Index into certificateNames; 1 is the ID card that startIdPhotoMode selects by default.
     */
    private int certificateType = 1;//所选证件
    /**
     * Codes passed to the scanner's enhanceImage, indexed by filter position 0..5; compressPhoto
     * keeps its index inside these six entries.
     */
    private int[] enhanceModeTable = new int[]{-1, -1, 15, 17, 10, 16};
    private List<IDbean> idBeans = new ArrayList<>();
    /**
     * Passed to IdPhotoAdapter when it is first built; startIdPhotoMode later passes 2.
     */
    private int adapterType = 3;//适配器模式
    private boolean doubleSided = true;// 证件是否双面，false单面 true双面
    /**
     * Set after the first side of a double-sided certificate is queued, so the hints switch to the
     * second side; picking a single-sided type clears it.
     */
    private boolean pendingCrop = false; //双面证件已拍完第一面
    private boolean batchOcr = false;//文字识别批量
    /**
     * One-based filter number read from the "filterFlag" preference; filterIndex - 1 is the
     * zero-based position in the filter list.
     */
    private int filterIndex = 2;//滤镜
    /**
     * Photos passed in through the "uploadPhoto" extra; the add, back and replace flows copy them
     * into photoQueue.
     */
    private ArrayList<PhotoUploadBean> uploadPhotos;
    /**
     * Photos of this session, in the order the next screen receives them; compressPhoto adds to it
     * from the worker thread.
     */
    private ArrayList<PhotoUploadBean> photoQueue = new ArrayList<>();
    /**
     * Number shown on the queue badge; the shutter refuses to shoot once it reaches 30.
     */
    private int photoCount = 0;
    /**
     * Counts photos whose compression has started, so it equals photoQueue.size() only when no
     * compression is still running.
     */
    private int processedCount = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        // Set before setContentView so the first layout is already full screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        // Fills the view fields; every later step reads them, so this must run before any view
        // field is used.
        ButterKnife.bind(this);

        // Pushes the top bar down by the notch height so a display cutout does not cover it.
        int notchHeight = NotchUtils.getNotchHeight(this);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layoutTop.getLayoutParams();
        layoutParams.topMargin = notchHeight;
        layoutTop.setLayoutParams(layoutParams);

        // Events are handled in update(); onDestroy removes this registration.
        AppEventBus.getInstance().addObserver(this);

        // Order matters: initDocument sets the default thumbnail and queue layout, handleIntent
        // may then switch to the queue or single-shot layout and fills certificateNames, which
        // setupIdRecycler reads.
        initDocument();
        handleIntent();
        setupIdRecycler();

        //埋点 - 进入扫描页面
        EventLogger.logPageEvent("100021","","show");

        SignatureUtils.getScannerInstance();
    }

    /**
     * Hands the filter entries to the preview, restores the saved selection and registers this
     * activity for capture callbacks; it is called at the end of setupIdRecycler.
     */
    private void setupCameraFilters() {
        List<CameraFilterDataBean> filterList = buildFilterList();

        cameraView.setCameraFilterData(filterList);

        // The preference holds a one-based number. With no saved value the default filterIndex - 1
        // = 1 is read, so position 0, the original image, is selected; a saved 3 selects position
        // 2.
        filterIndex = SpUtil.getInt(this, "filterFlag", filterIndex - 1);
        cameraView.setCameraFilterSelect(filterIndex - 1);
        // Without this registration onTakePicSuccess and the other CameraxStateCallBack methods
        // would get no calls.
        cameraView.setCameraxTakeCallBack(AutoCropPreviewActivity.this);

        int notchHeight = NotchUtils.getNotchHeight(this);
        cameraView.setTopBarHeight(notchHeight);
    }

    /**
     * Returns five entries in a fixed order; a position here, plus one, is the value stored under
     * "filterFlag".
     */
    private List<CameraFilterDataBean> buildFilterList() {
        List<CameraFilterDataBean> filterList = new ArrayList<>();

        int count = 5;  // 原图, 亮白, 锐化, 灰度, 黑白
        for (int i = 0; i < count; i++) {
            CameraFilterDataBean bean = new CameraFilterDataBean();
            if (i == 0) {
                bean.setFilterName(AppEnv.getContext().getString(R.string.original_image));
                bean.setFilterImsSrc(R.drawable.filter_original);
            } else if (i == 1) {
                bean.setFilterName(AppEnv.getContext().getString(R.string.brighten));
                bean.setFilterImsSrc(R.drawable.filter_brightenning);
            } else if (i == 2) {
                bean.setFilterName(AppEnv.getContext().getString(R.string.enhance_and_sharpen));
                bean.setFilterImsSrc(R.drawable.filter_sharpening);
            } else if (i == 3) {
                bean.setFilterName(AppEnv.getContext().getString(R.string.gray_mode));
                bean.setFilterImsSrc(R.drawable.filter_grayscale);
            } else if (i == 4) {
                bean.setFilterName(AppEnv.getContext().getString(R.string.black_white));
                bean.setFilterImsSrc(R.drawable.filter_black_white);
            }
            filterList.add(bean);
        }
        return filterList;
    }

    /**
     * 证件照Recycle
     */
    private void setupIdRecycler() {
        //证件照 Recycle
        LinearLayoutManager linearLayoutManagere = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal list of certificate types built from certificateNames and certificateIcons.
        rvId.setLayoutManager(linearLayoutManagere);

        // Relies on initCertificateData having run through handleIntent, and reads both arrays at
        // the same index; idBeans is only appended to, so this runs once per activity.
        for (int i = 0; i < certificateNames.length; i++) {
            IDbean idbean = new IDbean(certificateNames[i], certificateIcons[i]);
            idBeans.add(idbean);
        }
        // Reuses the adapter if one exists; otherwise it creates one and registers this activity
        // as its selection listener.
        if (idAdapter != null) {
            idAdapter.updateData(this, idBeans, adapterType);
        } else {
            idAdapter = new IdPhotoAdapter(this, idBeans, adapterType);
            rvId.setAdapter(idAdapter);
            idAdapter.setOnItemSelectListener(this);
        }
        if (photoSizeView != null)
            photoSizeView.setDocumentInfo(isFormDetail, documentId, documentName);

        // Restores the saved batch text recognition state and colours the toggle to match; this
        // overwrites the "isSelectedText" value read in handleIntent.
        batchOcr = DisLineSettings.isTextDisOcrType();
        rvCameraTextIdentify.setBackgroundResource(batchOcr ? R.drawable.shape_textidentify_select : R.drawable.shape_textidentify);

        // Toggle between single (5) and continuous (6) shooting: each case restores that mode's
        // saved grid line setting and sets cameraMode before resetLayouts, which reads it.
        rgSinleOrMult.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.rb_single:
                        hideFilterView(2, View.GONE);
                        EventTracker.trackClick(AutoCropPreviewActivity.this, "scan_shoot_scanner", "click", "scan");
                        cameraView.showGirdLine(DisLineSettings.isShotDisLine(5));
                        cameraView.showGirdLineFunction(true);
                        cameraMode = 5;
                        ToastUtil.showToast(AutoCropPreviewActivity.this, getString(R.string.single_shoot), 100, Gravity.CENTER, 0, 0);
                        resetLayouts();
                        rvCameraTextIdentify.setVisibility(View.GONE);
                        break;
                    case R.id.rb_mult:
                        hideFilterView(2, View.VISIBLE);
                        EventTracker.trackClick(AutoCropPreviewActivity.this, "scan_contshoot_sanner", "click", "scan");
                        cameraView.showGirdLine(DisLineSettings.isShotDisLine(6));
                        cameraView.showGirdLineFunction(true);
                        cameraMode = 6;
                        ToastUtil.showToast(AutoCropPreviewActivity.this, getString(R.string.continuity_shoot), 100, Gravity.CENTER, 0, 0);
                        resetLayouts();
                        rvCameraTextIdentify.setVisibility(View.GONE);
                        break;
                }
            }
        });

        setupCameraFilters();


    }

    /**
     * 初始化Document相关信息
     */
    private void initDocument() {
        // An empty value or the literal string "null" gets a generated id below.
        this.documentId = getIntent().getStringExtra("data_document_id");
        this.multipleFilterType = getIntent().getIntExtra("from_multiple_shots_add_filter_type", 2);
        this.photoDir = DocumentSyncManager.getImageDir();
        //为空时使用生成的Hashcode作为证件ID
        if (TextUtils.isEmpty(this.documentId) || TextUtils.equals("null", this.documentId)) {
            // The hash of a localized label plus the current time is forced to zero or below, so
            // 12345 becomes "-12345" while -678 stays "-678".
            int hashCode = (getString(R.string.master_scanner) + System.currentTimeMillis()).hashCode();
            this.documentId = String.valueOf(hashCode >= 0 ? (-hashCode) : hashCode);
        }
        // Each document gets its own subfolder, for example imageDir + "/-12345", created before
        // any photo is saved into it.
        this.photoDir = photoDir + "/" + this.documentId;
        DirUtil.createDir(this.photoDir);
        // Default layout: album thumbnail shown, photo queue hidden and a close icon; handleIntent
        // may change this afterwards.
        this.mThumbnail.setVisibility(View.VISIBLE);
        this.mThumbnail.setClickable(true);
        this.setBackIcon(true);
        this.rlPictureQueue.setVisibility(View.GONE);
        this.rlPictureQueue.setClickable(false);
    }

    /**
     * 设置图标
     *
     * @param isCancel true:x | false:<
     */
    private void setBackIcon(boolean isCancel) {
        // showCloseIcon decides which branch the back button takes in onClick, so it always
        // changes together with the icon.
        showCloseIcon = isCancel;
        this.ivBackG.setVisibility(View.VISIBLE);
        this.ivBackG.setBackgroundResource(isCancel ? R.drawable.selector_crop_close : R.drawable.ic_camera_back);
    }

    /**
     * 意图处理
     */
    private void handleIntent() {
        //清空所有buffer
        if (photoQueue != null && photoQueue.size() > 0) {
            photoQueue.clear();
        }

        Intent intent = getIntent();
        if (intent != null) {
            documentName = intent.getStringExtra("data_document_name");
            // Falls back to the default document name when none is passed.
            if (StringUtils.isEmpty(documentName)) {
                documentName = OcrSettings.getDefaultDocName();
            }
            isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
            needToReturn = intent.getBooleanExtra("needToReturn", false);
            // The incoming list replaces uploadPhotos and sets photoCount to its size, so the
            // 30-photo cap also counts photos taken earlier.
            if (intent.getParcelableArrayListExtra("uploadPhoto") != null) {
                if (uploadPhotos != null)
                    this.uploadPhotos.clear();
                this.uploadPhotos = intent.getParcelableArrayListExtra("uploadPhoto");
                photoCount = uploadPhotos.size();
            }
            // Replaced only when the extra is present; otherwise the empty list stays.
            if (intent.hasExtra("key_deal_enhance_mode")) {
                this.enhanceModes = intent.getIntegerArrayListExtra("key_deal_enhance_mode");
            }
            fromActivity = intent.getStringExtra("from_activity");
            // Coming from the certificate screen, the type and sidedness come from the intent,
            // with type 2 and single-sided as defaults.
            if (TextUtils.equals(fromActivity, "papers")) {
                certificateType = intent.getIntExtra("select_position", 2);
                doubleSided = intent.getBooleanExtra("isDouble", false);
            }
            // Mode to open in, default 1; setupCameraMenu uses it as the menu's starting position.
            cameraMode = intent.getIntExtra("selectedPositionChanged", 1);
            scanPosition = intent.getIntExtra("scanPosition", 0);
            batchOcr = intent.getBooleanExtra("isSelectedText", false);
            if (intent.getStringExtra("paper_title_name") != null) {
                paperTitle = intent.getStringExtra("paper_title_name");
            }
            // An external scan or the certificate screen makes onCameraModeChanged apply this
            // intent mode instead of the reported menu position.
            if (intent.getStringExtra("scan") != null || TextUtils.equals(fromActivity, "papers")) {
                autoJumpPending = true;
                fromExternalScan = true;
            }
            if (intent.getStringExtra("scan") != null) {
                scanAction = intent.getStringExtra("scan");
                // "add" and "back" show the existing photos as a queue; "replace" opens
                // single-shot mode so one new photo replaces the one at scanPosition; other values
                // leave the layout as is.
                switch (scanAction) {
                    case "add":
                    case "back":
                        showPhotoQueue();
                        break;
                    case "replace":
                        showSingleShootMode();
                        break;
                    default:
                        break;
                }
            }
        }
        // Both run after the extras are read: the menu needs cameraMode, and initCertificateData
        // fills the arrays that setupIdRecycler reads next.
        setupCameraMenu();
        initCertificateData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 初始化证件照证件类型数据
     */
    private void initCertificateData() {
        // Ten icons and ten names in the same order; the index is the certificate type used by
        // onCertificateTypeChanged, updateCertificateHints and onItemSelected.
        certificateIcons = new Integer[]{R.drawable.certificates_singleside, R.drawable.certificates_id, R.drawable.certificates_passport,
                R.drawable.certificates_household_register, R.drawable.certificates_household_register_jigsaw_puzzle, R.drawable.certificates_deiving_license,
                R.drawable.certificates_deiving_permit, R.drawable.certificates_bank_card, R.drawable.certificates_property_ownership_certificate, R.drawable.certificates_business_license};
        certificateNames = new String[]{getString(R.string.single_side_only), getString(R.string.ID), getString(R.string.passport), getString(R.string.household_register), getString(R.string.household_register_jigsaw_puzzle),
                getString(R.string.driving_license), getString(R.string.s_driving_license), getString(R.string.bank_card), getString(R.string.property_ownership_certificate), getString(R.string.business_license)};


    }

    /**
     * 展示图片队列
     */
    private void showPhotoQueue() {
        // Expects uploadPhotos to have been set from the "uploadPhoto" extra; an empty list hides
        // the count badge.
        this.rlPictureQueue.setVisibility(View.VISIBLE);
        this.rlPictureQueue.setClickable(true);
        if (this.uploadPhotos.size() > 0) {
            this.tvCount.setText(this.uploadPhotos.size() + "");
        } else {
            this.tvCount.setVisibility(View.GONE);
        }

        //如果队列中有照片将所有照片移到新的队列并设置缩略图为最后一张
        if (this.uploadPhotos != null && this.uploadPhotos.size() > 0) {
            // Marks every incoming photo as already processed, so the queue tap check
            // processedCount == photoQueue.size() passes; the thumbnail shows the last photo.
            this.processedCount = this.uploadPhotos.size();

            if (photoQueue != null && photoQueue.size() > 0)
                photoQueue.clear();
            photoQueue.addAll(this.uploadPhotos);

            Glide.with(this).load(this.uploadPhotos.get(this.uploadPhotos.size() - 1).originalPath).dontAnimate().into(this.ivCameraFilter);
        }
        this.mThumbnail.setVisibility(View.GONE);
        this.mThumbnail.setClickable(false);
        this.setBackIcon(false);
        this.hideFilterView(2, View.VISIBLE);
        // Labels the shutter with the mode photos are being added in; modes 5 and 6 keep the
        // current label.
        if (cameraMode == 0) {
            tvTake.setText(getString(R.string.ID_Photo));
        } else if (cameraMode == -1) {
            tvTake.setText(getString(R.string.picture_to_excel));
        } else if (cameraMode == 1) {
            tvTake.setText(getString(R.string.file_scan));
        } else if (cameraMode == 2) {
            tvTake.setText(getString(R.string.character_recognition));
        } else if (cameraMode == 3) {
            tvTake.setText(getString(R.string.ID_photo_shoot));
        }
        // INVISIBLE keeps the menu's space in the layout while it is hidden.
        cameraMenuFl.setVisibility(View.INVISIBLE);
        tvTake.setVisibility(View.VISIBLE);
        if (photoSizeView != null && photoSizeView.getVisibility() == View.VISIBLE) {
            photoSizeView.setVisibility(View.GONE);
        }
    }

    private void hideFilterView(int position, int visibility) {
        // Each call hides the preview's filter panel.
        cameraView.showFilterView(View.GONE);
    }

    /**
     * @function 单拍模式
     */
    private void showSingleShootMode() {
        // Same queue copy as in showPhotoQueue, so compressPhoto's replace branch finds an entry
        // at scanPosition; the queue view stays hidden and the close icon is used.
        if (this.uploadPhotos != null && this.uploadPhotos.size() > 0) {
            this.processedCount = this.uploadPhotos.size();

            if (photoQueue != null && photoQueue.size() > 0)
                photoQueue.clear();
            photoQueue.addAll(this.uploadPhotos);
        }
        this.rlPictureQueue.setVisibility(View.GONE);
        this.rlPictureQueue.setClickable(false);
        this.mThumbnail.setVisibility(View.VISIBLE);
        this.mThumbnail.setClickable(true);
        hideFilterView(2, View.VISIBLE);
        // Hides the mode menu, the arrow and the ID size view, and labels the shutter as single
        // shot.
        this.cameraMenuFl.setVisibility(View.GONE);
        this.tvTake.setText(getString(R.string.single_shoot));
        this.tvTake.setVisibility(View.VISIBLE);
        this.ivArraw.setVisibility(View.GONE);
        this.photoSizeView.setVisibility(View.GONE);
        this.setBackIcon(true);
    }

    private void setupCameraMenu() {
        // Four entries; their positions 0..3 are the values onCameraModeChanged receives and
        // onTouchEvent steps through.
        List<String> itemList = new ArrayList<>();
        itemList.add(getString(R.string.ID_Photo));
        itemList.add(getString(R.string.file_scan));
        itemList.add(getString(R.string.character_recognition));
        itemList.add(getString(R.string.ID_photo_shoot));

        cameraMenuAdapter = new CameraMenuAdapter(this, itemList, cameraMenu);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cameraMenu.setLayoutManager(linearLayoutManager);
        cameraMenu.setAdapter(cameraMenuAdapter);

        cameraMenu.setOnSelectedPositionChangedListener(this);
        // Starts on the intent's cameraMode; with autoJumpPending set, onCameraModeChanged applies
        // that mode even if the reported position differs.
        cameraMenu.setInitPos(cameraMode);
    }

    @Override
    public void onCameraModeChanged(int position) {
        // While an auto jump is pending, the intent mode wins over the reported position; for
        // example, a mode 6 from the intent still reaches the shooting case.
        if (autoJumpPending) {
            position = cameraMode;
        }
        // The single/continuous toggle is hidden first and shown again only by the shooting cases.
        this.rgSinleOrMult.setVisibility(View.GONE);
        switch (position) {
            // Each case sets cameraMode before calling resetLayouts, because resetLayouts shows or
            // hides the ID size view according to that value.
            case -1://图片转Excel
                this.hideFilterView(2, View.GONE);
                this.cameraView.showGirdLineFunction(true);
                cameraMode = -1;
                this.resetLayouts();
                if (this.mRlPicToExcel != null) {
                    this.mRlPicToExcel.setVisibility(View.VISIBLE);
                }
                if (this.btCertificatesSure != null) {
                    this.btCertificatesSure.setVisibility(View.VISIBLE);
                }
                if (this.tvIdPhoto != null) {
                    this.tvIdPhoto.setVisibility(View.VISIBLE);
                }
                this.rvCameraTextIdentify.setVisibility(View.GONE);
                this.layoutBottomBack.setVisibility(View.GONE);
                break;
            case 0://证件照
                hideFilterView(2, View.GONE);
                this.cameraView.showGirdLineFunction(false);
                cameraMode = 0;
                ToastUtil.showToast(this, getString(R.string.ID_Photo), 100, Gravity.CENTER, 0, 0);
                this.resetLayouts();
                this.rvCameraTextIdentify.setVisibility(View.GONE);
                this.layoutBottomBack.setVisibility(View.GONE);
                break;
            // Menu position 1 and modes 5 and 6 all start in single-shot mode 5 with the toggle
            // visible; the radio listener then switches between 5 and 6.
            case 1://拍摄
            case 5://单拍
            case 6://连拍
                rgSinleOrMult.setVisibility(View.VISIBLE);
                hideFilterView(2, View.GONE);
                EventTracker.trackClick(this, "scan_shoot_scanner", "click", "scan");
                this.cameraView.showGirdLine(DisLineSettings.isShotDisLine(5));
                this.cameraView.showGirdLineFunction(true);
                cameraMode = 5;
                ToastUtil.showToast(this, getString(R.string.single_shoot), 100, Gravity.CENTER, 0, 0);
                resetLayouts();
                this.rvCameraTextIdentify.setVisibility(View.GONE);
                break;
            case 2://文字识别
                hideFilterView(2, View.GONE);
                this.cameraView.showGirdLineFunction(true);
                cameraMode = 2;
                this.cameraView.showGirdLine(DisLineSettings.isTextDisLine());
                ToastUtil.showToast(this, getString(R.string.character_recognition), 100, Gravity.CENTER, 0, 0);
                resetLayouts();
                // Arriving through an auto jump hides the batch toggle and ends the auto jump;
                // otherwise the toggle shows the current batchOcr state.
                if (!this.autoJumpPending) {
                    rvCameraTextIdentify.setVisibility(View.VISIBLE);
                    if (this.batchOcr) {
                        rvCameraTextIdentify.setBackground(getDrawable(R.drawable.shape_textidentify_select));
                    } else {
                        rvCameraTextIdentify.setBackground(getDrawable(R.drawable.shape_textidentify));
                    }
                } else {
                    rvCameraTextIdentify.setVisibility(View.GONE);
                    autoJumpPending = false;
                }
                // The toggle only flips batchOcr in memory; it is saved through DisLineSettings
                // when leaving via openAlbum, onNextClick or a single text capture.
                rvCameraTextIdentify.setOnClickListener(v -> {
                    if (!this.batchOcr) {
                        this.batchOcr = true;
                        rvCameraTextIdentify.setBackground(getDrawable(R.drawable.shape_textidentify_select));
                        ToastUtil.showToast(this, getString(R.string.batch_character_recognitions_open), 100, Gravity.CENTER, 0, 0);
                        EventTracker.trackClick(this, "ocr_batch_ok", "click", "ocr");
                    } else {
                        this.batchOcr = false;
                        rvCameraTextIdentify.setBackground(getDrawable(R.drawable.shape_textidentify));
                        ToastUtil.showToast(this, getString(R.string.batch_character_recognitions_close), 100, Gravity.CENTER, 0, 0);
                    }
                });
                break;
            case 3://证件照
                if (this.rvCameraTextIdentify != null) {
                    this.rvCameraTextIdentify.setVisibility(View.GONE);
                }
                if (this.photoSizeView != null) {
                    this.photoSizeView.setVisibility(View.GONE);
                }
                if (this.tvIdPhoto != null) {
                    this.tvIdPhoto.setVisibility(View.VISIBLE);
                }
                this.cameraView.showGirdLineFunction(false);

                // Coming from the certificate screen with an auto jump opens the framing camera
                // directly; every other path shows the type list through startIdPhotoMode, which
                // sets cameraMode to 3.
                if (!autoJumpPending) {
                    startIdPhotoMode();
                } else {
                    if (TextUtils.equals(this.fromActivity, "papers")) {
                        showPapersCamera();
                    } else {
                        startIdPhotoMode();
                    }
                }
                // Cleared on every path so later menu changes use the reported position.
                autoJumpPending = false;
                break;
        }
    }

    /**
     * 重置扫描Layout
     */
    private void resetLayouts() {
        // Hides every certificate control and shows the bottom back bar; callers then show what
        // their mode needs.
        if (this.rvId != null) {
            this.rvId.setVisibility(View.GONE);
        }
        if (this.rlCertificaticatesSure != null) {
            this.rlCertificaticatesSure.setVisibility(View.GONE);
        }
        if (this.btCertificatesSure != null) {
            this.btCertificatesSure.setVisibility(View.GONE);
        }
        if (this.layoutBottomBack != null) {
            this.layoutBottomBack.setVisibility(View.VISIBLE);
        }
        if (this.rlCertificaticatesCamera != null) {
            this.rlCertificaticatesCamera.setVisibility(View.GONE);
        }
        // Only mode 0 shows the ID photo size view; when OcrConfigModel reports the limit as not
        // exceeded, the free-uses dialog is posted 500 ms later.
        if (this.cameraMode != 0) {
            if (this.photoSizeView != null) {
                this.photoSizeView.setVisibility(View.GONE);
            }
            if (this.tvIdPhoto != null) {
                this.tvIdPhoto.setVisibility(View.GONE);
            }
        } else {
            if (this.photoSizeView != null) {
                this.photoSizeView.setVisibility(View.VISIBLE);
                if (!OcrConfigModel.getInstance().isLimitExceeded())
                    this.photoSizeView.postDelayed(() -> showNotTimesDialog(), 500);
            }
            if (this.tvIdPhoto != null) {
                this.tvIdPhoto.setVisibility(View.VISIBLE);
            }
        }
        if (this.mRlPicToExcel != null) {
            this.mRlPicToExcel.setVisibility(View.VISIBLE);
        }
        if (this.mRlPicToExcel != null) {
            this.mRlPicToExcel.setVisibility(View.GONE);
        }
    }

    /**
     * 免费证件照剩余次数对话框
     */
    private void showNotTimesDialog() {
        // Checks the mode again because this runs 500 ms after resetLayouts, and the user may have
        // left mode 0 by then.
        if (0 == this.cameraMode) {
            // Confirming the dialog opens the payment page.
            new NotTimesDialog.Builder(this).create().setListener(() -> {
                openPayPage();
            }).show();
        }
    }

    /**
     * 打开支付页面
     */
    private void openPayPage() {
        // Opens ServerUrls.webViewUrl in the in-app web page under the payment title.
        H5Launcher.openWithTitle(this, ServerUrls.webViewUrl, false, getString(R.string.s_pay_cash));
    }

    /**
     * 证件照片
     */
    private void startIdPhotoMode() {
        // Shows the certificate type list and the confirm button, and resets the choice to the ID
        // card (type 1, double-sided).
        hideFilterView(2, View.GONE);
        cameraMode = 3;
        ToastUtil.showToast(this, getString(R.string.ID_photo_shoot), 100, Gravity.CENTER, 0, 0);
        rvId.setVisibility(View.VISIBLE);
        rlCertificaticatesSure.setVisibility(View.VISIBLE);
        btCertificatesSure.setVisibility(View.VISIBLE);
        layoutBottomBack.setVisibility(View.GONE);
        certificateType = 1;  //默认身份证
        doubleSided = true;//一定是双面识别
        if (idAdapter != null) {
            // The adapter gets certificateType + 1, here 2 for type 1, the same offset the
            // back-button handler uses.
            idAdapter.updateData(this, idBeans, 2);
        }
        ivCe.setImageResource(R.drawable.certificates_id_show);
        // Title is the type name, a space and the current date and time.
        paperTitle = certificateNames[1] + " ";
        paperTitle += OcrSettings.getCurrentDateTime();
    }

    /**
     * 纸张照片
     */
    private void showPapersCamera() {
        // Picture to Excel only relabels and swaps buttons, then returns before the certificate
        // framing layout.
        if (cameraMode == -1) {
            ToastUtil.showToast(this, getString(R.string.picture_to_excel), 100, Gravity.CENTER, 0, 0);
            if (mRlPicToExcel != null) {
                mRlPicToExcel.setVisibility(View.GONE);
            }
            if (layoutBottomBack != null) {
                layoutBottomBack.setVisibility(View.VISIBLE);
            }
            if (btCertificatesSure != null) {
                btCertificatesSure.setVisibility(View.GONE);
            }
            if (tvIdPhoto != null) {
                tvIdPhoto.setVisibility(View.GONE);
            }
            return;
        }
        // Swaps the type list for the framing overlay and shows the first-side hints (false);
        // after the first side of a double-sided type, compressPhoto calls
        // updateCertificateHints(true).
        if (btCertificatesSure != null) {
            btCertificatesSure.setVisibility(View.GONE);
        }
        if (rlCertificaticatesSure != null) {
            rlCertificaticatesSure.setVisibility(View.GONE);
        }
        if (rlCertificaticatesCamera != null) {
            rlCertificaticatesCamera.setVisibility(View.VISIBLE);
        }
        if (rvId != null) {
            rvId.setVisibility(View.GONE);
        }
        if (layoutBottomBack != null) {
            layoutBottomBack.setVisibility(View.VISIBLE);
        }
        updateCertificateHints(false);
        hideFilterView(2, View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events arriving while the activity is finishing or destroyed are ignored.
        if (isFinishing() || isDestroyed()) return;
        if (arg instanceof AppEvent) {
            AppEvent appEvent = (AppEvent) arg;
            // Type 44 closes the screen; type 60 discards the current capture session through
            // resetCapture.
            if (appEvent.getType() == 44) {
                finish();
            } else if (appEvent.getType() == 60) {
                resetCapture();
            } else if (appEvent.getType() == 36) {
                // Type 36 starts a new document: a fresh non-positive id (same rule as
                // initDocument), the default name, then event 43 announces the pair.
                int hashCode = (getString(R.string.master_scanner) + System.currentTimeMillis()).hashCode();
                documentId = String.valueOf(hashCode >= 0 ? (-hashCode) : hashCode);
                documentName = OcrSettings.getDefaultDocName();
                if (photoSizeView != null)
                    photoSizeView.setDocumentInfo(isFormDetail, documentId, documentName);

                EditNotifyBean editNotifyBean = new EditNotifyBean();
                editNotifyBean.dcId = documentId;
                editNotifyBean.oldFileName = documentName;
                AppEventBus.getInstance().post(43, editNotifyBean);
            } else if (appEvent.getType() == 29) {
                Object messge = appEvent.getData();
                if (messge instanceof EditNotifyBean) {
                    EditNotifyBean editNotifyBean = (EditNotifyBean) messge;
                    // Type 29 takes the new id only when it refers to this document, then
                    // announces it with event 43.
                    if (editNotifyBean != null && TextUtils.equals(this.documentId, editNotifyBean.dcId)) {
                        documentId = editNotifyBean.newDcId;
                        if (photoSizeView != null)
                            photoSizeView.setDocumentInfo(isFormDetail, documentId, documentName);

                        EditNotifyBean editNotifyBeannew = new EditNotifyBean();
                        editNotifyBeannew.dcId = documentId;
                        editNotifyBeannew.oldFileName = documentName;
                        AppEventBus.getInstance().post(43, editNotifyBeannew);
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed2 = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(AutoCropPreviewActivity.this);
        // Removing the observer stops update() from being called on this destroyed activity.
        AppEventBus.getInstance().deleteObserver(this);
        if (handler != null) {
            handler.getLooper().quit();
        }
        // Pairs with the "show" page event logged in onCreate.
        EventLogger.logPageEvent("100021","","close");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause stores filter value 2, so compressPhoto later reads 2 and the next
        // setupCameraFilters selects position 1.
        SpUtil.saveInt(this, "filterFlag", 2);
    }

    /**
     * Dispatches clicks by view id: photo queue, shutter, back, album, guide, certificate confirm
     * and close.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_picture_queue:
            case R.id.iv_arrow:
                // The next screen opens only when every started compression has added its photo;
                // with processedCount 3 and 2 queued photos, the compressing toast is shown
                // instead.
                if (this.processedCount == this.photoQueue.size()) {
                    this.onNextClick();
                } else {
                    ToastUtils2.showText(getString(R.string.in_compress));
                }

                break;
            case R.id.img_camera_g://拍摄
                //防快速点击
                if (ClickThrottle.isFastClick())
                    ToastUtil.showToast(this, getString(R.string.s_too_fast));
                // photoCount includes photos brought in through the intent, so once it reaches 30
                // every further shot is refused.
                if (photoCount < 30) {
                    cameraMenuFl.setVisibility(View.GONE);
                    // Labels the shutter and logs analytics per mode; mode 1 only hides the
                    // toggle, and mode 0 changes nothing here.
                    if (this.cameraMode == -1) {
                        this.tvTake.setText(getString(R.string.picture_to_excel));
                        EventTracker.trackClick(this, "ocr_excel_ok", "click", "ocr");
                        EventTracker.trackClick(this, "pic_excel_ok", "click", "pic_excel");
                    } else if (this.cameraMode == 1) {
                        this.rgSinleOrMult.setVisibility(View.GONE);
                    } else if (this.cameraMode == 5) {
                        this.tvTake.setText(getString(R.string.single_shoot));
                        rgSinleOrMult.setVisibility(View.GONE);
                        EventLogger.logPageEvent("100021","3","click");
                        EventTracker.trackClick(this, "ocr_shoot_ok", "click", "ocr");
                        EventTracker.trackClick(this, "scan-scanner", "click", "scan");
                    } else if (this.cameraMode == 6) {
                        this.tvTake.setText(getString(R.string.s_continuous_shooting));
                        rgSinleOrMult.setVisibility(View.GONE);
                        EventTracker.trackClick(this, "ocr_contshoot_ok", "click", "ocr");
                        EventLogger.logPageEvent("100021","4","click");
                    } else if (this.cameraMode == 2) {
                        this.tvTake.setText(getString(R.string.s_doc_scan));
                        EventLogger.logPageEvent("100021","7","click");
                        EventTracker.trackClick(this, "ocr_ok", "click", "ocr");
                    } else if (this.cameraMode == 3) {
                        this.tvTake.setText(getString(R.string.ID_photo_shoot));
                        EventLogger.logPageEvent("100021","8","click");
                        EventTracker.trackClick(this, "ocr_idscan_ok", "click", "ocr");
                    }
                    this.rvCameraTextIdentify.setVisibility(View.GONE);
                    tvTake.setVisibility(View.VISIBLE);
                    // The loading dialog and the disabled takePhoto view stay until onPhotoReady
                    // or onTakePicError undo them.
                    showLoadingDialog(true);

                    takePhoto.setClickable(false);
                    SpUtil.getString(this, "flash", "close");
                    // Each file is named after the current time in milliseconds: photoDir, a
                    // separator, the millis and ".jpg".
                    String filePathAndName = this.photoDir + File.separator + System.currentTimeMillis() + ".jpg";
                    cameraView.takePic(new File(filePathAndName));
                } else {
                    ToastUtil.showToast(this, getString(R.string.up_to_30), 100, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.iv_back_g://关闭||返回
                // Close icon: with photos queued, either hand them to NewScanEditActivity
                // (needToReturn) or just finish.
                if (showCloseIcon) {
                    if (photoQueue != null && photoQueue.size() > 0) {
                        if (this.needToReturn) {
                            Intent intent = new Intent(this, NewScanEditActivity.class);
                            intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
                            intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
                            intent.putExtra("data_document_id", documentId);
                            intent.putExtra("data_document_name", documentName);
                            intent.putExtra("data_is_form_detail", isFormDetail);
                            intent.putExtra("from", "CameraActivity");
                            startActivity(intent);
                            finish();
                        } else {
                            finish();
                        }
                    } else {
                        // In certificate mode with the framing overlay open, back returns to the
                        // type list instead of leaving; the adapter gets certificateType + 1 and
                        // scrolls to it.
                        if (cameraMode == 3) {
                            if (rlCertificaticatesCamera != null && rlCertificaticatesCamera.getVisibility() == View.VISIBLE) {
                                rlCertificaticatesCamera.setVisibility(View.GONE);
                                rvId.setVisibility(View.VISIBLE);
                                rlCertificaticatesSure.setVisibility(View.VISIBLE);
                                btCertificatesSure.setVisibility(View.VISIBLE);
                                layoutBottomBack.setVisibility(View.GONE);
                                paperTitle = certificateNames[certificateType] + " ";
                                paperTitle += OcrSettings.getCurrentDateTime();
                                if (idAdapter != null) {
                                    idAdapter.updateData(this, idBeans, certificateType + 1);
                                    rvId.smoothScrollToPosition(certificateType + 1);
                                }
                                onCertificateTypeChanged(certificateType);
                            } else {
                                finish();
                            }
                        } else {
                            if (cameraMode == 6) {
                                EventTracker.trackClick(this, "ocr_contshoot_quit", "click", "ocr");
                                EventTracker.trackClick(this, "scan_quit", "click", "scan");
                            } else if (cameraMode == 5) {
                                EventTracker.trackClick(this, "ocr_shoot_quit", "click", "ocr");
                            } else if (cameraMode == -1) {
                                EventTracker.trackClick(this, "ocr_excel_quit", "click", "ocr");
                                EventTracker.trackClick(this, "pic_excel_quit", "click", "pic_excel");
                            }
                            finish();
                        }
                    }
                } else {
                    // Back arrow: ask before discarding a non-empty queue, otherwise reset
                    // straight away.
                    if (photoQueue != null && photoQueue.size() > 0)
                        showCancelDialog();
                    else
                        resetCapture();
                }

                break;
            case R.id.iv_images:
                if (this.cameraMode == 5) {
                    EventLogger.logPageEvent("100021","5","actclick");
                } else if (this.cameraMode == 6) {
                    EventLogger.logPageEvent("100021","6","actclick");
                }
                // Album settings live in static fields of AlbumConfig and AlbumCache, so they are
                // reset and the Glide loader is set before each launch.
                AlbumCleaner.clear();
                AlbumConfig.reset();
                if (AlbumCache.instance != null) {
                    AlbumCache.instance = null;
                }
                if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
                    AlbumConfig.imageLoader = GlideImageLoader.getInstance();
                }
                // Storage read and write permissions are required before openAlbum; a denial only
                // shows a toast.
                if (PermissionChecker.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    openAlbum();
                } else {
                    PermissionRequester.getInstance().request(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            openAlbum();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_opn_phonos));
                        }
                    });
                }
                break;
            case R.id.tv_guide:
                // Tapping hides the batch recognition guide that updatePhotoCount shows once.
                if (rvGuide.getVisibility() == View.VISIBLE) {
                    rvGuide.setVisibility(View.GONE);
                }
                break;
            case R.id.bt_certificates_sure:
                // Confirming a certificate type switches to the framing camera.
                showPapersCamera();
                break;
            case R.id.tv_id_photo:
                if (this.cameraMode == 2) {
                    EventTracker.trackClick(this, "ocr_quit", "click", "ocr");
                }
                finish();
                break;
        }
    }

    /**
     * 更新证件照拍照提示和提示布局 （拍摄所有证件）
     */
    private void updateCertificateHints(boolean ap) {
        // ap false means the first side or page, true the second; every call first resets all
        // tips, then applies the current certificateType.
        if (mTvLeftTips != null) {
            mTvLeftTips.setVisibility(View.GONE);
        }
        if (mTvBankNum != null) {
            mTvBankNum.setVisibility(View.GONE);
        }
        if (mTvBottomTips != null) {
            mTvBottomTips.setText(R.string.aim_at_the_frame);
        }
        if (tvCertificatesCamera != null) {
            tvCertificatesCamera.setVisibility(View.GONE);
        }
        // Types 0, 8 and 9 fall to the default frame image.
        switch (certificateType) {
            case 1://身份证
                if (ap) {
                    ivCertificatesCamera.setImageResource(R.drawable.reverse);
                } else {
                    ivCertificatesCamera.setImageResource(R.drawable.front);
                }
                break;
            case 2://护照 2单面
                if (ivCertificatesCamera != null) {
                    ivCertificatesCamera.setImageResource(R.drawable.ic_other);
                }
                break;
            case 3://户口簿 3单面
                if (ivCertificatesCamera != null) {
                    ivCertificatesCamera.setImageResource(R.drawable.ic_other);
                }
                break;
            case 5://驾驶证 5单面
                if (ivCertificatesCamera != null) {
                    ivCertificatesCamera.setImageResource(R.drawable.ic_other);
                }
                break;
            case 4://户口簿母页 4 双面
                if (ivCertificatesCamera != null) {
                    ivCertificatesCamera.setImageResource(R.drawable.ic_other);
                }
                if (tvCertificatesCamera != null) {
                    tvCertificatesCamera.setVisibility(View.VISIBLE);
                }
                // Type 4 labels the first shot as the home page and the second as the personal
                // page.
                if (ap) {  //本人页
                    tvCertificatesCamera.setText(R.string.c_personal_information_page);
                } else {  //首页
                    tvCertificatesCamera.setText(R.string.c_home_page);
                }
                break;
            case 6://行驶证
                ivCertificatesCamera.setImageResource(R.drawable.other);
                if (tvCertificatesCamera != null) {
                    tvCertificatesCamera.setVisibility(View.VISIBLE);
                }
                if (tvCertificatesCamera != null) {
                    // Types 6 and 7 are shot sideways, so the label is rotated 90 degrees and the
                    // bottom tip asks for horizontal shooting.
                    tvCertificatesCamera.setRotation(90);
                    if (ap) {
                        tvCertificatesCamera.setText(R.string.c_vehicle_photo_page);
                    } else {
                        tvCertificatesCamera.setText(R.string.c_homepage);
                    }
                }
                if (mTvLeftTips != null) {
                    mTvLeftTips.setVisibility(View.VISIBLE);
                    mTvLeftTips.setText(R.string.aim_at_the_frame);
                }
                if (mTvBottomTips != null) {
                    mTvBottomTips.setText(R.string.shoot_horizontally);
                }
                break;
            case 7://银行卡
                ivCertificatesCamera.setImageResource(R.drawable.other);
                if (tvCertificatesCamera != null) {
                    tvCertificatesCamera.setVisibility(View.VISIBLE);
                }
                if (tvCertificatesCamera != null) {
                    tvCertificatesCamera.setRotation(90);
                    // The card number hint shows only for the first side.
                    if (ap) {
                        if (mTvBankNum != null) {
                            mTvBankNum.setVisibility(View.GONE);
                        }
                        tvCertificatesCamera.setText(R.string.c_idcard_or_other);
                    } else {
                        if (mTvBankNum != null) {
                            mTvBankNum.setVisibility(View.VISIBLE);
                        }
                        tvCertificatesCamera.setText(R.string.c_bank_card_number_page);
                    }
                }
                if (mTvLeftTips != null) {
                    mTvLeftTips.setVisibility(View.VISIBLE);
                    mTvLeftTips.setText(R.string.aim_at_the_frame);
                }
                if (mTvBottomTips != null) {
                    mTvBottomTips.setText(R.string.shoot_horizontally);
                }
                break;
            default:
                if (ivCertificatesCamera != null) {
                    ivCertificatesCamera.setImageResource(R.drawable.other);
                }
                break;
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        // Album limits per mode: -1 one image, 5 and 6 up to 120, 2 up to 30, 3 two when
        // double-sided and one otherwise; other modes keep the current AlbumConfig values.
        Intent intent = new Intent(this, EasyPhotosActivity.class);
        if (this.cameraMode == -1) {
            EventTracker.trackClick(this, "ocr_excel_album", "click", "ocr");
            EventTracker.trackClick(this, "pic_excel_album", "click", "pic_excel");
            AlbumConfig.compressed = false;
            AlbumConfig.maxCount = 1;
            intent.putExtra("selectedPositionChanged", -1);
        } else if (this.cameraMode == 5 || this.cameraMode == 6) {
            if (this.cameraMode == 6) {
                EventTracker.trackClick(this, "ocr_contshoot_album", "click", "ocr");
                EventTracker.trackClick(this, "scan_from", "click", "scan");
            } else {
                EventTracker.trackClick(this, "ocr_shoot_album", "click", "ocr");
            }
            AlbumConfig.compressed = false;
            AlbumConfig.maxCount = 120;
            intent.putExtra("selectedPositionChanged", 5);
        } else if (this.cameraMode == 2) {
            // Saves the batch toggle before leaving, so setupIdRecycler restores it next time.
            DisLineSettings.setTextDisOcrType(batchOcr);
            EventTracker.trackClick(this, "ocr_from", "click", "ocr");
            AlbumConfig.compressed = false;
            if (this.batchOcr) {
                AlbumConfig.maxCount = 30;
            } else {
                AlbumConfig.maxCount = 30;
            }
            intent.putExtra("selectedPositionChanged", 2);
            intent.putExtra("isSelectedText", this.batchOcr);
        } else if (this.cameraMode == 3) {
            AlbumConfig.compressed = false;
            if (this.doubleSided) {
                AlbumConfig.maxCount = 2;
            } else {
                AlbumConfig.maxCount = 1;
            }
            intent.putExtra("selectedPositionChanged", 3);
            intent.putExtra("isDouble", this.doubleSided);
            intent.putExtra("select_position", this.certificateType);
        }
        // Document id, name, title and detail flag are passed in every mode.
        intent.putExtra("data_document_id", this.documentId);
        intent.putExtra("data_document_name", this.documentName);
        intent.putExtra("paper_title_name", this.paperTitle);
        intent.putExtra("data_is_form_detail", this.isFormDetail);
        // Request code 2; onActivityResult finishes this screen when the album returns result 100.
        startActivityForResult(intent, 2);
        this.overridePendingTransition(R.anim.activity_in, R.anim.activity_stop);
    }

    private void onNextClick() {
        // Chooses the next screen from the mode: a replace in single shot returns to
        // NewScanEditActivity, other shooting goes to single or multiple edit, text goes to batch
        // upload or OCR crop, certificates go to PapersEditActivity; modes -1 and 0 do nothing
        // here.
        if (this.cameraMode == 5 || this.cameraMode == 6) {
            if (this.cameraMode == 5 && this.scanAction != null && this.scanAction.equals("replace")) {
                this.goToNewScanEdit();
            } else {
                this.goToEditOrMultiple();
            }
        } else if (this.cameraMode == 2) {
            DisLineSettings.setTextDisOcrType(batchOcr);
            if (this.batchOcr) {
                // Batch recognition with two or more photos goes to PicturesUploadActivity; a
                // single photo falls through to the OCR crop screen.
                if (photoQueue != null && photoQueue.size() > 1) {
                    Intent intent = new Intent(this, PicturesUploadActivity.class);
                    intent.putExtra("data_document_id", this.documentId);
                    intent.putExtra("data_document_name", this.documentName);
                    intent.putExtra("data_is_form_detail", this.isFormDetail);
                    intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
                    intent.putExtra("selectedPositionChanged", 2);
                    intent.putExtra("isSelectedText", this.batchOcr);
                    intent.putExtra("photo", "ocr");
                    startActivity(intent);
                    finish();
                    return;
                }
            }
            Intent intent = new Intent();
            intent.setClass(this, OcrClipEditActivity.class);
            intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
            intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
            intent.putExtra("data_document_id", this.documentId);
            intent.putExtra("data_document_name", this.documentName);
            intent.putExtra("is_is_single_shoot", true);
            intent.putExtra("data_is_form_detail", this.isFormDetail);
            intent.putExtra("from", "CameraActivity");
            intent.putExtra("selectedPositionChanged", 2);
            intent.putExtra("isSelectedText", this.batchOcr);
            startActivity(intent);
            finish();
        } else if (this.cameraMode == 3) {
            this.goToPapersEdit();
        }
    }

    private void goToPapersEdit() {
        Intent intent = new Intent(this, PapersEditActivity.class);
        // From a document's detail, its id and name are passed; otherwise the generated
        // certificate title names the result.
        if (this.isFormDetail) {
            intent.putExtra("data_document_name", this.documentName);
            intent.putExtra("data_is_form_detail", this.isFormDetail);
            intent.putExtra("data_document_id", this.documentId);
        } else {
            intent.putExtra("paper_title_name", this.paperTitle);
        }
        intent.putExtra("isDouble", this.doubleSided);
        intent.putExtra("select_position", this.certificateType);
        intent.putExtra("selectedPositionChanged", 2);
        intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
        startActivity(intent);
        finish();
    }

    private void goToNewScanEdit() {
        Intent intent = new Intent(this, NewScanEditActivity.class);
        // Passes the queue with enhanceModes; in replace mode the queue holds the original photos
        // with the one at scanPosition swapped.
        intent.putExtra("uploadPhoto", photoQueue);
        intent.putExtra("data_document_id", this.documentId);
        intent.putExtra("data_document_name", this.documentName);
        intent.putExtra("data_is_form_detail", this.isFormDetail);
        intent.putExtra("key_deal_enhance_mode", enhanceModes);
        intent.putExtra("from", "CameraActivity");
        startActivity(intent);
        finish();
    }

    public void showCancelDialog() {
        // Returns early while a dialog is showing, so repeated taps do not stack dialogs;
        // confirming resets the capture.
        if (cancelDialog != null && cancelDialog.isShowing()) {
            return;
        }

        cancelDialog = new CameraCancelDialog.Builder(this).create().setListener(() -> {
            resetCapture();
        });
        cancelDialog.show();
    }

    private void resetCapture() {
        // Drops queued photos, their modes and the intent's photos; processedCount is zeroed only
        // when the queue was non-empty, while photoCount is always zeroed below.
        if (this.photoQueue != null && this.photoQueue.size() > 0) {
            this.processedCount = 0;
            this.photoQueue.clear();
            this.enhanceModes.clear();
        }
        if (this.uploadPhotos != null && this.uploadPhotos.size() > 0) {
            this.uploadPhotos.clear();
        }
        // Clearing scanAction and autoJumpPending makes the next capture a plain one in the
        // current mode.
        this.scanAction = null;
        this.autoJumpPending = false;
        this.photoCount = 0;
        this.tvTake.setVisibility(View.GONE);
        this.cameraMenuFl.setVisibility(View.VISIBLE);
        this.rlPictureQueue.setVisibility(View.GONE);
        this.rlPictureQueue.setClickable(false);
        this.cameraMenu.setVisibility(View.VISIBLE);
        this.mThumbnail.setVisibility(View.VISIBLE);
        this.mThumbnail.setClickable(true);
        this.rlCertificaticatesCamera.setVisibility(View.GONE);
        this.ivArraw.setVisibility(View.GONE);
        this.setBackIcon(true);
        // Re-applies the current mode's layout; with autoJumpPending now false, the given position
        // is used as is.
        onCameraModeChanged(this.cameraMode);
    }

    public void goToEditOrMultiple() {
        Intent intent = new Intent();

        // Does nothing on an empty queue; one photo opens SingleEditActivity, more open
        // MultipleShotsActivity.
        if (this.photoQueue != null && !this.photoQueue.isEmpty()) {
            if (this.photoQueue.size() == 1) {
                intent.setClass(this, SingleEditActivity.class);
                intent.putExtra("is_is_single_shoot", true);
                intent.putExtra("selectedPositionChanged", 5);
            } else {
                intent.setClass(this, MultipleShotsActivity.class);
                intent.putExtra("selectedPositionChanged", 6);
            }
            if (TextUtils.equals(scanAction, "add")) {
                // Adding to a continuous set passes multipleFilterType minus one, so the default 2
                // is passed on as 1.
                intent.putExtra("from_multiple_shots_add_filter_type", this.multipleFilterType - 1);
            }
            intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
            intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
            intent.putExtra("data_document_id", this.documentId);
            intent.putExtra("data_document_name", this.documentName);
            intent.putExtra("data_is_form_detail", this.isFormDetail);
            intent.putExtra("from", "CameraActivity");
            intent.putExtra("selectedPositionChanged", 5);
            startActivity(intent);
            finish();
        }

    }

    public void goToOfficeEdit() {
        // Opened by compressPhoto right after the picture-to-Excel photo is queued.
        Intent intent = new Intent();
        intent.setClass(this, PicToOfficeActivity.class);
        intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
        intent.putExtra("data_document_id", this.documentId);
        intent.putExtra("data_document_name", this.documentName);
        intent.putExtra("is_is_single_shoot", true);
        intent.putExtra("data_is_form_detail", this.isFormDetail);
        intent.putExtra("from", "CameraActivity");
        intent.putExtra("selectedPositionChanged", -1);
        startActivity(intent);
        finish();
    }

    /**
     * Runs on a worker thread from processTakenPhoto and is synchronized, so photos are compressed
     * and queued one at a time. It compresses into photoDir, writes an enhanced _temp copy with
     * the scanner, adds or replaces a photoQueue entry and, for some modes, opens the next screen.
     */
    private synchronized void compressPhoto(String filePath) {
        try {
            //压缩图片
            processedCount++;
            // The counter is bumped before compressing and taken back if compression throws.
            // Calls past the 30th do nothing, which keeps the queue at 30 at most.
            if (processedCount > 30) {
                return;
            }

            // ignoreBy sets the size under which Luban skips compression; the output is written
            // into photoDir.
            List<File> gisyImage = Luban.with(this).load(filePath).ignoreBy(ImageSizeConfig.getMaxSize()).setTargetDir(this.photoDir).get();
            if (photoQueue == null) {
                return;
            }
            if (gisyImage != null && gisyImage.size() > 0) {
                String compressImagePath = gisyImage.get(0).getAbsolutePath();
                // Read without subtracting one, so this is the stored one-based value, and it is
                // saved as such in enhanceModes.
                int selectedfilterPosition = SpUtil.getInt(this, "filterFlag", this.filterIndex - 1);
                // The enhanced copy sits next to the compressed file, so "a/b/x.jpg" becomes
                // "a/b/x_temp.jpg"; the path must contain a dot.
                String actionImagePath = compressImagePath.substring(0, compressImagePath.lastIndexOf("."))
                        + "_temp" + compressImagePath.substring(compressImagePath.lastIndexOf("."));

                int imageHandle = SignatureUtils.getScannerInstance().decodeImageSData(com.blankj.utilcode.util.FileIOUtils.readFile2BytesByStream(compressImagePath));
                // Picture to Excel, single shot and text recognition always use
                // enhanceModeTable[0]; other modes use the saved filter.
                if (this.cameraMode == -1 || this.cameraMode == 5 || this.cameraMode == 2) {
                    SignatureUtils.getScannerInstance().enhanceImage(imageHandle, this.enhanceModeTable[0]);
                } else {
                    // The modulo and the clamps keep the index inside the six-entry table; a
                    // stored 3 gives enhanceModeTable[3], a stored 7 gives index 1.
                    int filterModeIndex = selectedfilterPosition % 6;
                    if (filterModeIndex < 0) {
                        filterModeIndex = 0;
                    } else if (filterModeIndex >= this.enhanceModeTable.length) {
                        filterModeIndex = this.enhanceModeTable.length - 1;
                    }
                    // Continuous shooting ignores the saved filter: adding to an existing set uses
                    // multipleFilterType, otherwise index 2.
                    if (this.cameraMode == 6) {
                        if (TextUtils.equals(this.scanAction, "add")) {
                            filterModeIndex = this.multipleFilterType;
                        } else {
                            filterModeIndex = 2;
                        }
                    }
                    SignatureUtils.getScannerInstance().enhanceImage(imageHandle, this.enhanceModeTable[filterModeIndex]);
                }
                SignatureUtils.getScannerInstance().saveImage(imageHandle, actionImagePath, 100);
                // The handle from decodeImageSData is released right after saving.
                SignatureUtils.getScannerInstance().releaseImage(imageHandle);

                // Replace needs photoQueue to already hold the original photos (copied in
                // showSingleShootMode), so set(scanPosition) has an entry to overwrite.
                if (this.scanAction != null && this.scanAction.equals("replace")) {
                    if (this.enhanceModes.size() - 1 >= this.scanPosition) {
                        this.enhanceModes.set(this.scanPosition, selectedfilterPosition);
                    }
                    PhotoUploadBean pbean = new PhotoUploadBean();
                    if (this.uploadPhotos != null && this.uploadPhotos.size() > 0) {
                        pbean.originalPath = compressImagePath;
                        pbean.filterPath = actionImagePath;
                        // Crop paths are filled only where the replaced photo had them, so the new
                        // entry has crop paths exactly where the old one did.
                        if (this.uploadPhotos.get(this.scanPosition).cropPath != null) {
                            pbean.cropPath = compressImagePath;
                        }
                        if (this.uploadPhotos.get(this.scanPosition).cropFilterPath != null) {
                            pbean.cropFilterPath = actionImagePath;
                        }
                        photoQueue.set(this.scanPosition, pbean);
                    }
                    this.goToNewScanEdit();
                } else if (this.cameraMode == -1) {
                    PhotoUploadBean pbean = new PhotoUploadBean();
                    pbean.originalPath = compressImagePath;
                    pbean.filterPath = actionImagePath;
                    this.enhanceModes.add(selectedfilterPosition);
                    photoQueue.add(pbean);
                    this.goToOfficeEdit();
                } else if (this.cameraMode == 5 && (this.scanAction == null || this.scanAction.equals("back"))) {
                    PhotoUploadBean pbean = new PhotoUploadBean();
                    pbean.originalPath = compressImagePath;
                    pbean.filterPath = actionImagePath;
                    this.enhanceModes.add(selectedfilterPosition);
                    photoQueue.add(pbean);
                    this.goToEditOrMultiple();
                } else if (this.cameraMode == 3) {
                    this.cropAndSaveImage(compressImagePath, actionImagePath);
                    this.enhanceModes.add(selectedfilterPosition);
                    if (this.doubleSided) {
                        if (this.photoQueue.size() == 2) {
                            this.goToPapersEdit();
                        } else {
                            this.pendingCrop = true;
                            // View changes from this worker thread must go through runOnUiThread.
                            this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AutoCropPreviewActivity.this.updateCertificateHints(pendingCrop);
                                }
                            });
                        }
                    } else if (this.processedCount <= 1) {
                        // processedCount <= 1 lets only the first single-sided photo trigger the
                        // hand-off.
                        this.goToPapersEdit();
                    }
                } else if (this.cameraMode == 6) {
                    // Continuous shots stay on this screen until the queue is tapped; "add"
                    // inserts the new photo at the front of the queue.
                    enhanceModes.add(2);
                    PhotoUploadBean pbean = new PhotoUploadBean();
                    pbean.originalPath = compressImagePath;
                    pbean.filterPath = actionImagePath;
                    pbean.enhanceMode = this.enhanceModeTable[2];
                    if (TextUtils.equals(scanAction, "add")) {
                        photoQueue.add(0, pbean);
                    } else {
                        photoQueue.add(pbean);
                    }
                } else if (this.cameraMode == 2) {
                    PhotoUploadBean pbean = new PhotoUploadBean();
                    pbean.originalPath = compressImagePath;
                    pbean.filterPath = actionImagePath;
                    photoQueue.add(pbean);
                    //非批量识别
                    if (!this.batchOcr) {
                        // Single text recognition leaves right after the photo; batch mode keeps
                        // collecting until the queue is tapped.
                        DisLineSettings.setTextDisOcrType(batchOcr);
                        Intent intent = new Intent();
                        intent.setClass(this, OcrClipEditActivity.class);
                        intent.putParcelableArrayListExtra("uploadPhoto", photoQueue);
                        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", AlbumConfig.multiSelect);
                        intent.putExtra("data_document_id", this.documentId);
                        intent.putExtra("data_document_name", this.documentName);
                        intent.putExtra("is_is_single_shoot", true);
                        intent.putExtra("data_is_form_detail", this.isFormDetail);
                        intent.putExtra("from", "CameraActivity");
                        intent.putExtra("selectedPositionChanged", 2);
                        startActivity(intent);
                        finish();
                    }
                }
            }
        } catch (IOException e) {
            // Only IOException is caught; the decrement keeps processedCount matching photoQueue
            // so the queue can still be opened.
            processedCount--;
            e.printStackTrace();
        }
    }

    /**
     * Detects the document border in the compressed photo, trims it, saves a plain crop and an
     * enhanced crop, and appends a PhotoUploadBean holding all four paths to photoQueue.
     */
    private void cropAndSaveImage(String filePath, String secondImagPath) {
        // The crop gets a fresh millisecond name in photoDir.
        String targetFile = this.photoDir + File.separator + System.currentTimeMillis() + ".jpg";
        // Derived like actionImagePath in compressPhoto, so for the same filePath it names the
        // same _temp file.
        String actionFile = filePath.substring(0, filePath.lastIndexOf(".")) + "_temp" + filePath.substring(filePath.lastIndexOf("."));
        int imageHandle = SignatureUtils.getScannerInstance().decodeImageSData(com.blankj.utilcode.util.FileIOUtils.readFile2BytesByStream(filePath));
        int[] borderPoint = SignatureUtils.getScannerInstance().detectBorder(imageHandle);
        SignatureUtils.getScannerInstance().trimImage(imageHandle, borderPoint, 1600);
        // Width comes from border values 2 and 0, height from values 1 and 5; for example 900 -
        // 100 = 800 against 700 - 200 = 500 rotates a double-sided card by -90.
        if (borderPoint != null && borderPoint.length > 0) {
            int width = borderPoint[2] - borderPoint[0];
            int height = borderPoint[1] - borderPoint[5];
            if (doubleSided && width > height) {
                SignatureUtils.getScannerInstance().rotateAndScaleImageS(imageHandle, -90);
            }
        }
        SignatureUtils.getScannerInstance().saveImage(imageHandle, targetFile, 100);
        // The crop is saved before enhancement, so targetFile is the plain crop and actionFile the
        // one enhanced with enhanceModeTable[2].
        SignatureUtils.getScannerInstance().enhanceImage(imageHandle, this.enhanceModeTable[2]);
        SignatureUtils.getScannerInstance().saveImage(imageHandle, actionFile, 100);
        SignatureUtils.getScannerInstance().releaseImage(imageHandle);

        // For double-sided types the uncropped photo is decoded again; if it is wider than tall by
        // the same measure, it is rotated and written back over filePath.
        if (doubleSided) {
            int decodeHandle = SignatureUtils.getScannerInstance().decodeImageSData(com.blankj.utilcode.util.FileIOUtils.readFile2BytesByStream(filePath));
            borderPoint = SignatureUtils.getScannerInstance().detectBorder(decodeHandle);
            if (borderPoint != null && borderPoint.length > 0) {
                int width = borderPoint[2] - borderPoint[0];
                int height = borderPoint[1] - borderPoint[5];
                if (width > height) {
                    SignatureUtils.getScannerInstance().rotateAndScaleImageS(decodeHandle, -90);
                    SignatureUtils.getScannerInstance().saveImage(decodeHandle, filePath, 100);
                }
            }
            SignatureUtils.getScannerInstance().releaseImage(decodeHandle);
        }

        PhotoUploadBean data = new PhotoUploadBean();
        data.originalPath = filePath;
        // Without a second path, the original also serves as the filter path.
        if (secondImagPath != null && secondImagPath.length() > 0) {
            data.filterPath = secondImagPath;
        } else {
            data.filterPath = filePath;
        }
        data.cropPath = targetFile;
        data.cropFilterPath = actionFile;
        photoQueue.add(data);
    }

    private void updatePhotoCount() {
        // On the first capture after an external scan, photoCount is resynced: add and back start
        // from the current queue size, replace starts from 0.
        if (fromExternalScan) {
            if (this.scanAction != null && (this.scanAction.equals("add") || this.scanAction.equals("back"))) {
                this.photoCount = this.photoQueue.size();
            } else if (this.scanAction != null && this.scanAction.equals("replace")) {
                this.photoCount = 0;
            }
            fromExternalScan = false;
        }
        // Entering with "add" and 4 queued photos gives 4, then 5 after this increment; past 30
        // the badge is left unchanged.
        photoCount++;
        if (photoCount > 30) {
            return;
        }
        // Picture to Excel and single shot always show 1; text, certificate and continuous modes
        // show the running count and show the batch guide once.
        if (this.cameraMode == -1) {
            photoCount = 1;
            showPhotoCount(1);
        } else if (this.cameraMode == 2 || this.cameraMode == 3 || this.cameraMode == 6) {
            if (OcrSettings.isCameraOcrGuideNeeded()) {
                rvGuide.setVisibility(View.VISIBLE);
                OcrSettings.setCameraOcrGuideShown();
            }
            showPhotoCount(photoCount);
        } else if (this.cameraMode == 5) {
            photoCount = 1;
            showPhotoCount(1);
        }
    }

    private void showPhotoCount(int photoCount) {
        tvCount.setText(String.valueOf(photoCount));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 100 from the album (request 2) closes this screen as well.
        if (requestCode == 2 && resultCode == 100) {
            finish();
        }
    }


    /**
     * 证件照-选择证件类型
     *
     * @param viewHolder
     * @param position
     */
    @Override
    public void onItemSelected(FilterViewHolder viewHolder, int position) {
        // Types 1, 4, 6 and 7 always have two sides; any other type also drops a pending
        // second-side state.
        if (position == 1 || position == 4 || position == 6 || position == 7) {//固定正反面类型
            this.doubleSided = true;
        } else {
            this.doubleSided = false;
            this.pendingCrop = false;
        }
        certificateType = position;
        onCertificateTypeChanged(certificateType);
    }

    private void onCertificateTypeChanged(int position) {
        // For each type sets the sample image, rebuilds paperTitle as name plus date and time, and
        // logs the choice; positions outside 0..9 change nothing.
        switch (position) {
            case 0://普通拍照
                ivCe.setImageResource(R.drawable.certificates_singleside_show);
                paperTitle = certificateNames[0] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                EventLogger.logPageEvent("100051","1","click");

                EventTracker.trackClick(this, "idscan_only_ok", "click", "idscan");
                break;
            case 1://身份证
                ivCe.setImageResource(R.drawable.certificates_id_show);
                paperTitle = certificateNames[1] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                EventLogger.logPageEvent("100051","2","click");

                EventTracker.trackClick(this, "idscan_idcard_ok", "click", "idscan");
                break;
            case 2://护照
                ivCe.setImageResource(R.drawable.certificates_passport_show);
                paperTitle = certificateNames[2] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                EventLogger.logPageEvent("100051","3","click");

                EventTracker.trackClick(this, "idscan_passport_ok", "click", "idscan");
                break;
            case 3://户口簿首页
                paperTitle = certificateNames[3] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_household_register_show);
                EventLogger.logPageEvent("100051","4","click");

                EventTracker.trackClick(this, "idscan_fr_ok", "click", "idscan");
                break;
            case 4://户口簿母页（首页、本人页）
                paperTitle = certificateNames[4] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_household_register_jigsaw_puzzle_show);
                EventLogger.logPageEvent("100051","5","click");

                EventTracker.trackClick(this, "idscan_frmix_ok", "click", "idscan");
                break;
            case 5://驾驶证主页
                paperTitle = certificateNames[5] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_deiving_permit_show);
                EventLogger.logPageEvent("100051","6","click");

                EventTracker.trackClick(this, "idscan_dl_ok", "click", "idscan");
                break;
            case 6://驾驶证副页
                paperTitle = certificateNames[6] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_deiving_license_show);
                EventLogger.logPageEvent("100051","7","click");

                EventTracker.trackClick(this, "idscan_dp_ok", "click", "idscan");
                break;
            case 7://银行卡
                paperTitle = certificateNames[7] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_bank_card_show);
                EventLogger.logPageEvent("100051","8","click");

                EventTracker.trackClick(this, "idscan_bankcard_ok", "click", "idscan");
                break;
            case 8://房产证
                paperTitle = certificateNames[8] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_property_ownership_certificate_show);
                EventLogger.logPageEvent("100051","9","click");

                EventTracker.trackClick(this, "idscan_hc_ok", "click", "idscan");
                break;
            case 9://营业执照
                paperTitle = certificateNames[9] + " ";
                paperTitle += OcrSettings.getCurrentDateTime();
                ivCe.setImageResource(R.drawable.certificates_business_license_show);
                EventLogger.logPageEvent("100051","10","click");

                EventTracker.trackClick(this, "idscan_bl_ok", "click", "idscan");
                break;
        }
    }


    @Override
    public void onItemSelected(BaseQuickAdapter adapter, View view, int position) {
        // Stores the filter one-based, so position 2 is saved as 3; setupCameraFilters subtracts
        // one when restoring it.
        SpUtil.saveInt(this, "filterFlag", position + 1);
    }

    @Override
    public void onTakePicSuccess(File file) {
        // Camera callback; the work moves to a worker thread so compression does not block the UI.
        String photoPath = file.getAbsolutePath();
        ThreadUtils2.runOnWorkerThread(() -> processTakenPhoto(photoPath));
    }

    private void processTakenPhoto(final String photoPath) {
        // The UI update is posted first, so the shutter is re-enabled and the thumbnail shown
        // while compression still runs on this thread.
        ThreadUtils.runOnMainThread(() -> onPhotoReady(photoPath));
        this.compressPhoto(photoPath);
    }

    private void onPhotoReady(String filePath) {
        dismissLoading();
        takePhoto.setClickable(true);
        // Single shot stops after re-enabling the shutter; compressPhoto opens the edit screen for
        // it.
        if (this.cameraMode == 5) {
            return;
        }
        // Other modes show the newest photo as the queue thumbnail, hide the album button and
        // switch to the back arrow, so back then asks before discarding.
        Glide.with(this).load(filePath).into(this.ivCameraFilter);
        rlPictureQueue.setVisibility(View.VISIBLE);
        rlPictureQueue.setClickable(true);
        mThumbnail.setVisibility(View.GONE);
        mThumbnail.setClickable(false);
        setBackIcon(false);
        SpUtil.getString(this, "flash", "close");
        this.updatePhotoCount();
    }

    @Override
    public void onTakePicError(Exception exception) {
        // Undoes the loading state set by the shutter click so another shot can be taken.
        dismissLoading();
        if (this.takePhoto != null) {
            this.takePhoto.setClickable(true);
        }
    }

    @Override
    public void onFlashChange(int flashMode) {
        if (this.cameraMode == 2) {
            EventTracker.trackClick(this, "ocr_light", "click", "ocr");
        } else if (this.cameraMode == 3) {
            EventTracker.trackClick(this, "idscan_allkinds_light", "click", "idscan");
        }
        EventLogger.logPageEvent("100021","1","actclick");
        // Stores the flash mode as text: 0 auto, 1 open, 2 close; any other value stores nothing.
        if (flashMode == 0) {
            SpUtil.saveString(this, "flash", "auto");
        } else if (flashMode == 2) {
            SpUtil.saveString(this, "flash", "close");

        } else if (flashMode == 1) {
            SpUtil.saveString(this, "flash", "open");

        }
    }

    @Override
    public boolean onTouchEvent(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // A horizontal move of more than 50 pixels counts as a swipe. A left swipe steps the
            // menu position up to at most 3, and a right swipe steps it down to at least 0. For
            // example, mode 2 becomes 3 on a left swipe.
            float distance = touchDownX - event.getX();
            if (Math.abs(distance) > 50) {
                // Single and continuous shooting share menu slot 1, so from mode 6 a left swipe
                // gives 2 and a right swipe gives 0; mode -1 moves to 0 on a left swipe.
                int menuPos = (cameraMode == 5 || cameraMode == 6) ? 1 : cameraMode;
                //向左滑动
                if (distance > 0 && menuPos < 3) {
                    cameraMode = menuPos + 1;
                    cameraMenu.moveToPosition(cameraMode);
                    return true;
                }
                //向右滑动
                if (distance < 0 && menuPos > 0) {
                    cameraMode = menuPos - 1;
                    cameraMenu.moveToPosition(cameraMode);
                }
            }
        }
        // Every event is consumed, including taps that are not swipes.
        return true;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * X position of the last ACTION_DOWN, compared on ACTION_UP.
     */
    float touchDownX;

    @Override
    public void onFilterChange(CameraFilterDataBean filterBean, int position) {
        // Same one-based storage as onItemSelected.
        SpUtil.saveInt(this, "filterFlag", position + 1);
    }

    @Override
    public void onShowFilterClickState(boolean showFilter) {
        EventTracker.trackClick(this, "ocr_contshoot_filter", "click", "ocr");
        EventLogger.logPageEvent("100021","2","actclick");
    }

    @Override
    public void onShowReferenceLineClickState(boolean showLine) {
        EventTracker.trackClick(this, "ocr_gongge", "click", "ocr");
        // The grid line choice is saved per mode: text recognition has its own flag, modes 5 and 6
        // each have one keyed by mode, and other modes save nothing.
        if (cameraMode == 2) {
            DisLineSettings.setTextDisLine(showLine);
        } else if (cameraMode == 6 || cameraMode == 5) {
            DisLineSettings.setShotDisLine(cameraMode, showLine);
        }
    }

    @Override
    public void onAuxiliaryGridLineState(int state) {

    }
}
