/*
 * Holds the state of a multiple-page edit screen as public fields and LiveData streams that the
 * screen observes; the only action here turns a submit click into a submitEvent value.
 */
package com.quaritor.multiple.viewmodel;

import android.app.Application;
import android.view.View;

import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import com.pelraria.business.app.base.viewmodel.BaseViewModel;

public class MultipleEditViewModel extends BaseViewModel {

    public MultipleEditViewModel(Application application) {
        super(application);
    }

    public boolean isFormDetail;
    public String documentName;
    public int selectedPosition;

    /**
     * Starts false; the three event streams have no value until something sets them.
     */
    public MutableLiveData<Boolean> editing = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> exitEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> saveEvent = new MutableLiveData<>();
    public MutableLiveData<Boolean> submitEvent = new MutableLiveData<>();
    public ObservableField<String> titleText = new ObservableField<>();


    /**
     * Bound as a click handler; setValue must run on the main thread.
     */
    public void onSubmitClick(View v) {
        submitEvent.setValue(true);
    }
}
