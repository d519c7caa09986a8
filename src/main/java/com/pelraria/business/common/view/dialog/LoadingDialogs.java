/*
 * Factory methods for LoadingDialog variants sharing one theme: a plain spinner, a spinner with a
 * message on a different background and a smaller icon, and a message variant that the user can
 * cancel. None of them shows the dialog.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

import com.pelraria.business.R;

/**
 * LoadingDialog的创建工厂
 */
public class LoadingDialogs {

    public static LoadingDialog createLoading(Context context) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.c);
        loadingDialog.setBackgroundRes(R.drawable.d);
        return loadingDialog;
    }

    public static LoadingDialog createLoadingWithMessage(Context context, String message) {
        LoadingDialog loadingDialog = new LoadingDialog(context, R.style.c);
        loadingDialog.setMessage(message);
        loadingDialog.setBackgroundRes(R.drawable.b);
        loadingDialog.scaleIcon();
        return loadingDialog;
    }

    public static LoadingDialog createCancelableLoading(Context context, String message) {
        LoadingDialog loadingDialog = createLoadingWithMessage(context, message);
        // The back key cancels the dialog, but a tap outside it does not.
        loadingDialog.setCancelable(true);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

}
