/*
 * Lazily created LiveData channels, one per page command. Each getter creates its channel on the
 * first call and stores it in the field. Later calls return the same instance, so every poster and
 * observer shares it.
 */
package com.quaritor.base.core;

import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;

public class UiEvents {
    private MutableLiveData<Boolean> showEvent;
    private MutableLiveData<Boolean> refreshEvent;
    private MutableLiveData<Boolean> hideEvent;
    private MutableLiveData<Boolean> finishEvent;
    private MutableLiveData<String> navigateEvent;
    private MutableLiveData<Boolean> goBackEvent;
    private MutableLiveData<Bundle> navigateWithArgsEvent;

    private <T> MutableLiveData<T> getOrCreate(MutableLiveData<T> liveData) {
        // Returns the given instance or a new one; the result is shared only because each getter
        // assigns it back to its field.
        return liveData != null ? liveData : new MutableLiveData<>();
    }

    public MutableLiveData<Boolean> getFinishEvent() {
        finishEvent = getOrCreate(finishEvent);
        return finishEvent;
    }

    public MutableLiveData<Boolean> getShowEvent() {
        showEvent = getOrCreate(showEvent);
        return showEvent;
    }

    public MutableLiveData<Boolean> getRefreshEvent() {
        refreshEvent = getOrCreate(refreshEvent);
        return refreshEvent;
    }

    public MutableLiveData<Boolean> getHideEvent() {
        hideEvent =  getOrCreate(hideEvent);
        return hideEvent;
    }

    public MutableLiveData<Boolean> getGoBackEvent() {
        goBackEvent =  getOrCreate(goBackEvent);
        return goBackEvent;
    }

    public MutableLiveData<String> getNavigateEvent() {
        navigateEvent =  getOrCreate(navigateEvent);
        return navigateEvent;
    }

    /**
     * MutableLiveData keeps its last Bundle and hands it to each newly added observer.
     */
    public <T extends Bundle> MutableLiveData<Bundle> getNavigateWithArgsEvent(){
        navigateWithArgsEvent =  getOrCreate(navigateWithArgsEvent);
        return navigateWithArgsEvent;
    }

}
