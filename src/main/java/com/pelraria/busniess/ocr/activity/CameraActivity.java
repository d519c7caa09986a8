/*
 * Runs a Camera2 document-capture screen: it opens the first non-front-facing camera that has a
 * stream configuration map onto a TextureView preview, runs a focus and exposure state machine to
 * take a JPEG, then compresses, filters and saves each shot and hands the path lists to the clip
 * or scan edit screens. Camera calls run on a HandlerThread started in onResume and stopped in
 * onPause, and a one-permit semaphore pairs each open with the device state callbacks. Photo and
 * path lists are shared state filled by the capture flow and rewritten by intent extras, activity
 * results and AppEvent updates, while take mode, flash and filter persist in SpUtil preferences.
 */
package com.pelraria.busniess.ocr.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCaptureSession.CaptureCallback;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.quaritor.scanner.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.busniess.ocr.album.AlbumMode;
import com.pelraria.busniess.ocr.album.models.album.AlbumState;
import com.pelraria.busniess.ocr.album.models.album.entity.Photo;
import com.pelraria.busniess.ocr.album.result.ResultCache;
import com.pelraria.busniess.ocr.bean.EditNotifyDeleteBean;
import com.pelraria.busniess.ocr.camera.server.CameraServerEvent;
import com.pelraria.busniess.ocr.camera.util.CameraSizeComparator;
import com.pelraria.busniess.ocr.camera.view.AutoTextureView;
import com.pelraria.busniess.ocr.config.PickerConfig;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.dialog.CameraShotUpperLimitDialog;
import com.pelraria.busniess.ocr.util.ClickThrottle;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.util.FileUtils;
import com.pelraria.busniess.ocr.util.ImageFilterUtils;
import com.pelraria.busniess.ocr.util.SpUtil;
import com.pelraria.busniess.ocr.util.StorageUtils;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;

import org.greenrobot.eventbus.Subscribe;

/**
 * Implements Observer so that AppEventBus can push AppEvent objects into update(), which finishes
 * the screen, syncs deletions made in the edit screen or switches to continuous mode.
 */
public class CameraActivity extends BaseActivity implements Observer {
    private final CameraActivity mActivity = this;

    /**
     * Maps the display rotation to a base angle used in captureStillPicture, where
     * JPEG_ORIENTATION is (orientations.get(rotation) + sensorOrientation + 270) % 360.
     */
    private static final SparseIntArray orientations = new SparseIntArray();

    static {
        orientations.append(Surface.ROTATION_0, 90);
        orientations.append(Surface.ROTATION_90, 0);
        orientations.append(Surface.ROTATION_180, 270);
        orientations.append(Surface.ROTATION_270, 180);
    }

    GPUImage gpuImage;
    @Bind(R.id.u8)
    TextView tvTake;
    @Bind(R.id.fh)
    ImageView ivFilter;
    @Bind(R.id.oy)
    AutoTextureView mTextureView;
    @Bind(R.id.fr)
    ImageView ivFlash;
    @Bind(R.id.r7)
    TextView tvFlashAuto;
    @Bind(R.id.r9)
    TextView tvFlashOpen;
    @Bind(R.id.r8)
    TextView tvFlashClose;
    @Bind(R.id.eg)
    ImageView ivCamereVideo;
    @Bind(R.id.j_)
    RelativeLayout llTakeMethod;
    @Bind(R.id.sf)
    TextView tvOneTake;
    @Bind(R.id.s5)
    TextView tvMoreTake;
    @Bind(R.id.g9)
    ImageView mThumbnail;
    @Bind(R.id.i0)
    RelativeLayout mLayoutBottom;
    @Bind(R.id.ex)
    ImageView ivBackQuit;
    @Bind(R.id.eu)
    ImageView ivArrow;
    @Bind(R.id.lr)
    RelativeLayout rlJumpEdit;
    @Bind(R.id.f3)
    ImageView ivCameraFilter;
    @Bind(R.id.ew)
    ImageView ivBackG;
    @Bind(R.id.qg)
    TextView tvCount;
    @Bind(R.id.it)
    LinearLayout llFlash;
    /**
     * Capture state machine read by captureCallback.process: 0 while previewing, 1 after lockFocus
     * waits for the focus lock, 2 after runPrecaptureSequence waits for the exposure precapture to
     * start, 3 while it runs, 4 once captureStillPicture has been called; results in state 4 are
     * ignored until unlockFocus resets it to 0.
     */
    private int captureState = 0;
    private String cameraId;
    private boolean flashSupported;
    private int sensorOrientation;
    /**
     * One permit, so an open and a close never overlap: openCamera takes it and one of the device
     * state callbacks gives it back, while closeCamera takes it for the whole teardown and so
     * waits for a pending open to report.
     */
    private Semaphore cameraOpenCloseLock = new Semaphore(1);
    private HandlerThread backgroundThread;
    /**
     * Handler on backgroundThread; openCamera, the ImageReader listener and every capture callback
     * are bound to it, so it must exist before openCamera runs and is nulled by
     * stopBackgroundThread.
     */
    private Handler backgroundHandler;

    private boolean isPhotoPending = false;
    private int pendingFocusState = 0;
    private boolean isFlashEnabled = false;
    private List<View> bottomViews = new LinkedList<>();
    private boolean isFocusLocked = false;
    private boolean isCaptureRunning = false;
    private boolean isPreviewClosing = false;
    private boolean isTorchOn = false;
    private boolean isSessionReady = false;

    private AlphaAnimation fadeOutAnimation;
    private AlphaAnimation fadeInAnimation;
    private ScaleAnimation scaleAnimation;
    private CameraManager cameraManager;
    private CameraDevice cameraDevice;
    private CameraCaptureSession captureSession;
    private ImageReader imageReader;
    private Size previewSize;
    private CaptureRequest previewRequest;
    private CaptureRequest.Builder previewRequestBuilder;
    private Surface previewSurface;
    private boolean isFilterApplied = false;
    private String photoName;
    private File photoFile;

    private Handler mainHandler;

    private String saveDirectory;
    private Runnable pendingSaveTask;
    /**
     * capturedPhotos holds one Photo per kept shot, cropResultPaths the filtered JPEG paths added
     * by resultHandler, and cropUnfilterPaths the compressed but unfiltered paths; they grow
     * together in normal mode and are emptied together by clearAllPhotos and the result codes 2
     * and 3.
     */
    private ArrayList<Photo> capturedPhotos = new ArrayList<>();
    private ArrayList<String> cropResultPaths = new ArrayList<>();
    private ArrayList<String> cropUnfilterPaths = new ArrayList<>();
    /**
     * When true, resultHandler opens ClipEditActivity right after the first filtered photo is
     * saved; when false the screen stays open and keeps adding shots.
     */
    private boolean isSingleTake = true;
    private boolean isMultiTake = false;

    /**
     * Non-null when the screen was opened from the scan edit flow; together with scanMode
     * "replace" it makes a compressed shot overwrite unfilterResultPaths at scanPosition instead
     * of appending.
     */
    private String scanEditSource;
    private CameraCancelDialog.Builder cancelDialogBuilder;
    private GestureDetector gestureDetector;
    private PopupWindow filterPopup;
    private View filterOriginalView;
    private View filterSharpeningView;
    private View filterBrightenView;
    private View filterBlackWhiteView;
    private View filterGrayscaleView;
    private View filterSaveInkView;
    private TranslateAnimation slideAnimation;
    private String filterName = "";
    private String filterNameOther = "";
    private String documentId;
    private String documentName;
    private boolean isFormDetail;
    private int scanPosition;
    /**
     * Lists received through intent extras or activity results; in replace mode the shot at
     * scanPosition is swapped inside them, and in back mode setupBackMode copies them into the
     * captured lists.
     */
    private ArrayList<Photo> easyPhotosResult;
    private ArrayList<String> easyPhotosResultPaths;
    private String scanMode;
    private ArrayList<String> unfilterResultPaths;
    /**
     * Created while the activity is being constructed on the main thread, so its messages run
     * there; what 0 carries a normal filtered path and what 1 a replace-mode path, both sent by
     * sendPhotoMessage from the filter worker thread.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Every normal-mode path is appended, but only single-take mode leaves the screen;
                // in continuous mode the path just accumulates for the later jump to the edit
                // screen.
                case 0:
                    dismissLoading();
                    String pathCrop = (String) msg.obj;
                    cropResultPaths.add(pathCrop);
                    if (isSingleTake) {
                        Intent intent = new Intent(CameraActivity.this, ClipEditActivity.class);
                        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", capturedPhotos);
                        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", cropResultPaths);
                        intent.putStringArrayListExtra("keyUnfilterResultPaths", cropUnfilterPaths);
                        intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", PickerConfig.isSelectedOriginal);
                        intent.putExtra("data_document_id", documentId);
                        intent.putExtra("data_document_name", documentName);
                        intent.putExtra("data_is_form_detail", isFormDetail);
                        intent.putExtra("from", "CameraActivity");
                        intent.putExtra("take", "one");
                        startActivity(intent);
                        SpUtil.saveBoolean(CameraActivity.this, "needToReturn", false);
                        finish();
                    }
                    break;
                // Replace mode: the new filtered path takes the old one's slot, e.g. with
                // scanPosition 2 the list [a, b, c, d] becomes [a, b, new, d], and the whole set
                // goes back to ScanEditActivity.
                case 1:
                    dismissLoading();
                    String path = (String) msg.obj;
                    easyPhotosResultPaths.remove(scanPosition);
                    easyPhotosResultPaths.add(scanPosition, path);
                    Intent intent = new Intent(CameraActivity.this, ScanEditActivity.class);
                    intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", easyPhotosResult);
                    intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", easyPhotosResultPaths);
                    intent.putStringArrayListExtra("keyUnfilterResultPaths", unfilterResultPaths);
                    intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", PickerConfig.isSelectedOriginal);
                    intent.putExtra("data_document_id", documentId);
                    intent.putExtra("data_document_name", documentName);
                    intent.putExtra("data_is_form_detail", isFormDetail);
                    intent.putExtra("from", "CameraActivity");
                    startActivityForResult(intent, 1);
                    SpUtil.saveBoolean(CameraActivity.this, "needToReturn", false);
                    finish();
                    break;
            }
        }
    };
    /**
     * Filter applied in applyFilterAndSave: -1 uses gpuFilterGroup, 0 keeps the decoded bitmap,
     * any other value is passed to ImageFilterUtils; onCreate reloads it from the "filterFlag"
     * preference and the filter popup saves it back.
     */
    private int filterFlag = -1;


    // 恢复闪光灯设置
    private void updateFlashAndModeViews() {
        // The saved flash string picks which of the three flash labels is highlighted and which
        // icon is shown; an unknown string matches no case and leaves the views unchanged.
        String flash = SpUtil.getString(this, "flash", "close");
        switch (flash) {
            case "close":
                tvFlashClose.setTextColor(getResources()
                        .getColor(R.color.bs));
                tvFlashAuto.setTextColor(getResources()
                        .getColor(R.color.di));
                tvFlashOpen.setTextColor(getResources()
                        .getColor(R.color.di));
                Glide.with(this).load(R.drawable.km).dontAnimate().into(ivFlash);

                break;
            case "auto":
                tvFlashClose.setTextColor(getResources()
                        .getColor(R.color.di));
                tvFlashAuto.setTextColor(getResources()
                        .getColor(R.color.bs));
                tvFlashOpen.setTextColor(getResources()
                        .getColor(R.color.di));
                Glide.with(this).load(R.drawable.kl).dontAnimate().into(ivFlash);
                break;
            case "open":
                tvFlashClose.setTextColor(getResources()
                        .getColor(R.color.di));
                tvFlashAuto.setTextColor(getResources()
                        .getColor(R.color.di));
                tvFlashOpen.setTextColor(getResources()
                        .getColor(R.color.bs));
                Glide.with(this).load(R.drawable.kn).dontAnimate().into(ivFlash);
                break;
        }

        // 恢复拍照方式设置
        int takeSelect = SpUtil.getInt(this, "takeSelect", -1);
        // takeSelect 0 restores single take and hides the filter button, 1 restores continuous
        // take with it shown, and any other value, including the -1 default when nothing was
        // saved, shows both mode labels.
        if (takeSelect == 0) {
            isSingleTake = true;
            isMultiTake = false;
            ivFilter.setVisibility(View.GONE);
            tvOneTake.setTextColor(getResources().getColor(R.color.dr));
            tvMoreTake.setTextColor(getResources().getColor(R.color.ce));
            tvTake.setVisibility(View.GONE);
            tvOneTake.setVisibility(View.VISIBLE);
            tvMoreTake.setVisibility(View.GONE);
        } else if (takeSelect == 1) {
            isSingleTake = false;
            isMultiTake = true;
            tvOneTake.setTextColor(getResources().getColor(R.color.ce));
            tvMoreTake.setTextColor(getResources().getColor(R.color.dr));
            tvTake.setVisibility(View.GONE);
            ivFilter.setVisibility(View.VISIBLE);
            tvOneTake.setVisibility(View.GONE);
            tvMoreTake.setVisibility(View.VISIBLE);
        } else {
            // 默认值（如未设置则保持原有 UI 初始化）
            tvOneTake.setTextColor(getResources().getColor(R.color.dr));
            tvMoreTake.setTextColor(getResources().getColor(R.color.ce));
            tvTake.setVisibility(View.GONE);
            tvOneTake.setVisibility(View.VISIBLE);
            tvMoreTake.setVisibility(View.VISIBLE);
        }

    }


    /**
     * None of the listener callbacks claims an event, and onFling only reads the two x positions,
     * so the detector reports every gesture back as not handled.
     */
    private void initGestureDetector() {
        //手势
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            // 用户按下手指时触发
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            //用户长时间按住手指并在屏幕上产生一个"长按"事件
            @Override
            public void onLongPress(MotionEvent e) {

            }

            //当用户在触摸屏上快速滑动手指并且几乎同时释放手指时触发
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float x1 = e1.getX();
                float x2 = e2.getX();
                return false;
            }
        });
    }


    /**
     * 将触摸事件传递给手势检测器
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // gestureDetector is built in onCreate, so touches are only routed here after that call.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Reads the document identity, the edit-flow marker, the list extras and the scan mode; a list
     * field is replaced only when its extra is present, so a missing extra leaves the earlier list
     * in place.
     */
    private void handleIntentExtras() {
        Intent intent = getIntent();
        if (intent == null) return;

        String intentDocumentId = intent.getStringExtra("data_document_id");
        // The literal string "null" is treated like an empty ID, so the ID generated by
        // initSaveDirectory is kept.
        if (!TextUtils.isEmpty(intentDocumentId) && !TextUtils.equals("null", intentDocumentId)) {
            documentId = intentDocumentId;
        }
        documentName = intent.getStringExtra("data_document_name");
        isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
        scanEditSource = intent.getStringExtra("ScanEditActivity");
        scanPosition = intent.getIntExtra("scanPosition", 0);

        // Clearing before reassignment empties any list still held from an earlier launch even
        // when the new intent carries no replacement.
        if (easyPhotosResult != null && easyPhotosResult.size() > 0) {
            easyPhotosResult.clear();
        }
        if (easyPhotosResultPaths != null && easyPhotosResultPaths.size() > 0) {
            easyPhotosResultPaths.clear();
        }
        if (intent.getParcelableArrayListExtra("keyOfEasyPhotosResult") != null) {
            easyPhotosResult = intent.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        }

        if (intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths") != null) {
            easyPhotosResultPaths = intent.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        }

        if (intent.getStringArrayListExtra("keyUnfilterResultPaths") != null) {
            unfilterResultPaths = intent.getStringArrayListExtra("keyUnfilterResultPaths");
        }

        scanPosition = intent.getIntExtra("scanPosition", 0);
        // "replace" sets up a single-slot replacement, while "add" and "back" both restore the
        // already captured set; any other value leaves the default UI from initSaveDirectory.
        if (intent.getStringExtra("scan") != null){
            scanMode = intent.getStringExtra("scan");
            switch (scanMode) {
                case "replace":
                    setupReplaceMode();
                    break;
                case "add":
                case "back":
                    setupBackMode();
                    break;
            }
        }
    }

    /**
     * Puts the screen in the no-photo layout (album thumbnail shown, edit jump hidden) but with
     * continuous mode selected, which is the state used to retake one page.
     */
    private void setupReplaceMode() {
        rlJumpEdit.setVisibility(View.GONE);
        ivArrow.setVisibility(View.GONE);
        ivCameraFilter.setVisibility(View.GONE);
        ivCameraFilter.setClickable(false);
        ivBackQuit.setVisibility(View.GONE);
        mThumbnail.setVisibility(View.VISIBLE);
        mThumbnail.setClickable(true);
        ivBackG.setVisibility(View.VISIBLE);

        isSingleTake = false;
        isMultiTake = true;
        llTakeMethod.setVisibility(View.VISIBLE);
        tvOneTake.setTextColor(getResources().getColor(R.color.ce));
        tvMoreTake.setTextColor(getResources().getColor(R.color.dr));
        ivFilter.setVisibility(View.VISIBLE);
        tvMoreTake.setVisibility(View.VISIBLE);
        tvOneTake.setVisibility(View.GONE);
        tvTake.setVisibility(View.GONE);
        // Persisting 1 here means the later updateFlashAndModeViews call in onCreate reads back
        // continuous mode rather than overriding it.
        SpUtil.saveInt(this, "takeSelect", 1);
    }

    /**
     * Seeds capturedPhotos and cropResultPaths from the incoming lists and shows the edit jump
     * with the count; it expects easyPhotosResultPaths to hold at least one path, because both the
     * count and the thumbnail read from it.
     */
    private void setupBackMode() {
        if (easyPhotosResult != null && easyPhotosResult.size() > 0) {
            capturedPhotos.addAll(easyPhotosResult);
        }
        if (easyPhotosResultPaths != null && easyPhotosResultPaths.size() > 0) {
            cropResultPaths.addAll(easyPhotosResultPaths);
        }
        tvCount.setText(easyPhotosResultPaths.size() + "");
        ivCameraFilter.setVisibility(View.VISIBLE);

        // The newest page is the last entry, so the thumbnail shows the most recent path.
        Glide.with(CameraActivity.this).load(easyPhotosResultPaths.get(easyPhotosResultPaths.size() - 1)).dontAnimate().into(ivCameraFilter);

        rlJumpEdit.setVisibility(View.VISIBLE);
        ivCameraFilter.setClickable(true);
        ivArrow.setVisibility(View.VISIBLE);
        ivBackQuit.setVisibility(View.VISIBLE);

        mThumbnail.setVisibility(View.GONE);
        mThumbnail.setClickable(false);
        ivBackG.setVisibility(View.GONE);
        isSingleTake = false;
        isMultiTake = true;
        tvOneTake.setTextColor(getResources().getColor(R.color.ce));
        tvMoreTake.setTextColor(getResources().getColor(R.color.dr));
        ivFilter.setVisibility(View.VISIBLE);
        llTakeMethod.setVisibility(View.VISIBLE);
        tvMoreTake.setVisibility(View.VISIBLE);
        tvOneTake.setVisibility(View.GONE);
        tvTake.setVisibility(View.GONE);
        SpUtil.saveInt(this, "takeSelect", 1);
    }

    protected int getLayoutId() {
        return R.layout.a4;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views must be bound before initSaveDirectory touches them, documentId
        // must be read from the intent before initSaveDirectory decides whether to generate one,
        // and handleIntentExtras runs after the default layout so its mode setup wins.
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        AppEventBus.getInstance().addObserver(this);
        initAnimations();

        // A missing or empty ID here makes initSaveDirectory create a generated one.
        documentId = getIntent() != null ? getIntent().getStringExtra("data_document_id") : null;
        initSaveDirectory();
        handleIntentExtras();
        mainHandler = new Handler(Looper.getMainLooper());


        //默认锐化
        gpuFilterGroup = new GPUImageFilterGroup();
        // The default filter for flag -1: brightness 0.2 then sharpen 3.0, applied in that order
        // by the group.
        gpuFilterGroup.addFilter(new GPUImageBrightnessFilter(0.2f));
        gpuFilterGroup.addFilter(new GPUImageSharpenFilter(3.0f));

        // 读取上次选择的滤镜
        filterFlag = SpUtil.getInt(this, "filterFlag", -1);

        //手势
        initGestureDetector();

        // Runs last so the restored flash and mode labels reflect any takeSelect written by
        // setupReplaceMode or setupBackMode.
        updateFlashAndModeViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    protected void initAnimations() {
        // Slides in from one full own height above (-1.0) to the resting place in 100 ms.
        slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f);
        slideAnimation.setDuration(100);


        // Shrinks from double size to normal around the view's centre in 100 ms, followed by 100
        // ms fades in and out.
        scaleAnimation = new ScaleAnimation(
                2.0f, 1.0f, // x轴 变化比例
                2.0f, 1.0f, // y轴 变化比例
                Animation.RELATIVE_TO_SELF, 0.5f,//x轴 变化基准坐标
                Animation.RELATIVE_TO_SELF, 0.5f);// y轴 变化基准坐标
        scaleAnimation.setDuration(100);  //设置动画执行的时间

        fadeInAnimation = new AlphaAnimation(0.0f, 1.0f);
        fadeInAnimation.setDuration(100);

        fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(100);
    }

    @Subscribe
    public void onEvent(CameraServerEvent event) {
        // A CameraServerEvent starts the same autofocus-then-capture sequence as the shutter
        // button.
        lockFocus();
    }

    protected void initSaveDirectory() {
        // Sets the initial photo file name, the no-photo layout and the per-document save
        // directory under StorageUtils.getBaseDir(); compressed files are later written to that
        // directory.
        photoName = getString(R.string.eq) + System.currentTimeMillis() + ".jpg";
        photoFile = new File(getExternalFilesDir(null), photoName);

        bottomViews.clear();
        bottomViews.add(mLayoutBottom);
        // 初始状态 没选择图片时
        rlJumpEdit.setVisibility(View.GONE);
        ivArrow.setVisibility(View.GONE);
        ivCameraFilter.setVisibility(View.GONE);
        ivCameraFilter.setClickable(false);
        ivBackQuit.setVisibility(View.GONE);
        mThumbnail.setVisibility(View.VISIBLE);
        mThumbnail.setClickable(true);
        ivBackG.setVisibility(View.VISIBLE);

        //保存地址
        saveDirectory = StorageUtils.getBaseDir();
        // Without a usable ID one is derived from a string hash and forced to be non-positive:
        // 12345 becomes -12345, -7 stays -7 and 0 stays 0, so a generated ID is never positive.
        if (TextUtils.isEmpty(documentId) || TextUtils.equals("null", documentId)) {
            int createSystemHashCode = (getString(R.string.eq) + System.currentTimeMillis()).hashCode();
            if (createSystemHashCode >= 0) {
                createSystemHashCode = -createSystemHashCode;
            }
            documentId = String.valueOf(createSystemHashCode);
        }
        // Each document gets its own subdirectory named by the ID, e.g. base + "/-12345".
        saveDirectory = saveDirectory + "/" + documentId;
        FileUtils.createDir(saveDirectory);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background thread must start first because openCamera hands backgroundHandler to the
        // camera service.
        startBackgroundThread();

        // When the surface already exists (for example after returning from another screen) the
        // camera opens at once; otherwise textureListener opens it once the surface is available.
        if (mTextureView.isAvailable()) {
            openCamera(mTextureView.getWidth(), mTextureView.getHeight());
        } else {
            mTextureView.setSurfaceTextureListener(textureListener);
        }
        dismissLoading();
    }


    /**
     * 显示加载并压缩刚拍摄的照片
     */
    public void onSinglePhotoTaken() {
        // Compresses the file just written by imageAvailableListener; photoFile was reassigned
        // there, so this always points at the latest shot.
        showLoading();
        compressPhoto(photoFile.getAbsolutePath());
    }

    /**
     * 提示拍摄张数上限
     */
    private CameraShotUpperLimitDialog.Builder mCameraShotUpperLimitDialogBuilder;

    public void showUpperLimitDialog() {
        // Returns early while a limit dialog is already visible, so repeated shots over the limit
        // do not stack dialogs.
        if (mCameraShotUpperLimitDialogBuilder != null && mCameraShotUpperLimitDialogBuilder.isShowing()) {
            return;
        }
        mCameraShotUpperLimitDialogBuilder = new CameraShotUpperLimitDialog.Builder(this).create()
                .setOnConfirmListener(CameraActivity::doNothing);

        mCameraShotUpperLimitDialogBuilder.show();
    }

    /**
     * Used as the confirm listener of the limit dialog, so confirming runs no extra action in this
     * class.
     */
    private static void doNothing() {
    }

    /**
     * 压缩后，更新缩略图
     *
     * @param absolutePath 图片地址
     */
    private synchronized void compressPhoto(String absolutePath) {
        // Hands the JPEG to Luban with saveDirectory as output; the 100 passed to ignoreBy is
        // Luban's size threshold below which it skips compression, and isCompressible keeps GIF
        // paths out; nothing is done for an empty path or on a compression error.
        if (absolutePath != null && !absolutePath.isEmpty()) {
            top.zibin.luban.Luban.with(this)
                    .load(absolutePath)
                    .ignoreBy(100)
                    .setTargetDir(saveDirectory)
                    .filter(CameraActivity::isCompressible)
                    .setCompressListener(new top.zibin.luban.OnCompressListener() {
                        @Override
                        public void onStart() {
                            // Compression started
                        }

                        @Override
                        public void onSuccess(File file) {
                            // A null or missing result file stops the flow, so no thumbnail,
                            // filter or count update happens for that shot.
                            if (file == null || !file.exists()) {
                                return;
                            }
                            ThreadUtils.runOnBackground(() -> dispatchToMain(file));
                        }

                        private void dispatchToMain(File file) {
                            ThreadUtils.runOnMainThread(() -> handleCompressedFile(file));
                        }

                        // Records the unfiltered compressed path: in replace mode from the edit
                        // flow it overwrites the slot at scanPosition, otherwise it is appended so
                        // cropUnfilterPaths stays in shot order.
                        private void handleCompressedFile(File file) {
                            //保存原始图片
                            if (scanEditSource != null && scanMode.equals("replace")){
                                unfilterResultPaths.remove(scanPosition);
                                unfilterResultPaths.add(scanPosition,file.getAbsolutePath());
                            }else{
                                cropUnfilterPaths.add(file.getAbsolutePath());
                            }
                            showCapturedThumbnail(file);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Compression failed
                        }
                    }).launch();
        }
    }

    /**
     * Empty paths and any path ending in ".gif" (case-insensitive, e.g. "PAGE.GIF") are not
     * compressed.
     */
    private static boolean isCompressible(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return !path.toLowerCase().endsWith(".gif");
    }

    /**
     * 显示图片缩略图
     *
     * @param file
     */
    private void showCapturedThumbnail(File file) {
        // Runs on the main thread through resultHandler, shows the compressed file as the
        // thumbnail, switches the bottom bar to the edit-jump layout and starts the filter save.
        resultHandler.post(new Runnable() {
            @Override
            public void run() {
                if (file.exists()) {
                    Photo mPhotoItem = new Photo(photoName, file.getAbsolutePath(), 0L, 0, 0, 0L, 0L, null);
                    // Replace mode does not grow capturedPhotos and always shows a count of 1;
                    // normal mode adds the Photo first, so the count includes the new shot.
                    if (scanMode != null && scanMode.equals("replace")) {
                        applyFilterAndSave(file.getAbsolutePath());
                        tvCount.setText("1");
                    } else {
                        capturedPhotos.add(mPhotoItem);
                        applyFilterAndSave(file.getAbsolutePath());
                        tvCount.setText(capturedPhotos.size() + "");
                    }

                    ivCameraFilter.setVisibility(View.VISIBLE);
                    Glide.with(CameraActivity.this)
                            .load(file.getAbsolutePath())
                            .dontAnimate()
                            .into(ivCameraFilter);
                    rlJumpEdit.setVisibility(View.VISIBLE);
                    ivCameraFilter.setClickable(true);
                    ivArrow.setVisibility(View.VISIBLE);
                    ivBackQuit.setVisibility(View.VISIBLE);

                    mThumbnail.setVisibility(View.GONE);
                    mThumbnail.setClickable(false);
                    ivBackG.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Decodes the file on the calling thread, then filters and saves the result on a new worker
     * thread, whose saved path comes back to resultHandler through sendPhotoMessage.
     */
    private synchronized void applyFilterAndSave(String absolutePath) {
        //定义 Bitmap 对象 source ，通过名字从文件读取
        Bitmap source = BitmapFactory.decodeFile(absolutePath);
        if (pendingSaveTask != null) {
            resultHandler.removeCallbacks(pendingSaveTask);
        }
        pendingSaveTask = new Runnable() {
            @Override
            public void run() {
                // 定义 Bitmap 对象 bitmap
                Bitmap finalBitmap;
                // 设置 GPUImage 过滤器
                switch (filterFlag) {
                    // The -1 case uses the shared two-filter group built in onCreate, while the
                    // default branch lets ImageFilterUtils choose a filter from the numeric flag.
                    case -1: // 锐化
                        finalBitmap = ImageFilterUtils.applyFilter(CameraActivity.this, gpuImage, source, gpuFilterGroup);
                        break;
                    case 0: // 原图
                        finalBitmap = source;
                        break;
                    default: // 其他滤镜
                        finalBitmap = ImageFilterUtils.applyFilter(CameraActivity.this, gpuImage, filterFlag, source);
                }
                // 保存滤镜图片，并获取地址
                String storageDirectory = getStorageDirectory(CameraActivity.this);
                // The name has no extension, e.g. "<app name> 1700000000000", and the millisecond
                // stamp keeps successive saves apart.
                String name = getString(com.qq.e.R.string.app_name) + " " + System.currentTimeMillis();
                File file = null;
                try {
                    file = saveBitmapToFile(finalBitmap, storageDirectory, name);
                    file.getAbsolutePath();
                    // The message code selects the resultHandler branch: 1 swaps the replace slot
                    // and returns to ScanEditActivity, 0 appends to cropResultPaths.
                    if (scanMode != null && scanMode.equals("replace")) {
                        if (file.getAbsolutePath() != null && file.getAbsolutePath().length() > 0) {
                            sendPhotoMessage(file.getAbsolutePath(), 1);
                        }
                    } else {
                        if (file.getAbsolutePath() != null && file.getAbsolutePath().length() > 0) {
                            sendPhotoMessage(file.getAbsolutePath(), 0);

                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };
        new Thread(pendingSaveTask).start();

    }

    /**
     * Carries the path as obj and the branch code as what so resultHandler can act on the main
     * thread.
     */
    private void sendPhotoMessage(String path, int code) {
        Message msg = new Message();
        msg.what = code;
        msg.obj = path;
        resultHandler.sendMessage(msg);
    }

    /**
     * 保存图片到文件中
     *
     * @param bitmap
     * @param directory 地址
     * @param fileName  名称
     * @return
     * @throws IOException
     */
    public File saveBitmapToFile(Bitmap bitmap, String directory, String fileName) throws IOException {
        // Creates only the last directory level with mkdir, then writes the bitmap as a JPEG at
        // quality 100, the highest setting; an IOException from opening the stream propagates to
        // the caller.
        File dir = new File(directory);
        if (!dir.exists()) {
            dir.mkdir();
        }

        File file = new File(directory, fileName);
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        bos.flush();
        bos.close();
        return file;
    }

    //获取存储路径
    public String getStorageDirectory(Context context) {

        // Uses the app's external files directory when external storage is mounted or is not
        // removable, and falls back to the internal files directory otherwise.
        String state = null;
        state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getFilesDir().getPath();
        }
    }

    /**
     * Keeps only sizes within the maximum whose height equals width * h / w in integer arithmetic,
     * e.g. with a 4000x3000 ratio 1440x1080 qualifies (1440*3000/4000 = 1080) but 1920x1080 does
     * not (1440); the smallest size covering the view is preferred, else the largest smaller one,
     * with sizes ordered by CameraSizeComparator.
     */
    private static Size chooseOptimalSize(Size[] choices, int textureViewWidth,
                                          int textureViewHeight, int maxWidth,
                                          int maxHeight, Size aspectRatio) {

        // 可以使用的目标尺寸列表
        List<Size> bigEnough = new ArrayList<>();
        // 尺寸偏小的目标尺寸列表
        List<Size> notBigEnough = new ArrayList<>();

        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            // 目标尺寸不超过最大尺寸，且宽高比一致
            if (option.getWidth() <= maxWidth && option.getHeight() <= maxHeight &&
                    option.getHeight() == option.getWidth() * h / w) {
                // 目标尺寸不能小于传入的textureView尺寸
                if (option.getWidth() >= textureViewWidth &&
                        option.getHeight() >= textureViewHeight) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }

        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        if (bigEnough.size() > 0) {
            // 在可使用列表中选择一个最小的Size作为目标尺寸
            return Collections.min(bigEnough, new CameraSizeComparator());
        } else if (notBigEnough.size() > 0) {
            // 尺寸最大的一个
            return Collections.max(notBigEnough, new CameraSizeComparator());
        } else {
            // With no size of matching ratio the first listed size is used, regardless of ratio.
            Log.e("GoogleCameraActivity", "Couldn't find any suitable preview size");
            return choices[0];
        }
    }

    @Override
    public void onPause() {
        // The camera closes before the thread stops so that pending callbacks still have a looper
        // to run on.
        closeCamera();
        stopBackgroundThread();
        dismissLoading();
        super.onPause();
    }


    private void setUpCameraOutputs(int width, int height) {

        // Configures the first back or external camera with a stream map, then returns; the JPEG
        // reader, preview size, TextureView ratio, sensor orientation and flash support all come
        // from that one camera's characteristics.
        CameraManager manager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        // 遍历每个相机设备
        try {
            for (String cameraId : manager.getCameraIdList()) {


                CameraCharacteristics characteristics
                        = manager.getCameraCharacteristics(cameraId);

                // 跳过前置摄像头
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                // A camera whose facing is unknown (null) is still accepted; only front-facing
                // ones are skipped.
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    continue;
                }

                // 相机支持的输出流配置
                StreamConfigurationMap map = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {
                    continue;
                }

                // The largest JPEG output size sets both the still resolution and the aspect ratio
                // the preview must match.
                Size largest = Collections.max(
                        Arrays.asList(map.getOutputSizes(ImageFormat.JPEG)),
                        new CameraSizeComparator());
                // Two buffers are enough because imageAvailableListener closes each image after
                // copying it out.
                imageReader = ImageReader.newInstance(largest.getWidth(),
                        largest.getHeight(), ImageFormat.JPEG, /*maxImages*/2);
                imageReader.setOnImageAvailableListener(
                        imageAvailableListener, backgroundHandler);

                // Find out if we need to swap dimension to get the preview size relative to sensor
                // coordinate.
                int displayRotation = getWindowManager().getDefaultDisplay().getRotation();
                //noinspection ConstantConditions
                // 传感器方向
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                // 是不是应该调换一下宽高
                boolean swappedDimensions = false;
                // Swapping is needed when the sensor axis differs from the display axis, e.g. a
                // typical sensor at 90 degrees on a phone held in ROTATION_0.
                switch (displayRotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        Log.e("GoogleCameraActivity", "Display rotation is invalid: " + displayRotation);
                }

                Point displaySize = new Point();
                getWindowManager().getDefaultDisplay().getSize(displaySize);

                // When swapped, both the view size and the display-based maximum are flipped into
                // sensor coordinates, so the comparisons in chooseOptimalSize happen in the
                // sensor's orientation.
                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;
                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;
                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }

                // Caps the preview at 1920x1280; e.g. a 1080x2340 display in portrait with a
                // 90-degree sensor gives 2340x1080, trimmed to 1920x1080.
                if (maxPreviewWidth > 1920) {
                    maxPreviewWidth = 1920;
                }

                if (maxPreviewHeight > 1280) {
                    maxPreviewHeight = 1280;
                }

                // Danger, W.R.! Attempting to use too large a preview size could  exceed the camera
                // bus' bandwidth limitation, resulting in gorgeous previews but the storage of
                // garbage capture data.
                previewSize = chooseOptimalSize(map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight,
                        maxPreviewWidth, maxPreviewHeight,
                        largest);

                // We fit the aspect ratio of TextureView to the size of preview we picked.
                int orientation = getResources().getConfiguration().orientation;
                // Preview sizes are reported in sensor landscape, so portrait mode passes height
                // and width swapped to the TextureView.
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mTextureView.setAspectRatio(
                            previewSize.getWidth(), previewSize.getHeight());
                } else {
                    mTextureView.setAspectRatio(
                            previewSize.getHeight(), previewSize.getWidth());
                }

                // Check if the flash is supported.
                Boolean available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                // A missing FLASH_INFO_AVAILABLE key counts as no flash, which turns
                // applyFlashMode into a no-op.
                flashSupported = available == null ? false : available;

                // The chosen ID is stored only here, so if no camera qualifies cameraId keeps its
                // previous value.
                this.cameraId = cameraId;
                return;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {

            e.printStackTrace();
        }

    }

    private void openCamera(int width, int height) {
        // Without the camera permission it requests it and returns; nothing reopens the camera
        // from here, and the next onResume or surface callback calls this again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);

            return;
        }
        // 选取一个合适的相机
        setUpCameraOutputs(width, height);
        // Must follow setUpCameraOutputs because configureTransform returns early while
        // previewSize is still null.
        configureTransform(width, height);

        cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Waits up to 2500 ms for a previous open or close to finish; the permit taken here is
            // released in cameraStateCallback, not in this method.
            if (!cameraOpenCloseLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            cameraManager.openCamera(cameraId, cameraStateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        }

    }

    private void closeCamera() {
        try {
            // Takes the permit so a close cannot interleave with an open still in progress, then
            // closes the session, the device and the reader in that order and nulls each one.
            cameraOpenCloseLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraOpenCloseLock.release();
        }
    }

    private void startBackgroundThread() {
        // 独立的工作线程
        backgroundThread = new HandlerThread("CameraBackground");
        // Starting a new thread each time pairs with stopBackgroundThread in onPause, so each
        // resume gets a fresh looper.
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
    }

    private void stopBackgroundThread() {
        // quitSafely lets already queued camera messages finish, and join blocks the main thread
        // until the thread has ended.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void createCameraPreviewSession() {
        try {
            // Sizes the TextureView buffer to the chosen previewSize so the camera renders frames
            // at that resolution into the view.
            SurfaceTexture texture = mTextureView.getSurfaceTexture();

            // 这里将相机原始分辨率适应到预览尺寸
            // We configure the size of default buffer to be the size of camera preview we want.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());

            // This is the output Surface we need to start preview.
            previewSurface = new Surface(texture);

            previewRequestBuilder = cameraDevice.createCaptureRequest(
                    CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);

            // Both surfaces are registered now because a capture session can only target surfaces
            // given at creation, and captureStillPicture later writes to the reader's surface.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()),
                    new CameraCaptureSession.StateCallback() {
                        @Override
                        public void onConfigured(@NonNull CameraCaptureSession cameraCaptureSession) {
                            // The camera is already closed
                            if (null == cameraDevice) {
                                return;
                            }

                            // 会话准备好后，我们想开始显示预览
                            captureSession = cameraCaptureSession;
                            try {
                                // 自动聚焦应该是连续的
                                previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                                        CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                                // 应用闪光灯设置
                                applyFlashMode(previewRequestBuilder);

                                // Finally, we start displaying the camera preview.
                                previewRequest = previewRequestBuilder.build();

                                // Repeats the built preview request with captureCallback, whose
                                // process() ignores results while captureState is 0.
                                captureSession.setRepeatingRequest(previewRequest,
                                        captureCallback, backgroundHandler);
                            } catch (CameraAccessException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onConfigureFailed(@NonNull CameraCaptureSession cameraCaptureSession) {

                        }

                        @Override
                        public void onClosed(@NonNull CameraCaptureSession session) {
                            super.onClosed(session);
                            // Stops the background thread when the session closes, but only if the
                            // thread still exists and this callback is not running on it, since
                            // joining the current thread would block it.
                            if (backgroundThread != null && Thread.currentThread() != backgroundThread) {
                                stopBackgroundThread();
                            }
                        }
                    }, null
            );

        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 使TextureView充满整个界面
     */
    private void configureTransform(int viewWidth, int viewHeight) {

        // Builds a matrix mapping the camera buffer onto the view; it needs previewSize, so it
        // does nothing until setUpCameraOutputs has run.
        if (null == mTextureView || null == previewSize) {
            return;
        }

        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();

        // 先将目标矩形映射到原点
        RectF viewRect = new RectF(0, 0, viewWidth, viewHeight);
        // Width and height are swapped here because previewSize is in sensor landscape.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();

        // Centres the buffer on the view, maps the view onto it and then scales by the larger
        // ratio so the view is filled, e.g. view 2340x1080 over preview 1440x1080 gives
        // max(1080/1080, 2340/1440) = 1.625.
        if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);

            // 我们将画布宽高中比例较大的一个放到屏幕中显示
            float scale = Math.max(
                    (float) viewHeight / previewSize.getHeight(),
                    (float) viewWidth / previewSize.getWidth());

            // 以中心点进行缩放
            matrix.postScale(scale, scale, centerX, centerY);
            // ROTATION_90 has value 1 and ROTATION_270 value 3, so this rotates by 90*(1-2) = -90
            // or 90*(3-2) = 90 degrees.
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (Surface.ROTATION_180 == rotation) {
            // ROTATION_0 needs no transform, so the matrix stays identity there.
            matrix.postRotate(180, centerX, centerY);
        }

        mTextureView.setTransform(matrix);
    }

    /**
     * 锁住聚焦到相应位置
     */
    public void lockFocus() {
        // Entry point for a capture: it sends a single request with AF_TRIGGER_START and sets
        // captureState to 1, after which captureCallback decides whether to capture directly or
        // run the exposure precapture; any exception, such as a session not yet created, is only
        // logged.
        try {
            // 触发自动对焦，对焦完成后拍照
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_START);
            // 切换状态
            captureState = 1;
            captureSession.capture(previewRequestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GoogleCameraActivity", "lockFocus: " + e.getMessage());
        }

    }

    private void runPrecaptureSequence() {
        try {

            // Triggers the exposure precapture; captureState 2 makes process() wait until the
            // exposure state reports precapture or flash-required before moving to 3.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);

            captureState = 2;
            captureSession.capture(previewRequestBuilder.build(), captureCallback,
                    backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    private void captureStillPicture() {
        try {
            if (null == mActivity || null == cameraDevice) {
                return;
            }

            // Builds a separate still request on the reader surface with continuous focus and the
            // saved flash mode; the JPEG arrives through imageAvailableListener.
            final CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());

            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE,
                    CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            applyFlashMode(captureBuilder);

            // 向相机告知手机方向
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // E.g. ROTATION_0 maps to 90 and with a 90-degree sensor gives (90+90+270) % 360 = 90;
            // ROTATION_90 maps to 0 and gives 360 % 360 = 0.
            captureBuilder.set(CaptureRequest.JPEG_ORIENTATION,
                    (orientations.get(rotation) + sensorOrientation + 270) % 360);


            CaptureCallback captureCallback = new CaptureCallback() {

                @Override
                public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                               @NonNull CaptureRequest request,
                                               @NonNull TotalCaptureResult result) {

                    Log.e("GoogleCameraActivity", "路径 ：" + photoFile.toString());
                    unlockFocus();
                }

            };

            // 捕捉静态图像前先停止预览
            captureSession.stopRepeating();
            // Stopping the repeating preview and dropping queued requests lets the still request
            // run next; this local completion callback only logs the path and calls unlockFocus,
            // which restarts the preview.
            captureSession.abortCaptures();
            captureSession.capture(captureBuilder.build(), captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * 解锁聚焦，恢复预览状态
     */
    private void unlockFocus() {
        // Cancels the focus trigger with one request, then resets captureState to 0 and restarts
        // the stored preview request, so later results are ignored until the next lockFocus.
        try {
            // 重置自动对焦
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER,
                    CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            applyFlashMode(previewRequestBuilder);

            captureSession.capture(previewRequestBuilder.build(), captureCallback,
                    backgroundHandler);

            captureState = 0;
            captureSession.setRepeatingRequest(previewRequest, captureCallback,
                    backgroundHandler);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("GoogleCameraActivity", "unlockFocus:" + e.getMessage());
        }
    }

    /**
     * TextureView的状态回调
     */
    private final TextureView.SurfaceTextureListener textureListener =
            new TextureView.SurfaceTextureListener() {

                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture,
                                                      int width, int height) {
                    // First point where the surface exists, so the camera can be opened with the
                    // real view size.
                    openCamera(width, height);
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture,
                                                        int width, int height) {
                    configureTransform(width, height);
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                    // Returning true tells the TextureView to release the SurfaceTexture itself.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                }

            };


    /**
     * 相机装备的状态回调
     */
    private final CameraDevice.StateCallback cameraStateCallback
            = new CameraDevice.StateCallback() {

        // Each of the three callbacks releases the permit taken in openCamera; on success the
        // device is stored and the preview session is built.
        @Override
        public void onOpened(@NonNull CameraDevice cameraDevice) {
            // This method is called when the camera is opened.  We start camera preview here.
            cameraOpenCloseLock.release();
            CameraActivity.this.cameraDevice = cameraDevice;
            createCameraPreviewSession();
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice cameraDevice) {
            // A disconnected device is closed and forgotten, so capture methods return or fail
            // until the camera is opened again.
            cameraOpenCloseLock.release();
            cameraDevice.close();
            CameraActivity.this.cameraDevice = null;
        }

        @Override
        public void onError(@NonNull CameraDevice cameraDevice, int error) {
            cameraOpenCloseLock.release();
            cameraDevice.close();
            CameraActivity.this.cameraDevice = null;
            // A device error also closes the screen.
            finish();
        }

    };

    @SuppressLint({"MissingPermission", "NonConstantResourceId"})
    @OnClick({R.id.eg, R.id.ew, R.id.r7, R.id.fh,
            R.id.g9, R.id.ex, R.id.r8, R.id.r9,
            R.id.fr, R.id.f3, R.id.s5, R.id.sf, R.id.eu})
    public void onClick(View v) {
        // Single handler for every ButterKnife-bound click; the branch is chosen by the clicked
        // view's ID.
        switch (v.getId()) {
            case R.id.eg://拍照
                // ClickThrottle rejects rapid repeats with a toast, so a burst of taps starts only
                // one lockFocus.
                if (ClickThrottle.isFastClick()) {
                    ToastUtils2.show(CameraActivity.this, "太快啦");
                } else {
                    lockFocus();
                    llTakeMethod.setVisibility(View.VISIBLE);
                    if (SpUtil.getInt(CameraActivity.this, "takeSelect", 0) == 0) {
                        tvOneTake.setVisibility(View.VISIBLE);
                        tvMoreTake.setVisibility(View.GONE);
                    } else {
                        tvOneTake.setVisibility(View.GONE);
                        tvMoreTake.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ew://返回
                // The "needToReturn" preference decides whether going back reopens
                // ScanEditActivity; scan modes send the incoming lists, otherwise the lists
                // captured here are sent.
                if (SpUtil.getBoolean(this, "needToReturn", false)) {
                    Intent intent = new Intent(CameraActivity.this, ScanEditActivity.class);
                    if (scanMode != null && scanMode.length() > 0) {
                        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", easyPhotosResult);
                        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", easyPhotosResultPaths);
                        intent.putStringArrayListExtra("keyUnfilterResultPaths", unfilterResultPaths);
                    } else {
                        intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", capturedPhotos);
                        intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", cropResultPaths);
                        intent.putStringArrayListExtra("keyUnfilterResultPaths", cropUnfilterPaths);
                    }
                    intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", PickerConfig.isSelectedOriginal);
                    intent.putExtra("data_document_id", documentId);
                    intent.putExtra("data_document_name", documentName);
                    intent.putExtra("data_is_form_detail", isFormDetail);
                    intent.putExtra("from", "CameraActivity");
                    startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
            case R.id.f3://预览编辑
                // The loading indicator is shown before the throttle check, and the jump to
                // ScanEditActivity is started from a new thread.
                showLoading();
                if (ClickThrottle.isFastClick()) {
                    ToastUtils2.show(CameraActivity.this, "太快啦");
                } else {//添加图片跳转
                    if (pendingSaveTask != null) {
                        resultHandler.removeCallbacks(pendingSaveTask);
                    }
                    pendingSaveTask = new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(CameraActivity.this, ScanEditActivity.class);
                            // With nothing captured the thread does nothing, so no edit screen
                            // opens.
                            if (capturedPhotos != null && capturedPhotos.size() > 0) {
                                if (scanMode != null && scanMode.equals("replace")) {
                                    intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", easyPhotosResult);
                                    intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", cropResultPaths);
                                    intent.putStringArrayListExtra("keyUnfilterResultPaths", unfilterResultPaths);
                                } else {
                                    intent.putParcelableArrayListExtra("keyOfEasyPhotosResult", capturedPhotos);
                                    intent.putStringArrayListExtra("keyOfEasyPhotosResultPaths", cropResultPaths);
                                    intent.putStringArrayListExtra("keyUnfilterResultPaths", cropUnfilterPaths);
                                }
                                intent.putExtra("keyOfEasyPhotosResultSelectedOriginal", PickerConfig.isSelectedOriginal);
                                intent.putExtra("data_document_id", documentId);
                                intent.putExtra("data_document_name", documentName);
                                intent.putExtra("data_is_form_detail", isFormDetail);
                                intent.putExtra("from", "CameraActivity");
                                startActivity(intent);
                                finish();
                            }
                        }
                    };
                    // 在子线程中跳转到编辑页
                    new Thread(pendingSaveTask).start();
                }
                break;
            case R.id.fh://添加滤镜
                // The filter popup does not open while the flash panel is visible; a second tap on
                // the filter button dismisses an open popup.
                if (llFlash.getVisibility() == View.VISIBLE) return;
                // 如果 PopupWindow 已显示则隐藏
                if (filterPopup != null && filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    // 显示 PopupWindow
                    showFilterPopup(ivFilter, new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Each popup item sets filterFlag and moves the selection marker; a
                            // click on the popup's root view matches no case, so the current flag
                            // is saved unchanged.
                            switch (view.getId()) {
                                case R.id.iq: //原图
                                    filterFlag = 0;
                                    updateFilterSelection(R.id.iq);
                                    filterName = "original";
                                    break;
                                case R.id.is: // 清晰
                                    filterFlag = -1;
                                    updateFilterSelection(R.id.is);
                                    filterName = "sharpening";
                                    break;
                                case R.id.io: //增亮
                                    filterFlag = 6;
                                    updateFilterSelection(R.id.io);
                                    filterName = "brightenning";
                                    break;
                                case R.id.in: //黑白
                                    filterFlag = 46;
                                    updateFilterSelection(R.id.in);
                                    filterName = "blackwhite";
                                    break;
                                case R.id.ip: //灰度
                                    filterFlag = 1;
                                    updateFilterSelection(R.id.ip);
                                    filterName = "grayscale";
                                    break;
                                case R.id.ir: //省墨
                                    filterFlag = 41;
                                    updateFilterSelection(R.id.ir);
                                    filterName = "saveink";
                                    break;
                            }

                            // Persisting the flag makes onCreate and the next popup restore the
                            // same choice.
                            SpUtil.saveInt(CameraActivity.this, "filterFlag", filterFlag);
                        }
                    });
                }
                break;
            case R.id.g9://相册
                // clear the result
                ResultCache.clear();
                // Resets the shared picker state before opening the album, so settings from a
                // previous pick do not carry over.
                PickerConfig.reset();
                if (AlbumState.currentAlbum != null) {
                    AlbumState.currentAlbum = null;
                }
                // Replace mode allows exactly one picked image and passes the slot index and
                // current lists so the album can replace that page; both album paths use request
                // code 2.
                if (scanMode != null && scanMode.equals("replace")) {
                    if (PickerConfig.pickerMode != AlbumMode.defaultMode()) {
                        PickerConfig.pickerMode = AlbumMode.defaultMode();
                    }
                    PickerConfig.isMultiSelect = false;
                    PickerConfig.maxCount = 1;
                    Intent intentReplacePhoto = new Intent(CameraActivity.this, EasyPhotosActivity.class);
                    intentReplacePhoto.putExtra("scanPosition", scanPosition);
                    intentReplacePhoto.putParcelableArrayListExtra("keyOfEasyPhotosResult", easyPhotosResult);
                    intentReplacePhoto.putStringArrayListExtra("keyOfEasyPhotosResultPaths", easyPhotosResultPaths);
                    intentReplacePhoto.putStringArrayListExtra("keyUnfilterResultPaths", unfilterResultPaths);
                    intentReplacePhoto.putExtra("data_is_form_detail", isFormDetail);
                    intentReplacePhoto.putExtra("filterFlag", filterFlag);
                    intentReplacePhoto.putExtra("scanReplace", "scanReplace");
                    intentReplacePhoto.putExtra("data_document_id", documentId);
                    intentReplacePhoto.putExtra("data_document_name", documentName);
                    startActivityForResult(intentReplacePhoto, 2);
                } else {
                    // Single-take mode limits the album to 1 image and adds "take" = "one";
                    // continuous mode raises the limit to 120.
                    Intent intentAlbum = new Intent(CameraActivity.this, EasyPhotosActivity.class);
                    //选择一张还是选择多张
                    if (SpUtil.getInt(CameraActivity.this, "takeSelect", 0) == 0) {
                        PickerConfig.isMultiSelect = false;
                        PickerConfig.maxCount = 1;
                        intentAlbum.putExtra("take", "one");
                    } else {
                        PickerConfig.isMultiSelect = false;
                        PickerConfig.maxCount = 120;
                    }
                    // set the easyPhotos type
                    if (PickerConfig.pickerMode != AlbumMode.defaultMode()) {
                        PickerConfig.pickerMode = AlbumMode.defaultMode();
                    }

                    intentAlbum.putExtra("data_document_id", documentId);
                    intentAlbum.putExtra("data_document_name", documentName);
                    intentAlbum.putExtra("data_is_form_detail", isFormDetail);
                    startActivityForResult(intentAlbum, 2);
                    SpUtil.saveBoolean(CameraActivity.this, "needToReturn", false);
                }
                break;
            case R.id.ex://取消
                // The cancel confirmation only appears when at least one photo has been captured.
                if (capturedPhotos != null && capturedPhotos.size() > 0) {
                    showCancelDialog();
                }
                break;
            case R.id.r8://关闭
                // The three flash choices update previewRequestBuilder and save the choice; the
                // saved string is what applyFlashMode reads for the next preview and still
                // requests.
                llFlash.setVisibility(View.GONE);
                llFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.z));
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                Glide.with(this).load(R.drawable.km).dontAnimate().into(ivFlash);
                SpUtil.saveString(this, "flash", "close");
                break;
            case R.id.r9://打开
                llFlash.setVisibility(View.GONE);
                llFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.z));
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                previewRequestBuilder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                Glide.with(this).load(R.drawable.kn).dontAnimate().into(ivFlash);
                SpUtil.saveString(this, "flash", "open");
                break;
            case R.id.r7://自动
                llFlash.setVisibility(View.GONE);
                llFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.z));
                // Auto flash only changes the exposure mode and leaves FLASH_MODE as it was,
                // matching applyFlashMode.
                previewRequestBuilder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                Glide.with(this).load(R.drawable.kl).dontAnimate().into(ivFlash);
                SpUtil.saveString(this, "flash", "auto");
                break;
            case R.id.fr: //闪光
                // Toggles the flash panel; opening it re-highlights the label of the saved flash
                // choice.
                if (llFlash.getVisibility() == View.VISIBLE) {
                    llFlash.setVisibility(View.GONE);
                    llFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.z));
                } else {
                    llFlash.setVisibility(View.VISIBLE);
                    llFlash.setAnimation(AnimationUtils.loadAnimation(this, R.anim.y));
                    // 恢复闪光灯设置
                    String flash = SpUtil.getString(this, "flash", "close");
                    switch (flash) {
                        case "close":
                            tvFlashClose.setTextColor(getResources()
                                    .getColor(R.color.bs));
                            tvFlashAuto.setTextColor(getResources()
                                    .getColor(R.color.di));
                            tvFlashOpen.setTextColor(getResources()
                                    .getColor(R.color.di));
                            break;
                        case "auto":
                            tvFlashClose.setTextColor(getResources()
                                    .getColor(R.color.di));
                            tvFlashAuto.setTextColor(getResources()
                                    .getColor(R.color.bs));
                            tvFlashOpen.setTextColor(getResources()
                                    .getColor(R.color.di));
                            break;
                        case "open":
                            tvFlashClose.setTextColor(getResources()
                                    .getColor(R.color.di));
                            tvFlashAuto.setTextColor(getResources()
                                    .getColor(R.color.di));
                            tvFlashOpen.setTextColor(getResources()
                                    .getColor(R.color.bs));
                            break;
                    }
                }

                break;
            case R.id.sf://单张拍摄
                // Switching modes only updates flags, colours and the saved takeSelect; photos
                // already captured are kept.
                isSingleTake = true;
                isMultiTake = false;
                ToastUtils2.show(CameraActivity.this, "单张拍摄");
                ivFilter.setVisibility(View.GONE);
                tvOneTake.setTextColor(getResources().getColor(R.color.dr));
                tvMoreTake.setTextColor(getResources().getColor(R.color.ce));
                SpUtil.saveInt(CameraActivity.this, "takeSelect", 0);
                break;

            case R.id.s5: //连续拍摄
                // Continuous mode also shows the filter button, which single mode hides.
                isSingleTake = false;
                isMultiTake = true;
                ToastUtils2.show(CameraActivity.this, "连续拍摄");
                tvOneTake.setTextColor(getResources().getColor(R.color.ce));
                tvMoreTake.setTextColor(getResources().getColor(R.color.dr));
                ivFilter.setVisibility(View.VISIBLE);
                SpUtil.saveInt(CameraActivity.this, "takeSelect", 1);
                break;
        }
    }


    /**
     * Hides all six selection markers and then shows only the one matching the clicked item, so
     * exactly one is visible after a known ID.
     */
    @SuppressLint("NonConstantResourceId")
    private void updateFilterSelection(int resourceId) {
        // 先隐藏所有三角形
        filterOriginalView.setVisibility(View.INVISIBLE);
        filterBlackWhiteView.setVisibility(View.INVISIBLE);
        filterBrightenView.setVisibility(View.INVISIBLE);
        filterGrayscaleView.setVisibility(View.INVISIBLE);
        filterSharpeningView.setVisibility(View.INVISIBLE);
        filterSaveInkView.setVisibility(View.INVISIBLE);
        switch (resourceId) {
            case R.id.iq:
                filterOriginalView.setVisibility(View.VISIBLE);
                break;
            case R.id.is:
                filterSharpeningView.setVisibility(View.VISIBLE);
                break;
            case R.id.io:
                filterBrightenView.setVisibility(View.VISIBLE);
                break;
            case R.id.in:
                filterBlackWhiteView.setVisibility(View.VISIBLE);
                break;
            case R.id.ip:
                filterGrayscaleView.setVisibility(View.VISIBLE);
                break;
            case R.id.ir:
                filterSaveInkView.setVisibility(View.VISIBLE);
                break;
        }
    }


    public PopupWindow showFilterPopup(View anchor, OnClickListener listener) {
        // Builds a new popup on each call and stores the marker views in fields so
        // updateFilterSelection can move the marker later.
        View popupView = LayoutInflater.from(anchor.getContext()).inflate(R.layout.fc, null);

        LinearLayout llOriginal = popupView.findViewById(R.id.iq);
        LinearLayout llSharpening = popupView.findViewById(R.id.is);
        LinearLayout llBrightenning = popupView.findViewById(R.id.io);
        LinearLayout llBlackWhite = popupView.findViewById(R.id.in);
        LinearLayout llGrayscale = popupView.findViewById(R.id.ip);
        LinearLayout llSaveInk = popupView.findViewById(R.id.ir);

        filterOriginalView = popupView.findViewById(R.id.vm);
        filterSharpeningView = popupView.findViewById(R.id.vo);
        filterBrightenView = popupView.findViewById(R.id.vk);
        filterBlackWhiteView = popupView.findViewById(R.id.vj);
        filterGrayscaleView = popupView.findViewById(R.id.vl);
        filterSaveInkView = popupView.findViewById(R.id.vn);

        // The marker starts on the saved flag, falling back to the current field; an unrecognised
        // value marks the sharpening item, the same as the -1 default.
        int filterFlagSP = SpUtil.getInt(this, "filterFlag", filterFlag);
        switch (filterFlagSP) {
            case -1:
                filterSharpeningView.setVisibility(View.VISIBLE);
                break;
            case 0:
                filterOriginalView.setVisibility(View.VISIBLE);
                break;
            case 1:
                filterGrayscaleView.setVisibility(View.VISIBLE);
                break;
            case 6:
                filterBrightenView.setVisibility(View.VISIBLE);
                break;
            case 41:
                filterSaveInkView.setVisibility(View.VISIBLE);
                break;
            case 46:
                filterBlackWhiteView.setVisibility(View.VISIBLE);
                break;
            default:
                filterSharpeningView.setVisibility(View.VISIBLE);
                break;
        }

        // 自动测量宽高
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // The view was measured with UNSPECIFIED specs, so the popup takes its natural content
        // size.
        filterPopup = new PopupWindow(popupView,
                popupView.getMeasuredWidth(),
                popupView.getMeasuredHeight(),
                false);

        // Each listener dismisses the popup before forwarding the click, so the caller's handler
        // runs with the popup already closed.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });

        llOriginal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });

        llSharpening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });

        llBrightenning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });

        llBlackWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });
        llGrayscale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });
        llSaveInk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterPopup.dismiss();
                listener.onClick(view);
            }
        });

        // 布局完成后对齐箭头位置
        popupView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once after the first layout, when screen positions are known, and then
                // removes itself.
                adjustPopupArrow(filterPopup, popupView, anchor);
                popupView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        // 设置背景色
        filterPopup.setBackgroundDrawable(new ColorDrawable());
        // With a background drawable set, touches outside close the popup, and setFocusable lets
        // it take focus while shown.
        filterPopup.setOutsideTouchable(true); // 允许点击外部区域隐藏 PopupWindow
        filterPopup.setTouchable(true);
        filterPopup.setFocusable(true); // 设置获取焦点

        // Returning false lets the popup process every touch normally instead of consuming it
        // here.
        filterPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 将触摸事件传递到相机
                return false; // 返回 false 允许事件继续传递到下面
            }
        });
        // Drops the popup under the anchor, shifted 30 dp left and 7 dp down.
        filterPopup.showAsDropDown(anchor, DensityUtils.dpToPx(this, -30), DensityUtils.dpToPx(this, 7)); // 显示在对应控件下面

        return filterPopup;
    }

    //点击尖头位置对齐
    private void adjustPopupArrow(PopupWindow popupWindow, View popupView, View anchor) {
        // Places the arrow under the anchor's centre, e.g. anchor at x 900 with width 60, popup at
        // x 700 and arrow width 20 give (900-700) + 30 - 10 = 220 px; the arrow is hidden when the
        // popup opened above the anchor.
        View arrow = popupView.findViewById(R.id.v4);
        // Get the position of the anchor view
        int[] anchorLocation = new int[2];
        int[] popupLocation = new int[2];
        popupView.getLocationOnScreen(popupLocation);

        int x = popupLocation[0];
        anchor.getLocationOnScreen(anchorLocation);
        // Calculate the new position for the arrow
        int offsetX = (anchorLocation[0] - x) + (anchor.getWidth() / 2) - arrow.getWidth() / 2;

        // Update the arrow's position
        if (popupWindow.isAboveAnchor()) {
            // If the popup is above the anchor, hide the arrow
            arrow.setVisibility(View.INVISIBLE);
        } else {
            arrow.setVisibility(View.VISIBLE);
        }
        // Set the arrow's left margin to align with the anchor
        LinearLayout.LayoutParams arrowParams = (LinearLayout.LayoutParams) arrow.getLayoutParams();
        // The cast assumes the arrow sits inside a LinearLayout in the popup layout.
        arrowParams.leftMargin = offsetX;
    }

    /**
     * 相机界面取消Dialog提示
     */
    public void showCancelDialog() {
        // Returns early while a cancel dialog is showing; confirming runs clearAllPhotos.
        if (cancelDialogBuilder != null && cancelDialogBuilder.isShowing()) {
            return;
        }
        cancelDialogBuilder = new CameraCancelDialog.Builder(this).create().setOnConfirmListener(this::clearAllPhotos);
        cancelDialogBuilder.show();
    }


    private void clearAllPhotos() {
        // Empties every photo and path list, clears the edit-flow marker and returns the bottom
        // bar to the no-photo layout.
        if (easyPhotosResult != null && easyPhotosResult.size() > 0) {
            easyPhotosResult.clear();
        }
        if (easyPhotosResultPaths != null && easyPhotosResultPaths.size() > 0) {
            easyPhotosResultPaths.clear();
        }
        if (scanEditSource != null && scanEditSource.length() > 0) {
            scanEditSource = null;
        }
        if (capturedPhotos != null && capturedPhotos.size() > 0) {
            capturedPhotos.clear();
        }
        if (cropResultPaths != null && cropResultPaths.size() > 0) {
            cropResultPaths.clear();
        }
        if (cropUnfilterPaths != null && cropUnfilterPaths.size() > 0) {
            cropUnfilterPaths.clear();
        }
        // Both mode labels are shown again, as in the default branch of updateFlashAndModeViews.
        tvTake.setVisibility(View.GONE);
        llTakeMethod.setVisibility(View.VISIBLE);
        tvOneTake.setVisibility(View.VISIBLE);
        tvMoreTake.setVisibility(View.VISIBLE);
        rlJumpEdit.setVisibility(View.GONE);
        ivCameraFilter.setClickable(false);
        ivArrow.setVisibility(View.GONE);
        ivBackQuit.setVisibility(View.GONE);
        mThumbnail.setVisibility(View.VISIBLE);
        mThumbnail.setClickable(true);
        ivBackG.setVisibility(View.VISIBLE);
    }

    /**
     * Built in onCreate and used by applyFilterAndSave for flag -1, so it must exist before the
     * first shot is saved.
     */
    private GPUImageFilterGroup gpuFilterGroup;

    //拍照
    private final ImageReader.OnImageAvailableListener imageAvailableListener
            = new ImageReader.OnImageAvailableListener() {

        @Override
        public void onImageAvailable(ImageReader reader) {
            // Runs on backgroundHandler; each image gets a new millisecond-stamped name, so
            // photoFile and photoName move on to the latest shot.
            photoName = "扫描王-" + System.currentTimeMillis() + ".jpg";

            photoFile = new File(getExternalFilesDir(null), photoName);

            // Save data to photo file
            Image image = reader.acquireNextImage();
            // A JPEG image has a single plane, so plane 0 holds the whole compressed file.
            ByteBuffer buffer = image.getPlanes()[0].getBuffer();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);

            FileOutputStream output = null;
            try {
                output = new FileOutputStream(photoFile);
                output.write(bytes);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closing the image in finally frees its slot in the two-image reader even when
                // the write fails.
                image.close();
                if (null != output) {
                    try {
                        output.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            try {
                // The photo is also added to the shared MediaStore gallery and a media scan
                // broadcast is sent for the file.
                MediaStore.Images.Media.insertImage(getContentResolver(), photoFile.getAbsolutePath(), photoName, null);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            //最后通知图库更新,保存刚拍摄的照片
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(photoFile.getPath())));

            // Sizes 0 to 19 continue, so at most 20 photos are kept; with 20 already held the
            // dialog shows and the new file is saved but not compressed or added.
            if (capturedPhotos.size() <= 19) {
                onSinglePhotoTaken();
            } else {
                showUpperLimitDialog();
            }
        }

    };


    private CaptureCallback captureCallback = new CaptureCallback() {

        private void process(CaptureResult result) {
            // Called for partial and total results of every request sent with this callback,
            // including the repeating preview.
            switch (captureState) {

                case 0: {
                    break;
                }

                // A device without focus state goes straight to capture; a locked focus captures
                // at once when exposure has converged or is unknown, otherwise it runs the
                // precapture; any other focus state waits for the next result.
                case 1: {
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    if (afState == null) {
                        captureState = 4;
                        captureStillPicture();
                    } else if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                            CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState) {
                        // CONTROL_AE_STATE can be null on some devices
                        Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                        if (aeState == null ||
                                aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                            captureState = 4;
                            captureStillPicture();
                        } else {
                            runPrecaptureSequence();
                        }
                    }
                    break;
                }

                // Waits until the precapture has started or flash is required, then moves on to
                // state 3.
                case 2: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null ||
                            aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE ||
                            aeState == CaptureRequest.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        captureState = 3;
                    }
                    break;
                }

                // Captures once exposure has left the precapture state, or when the device does
                // not report exposure state.
                case 3: {
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = 4;
                        captureStillPicture();
                    }
                    break;
                }
            }
        }

        @Override
        public void onCaptureProgressed(@NonNull CameraCaptureSession session,
                                        @NonNull CaptureRequest request,
                                        @NonNull CaptureResult partialResult) {
            // Partial results are processed too, so the state machine can advance before the full
            // result arrives.
            process(partialResult);
        }

        @Override
        public void onCaptureCompleted(@NonNull CameraCaptureSession session,
                                       @NonNull CaptureRequest request,
                                       @NonNull TotalCaptureResult result) {
            process(result);
        }
    };

    private void applyFlashMode(CaptureRequest.Builder builder) {
        // Reads the saved flash string on every call, so a change in the flash panel affects the
        // next request built with this method; without flash hardware nothing is set.
        if (!flashSupported) {
            return;
        }

        String flash = SpUtil.getString(this, "flash", "close");
        switch (flash) {
            case "close":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
                break;
            // Auto flash leaves the flash decision to the exposure routine, so FLASH_MODE is not
            // set.
            case "auto":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON_AUTO_FLASH);
                //底层管理，无需调用FLASH
                break;
            case "open":
                builder.set(CaptureRequest.CONTROL_AE_MODE, CaptureRequest.CONTROL_AE_MODE_ON);
                builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_SINGLE);
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregisters from AppEventBus so no AppEvent reaches a destroyed activity.
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
        dismissLoading();
        resultHandler.removeCallbacks(pendingSaveTask);
        // Dropping "takeSelect" means the next launch starts from the default mode layout unless a
        // scan mode writes it again.
        SpUtil.remove(this, "takeSelect");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 returns from the scan edit screen: result 1 reloads the lists and switches to
        // single take, 2 clears everything and enters replace mode, and 3 takes the returned lists
        // as the captured set and restores it through setupBackMode.
        if (requestCode == 1) {//编辑图片
            // Result 1 only acts when data is present; without data the screen keeps its current
            // state.
            if (resultCode == 1) {
                //只是跳转到相机界面的情况
                if (data != null) {
                    scanPosition = data.getIntExtra("scanPosition", 0);
                    if (easyPhotosResult != null && easyPhotosResult.size() > 0) {
                        easyPhotosResult.clear();
                    }
                    if (easyPhotosResultPaths != null && easyPhotosResultPaths.size() > 0) {
                        easyPhotosResultPaths.clear();
                    }
                    if (scanEditSource != null && scanEditSource.length() > 0) {
                        scanEditSource = null;
                    }
                    if (data.getParcelableArrayListExtra("keyOfEasyPhotosResult") != null) {
                        easyPhotosResult = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                    }
                    if (data.getStringArrayListExtra("keyOfEasyPhotosResultPaths") != null) {
                        easyPhotosResultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                    }
                    if (data.getStringArrayListExtra("keyUnfilterResultPaths") != null) {
                        unfilterResultPaths = data.getStringArrayListExtra("keyUnfilterResultPaths");
                    }
                    if (data.getStringExtra("ScanEditActivity") != null) {
                        scanEditSource = data.getStringExtra("ScanEditActivity");
                    }
                    rlJumpEdit.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.GONE);
                    ivCameraFilter.setVisibility(View.GONE);
                    ivCameraFilter.setClickable(false);
                    ivBackQuit.setVisibility(View.GONE);
                    mThumbnail.setVisibility(View.VISIBLE);
                    mThumbnail.setClickable(true);
                    ivBackG.setVisibility(View.VISIBLE);
                    llTakeMethod.setVisibility(View.VISIBLE);
                    isMultiTake = false;
                    ivFilter.setVisibility(View.GONE);
                    tvOneTake.setTextColor(getResources().getColor(R.color.dr));
                    tvMoreTake.setTextColor(getResources().getColor(R.color.ce));
                    tvMoreTake.setVisibility(View.GONE);
                    tvOneTake.setVisibility(View.VISIBLE);
                    tvTake.setVisibility(View.GONE);
                    SpUtil.saveInt(CameraActivity.this, "takeSelect", 0);//单选
                }
            } else if (resultCode == 2) {//替换图片
                // clear the result
                if (easyPhotosResult != null && easyPhotosResult.size() > 0) {
                    easyPhotosResult.clear();
                }
                if (easyPhotosResultPaths != null && easyPhotosResultPaths.size() > 0) {
                    easyPhotosResultPaths.clear();
                }
                if (scanEditSource != null && scanEditSource.length() > 0) {
                    scanEditSource = null;
                }
                if (capturedPhotos != null && capturedPhotos.size() > 0) {
                    capturedPhotos.clear();
                }
                if (cropResultPaths != null && cropResultPaths.size() > 0) {
                    cropResultPaths.clear();
                }
                if (cropUnfilterPaths != null && cropUnfilterPaths.size() > 0) {
                    cropUnfilterPaths.clear();
                }
                // Everything is cleared first so the replace setup starts from an empty captured
                // set.
                setupReplaceMode();
            } else if (resultCode == 3) {//拍摄图片
                // clear the result
                if (capturedPhotos != null && capturedPhotos.size() > 0) {
                    capturedPhotos.clear();
                }
                if (cropResultPaths != null && cropResultPaths.size() > 0) {
                    cropResultPaths.clear();
                }
                if (cropUnfilterPaths != null && cropUnfilterPaths.size() > 0) {
                    cropUnfilterPaths.clear();
                }
                if (scanEditSource != null && scanEditSource.length() > 0) {
                    scanEditSource = null;
                }
                // Result 3 reads data without a null check, so a result code of 3 must come with
                // an intent; setupBackMode then appends any lists still held in easyPhotosResult
                // fields and redraws the count and thumbnail.
                if (data.getParcelableArrayListExtra("keyOfEasyPhotosResult") != null) {
                    capturedPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                }
                if (data.getStringArrayListExtra("keyOfEasyPhotosResultPaths") != null) {
                    cropResultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
                }
                if (data.getStringArrayListExtra("keyUnfilterResultPaths") != null) {
                    cropUnfilterPaths = data.getStringArrayListExtra("keyUnfilterResultPaths");
                }
                setupBackMode();
            }
        } else if (requestCode == 2) {//相册区图片
            // Result 100 from the album closes this screen as well.
            if (resultCode == 100) {
                // 如果相册页面已经结束，则相机页面也要结束
                finish();
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        // Events are ignored once the activity is finishing or destroyed, and any argument that is
        // not an AppEvent is dropped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (!(arg instanceof AppEvent)) {
            return;
        }
        AppEvent event = (AppEvent) arg;
        switch (event.getCode()) {
            // Code 44 closes the screen and forgets the saved take mode.
            case 44:
                SpUtil.remove(this, "takeSelect");
                finish();
                break;
            // Code 47 carries an EditNotifyDeleteBean: with pages left the count is set to
            // pathsSize and capturedPhotos loses the entry at position, otherwise the layout
            // returns to the no-photo state.
            case 47:
                EditNotifyDeleteBean payload = (EditNotifyDeleteBean) event.getPayload();
                int pathSize = payload.pathsSize;
                int editOperationPosition = payload.position;
                if (pathSize > 0) {
                    //更新缩略图
                    tvCount.setText(payload.pathsSize + "");
                    capturedPhotos.remove(editOperationPosition);
                } else {
                    rlJumpEdit.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.GONE);
                    ivCameraFilter.setVisibility(View.GONE);
                    ivCameraFilter.setClickable(false);
                    ivBackQuit.setVisibility(View.GONE);
                    mThumbnail.setVisibility(View.VISIBLE);
                    mThumbnail.setClickable(true);
                    ivBackG.setVisibility(View.VISIBLE);
                }
                break;
            // Code 52 switches to continuous mode and resets the edit-flow marker and slot index
            // to null and 0.
            case 52:
                // 切换到多页连续拍摄
                isSingleTake = false;
                isMultiTake = true;
                tvOneTake.setTextColor(getResources().getColor(R.color.ce));
                tvMoreTake.setTextColor(getResources().getColor(R.color.dr));
                ivFilter.setVisibility(View.VISIBLE);
                llTakeMethod.setVisibility(View.VISIBLE);
                tvMoreTake.setVisibility(View.VISIBLE);
                tvOneTake.setVisibility(View.GONE);
                tvTake.setVisibility(View.GONE);
                scanEditSource = null;
                scanPosition = 0;
                SpUtil.saveInt(CameraActivity.this, "takeSelect", 1);//连拍
                break;
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks for confirmation when photos have been captured and otherwise finishes;
        // returning true consumes the key either way.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (capturedPhotos != null && capturedPhotos.size() > 0) {
                showCancelDialog();
            } else {
                this.finish();
            }
            return true;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
