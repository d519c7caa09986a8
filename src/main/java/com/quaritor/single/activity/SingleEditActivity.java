/*
 * Crops a single photo and then either hands the crop to the view model's editor or runs OCR on
 * it. initData copies intent extras into SingleEditViewModel and loads the first upload into the
 * crop view, and prepareData wires the LiveData observers and the buttons. A true nextEnabled
 * crops and saves, then opens the editor. The OCR button crops, copies the files in the
 * background, runs OCR and opens TextIdentifyResultActivity unless the user cancelled. Back and
 * exit requests go through a confirmation dialog. The activity observes AppEventBus from onCreate
 * until onDestroy.
 */
package com.quaritor.single.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.quaritor.single.viewmodel.SingleEditViewModel;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.base.BaseMVVMActivity;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.activity.TextIdentifyResultActivity;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.db.OcrTextRepository;
import com.pelraria.busniess.ocr.dialog.CameraCancelDialog;
import com.pelraria.busniess.ocr.dialog.IdentifyingDialog;
import com.pelraria.busniess.ocr.doodle.gesture.DoodleFileUtils;
import com.pelraria.busniess.ocr.gate.OcrBalanceHelper;
import com.pelraria.busniess.ocr.gate.OcrLimitHelper;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.busniess.ocr.util.DirUtil;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;
import com.pelraria.walkmonkey.databinding.SingleEditBaseBinding;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class SingleEditActivity extends BaseMVVMActivity implements Observer {
    /**
     * false while the crop region is the detected or restored one; true after the select button
     * has backed it up and filled the whole image.
     */
    private boolean allSelected = false;
    private IdentifyingDialog identifyingDialog;
    /**
     * Created by the first OCR run and then reused; later runs keep the original name and URL but
     * get a new edit name and path.
     */
    OcrImageTextInfoBean ocrInfo;
    /**
     * Set when the identifying dialog is cancelled and cleared before each OCR run; openResultPage
     * checks it before navigating.
     */
    private boolean ocrCancelled;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_single_edit;
    }

    @Override
    public int getVariableId() {
        return 15;
    }

    @Override
    protected BaseViewModel createViewModel() {
        return createSingleEditViewModel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window.setStatusBarColor exists only from API 21 on.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.color_80000000));
        }
        // Paired with deleteObserver in onDestroy, so update() is only called while the activity
        // is alive.
        AppEventBus.getInstance().addObserver(this);
    }

    protected SingleEditViewModel createSingleEditViewModel() {
        return (SingleEditViewModel) getViewModel(SingleEditViewModel.class);
    }

    @Override
    protected void prepareData() {
        ((SingleEditViewModel) this.viewModel).nextEnabled.observe(this, isNext -> onRequestCrop(isNext));
        ((SingleEditViewModel) this.viewModel).loading.observe(this, isProcessing -> onProcessingChanged(isProcessing));
        ((SingleEditViewModel) this.viewModel).finishEvent.observe(this, shouldExit -> onExitRequested(shouldExit));
        ((SingleEditBaseBinding) this.binding).selectButton.setOnClickListener(view -> toggleSelectAll(view));
        ((SingleEditBaseBinding) this.binding).ocrButton.setOnClickListener(view -> onOcrClick(view));
        ((SingleEditBaseBinding) this.binding).rotateButton.setOnClickListener(view -> onRotateClick(view));
    }

    private void onRequestCrop(Boolean isNext) {
        // A null or false value does nothing. Loading is switched on before the asynchronous crop,
        // and onEditedImageReady switches it off again except when the editor is opened.
        if (isNext != null && isNext.booleanValue()) {
            ((SingleEditViewModel) this.viewModel).loading.setValue(true);
            ((SingleEditBaseBinding) this.binding).cropView.cropAndSave(path -> onEditedImageReady(path));
        }
    }

    /**
     * An empty path shows a toast. A non-empty path without an uploadBean only ends loading.
     */
    private void onEditedImageReady(String imagePath) {
        if (!StringUtils.isEmpty(imagePath)) {
            // With an uploadBean, the crop path is stored on it and the editor is opened; loading
            // is not cleared on this path.
            if (this.viewModel != null && ((SingleEditViewModel) this.viewModel).uploadBean != null) {
                ((SingleEditViewModel) this.viewModel).uploadBean.cropPath = imagePath;
                ((SingleEditViewModel) this.viewModel).openLeafletEditor();
                return;
            }
            if (this.viewModel != null) {
                ((SingleEditViewModel) this.viewModel).loading.setValue(false);
            }
            return;
        }
        if (this.viewModel != null) {
            ((SingleEditViewModel) this.viewModel).loading.setValue(false);
        }
        ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
    }

    private void onProcessingChanged(Boolean isProcessing) {
        if (isProcessing != null) {
            if (isProcessing.booleanValue()) {
                showLoading();
            } else {
                dismissLoading();
            }
        }
    }

    private void onExitRequested(Boolean shouldExit) {
        // Logs the click and asks for confirmation; handleExit runs only from the dialog's cancel
        // listener. The OCR limit dialog also reaches this path.
        if (shouldExit != null && shouldExit.booleanValue()) {
            EventTracker.trackClick(this, "scan_shoot_quit", "click", "scan");
            new CameraCancelDialog.Builder(this).create().setCancelListener(() -> handleExit()).show();
        }
    }

    private void handleExit() {
        if (this.viewModel == null) {
            return;
        }
        // isShootingEdit comes from the "is_home_create_pdf" extra: true closes the screen,
        // otherwise the view model handles it as a replace-shot action.
        if (((SingleEditViewModel) this.viewModel).isShootingEdit) {
            finish();
        } else {
            ((SingleEditViewModel) this.viewModel).onShootReplaceClick(null);
        }
    }

    private void toggleSelectAll(View view) {
        // The first press saves the current region and fills the whole image, then relabels the
        // button as auto-select; the next press restores the saved region. Both branches then
        // redraw the region.
        if (!this.allSelected) {
            ((SingleEditBaseBinding) this.binding).selectButton.setText(getString(R.string.s_auto_select));
            ((SingleEditBaseBinding) this.binding).selectButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_select_auto, 0, 0);
            ((SingleEditBaseBinding) this.binding).cropView.backupRegionAndFill();
            this.allSelected = true;
        } else {
            EventTracker.trackClick(this, "scan_shoot_automatic", "click", "scan");
            this.allSelected = false;
            ((SingleEditBaseBinding) this.binding).selectButton.setText(getString(R.string.s_all_select));
            ((SingleEditBaseBinding) this.binding).selectButton.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.clip_all, 0, 0);
            ((SingleEditBaseBinding) this.binding).cropView.restoreRegion();
        }
        ((SingleEditBaseBinding) this.binding).cropView.updateRegion();
    }

    private void onOcrClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "scan_shoot_ocr", "click", "scan");
        // A user who is not logged in gets the limit dialog instead of OCR; that dialog's start
        // callback opens the exit confirmation.
        if (!LoginState.isLoggedIn()) {
            OcrLimitHelper.showLimitDialog(this, new OcrBalanceHelper.OcrResultCallback() {
                @Override
                public void onStart() {
                    SingleEditActivity.this.onExitRequested(true);
                }

                @Override
                public void onHideLoading() {
                    SingleEditActivity.this.dismissLoading();
                }
            });
        } else {
            ((SingleEditBaseBinding) this.binding).cropView.cropAndSave(path -> onLoadingRequested(path));
        }
    }

    private void onLoadingRequested(final String imagePath) {
        // An empty path from the crop view shows only a toast, and no OCR starts.
        if (!StringUtils.isEmpty(imagePath)) {
            final String editDir = OcrSettings.getEditDir(((SingleEditViewModel) this.viewModel).documentId);
            // First run: fresh names are made for both the original and the edited image, each
            // path is its directory plus its name, and the source and the crop are copied. Later
            // runs only make a new edited name and copy the crop.
            if (this.ocrInfo == null) {
                final String originalDir = OcrSettings.getOriginalDir(((SingleEditViewModel) this.viewModel).documentId);
                this.ocrInfo = new OcrImageTextInfoBean();
                this.ocrInfo.setOriginalName(OcrSettings.newImageName());
                this.ocrInfo.setOriginalUrl(originalDir + this.ocrInfo.getOriginalName());
                this.ocrInfo.setEditName(OcrSettings.newImageName());
                this.ocrInfo.setEditPath(editDir + this.ocrInfo.getEditName());
                this.ocrInfo.setHasEdit(true);
                // The copy runs on a worker thread while OCR starts at once; OCR reads imagePath
                // itself, so it does not wait for the copy.
                ThreadUtils2.execute(() -> persistEditedImages(originalDir, editDir, imagePath));
            } else {
                ocrInfo.setEditName(OcrSettings.newImageName());
                this.ocrInfo.setEditPath(editDir + this.ocrInfo.getEditName());
                this.ocrInfo.setHasEdit(true);
                ThreadUtils2.execute(() -> persistDoodle(imagePath));
            }
            // Reset here so that a cancel from an earlier run does not block this run's result
            // page.
            this.ocrCancelled = false;
            OcrBalanceHelper.startOcr(this, imagePath, OcrSettings.ocrLanguage, false, new OcrBalanceHelper.OcrResultCallback() {
                @Override
                public void onStart() {
                    SingleEditActivity.this.showLoading();
                }

                @Override
                public void onHideLoading() {
                    SingleEditActivity.this.dismissLoading();
                }

                @Override
                public void onShowLoading() {
                    SingleEditActivity.this.showIdentifyingDialog();
                }

                @Override
                public void onSuccess(String result, final ArrayList<OcrImageToTextBean> texts) {
                    // Returns early without touching the dialog if ocrInfo has been cleared.
                    if (SingleEditActivity.this.ocrInfo == null) {
                        return;
                    }
                    if (SingleEditActivity.this.identifyingDialog != null) {
                        // Jumps the progress shown from 90 (set when the dialog appears) to 100
                        // once results arrive.
                        SingleEditActivity.this.identifyingDialog.setProgress(100);
                    }
                    SingleEditActivity.this.ocrInfo.setOcrImageToTexts(texts);
                    // The recognised texts are saved as JSON on a worker thread under the original
                    // image name, so the UI thread goes straight on to the result page.
                    ThreadUtils2.execute(() -> saveRecognizedText(texts));
                    SingleEditActivity.this.openResultPage();
                }

                private void saveRecognizedText(ArrayList list) {
                    OcrTextRepository.saveOcrText(SingleEditActivity.this.ocrInfo.getOriginalName(), GsonUtils.toJson(list), 1);
                }

                @Override
                public void onFinish() {
                    if (SingleEditActivity.this.identifyingDialog != null) {
                        SingleEditActivity.this.identifyingDialog.dismiss();
                    }
                }
            });
            return;
        }
        ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
    }

    /**
     * Creates both directories first, so the copies below have somewhere to land. It copies the
     * uncropped upload to the original URL and the crop to the edit path.
     */
    private void persistEditedImages(String originalDir, String editDir, String imagePath) {
        DirUtil.makeDirs(originalDir);
        DirUtil.makeDirs(editDir);
        DoodleFileUtils.copyFile(((SingleEditViewModel) this.viewModel).uploadBean.originalPath, this.ocrInfo.getOriginalUrl());
        DoodleFileUtils.copyFile(imagePath, this.ocrInfo.getEditPath());
    }

    private void persistDoodle(String imagePath) {
        DoodleFileUtils.copyFile(imagePath, this.ocrInfo.getEditPath());
    }

    private void onRotateClick(View view) {
        EventTracker.trackClick(this, "scan_shoot_rotate", "click", "scan");
        ((SingleEditBaseBinding) this.binding).cropView.rotate();
    }

    private void showIdentifyingDialog() {
        // Skips the dialog when the activity is no longer usable, or when a dialog is already
        // showing, so repeated loading callbacks do not stack dialogs.
        if (isActivityInvalid()) {
            return;
        }
        if (this.identifyingDialog != null && this.identifyingDialog.isShowing()) {
            return;
        }
        this.identifyingDialog = new IdentifyingDialog(this);
        this.identifyingDialog.setListener(() -> onIdentifyCancelled());
        // Checked again just before show(), because showing a dialog on an invalid activity fails.
        if (isActivityInvalid()) {
            return;
        }
        this.identifyingDialog.show();
        this.identifyingDialog.setProgress(90);
    }

    private void onIdentifyCancelled() {
        this.ocrCancelled = true;
    }

    private void openResultPage() {
        // No result page without OCR data, or after the user cancelled the identifying dialog.
        if (this.ocrInfo == null || this.ocrCancelled) {
            return;
        }
        ArrayList<OcrImageTextInfoBean> resultList = new ArrayList<>();
        resultList.add(this.ocrInfo);
        Intent intent = new Intent(this, TextIdentifyResultActivity.class);
        intent.putExtra("data_document_id", ((SingleEditViewModel) this.viewModel).documentId);
        intent.putExtra("data_is_single_ocr", true);
        // From a detail screen the document's own name is passed; otherwise the page is titled
        // with the single-OCR string.
        intent.putExtra("data_document_name", ((SingleEditViewModel) this.viewModel).isFormDetail ? ((SingleEditViewModel) this.viewModel).documentName : getString(R.string.s_single_ocr));
        intent.putParcelableArrayListExtra("keyOfEasyPhotosResultPaths", resultList);
        intent.putExtra("selectedPositionChanged", 2);
        intent.putExtra("data_is_form_detail", ((SingleEditViewModel) this.viewModel).isFormDetail);
        startActivity(intent);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Without an intent or view model nothing is set up, and the crop view stays empty.
        if (intent == null || this.viewModel == null) {
            return;
        }
        String id = intent.getStringExtra("data_document_id");
        String documentName = intent.getStringExtra("data_document_name");
        // A missing id or name gets a newly made one, so later directory and result lookups always
        // have a document id.
        if (StringUtils.isEmpty(id)) {
            ((SingleEditViewModel) this.viewModel).documentId = OcrSettings.newDocumentId();
        } else {
            ((SingleEditViewModel) this.viewModel).documentId = id;
        }
        if (StringUtils.isEmpty(documentName)) {
            ((SingleEditViewModel) this.viewModel).documentName = OcrSettings.newDocumentName();
        } else {
            ((SingleEditViewModel) this.viewModel).documentName = documentName;
        }
        ((SingleEditViewModel) this.viewModel).isFormDetail = intent.getBooleanExtra("data_is_form_detail", false);
        ((SingleEditViewModel) this.viewModel).isShootingEdit = intent.getBooleanExtra("is_home_create_pdf", false);
        ((SingleEditViewModel) this.viewModel).position = intent.getIntExtra("selectedPositionChanged", 0);
        ArrayList<PhotoUploadBean> uploadList = intent.getParcelableArrayListExtra("uploadPhoto");
        // Only the first upload is used; a null or empty list leaves uploadBean unset and no image
        // loaded.
        if (uploadList != null && !uploadList.isEmpty()) {
            ((SingleEditViewModel) this.viewModel).uploadBean = uploadList.get(0);
            ((SingleEditBaseBinding) this.binding).cropView.loadImage(((SingleEditViewModel) this.viewModel).uploadBean.originalPath);
        }
    }

    @Override
    public void initBinding() {
        // Pads the top bar by the status bar height so that its content sits below the coloured
        // status bar.
        super.initBinding();
        ((SingleEditBaseBinding) this.binding).topLayout.setPadding(0, ScreenUtils.getStatusBarHeight((Context) this), 0, 0);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back never closes the screen directly; it goes through
        // finishEvent and the confirmation dialog.
        if (this.viewModel != null) {
            ((SingleEditViewModel) this.viewModel).finishEvent.setValue(true);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so the event bus no longer holds a reference to this
        // activity.
        AppEventBus.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    @Override // java.util.Observer
    public void update(Observable o, Object arg) {
        if (arg instanceof AppEvent) {
            AppEvent appEvent = (AppEvent) arg;
            // Event type 64 only logs a click; every other event is ignored.
            if (appEvent.getType() == 64) {
                EventTracker.trackClick(this, "scan_shoot_check", "click", "scan");
            }
        }
    }
}
