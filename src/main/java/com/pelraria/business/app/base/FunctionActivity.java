/*
 * Adds screen-wide services on top of WrapperActivity's ordered init hooks: ActivityHolder
 * registration, page logging on resume and pause, a single reusable loading dialog, and Glide
 * cache trimming. Cleanup of toasts, ActivityStack entries and the ActivityHolder entry happens in
 * onDestroy, before super.onDestroy, rather than in finish.
 */
package com.pelraria.business.app.base;

import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.common.toast.popup.ToastWindow;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogs;
import com.pelraria.business.stats.config.ActivityCodes;

public abstract class FunctionActivity extends WrapperActivity {

    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already run WrapperActivity's initViews, initBinding, initData and
        // afterCreate, so the activity is pushed only after those hooks return.
        ActivityHolder.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.xm.xmlog.XMLogAgent.onResume(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.xm.xmlog.XMLogAgent.onPause(getPageName());
    }

    protected String getPageName() {
        return ActivityCodes.getActivityCode(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onDestroy() {
        ToastWindow.clearAll();
        ActivityStack.dismissAll(this);
        ActivityHolder.remove(this);
        super.onDestroy();
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // Passes null text; TextUtils.isEmpty(null) is true, so the plain dialog is created.
        showLoadingDialogWithText(cancelable, null);
    }

    public void showLoadingDialogWithText(boolean cancelable, String text) {
        if (isActivityInvalid()) {
            return;
        }

        try {
            if (loadingDialog == null) {
                // Text only matters when the dialog is first built; a dialog already held keeps
                // its original content.
                if (TextUtils.isEmpty(text)) {
                    loadingDialog = LoadingDialogs.createLoading(this);
                } else {
                    loadingDialog = LoadingDialogs.createLoadingWithMessage(this, text);
                }
            }
            loadingDialog.setCancelable(cancelable);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Reset even when not showing, so the next show builds a new dialog.
            loadingDialog = null;
        } catch (Exception e) {
        }
    }

    public boolean isActivityInvalid() {
        return isFinishing() || isDestroyed();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 根据内存占用情况，通知将内存清理掉
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            // UI_HIDDEN drops the whole Glide memory cache; trimMemory then runs for every level.
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 内存已经很低的时候，毫不犹豫的清理内存
        Glide.get(this).clearMemory();
    }
}
