/*
 * Shows the chosen ID photo size and gets a source picture for it, either from the system camera
 * or from the in-app album. It then forwards that picture, with the document and size extras it
 * was launched with, to PhotoUploadActivity. Camera and album results both arrive in
 * onActivityResult, told apart by their request codes. Closing or going back posts event 36 unless
 * isFormDetail is set. From onCreate to onDestroy it listens on AppEventBus, finishing on code 16
 * and taking a new document id and name from code 43.
 */
package com.quaritor.photo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.quaritor.photo.bean.PhotoSizeBean;
import com.quaritor.photo.viewmodel.PhotoSizeViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.ocr.activity.EasyPhotosActivity;
import com.pelraria.busniess.ocr.bean.EditNotifyBean;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.busniess.ocr.util.ToastUtil;
import com.pelraria.busniess.ocr.util.UriUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.walkmonkey.databinding.PhotoSizeBinding;

import java.io.File;
import java.util.Observable;
import java.util.Observer;

/**
 * 证件照-选择尺寸页 Certificate photo size page
 */
public class PhotoSizeActivity extends BaseMVVMActivity<PhotoSizeBinding, PhotoSizeViewModel> implements Observer {

    /**
     * The two request codes let onActivityResult tell a camera return from an album return.
     */
    private final int captureRequestCode = 100;
    private final int pickRequestCode = 101;

    /**
     * launchCamera regenerates this before each capture, so the file name is that capture's start
     * time in milliseconds. onActivityResult forwards whatever value it holds at that point.
     */
    private String photoPath = OcrSettings.getTempDir() + File.separator + System.currentTimeMillis() + ".jpg";
    private boolean isFormDetail;

    /**
     * Copied from the launch extras and passed on in the bundle built in onActivityResult. The
     * document id and name can be replaced by event 43.
     */
    private int takePhotoCount;
    private String documentId;
    private String documentName;

    @Override
    protected PhotoSizeViewModel createViewModel() {
        return obtainViewModel();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_size;
    }

    @Override
    public int getVariableId() {
        return 12;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
        // Creates the temp directory up front so the camera has somewhere to write photoPath.
        DirUtil.ensureDir(OcrSettings.getTempDir());
        // 接收页面事件 Observe app events
        AppEventBus.getInstance().addObserver(this);
    }

    protected PhotoSizeViewModel obtainViewModel() {
        return getViewModel(PhotoSizeViewModel.class);
    }

    @Override
    protected void prepareData() {
        if (binding == null) {
            return;
        }
        // 关闭 Close the button
        binding.backButton.setOnClickListener(this::onCloseClick);
        // 拍摄 Shoot it
        binding.shootButton.setOnClickListener(this::onShootClick);
        // 从相册选择 Select from the album
        binding.albumButton.setOnClickListener(this::onAlbumClick);
    }

    private void onCloseClick(View view) {
        notifyCancel();
        finish();
    }


    private void onShootClick(View view) {

        // 此处相机权限检查 Camera permission check
        if (PermissionChecker.hasPermissions(
                this,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE)) {
            EventTracker.trackClick(
                    PhotoSizeActivity.this, "photo_size_shoot", "click", "photo");
            launchCamera();
        } else {
            // If any of the three permissions is missing, all three are requested. The tap is
            // logged only once access is granted, and a denial just shows a toast.
            PermissionRequester.getInstance().request(this,
                    new String[]{
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                            EventTracker.trackClick(
                                    PhotoSizeActivity.this, "photo_size_shoot", "click",
                                    "photo");
                            launchCamera();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtils2.showText(getString(R.string.no_permission_camera_interface_cannot_be_opened));
                        }
                    });
        }

    }

    private void onAlbumClick(View view) {
        EventTracker.trackClick(this, "photo_size_from", "click", "photo");
        // 本地打开相册 Open the local album

        if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
            AlbumConfig.imageLoader = GlideImageLoader.getInstance();
        }
        // AlbumConfig fields are static, so the Glide loader, uncompressed output and single-image
        // limit set here stay in force for any later album use.
        AlbumConfig.compressed = false;
        AlbumConfig.maxCount = 1;

        Intent intent = new Intent(PhotoSizeActivity.this, EasyPhotosActivity.class);
        intent.putExtra("is_from_photo_take", true);
        // The album's answer comes back under pickRequestCode and is read from its photo_url
        // extra.
        startActivityForResult(intent, pickRequestCode);
    }

    @Override
    public void initData() {
        // Stores the values to forward. The size bean is shown only when both it and the view
        // model exist; otherwise sizeBean and the size texts stay as they were.
        if (getIntent() != null) {
            Intent intent = getIntent();
            documentId = intent.getStringExtra("data_document_id");
            takePhotoCount = intent.getIntExtra("take_photo_count", 0);
            documentName = intent.getStringExtra("data_document_name");
            isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
            PhotoSizeBean photoSizeBean = intent.getParcelableExtra("photo_size_bean");
            if (photoSizeBean != null && viewModel != null) {
                viewModel.sizeBean.set(photoSizeBean);
                viewModel.sizeName.set(photoSizeBean.desc);
                // For example, width 35 and height 45 give the text "35mm x 45mm".
                viewModel.sizeSpec.set(photoSizeBean.width + "mm x " + photoSizeBean.height + "mm");
            }
        }
    }

    @Override
    public void initBinding() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 状态栏深色字体 Status bar dark font
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.initBinding();
    }

    /**
     * 跳转相机 Jump Camera
     */
    private void launchCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        // 每次生成新的文件名 Generate each new filename
        photoPath = OcrSettings.getTempDir() + File.separator + System.currentTimeMillis() + ".jpg";
        File photo = new File(photoPath);
        // A file left with the same name is removed so the camera writes to a fresh one.
        if (photo.exists()) {
            photo.delete();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri imageUri = UriUtils.getFileUri(this, photo);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        }

        startActivityForResult(intent, captureRequestCode);
    }

    /**
     * 拍照或相册返回后进入上传页 Open the upload page after camera or album
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK proceeds; a cancelled capture or pick does nothing.
        if (resultCode == Activity.RESULT_OK) {
            // When getNetworkType2 returns 0, the net error toast is shown and nothing is
            // forwarded. A captured file stays in the temp directory.
            if (NetworkUtils.getNetworkType2(AppEnv.getContext()) == 0) {
                ToastUtil.showToast(this, getResources().getString(R.string.s_net_error), 0, 17, 0, 0);
                return;
            }

            // The bundle carries the same keys PhotoHandleActivity.initData reads. sizeBean may be
            // null when no bean arrived in the launch extras.
            Bundle bundle = new Bundle();
            bundle.putString("data_document_id", documentId);
            bundle.putString("data_document_name", documentName);
            bundle.putBoolean("data_is_form_detail", isFormDetail);
            bundle.putInt("take_photo_count", takePhotoCount);
            bundle.putParcelable("photo_size_bean", viewModel.sizeBean.get());
            // 拍照返回 Return from the camera
            if (requestCode == captureRequestCode) {
                bundle.putString("photo_url", photoPath);
                navigateTo(PhotoUploadActivity.class, bundle);
            }
            // 从相册返回处理 Return from the album
            else if (requestCode == pickRequestCode) {
                // An album return with no intent or an empty photo_url forwards nothing.
                if (null != data) {
                    String resultUrl = data.getStringExtra("photo_url");
                    if (!StringUtils.isEmpty(resultUrl)) {
                        bundle.putString("photo_url", resultUrl);
                        navigateTo(PhotoUploadActivity.class, bundle);
                    }
                }
            }
        }
    }

    /**
     * 取消 Cancellation
     */
    private void notifyCancel() {
        // Same rule as PhotoHandleActivity.confirmExit: event 36 is posted only when
        // data_is_form_detail was not true.
        if (!isFormDetail) {
            AppEventBus.getInstance().post(36);
        }
    }

    @Override
    public void onBackPressed() {
        notifyCancel();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Pairs with addObserver in onCreate so the bus stops calling update on this activity.
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void update(Observable observable, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent bizEvent = (AppEvent) arg;
            // PhotoHandleActivity posts code 16 after a successful save, so this page closes with
            // it.
            if (bizEvent.getCode() == 16) {
                finish();
            }
            // 编辑页面返回新的文档数据 New document data from the edit page
            else if (bizEvent.getCode() == 43) {
                if (null != viewModel && bizEvent.getData() instanceof EditNotifyBean) {
                    EditNotifyBean bean = (EditNotifyBean) bizEvent.getData();
                    if (bean != null) {
                        // Both fields must be non-empty. A partial update is ignored, which keeps
                        // the earlier id and name for the next forward.
                        if (!StringUtils.isEmpty(bean.dcId)
                                && !StringUtils.isEmpty(bean.oldFileName)) {
                            this.documentId = bean.dcId;
                            this.documentName = bean.oldFileName;
                        }
                    }
                }
            }
        }
    }
}
