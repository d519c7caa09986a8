/*
 * Completion screen shown after text recognition. initData reads a mode and a document id and name
 * from the launching intent, asks TextMoreViewModel to load that document, and picks a stats event
 * id by mode, which every later button press logs under. Save checks storage permission, then
 * copies each document image into the gallery on a background thread. Share opens ShareActivity
 * and closes this screen. Rename writes the new title back into the view model. Continue and
 * finish close the other activities, and continue also opens a new AutoCropPreviewActivity. Modes
 * 5 and 6 add their own scan-export click tracking.
 */
package com.pelraria.busniess.ocr.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.dialog.ShareDialog;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.RenameHelper;
import com.pelraria.busniess.ocr.util.image.PictureSaveUtil;
import com.pelraria.busniess.ocr.viewmodel.TextMoreViewModel;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.ActivityTextMoreBinding;

import java.io.File;

/**图文识别-完成页面
 */
public class TextMoreActivity extends BaseMVVMActivity implements View.OnClickListener {

    /**
     * Set only in initData, so it stays null when the activity has no intent; the show event and
     * every click event pass it as the page id.
     */
    private String statEventId;
    /**
     * Flow mode from the "selectedPositionChanged" extra, default 1. It picks statEventId, turns
     * on the extra tracking for 5 and 6, and is passed on unchanged to the next crop screen.
     */
    private int mode;

    /**
     * Returns the TextMoreViewModel instance, so the base class's viewModel field can be cast to
     * TextMoreViewModel everywhere below.
     */
    @Override
    protected BaseViewModel createViewModel() {
        return getViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar is padded by the status bar height so its content starts below the light
        // status bar set in initBinding.
        super.onCreate(savedInstanceState);
        ((ActivityTextMoreBinding) binding).titleBar.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
    }

    @Override
    protected void prepareData() {
        // Without a binding there are no views to wire, so no button will react.
        if (binding == null) {
            return;
        }
        ((ActivityTextMoreBinding) binding).vSave.setOnClickListener(this);
        ((ActivityTextMoreBinding) binding).tvContinue.setOnClickListener(this);
        ((ActivityTextMoreBinding) binding).vShare.setOnClickListener(this);
        ((ActivityTextMoreBinding) binding).tvFinish.setOnClickListener(this);
        ((ActivityTextMoreBinding) binding).ivRename.setOnClickListener(this);
        ((ActivityTextMoreBinding) binding).tvTitle.setOnClickListener(this);
    }


    @Override
    public void initBinding() {
        // 设置状态栏颜色为亮色
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // ORs the light-status-bar flag into the current flags so that flags already set are
            // kept; this is done before super.initBinding builds the views.
            getWindow().getDecorView().setSystemUiVisibility(getWindow().getDecorView().getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        super.initBinding();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if(intent!=null) {
            mode = intent.getIntExtra("selectedPositionChanged", 1);
            String documentId = intent.getStringExtra("data_document_id");
            String documentName = intent.getStringExtra("data_document_name");
            // This flag is stored in isLoading, and openAutoCrop forwards the document id and name
            // only when it is true.
            boolean isForm = intent.getBooleanExtra("data_is_form_detail", false);
            // Returning here skips loading the document and choosing the stats id, but the show
            // event below still fires.
            if(viewModel == null) {
                return;
            }
            ((TextMoreViewModel) viewModel).isLoading.set(isForm);
            ((TextMoreViewModel) viewModel).loadDirectory(documentId, documentName);
            // For example, modes 0 and 1 give "100047", mode 2 gives "100048", and 5, 6 or any
            // other value give "100053".
            if (mode == 0 || mode == 1) {
                statEventId = "100047";
            } else if (mode == 2) {
                statEventId = "100048";
            } else {
                statEventId = "100053";
            }
        }
        EventLogger.logPageEvent(statEventId, "", "show");
    }

    protected TextMoreViewModel getViewModel() {
        return (TextMoreViewModel) getViewModel(TextMoreViewModel.class);
    }

    @Override
    public int getVariableId() {
        return 17;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_text_more;
    }

    @Override
    public void onClick(View v) {
        if(viewModel == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.v_save:{
                if (mode == 5) {
                    EventTracker.trackClick(AppEnv.getContext(), "scan_export_preservation", "click", "scan");
                } else if (mode == 6) {
                    EventTracker.trackClick(AppEnv.getContext(), "batch_scan_export_preservation", "click", "scan");
                }
                // The second argument tells the buttons apart under one page id: save "6", share
                // "7", rename "1", continue "3", finish "2".
                EventLogger.logPageEvent(statEventId, "6", "click");
                checkStoragePermissionAndSave();
            }
                break;
            case R.id.v_share:{
                if (mode == 5) {
                    EventTracker.trackClick(AppEnv.getContext(), "scan_export_share", "click", "scan");
                } else if (mode == 6) {
                    EventTracker.trackClick(AppEnv.getContext(), "batch_scan_export_share", "click", "scan");
                }
                EventLogger.logPageEvent(statEventId, "7", "click");
                // The listener gets the format the user picked. It passes the view model's current
                // title, id and document list to ShareActivity and then finishes, so leaving the
                // share screen does not come back here.
                new ShareDialog.Builder(this).create().setShareListener(toPdf -> {
                    if (mode == 5) {
                        EventTracker.trackClick(AppEnv.getContext(), toPdf ? "scan_export_preservation_pdf" : "scan_export_preservation_pic", "click", "scan");
                    } else if (mode == 6) {
                        EventTracker.trackClick(AppEnv.getContext(), toPdf ? "batch_scan_export_preservation_pdf" : "batch_scan_export_preservation_pic", "click", "scan");
                    }
                    ShareActivity.start(this, toPdf, ((TextMoreViewModel) viewModel).title.get(), ((TextMoreViewModel) viewModel).docId.get(), ((TextMoreViewModel) viewModel).documents.get());
                    finish();
                }).show();
            }

                break;
            // Tapping the title text and tapping the rename icon run the same code.
            case R.id.tv_title:
            case R.id.iv_rename: {
                if (mode == 5) {
                    EventTracker.trackClick(AppEnv.getContext(), "scan_export_rename", "click", "scan");
                } else if (mode == 6) {
                    EventTracker.trackClick(AppEnv.getContext(), "batch_scan_export_rename", "click", "scan");
                }
                EventTracker.trackClick(this, "idscan_allkinds_download_renamed", "click", "idscan");
                EventLogger.logPageEvent(statEventId, "1", "click");
                // The dialog renames the document with this id. The new name comes back through
                // onLoadingRequested, which updates the title used for sharing and for saved file
                // names.
                RenameHelper.showRenameDialog(v, ((TextMoreViewModel) viewModel).docId.get(), this::onLoadingRequested);
                break;
            }
            case R.id.tv_continue:
                if (mode == 5) {
                    EventTracker.trackClick(AppEnv.getContext(), "scan_export_add", "click", "scan");
                } else if (mode == 6) {
                    EventTracker.trackClick(AppEnv.getContext(), "batch_scan_export_add", "click", "scan");
                }
                EventTracker.trackClick(this, "idscan_allkinds_download_rescan", "click", "idscan");
                EventLogger.logPageEvent(statEventId, "3", "click");
                // The other activities are closed before openAutoCrop starts the next crop screen
                // for a new scan.
                ActivityHolder.finishOtherActivities();
                openAutoCrop();
                break;
            case R.id.tv_finish:
                if (mode == 5) {
                    EventTracker.trackClick(AppEnv.getContext(), "scan_export_homepage", "click", "scan");
                } else if (mode == 6) {
                    EventTracker.trackClick(AppEnv.getContext(), "batch_scan_export_homepage", "click", "scan");
                }
                EventTracker.trackClick(this, "idscan_allkinds_download_done", "click", "idscan");
                EventLogger.logPageEvent(statEventId, "2", "click");
                // Only the other activities are closed here; this screen does not call finish
                // itself.
                ActivityHolder.finishOtherActivities();
                break;
            default:
                break;
        }
    }

    /**
     * Rename callback: setting the observable title updates the bound title view and later save
     * and share names.
     */
    private void onLoadingRequested(String title) {
        ((TextMoreViewModel) viewModel).title.set(title);
    }

    public void checkStoragePermissionAndSave() {
        // Both storage permissions are needed. When they are missing, the save runs only from
        // onGranted; on denial the user gets the save-failed toast and nothing is written.
        if (!PermissionChecker.hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionRequester.getInstance().request(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    saveImages();
                }

                @Override
                public void onDenied() {
                    ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_save_fail));
                }
            });
        } else {
            saveImages();
        }

    }

    /**
     * 保存
     */
    public void saveImages() {
        // Nothing is saved, and no loading dialog appears, when there is no document list.
        if (viewModel == null || ((TextMoreViewModel) viewModel).documents == null
                || ((TextMoreViewModel) viewModel).documents.get() == null) {
            return;
        }
        // The loading dialog shown here is dismissed only in onSaveFinished, after the background
        // copy has run.
        showLoadingDialog(false);
        ThreadUtils2.execute(this::copyImagesToAlbum);
    }

    /**
     * 复制图片到相册
     */
    private void copyImagesToAlbum() {
        // path is declared outside the loop, so an entry with no usable path is skipped by the
        // empty check, and no file is saved for it.
        String path = null;
        for (int i = 0; i < ((TextMoreViewModel) viewModel).documents.get().size(); i++) {
            DocumentDetailBean documentItem = ((TextMoreViewModel) viewModel).documents.get().get(i);
            if(documentItem != null) {
                // Edited items (updateImg) save imgUrl and the rest save filePath. Each existing
                // file gets a name made of title, "_", the current millis and ".jpg"; title "Doc"
                // gives "Doc_<millis>.jpg".
                if (documentItem.updateImg) {
                    path = documentItem.imgUrl;
                } else {
                    path = documentItem.filePath;
                }
            }
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            File file = new File(path);
            if (file.exists()) {
                PictureSaveUtil.saveImageToGallery(file.getAbsolutePath(), ((TextMoreViewModel) viewModel).title.get() + "_" + System.currentTimeMillis() + ".jpg");
            }
        }
        // The toast and the dialog dismissal need the main thread, so the end of the copy goes
        // back there.
        ThreadUtils.runOnUiThread(this::onSaveFinished);
    }

    /**
     * 保存成功
     */
    private void onSaveFinished() {
        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_already_save));
        dismissLoading();
    }


    /**
     * Needs the camera and both storage permissions. The granted path and the already-held path
     * build the same intent. When isLoading is true, the document id, name and flag are forwarded
     * so the crop screen continues that document; otherwise it starts without one. mode is always
     * forwarded.
     */
    private void openAutoCrop() {
        if(!PermissionChecker.hasPermissions(this,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE)){
            PermissionRequester.getInstance().request(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    Intent intent = new Intent(TextMoreActivity.this, AutoCropPreviewActivity.class);
                    if (viewModel == null || ((TextMoreViewModel) viewModel).isLoading == null || !((TextMoreViewModel) viewModel).isLoading.get()) {
                        // do nothing
                    } else {
                        intent.putExtra("data_document_id", ((TextMoreViewModel) viewModel).docId.get());
                        intent.putExtra("data_document_name", ((TextMoreViewModel) viewModel).title.get());
                        intent.putExtra("data_is_form_detail", ((TextMoreViewModel) viewModel).isLoading.get());
                    }
                    intent.putExtra("selectedPositionChanged", mode);
                    startActivity(intent);
                }

                @Override
                public void onDenied() {
                    // On denial the crop screen does not open, and the other activities are
                    // already closed by then.
                    ToastUtils2.showText(TextMoreActivity.this.getString(R.string.no_permission_camera_interface_cannot_be_opened));
                }
            });
        } else {
            Intent intent = new Intent(TextMoreActivity.this, AutoCropPreviewActivity.class);
            if (viewModel == null || ((TextMoreViewModel) viewModel).isLoading == null || !((TextMoreViewModel) viewModel).isLoading.get()) {
                // do nothing
            } else {
                intent.putExtra("data_document_id", ((TextMoreViewModel) viewModel).docId.get());
                intent.putExtra("data_document_name", ((TextMoreViewModel) viewModel).title.get());
                intent.putExtra("data_is_form_detail", ((TextMoreViewModel) viewModel).isLoading.get());
            }
            intent.putExtra("selectedPositionChanged", mode);
            startActivity(intent);
        }
    }
}
