/*
 * Backs the signature-photographing screen with no state of its own, only passing the Application
 * to BaseViewModel.
 */
package com.quaritor.scan.sign.vm;

import android.app.Application;

import com.quaritor.base.viewmodel.BaseViewModel;

/**
 * The view model of the screen for photographing a signature; the screen keeps its state in its views.
 */
public class SignCameraViewModel extends BaseViewModel {

    public SignCameraViewModel(Application application) {
        super(application);
    }
}
