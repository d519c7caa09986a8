/*
 * Backs the single-page edit screen: click handlers record events and drive navigation, while
 * LiveData fields signal the view. Next sets nextEnabled and loading, and openLeafletEditor clears
 * loading on both of its outcomes. The public fields are filled by the screen and copied into
 * launch extras.
 */
package com.quaritor.single.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.MutableLiveData;

import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.ocr.activity.AutoCropPreviewActivity;
import com.pelraria.busniess.ocr.activity.LeafletClipAndFilterActivity;
import com.pelraria.busniess.ocr.stat.EventTracker;

/**
 * 单页编辑ViewModel
 */
public class SingleEditViewModel extends BaseViewModel {

    public int position;
    public PhotoUploadBean uploadBean;
    /**
     * documentName, documentId and isFormDetail are forwarded to both screens this model opens.
     */
    public String documentName;
    public String documentId;
    public boolean isFormDetail;
    public boolean isShootingEdit;

    public MutableLiveData<Boolean> nextEnabled = new MutableLiveData<>();
    public MutableLiveData<Boolean> loading = new MutableLiveData<>();
    public MutableLiveData<Boolean> finishEvent = new MutableLiveData<>();

    public SingleEditViewModel(Application application) {
        super(application);
    }

    /**
     * 点击返回
     */
    public void onBackClick(View view) {
        finishEvent.setValue(true);
    }

    /**
     * 点击重拍
     */
    public void onShootReplaceClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "scan_shoot_replace", "click", "scan");
        // Closes the existing preview activity through ActivityHolder before starting a new one,
        // then finishes this screen.
        ActivityHolder.finishActivity(AutoCropPreviewActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPositionChanged", 5);
        // Document extras are added only for form-detail pages; otherwise the preview receives
        // just selectedPositionChanged.
        if (isFormDetail) {
            bundle.putString("data_document_name", documentName);
            bundle.putString("data_document_id", documentId);
            bundle.putBoolean("data_is_form_detail", isFormDetail);
        }
        startActivity(AutoCropPreviewActivity.class, bundle);
        finishActivity();
    }

    /**
     * 点击下一步
     */
    public void onNextClick(View view) {
        EventTracker.trackClick(AppEnv.getContext(), "scan_shoot_next", "click", "scan");
        // LiveData.setValue must run on the main thread, where click handlers are called.
        nextEnabled.setValue(true);
        loading.setValue(true);
    }

    private void showError(String message) {
        ToastUtils2.showText(message);
        loading.setValue(false);
    }

    /**
     * 打开裁剪与滤镜页调整图片
     */
    public void openLeafletEditor() {
        // A missing bean toasts the abnormal-data message and clears loading instead of
        // navigating.
        if (uploadBean == null) {
            showError(AppEnv.getContext().getString(R.string.abnormal_data));
            return;
        }
        loading.setValue(false);
        Bundle bundle = new Bundle();
        bundle.putString("data_document_id", documentId);
        bundle.putString("data_document_name", documentName);
        bundle.putBoolean("data_is_shooting_edit", true);
        bundle.putBoolean("data_is_form_detail", isFormDetail);
        // The editor receives both the crop path and the whole bean as a Parcelable.
        bundle.putString("key_edit_image_path", uploadBean.cropPath);
        bundle.putParcelable("key_object_image_path", uploadBean);
        startActivity(LeafletClipAndFilterActivity.class, bundle);
    }
}
