/*
 * Holds LiveData for a count-down loading dialog's duration, visibility, cancelability and
 * finished state, and shows or dismisses that dialog.
 */
package com.pelraria.busniess.ocr.viewmodel2;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.pelraria.busniess.ocr.dialog.CountDownDialog;

public class LoadingDialogViewModel{

    private Activity activity;
    private CountDownDialog dialog;

    public MutableLiveData<Long> durationLiveData=  new MutableLiveData<>();
    public MutableLiveData<Boolean> visibleLiveData=  new MutableLiveData<>();
    public MutableLiveData<Boolean> cancelableLiveData=  new MutableLiveData<>();
    public MutableLiveData<Boolean> finishedLiveData=  new MutableLiveData<>();


    public LoadingDialogViewModel(Activity activity) {
        this.activity=activity;
    }

    public void showDialog(){
        // Does nothing when there is no dialog or it is already showing, so repeated calls do not
        // show it twice.
        if (dialog!=null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public void dismissDialog() {
        // A null dialog is ignored.
        if(dialog != null){
            dialog.dismiss();
        }
    }
}
