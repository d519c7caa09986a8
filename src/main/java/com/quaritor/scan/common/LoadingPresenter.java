/*
 * Shows and hides one loading dialog for a page, creating it lazily on the first show and dropping
 * it on hide.
 */
package com.quaritor.scan.common;

import android.content.Context;
import android.os.Bundle;

import com.quaritor.base.core.PageDelegate;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogs;

public class LoadingPresenter extends PageDelegate {
    private LoadingDialog dialog;
    public LoadingPresenter(Context context, Object view) {
        super(context, view);
    }

    @Override
    public void show() {
        // Any exception while creating or showing the dialog is swallowed, so show never throws to
        // its caller.
        try {
            // The dialog is reused while it exists and shown only when not already visible, so
            // repeated show calls display a single dialog.
            if (dialog == null) {
                dialog = LoadingDialogs.createLoading(context);
            }
            dialog.setCancelable(true);
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void hide() {
        try {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Clearing the reference makes the next show build a new dialog through
            // LoadingDialogs.
            dialog = null;
        }catch (Exception e){

        }

    }

    public void showToast(String message) {
    }

    @Override
    public void navigateWithArgs(String path, Bundle bundle) {
    }

    public void finishPage() {
    }

    public void showEmptyView() {
    }

    public void showErrorView() {
    }

    public void showContentView() {
    }

    public void showNoNetworkView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void refresh() {
    }

    @Override
    public void goBack() {
    }

    @Override
    public void navigate(String path) {
    }

    @Override
    public void finish2() {
        finishPage();
    }
}
