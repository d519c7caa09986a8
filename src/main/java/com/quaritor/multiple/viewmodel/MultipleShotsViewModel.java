/*
 * Holds the state of a multiple-shot screen and turns its button clicks into LiveData events or,
 * for preview, into navigation to AutoCropPreviewActivity.
 */
package com.quaritor.multiple.viewmodel;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.pelraria.business.app.base.viewmodel.BaseViewModel;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.busniess.ocr.activity.AutoCropPreviewActivity;

public class MultipleShotsViewModel extends BaseViewModel {

    public MultipleShotsViewModel(Application application) {
        super(application);
    }

    /**
     * Bound visibility of the bottom area, which stays hidden with View.GONE until something
     * changes it.
     */
    public ObservableField<Integer> bottomVisibility = new ObservableField<>(View.GONE);

    //是否是详情过来的
    public boolean isFormDetail;
    //文件名
    public String documentName;
    //文档ID
    public String documentId;
    public int selectedPosition;

    public MutableLiveData<Boolean> resetFlag = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> cropEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> resetEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> cameraEvent = new MutableLiveData<>();

    public void onPreviewClick(View v) {
        // Closes the AutoCropPreviewActivity held under its class name before starting a new one,
        // and this screen then finishes itself as well.
        ActivityHolder.finishActivity(AutoCropPreviewActivity.class.getName());
        Bundle bundle = new Bundle();
        bundle.putInt("selectedPositionChanged", 6);
        // Document name, id and flag are sent only when coming from a detail view, under the same
        // keys that ChangeResultActivity and PicToOfficeActivity read; otherwise the preview
        // receives only the position value.
        if (isFormDetail) {
            bundle.putString("data_document_name",  documentName);
            bundle.putString("data_document_id",  documentId);
            bundle.putBoolean("data_is_form_detail",  isFormDetail);
        }
        startActivity(AutoCropPreviewActivity.class, bundle);
        finishActivity();
    }

    public void onCropClick(View v) {
        // A crop click emits both events, cropEvent first, so observers of either stream react to
        // it.
        cropEvent.setValue(true);
        resetEvent.setValue(true);
    }

    public void onResetClick(View v) {
        // Clears resetFlag to false instead of emitting true like the other handlers.
        resetFlag.setValue(false);
    }

    public void onCameraClick(View v) {
        cameraEvent.setValue(true);
    }
}
