/*
 * Shows a scanned photo batch as a three-column grid and lets the user filter, reorder, delete,
 * add, edit, recognise text from, or finish the batch. Photos arrive in the launching intent and
 * are prepared on a background thread. An "add" placeholder is then inserted at index 0, and the
 * same list is handed to the adapter, so deletions and drags change photoList directly. Slow file
 * work always runs between showLoading and dismissLoading and returns to the UI thread before
 * touching views. The view model's resetFlag switches selection mode, which shows delete buttons
 * and the bottom bar and allows drag on long press.
 */
package com.quaritor.multiple.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quaritor.album.AlbumConfig;
import com.quaritor.album.GlideImageLoader;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.album.album.AlbumCache;
import com.quaritor.album.selection.AlbumCleaner;
import com.quaritor.multiple.PhotoBatchProcessor;
import com.quaritor.multiple.adapter.ThumbnailAdapter;
import com.quaritor.multiple.viewmodel.MultipleShotsViewModel;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.ocr.activity.AutoCropPreviewActivity;
import com.pelraria.busniess.ocr.activity.EasyPhotosActivity;
import com.pelraria.busniess.ocr.activity.PicturesUploadActivity;
import com.pelraria.busniess.ocr.activity.TextIdentifyActivity;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.dialog.CameraPhotoSelectDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.MultipleShotsBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class MultipleShotsActivity extends BaseMVVMActivity<MultipleShotsBinding, MultipleShotsViewModel> {
    /**
     * Shared with the adapter after addPlaceholderItem; once loaded, index 0 holds the placeholder
     * and real photos follow it.
     */
    private ArrayList<PhotoUploadBean> photoList;
    /**
     * The same instance is removed before handing the list to other screens and put back at index
     * 0 when results return.
     */
    private PhotoUploadBean addButtonBean; // 添加按钮占位项（type 为 1）
    /**
     * Grid filter position; it starts at 1 and is replaced by the intent extra in initData.
     */
    private int filterType = 1;


    ThumbnailAdapter adapter;

    /**
     * Built lazily on the first tap of the add cell and reused afterwards.
     */
    CameraPhotoSelectDialog.Builder photoSelectDialog;

    protected MultipleShotsViewModel obtainViewModel() {
        return getViewModel(MultipleShotsViewModel.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The light status bar flag needs API 23; OR-ing keeps the existing visibility flags while
        // switching the status bar icons to dark.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    @Override
    protected void prepareData() {
        if (viewModel != null) {
            // resetFlag drives selection mode; its true/false changes are applied to the grid and
            // bars in onSelectModeChanged.
            viewModel.resetFlag.observe(this, this::onSelectModeChanged);
        }

        if (binding != null) {
            binding.filterView.setOnClickListener((adapter, view, position) -> {
                onFilterClick(adapter, view, position);
            });

            binding.ocrView.setOnClickListener(v -> {
                onScannerClick(v);
            });
        }
    }

    /**
     * Null values are ignored. True shows delete buttons and the bottom bar and hides the group;
     * false does the reverse. Only entering the mode is tracked.
     */
    private void onSelectModeChanged(Boolean enabled) {
        if (enabled != null) {
            if (enabled) {
                EventTracker.trackClick(AppEnv.getContext(), "batch_scan_longpress", "click", "scan");
            }
            if (adapter != null) {
                adapter.setShowDelete(enabled);
            }
            viewModel.bottomVisibility.set(enabled ? View.VISIBLE : View.GONE);
            binding.group.setVisibility(enabled ? View.GONE : View.VISIBLE);
        }
    }

    private void onFilterClick(BaseQuickAdapter adapter, View view, int position) {
        // Positions 0 to 4 get a tracking label below; any other position is tracked with an empty
        // label but still stored as the filter.
        filterType = position;

        // 统计滤镜埋点
        String filterName = "";
        switch (position) {
            case 0: filterName = "原图"; break;
            case 1: filterName = "增亮"; break;
            case 2: filterName = "锐化"; break;
            case 3: filterName = "灰度"; break;
            case 4: filterName = "黑白"; break;
        }
        Map<String, Object> filterParams = new HashMap<>();
        filterParams.put("filter", filterName);
        EventTracker.trackClickWithParams(AppEnv.getContext(), "batch_scan_filter", filterParams, "scan");

        // 应用滤镜到本地文件
        if (photoList != null && photoList.size() > 0) {
            // 更新每张图片的滤镜类型
            for (PhotoUploadBean bean : photoList) {
                // The placeholder is skipped so only real photos get the new filterIndex; this is
                // set on the UI thread before the background pass reads it.
                if (bean != null && bean.type != 1) {
                    bean.filterIndex = filterType;
                }
            }
            // Loading stays up until refreshList runs on the UI thread after the files are
            // written.
            showLoading();

            // 在子线程处理图片
            ThreadUtils2.runAsync(this::saveFilterAndRefresh);
        }
    }

    /**
     * Runs on a background thread; it must not touch views, so the refresh is posted back with
     * runOnUiThread.
     */
    private void saveFilterAndRefresh() {
        // 遍历并应用滤镜
        PhotoBatchProcessor.enhancePhotoFiles(viewModel.documentId, photoList);

        runOnUiThread(this::refreshList);
    }

    private void refreshList() {
        dismissLoading();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private void onScannerClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "batch_scan_scanner", "click", "scan");
        // Once loaded, the list holds at least the placeholder, so this check mainly guards the
        // not-yet-loaded case.
        if (photoList != null && photoList.size() > 0) {
            showLoading();
            ThreadUtils2.runAsync(this::startTextRecognition);
        }
    }

    /**
     * Background thread: buildOcrInfoList copies files to disk, then the result is handed to the
     * main thread.
     */
    private void startTextRecognition() {
        // 复制图片并生成识别列表
        ArrayList<OcrImageTextInfoBean> list = buildOcrInfoList();

        // 回到主线程打开识别页面
        ThreadUtils.runOnMainThread(() -> {
            onOcrResult(list);
        });
    }

    private void onOcrResult(ArrayList<OcrImageTextInfoBean> list) {
        // The recognition screen opens only if at least one real photo was copied; loading is
        // dismissed either way.
        if (list.size() > 0) {
            openTextIdentify(list);
        }
        dismissLoading();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (null != intent && null != viewModel) {
            viewModel.documentId = intent.getStringExtra("data_document_id");
            // Falls back to 1 when the extra is absent, matching the field's default.
            filterType = intent.getIntExtra("from_multiple_shots_add_filter_type", 1);
            viewModel.documentName = intent.getStringExtra("data_document_name");
            viewModel.isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
            viewModel.selectedPosition = intent.getIntExtra("selectedPositionChanged", 0);
            photoList = intent.getParcelableArrayListExtra("uploadPhoto");
            // With no photos the grid stays empty and no placeholder is added.
            if (photoList != null && !photoList.isEmpty()) {
                showLoading();
                ThreadUtils2.runAsync(this::savePhotoList);
            }
        }

        // Selection is set even when photos are still being prepared, so the filter bar shows
        // filterType at once.
        if (binding.filterView != null) {
            binding.filterView.setSelection(filterType);
        }
    }

    /**
     * Background thread: crop bounds are reset for every photo before the grid shows them.
     */
    private void savePhotoList() {
        // 初始化裁剪状态
        PhotoBatchProcessor.resetAllCropBounds(viewModel.documentId, photoList);

        runOnUiThread(this::addPlaceholderItem);
    }

    private void addPlaceholderItem() {
        dismissLoading();
        if (adapter != null) {
            // Added only when the adapter exists; a fresh placeholder goes in front of the loaded
            // photos.
            addButtonBean = new PhotoUploadBean(1);

            photoList.add(0, addButtonBean);

            // Passing photoList itself makes it the adapter's data, which later code relies on
            // when removing and reordering.
            adapter.setNewData(photoList);
        }
    }

    @Override
    public void initBinding() {
        super.initBinding();

        adapter = new ThumbnailAdapter(null);
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        binding.recyclerView.setAdapter(adapter);

        // Top padding of the status bar height keeps content below the bar.
        binding.rootLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);

        viewModel.resetEvent.observe(this, this::onLoadingChanged);
        viewModel.cropEvent.observe(this, this::onGenerateClick);
        viewModel.cameraEvent.observe(this, this::onQuitClick);
        adapter.setOnItemLongClickListener(this::onItemLongClick);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any tap first leaves selection mode, then index 0 opens the source picker and
                // other cells open the edit screen.
                if (photoList == null || position >= photoList.size()) {
                    return;
                }
                if (viewModel != null && viewModel.resetFlag != null) {
                    viewModel.resetFlag.setValue(false);
                }
                if (position == 0) {
                    // 点击 Add 按钮
                    EventTracker.trackClick(AppEnv.getContext(), "batch_scan_add", "click", "scan");
                    showPhotoSourceDialog(); // 弹出选择框
                } else {
                    // 跳转编辑页面
                    if (viewModel == null) {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("uploadPhoto", getSelectedPhotos());
                    bundle.putString("data_document_id", viewModel.documentId);
                    bundle.putString("data_document_name", viewModel.documentName);
                    bundle.putBoolean("data_is_form_detail", viewModel.isFormDetail);
                    // Minus one turns a grid position into an index in the placeholder-free list;
                    // tapping grid cell 3 (position 2) sends 1, the second photo.
                    bundle.putInt("data_click_position", position - 1);
                    bundle.putInt("selectedPositionChanged", 6);
                    Intent intent = new Intent(MultipleShotsActivity.this, MultipleEditActivity.class);
                    intent.putExtras(bundle);
                    // Result code 100 is handled in onActivityResult, which rebuilds the list from
                    // the edited copy.
                    startActivityForResult(intent, 100);
                }
            }
        });

        // 给 RecyclerView 绑定拖拽
        itemTouchHelper.attachToRecyclerView(binding.recyclerView);
    }

    private void onLoadingChanged(Boolean loading) {
        if (null != loading) {
            if (loading) {
                showLoading();
            } else {
                dismissLoading();
            }
        }
    }


    private void onGenerateClick(Boolean isGenerate) {
        // Null and false are ignored; only true leaves for the upload screen.
        if (null != isGenerate && isGenerate) {
            EventTracker.trackClick(AppEnv.getContext(), "batch_scan_generate", "click", "scan");
            // 生成 - 跳转到上传页面
            goToPicturesUpload();
        }
    }



    private void onQuitClick(Boolean isQuit) {
        // 取消创建
        EventTracker.trackClick(AppEnv.getContext(), "batch_scan_quit", "click", "scan");
        // Only true shows the cancel dialog; confirming it calls resetSelection.
        if (null != isQuit && isQuit) {
            // 弹出提示框提示退出
            new CameraCancelDialog.Builder(this)
                    .create()
                    .setOnConfirmListener(this::resetSelection)
                    .show();
        }
    }

    private void resetSelection() {
        if (viewModel != null) {
            viewModel.onPreviewClick(null);
        }
    }

    /**
     * Always returns false. The first long press only turns selection mode on; while it is on,
     * isLongPressDragEnabled lets ItemTouchHelper drag.
     */
    private boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
        if (viewModel != null && viewModel.resetFlag != null) {
            if (viewModel.resetFlag.getValue()) {
                return false;
            }
            viewModel.resetFlag.setValue(true);
        }
        return false;
    }

    /**
     * Delete-button taps remove the cell from the adapter; because the list is shared, photoList
     * shrinks with it.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // photoList 与适配器共用同一数据源（包含添加按钮）
        if (photoList != null && position < photoList.size()) {

            // 更新适配器 UI 移除方块
            if (this.adapter != null) {
                this.adapter.remove(position);
            }

            // Size 1 means only the placeholder is left: with placeholder plus one photo, deleting
            // it gives size 1 and the screen closes.
            if (photoList.size() <= 1) {
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In selection mode, Back only leaves the mode. Otherwise it raises cameraEvent, which
        // shows the cancel dialog through onQuitClick, so Back never finishes directly.
        if (viewModel != null && viewModel.resetFlag != null && viewModel.resetFlag.getValue()) {
            viewModel.resetFlag.setValue(false);
            return;
        }
        if (viewModel != null) {
            viewModel.cameraEvent.setValue(true);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == RESULT_OK) {
            // 1. 从 Intent 中获取 MultipleEditActivity 传回来的最新列表
            if (null != data) {
                ArrayList<PhotoUploadBean> editedList = data.getParcelableArrayListExtra("uploadPhoto");
                // The document name is taken even if the returned list is empty and the photos are
                // left unchanged.
                viewModel.documentName = data.getStringExtra("data_document_name");
                if (editedList != null && !editedList.isEmpty()) {
                    // 2. 更新本地 photoList 数据源
                    if (photoList == null) {
                        photoList = new ArrayList<>();
                    }
                    // The list is emptied and refilled rather than replaced, keeping the same
                    // object the adapter holds, with the placeholder back at index 0.
                    photoList.clear();
                    photoList.add(addButtonBean);
                    photoList.addAll(editedList);

                    // 刷新适配器显示变更后的图片
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (requestCode == 1086 && resultCode == RESULT_OK) {
            if (null != data) {
                ArrayList<PhotoUploadBean> uploadPhotos = data.getParcelableArrayListExtra("uploadPhoto");
                if (uploadPhotos != null && !uploadPhotos.isEmpty()) {

                    showLoading();
                    ThreadUtils2.runAsync(() -> {
                        // 为新选择的图片应用滤镜
                        for (PhotoUploadBean bean : uploadPhotos) {
                            // 记录当前使用的滤镜类型
                            bean.filterIndex = filterType;
                            // Runs on a background thread. Each new photo gets the filter that is
                            // currently selected, and the filtered file becomes its editPath.
                            bean.editPath = PhotoBatchProcessor.applyFilterToFile(viewModel.documentId, bean.originalPath, bean.filterIndex);
                        }

                        // 多图场景下，初始化一下这批新图的状态
                        PhotoBatchProcessor.initAllCropBounds(viewModel.documentId, false, uploadPhotos);

                        // Back on the UI thread after the filtered files and crop bounds are
                        // ready.
                        runOnUiThread(() -> addPhotos(uploadPhotos));
                    });
                }
            }
        }
    }

    /**
     * Runs on the UI thread after the background filter pass; loading is dismissed before the
     * validity check so it never stays up on a closed screen.
     */
    private void addPhotos(ArrayList<PhotoUploadBean> uploadPhotos) {
        dismissLoading();
        if (isActivityInvalid()) {
            return;
        }
        if (photoList == null) {
            photoList = new ArrayList<>();
        }
        // The placeholder may have been removed earlier, so it is put back at index 0 if missing.
        if (!photoList.contains(addButtonBean)) {
            photoList.add(0, addButtonBean);
        }
        // New photos go at index 1, directly after the placeholder, so an added batch appears
        // before the existing photos.
        photoList.addAll(1, uploadPhotos);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns a new list with all photos minus the placeholder, and only if it sits at index 0; an
     * empty or null list gives an empty result.
     */
    public ArrayList<PhotoUploadBean> getSelectedPhotos() {
        ArrayList<PhotoUploadBean> selectedPhotos = new ArrayList<>();
        if (photoList == null || photoList.isEmpty()) {
            return selectedPhotos;
        }
        selectedPhotos.addAll(photoList);
        PhotoUploadBean photoUploadBean = photoList.get(0);
        if (photoUploadBean.type == 1) {
            selectedPhotos.remove(photoUploadBean);
        }
        return selectedPhotos;
    }

    /**
     * 生成文档，跳转到上传页面
     */
    private void goToPicturesUpload() {

        AppEvent appEvent = new AppEvent();
        // Dispatched before the empty check, so the event fires even when no photos are uploaded.
        appEvent.setEventId(44);
        appEvent.setEventData("finish");
        AppEventBus.getInstance().dispatchEvent(appEvent);

        if (photoList == null || photoList.isEmpty()) {
            return;
        }

        // The placeholder leaves the list for good here, since the activity finishes right after.
        photoList.remove(addButtonBean);

        for (PhotoUploadBean bean : photoList) {
            // 把最终滤镜编辑后的图用作上传输出源
            if (!TextUtils.isEmpty(bean.enhancePath)) {
                // Photos with no enhancePath keep the editPath they already had; the grid's page,
                // cropped in the edit screen or not, is stored.
                bean.editPath = bean.trimEnhancePath != null ? bean.trimEnhancePath : bean.enhancePath;
            }
        }

        Intent intent = new Intent(this, PicturesUploadActivity.class);
        intent.putExtra("data_document_id", viewModel.documentId);
        intent.putExtra("data_document_name", viewModel.documentName);
        intent.putExtra("data_is_form_detail", viewModel.isFormDetail);
        intent.putExtra("is_from_multiple_shots_create", true);
        intent.putParcelableArrayListExtra("uploadPhoto", photoList);

        intent.putExtra("selectedPositionChanged", 6);

        startActivity(intent);
        // This screen closes once the upload screen starts; the batch now lives only in the upload
        // intent.
        finish();
    }

    /**
     * 选择图片来源弹窗（相册 / 拍照）
     */
    private void showPhotoSourceDialog() {
        // One dialog instance serves every tap; the listener is attached only when it is built.
        if (null == photoSelectDialog) {
            photoSelectDialog = new CameraPhotoSelectDialog.Builder(this).create();
            photoSelectDialog.setPhotoSelectListener(new CameraPhotoSelectDialog.PhotoSelectListener() {
                @Override
                public void onAlbumSelected() {
                    // Album access needs both storage permissions; if they are missing a request
                    // is made, and denial only shows a toast.
                    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    if (PermissionChecker.hasPermissions(MultipleShotsActivity.this, permissions)) {
                        openAlbum();// 已拥有权限，直接打开相册
                    } else {
                        PermissionRequester.getInstance().requestPermissions(MultipleShotsActivity.this, permissions, new PermissionCallback() {
                            @Override
                            public void onGranted() {
                                openAlbum(); // 授权成功，打开相册
                            }

                            @Override
                            public void onDenied() {
                                ToastUtils2.showText(getString(R.string.no_permission_opn_phonos));
                            }
                        });
                    }
                }

                @Override
                public void onCameraSelected() {
                    openCameraCrop(); // 打开拍照裁剪页
                }
            });
        }
        if (!photoSelectDialog.isShowing()) {
            photoSelectDialog.show();
        }
    }

    /**
     * 打开相册
     */
    private void openAlbum() {
        int maxCount = 0;
        if (photoList != null) {
            // The +1 offsets the placeholder counted in size: placeholder plus 29 photos (size 30)
            // gives 1; placeholder plus 30 gives 0 and stops with a toast.
            maxCount = 30 - photoList.size() + 1;
            if (maxCount <= 0) {
                ToastUtils2.showText(getString(R.string.up_to_30));
                return;
            }
        }

        // Album state lives in static fields, so leftovers from an earlier pick are cleared before
        // a new one starts.
        AlbumCleaner.clear();
        AlbumConfig.reset();
        if (null != AlbumCache.instance) {
            AlbumCache.instance = null;
        }
        if (AlbumConfig.imageLoader != GlideImageLoader.getInstance()) {
            AlbumConfig.imageLoader = GlideImageLoader.getInstance();
        }

        Intent intent = new Intent(this, EasyPhotosActivity.class);
        // These static settings are read by the album screen, which returns its pick under request
        // code 1086.
        AlbumConfig.compressed = false;
        AlbumConfig.maxCount = maxCount;

        intent.putExtra("selectedPositionChanged", 6);
        intent.putExtra("is_from_multiple_shots_add", true);
        intent.putExtra("data_document_id", viewModel.documentId);
        intent.putExtra("data_document_name", viewModel.documentName);
        intent.putExtra("data_is_form_detail", viewModel.isFormDetail);
        startActivityForResult(intent, 1086);
    }

    /**
     * 打开自动裁剪页面，并携带当前所有图片以及配置
     */
    private void openCameraCrop() {

        if (photoList != null) {
            // The placeholder is removed so the camera screen receives only real photos.
            photoList.remove(addButtonBean);
        }

        Intent intent = new Intent(this, AutoCropPreviewActivity.class);
        intent.putParcelableArrayListExtra("uploadPhoto", photoList);
        intent.putExtra("selectedPositionChanged", 6);
        intent.putExtra("data_document_id", viewModel.documentId);
        intent.putExtra("data_document_name", viewModel.documentName);
        intent.putExtra("data_is_form_detail", viewModel.isFormDetail);
        intent.putExtra("is_from_multiple_shots_add", true);
        intent.putExtra("from_multiple_shots_add_filter_type", filterType + 1);

        intent.putExtra("scan", "add");
        startActivity(intent);
        // The camera screen takes over the whole batch, so this screen finishes rather than
        // waiting for a result.
        finish();
    }

    /**
     * 跳转到文本识别页面
     */
    private void openTextIdentify(ArrayList<OcrImageTextInfoBean> list) {
        Intent intent = new Intent(this, TextIdentifyActivity.class);
        intent.putExtra("data_document_id", viewModel.documentId);
        intent.putExtra("data_document_name", viewModel.documentName);
        intent.putExtra("data_is_form_detail", viewModel.isFormDetail);
        intent.putExtra("data_document_picture_list", list);
        intent.putExtra("selectedPositionChanged", 2);
        intent.putExtra("isSelectedText", true);
        startActivity(intent);
        // Finishing here means the recognition screen works from the copied files, not from this
        // grid.
        finish();
    }

    private ArrayList<OcrImageTextInfoBean> buildOcrInfoList() {
        ArrayList<OcrImageTextInfoBean> list = new ArrayList<>();
        // Both folders depend on the document id and are created before any copy so the file
        // writes have a target.
        String originalDir = OcrSettings.getOriginalDir(viewModel.documentId);
        String editDir = OcrSettings.getEditDir(viewModel.documentId);

        // 确保目录存在
        DirUtil.createDir(originalDir);
        DirUtil.createDir(editDir);

        for (PhotoUploadBean bean : photoList) {
            // Null entries and the placeholder are skipped, so the result size equals the number
            // of real photos.
            if (bean == null || bean.type == 1)
                continue;

            // Each photo gets two newly generated names, one for the original copy and one for the
            // edited copy.
            String originalName = OcrSettings.generateLocalFileName();
            String editName = OcrSettings.generateLocalFileName();
            String originalPath = originalDir + originalName;
            String editPath = editDir + editName;

            // 复制图片到原图目录和编辑目录
            DoodleFileUtils.copyFile(bean.originalPath, originalPath);
            // Edit source priority: trimmed filtered file, filtered file, existing editPath, then
            // the original; with no enhancePath and an empty editPath, the original is copied
            // twice.
            String editSource = !TextUtils.isEmpty(bean.enhancePath)
                    ? (bean.trimEnhancePath != null ? bean.trimEnhancePath : bean.enhancePath)
                    : (!TextUtils.isEmpty(bean.editPath) ? bean.editPath : bean.originalPath);
            DoodleFileUtils.copyFile(editSource, editPath);

            OcrImageTextInfoBean imageInfo = new OcrImageTextInfoBean();
            imageInfo.setOriginalUrl(originalPath);
            imageInfo.setOriginalName(originalName);
            imageInfo.setEditPath(editPath);
            imageInfo.setEditName(editName);
            // Every entry is marked as edited, even when its edit copy is simply the original.
            imageInfo.setHasEdit(true);
            list.add(imageInfo);
        }
        return list;
    }


    @Override
    protected MultipleShotsViewModel createViewModel() {
        return obtainViewModel();
    }

    // 核心逻辑：创建自定义的拖拽与滑动回调
    private final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

        // 配置拖拽和滑动的方向
        @Override
        public int getMovementFlags(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Index 0 is the placeholder; zero flags stop it from being dragged.
            if (viewHolder.getAdapterPosition() == 0) {
                // 固定第0个位置不可拖拽和删除
                return makeMovementFlags(0, 0);
            }

            // 如果是网格布局，允许上下左右拖拽
            if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                // Swipe flags are zero in both branches, so onSwiped is never triggered.
                return makeMovementFlags(dragFlags, 0);
            } else {
                // 如果是列表布局，只允许上下拖拽，禁用侧滑删除
                int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                return makeMovementFlags(dragFlags, 0);
            }
        }

        // 当两个 Item 交换位置时触发
        @Override
        public boolean onMove(@NonNull RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();

            // Refusing a move onto index 0 keeps the placeholder in front even when another cell
            // is dragged over it.
            if (toPosition == 0) {
                return false; // 禁止拖拽到第0个位置
            }

            // 核心：在底层集合中交换数据
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    // adapter.getData() is the shared photoList, so the new order carries through
                    // to upload and recognition.
                    Collections.swap(adapter.getData(), i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(adapter.getData(), i, i - 1);
                }
            }

            // 告知适配器移动了一项
            if (adapter != null) {
                // Only the moved range is notified during the drag; the full refresh waits until
                // the drag ends.
                adapter.notifyItemMoved(fromPosition, toPosition);
            }
            return true;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);
        }

        @Override
        public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);

            // 拖拽结束后，通过 Handler 延后到下一次消息循环再整体刷新
            new Handler().post(this::refreshAdapter);
        }

        private void refreshAdapter() {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

        // 是否支持长按拖拽
        @Override
        public boolean isLongPressDragEnabled() {
            // 核心条件：获取 ViewModel 里的状态，这个状态在长按进入删除模式时被置为了 true
            return viewModel != null && viewModel.resetFlag != null && viewModel.resetFlag.getValue();
        }

        @Override
        public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            // 不支持侧滑删除
        }
    });

    @Override
    public int getVariableId() {
        return 9;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_multiple_shots;
    }


}
