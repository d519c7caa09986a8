/*
 * Backs the signature-cropping screen with no state or actions of its own; the constructor only
 * passes the Application to BaseViewModel.
 */
package com.quaritor.scan.sign.vm;

import android.app.Application;

import com.quaritor.base.viewmodel.BaseViewModel;

/**
 * The view model of the screen for cropping a photographed signature; the screen keeps its state in its views.
 */
public class ClipSignViewModel extends BaseViewModel {

    public ClipSignViewModel(Application application) {
        super(application);
    }
}
