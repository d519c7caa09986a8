/*
 * Base view model that lazily creates one UiEvents holder for loading signals and gives subclasses
 * empty page lifecycle hooks to override.
 */
package com.quaritor.base.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.quaritor.base.PageLifecycleObserver;
import com.quaritor.base.core.UiEvents;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends AndroidViewModel implements PageLifecycleObserver {

    private CompositeDisposable disposables;
    private UiEvents loadingState;

    public BaseViewModel(Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    @Override
    public void onCreate() {
        // 空实现
    }

    @Override
    public void onResume() {
        // 空实现
    }

    @Override
    public void onPause() {
        // 空实现
    }

    private void disposeSubscription() {
        if (disposables != null) disposables.dispose();
    }

    /**
     * Disposes the composite only when it exists; with no composite this does nothing.
     */
    public void clearDisposables() {
        disposeSubscription();
    }

    /**
     * Creates the UiEvents on first call, so later calls and showLoading share the same instance.
     */
    public UiEvents getLoadingState() {
        if (null == loadingState) loadingState = new UiEvents();
        return loadingState;
    }

    public void showLoading() {
        // Goes through getLoadingState so the holder exists before its show event is set to true.
        getLoadingState().getShowEvent().setValue(true);
    }

}
