/*
 * Gives FragmentActivity screens shared behavior: an immersive status bar and ActivityHolder
 * registration on create, plus navigation-bar color, a resumed flag and page logging on resume and
 * pause. It also keeps one reusable loading dialog, trims the Glide cache under memory pressure,
 * holds a one-shot permission callback and fixes the font scale. finish() clears toasts and
 * ActivityStack entries and removes the ActivityHolder entry before finishing.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.pelraria.business.R;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.ActivityStack;
import com.pelraria.business.common.toast.popup.ToastWindow;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogs;
import com.pelraria.business.permission.PermissionCallback;
import com.pelraria.business.permission.PermissionRequester;
import com.pelraria.business.stats.config.ActivityCodes;
import com.pelraria.lib.common.utils.StatusBarUtils;

public class BaseActivity extends FragmentActivity {

    /**
     * 用来判断离开当前页面是否由于startActivity引起的
     */
    public boolean intentLaunched = false;
    /**
     * 当前Activity的状态是否是可见的
     */
    public boolean resumed;

    /**
     * Points to this activity itself, set in onCreate after super.onCreate; null before that.
     */
    protected Activity activity;
    /**
     * Created lazily by the show methods and set back to null by dismissLoading, so at most one
     * dialog instance is held at a time.
     */
    private LoadingDialog loadingDialog;
    private PermissionCallback permissionCallback;

    /**
     * 是否启用沉浸式状态栏模式，默认启用
     */
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Applied before super.onCreate; subclasses skip it by overriding isImmersiveEnabled to
        // return false.
        if (isImmersiveEnabled()) {
            StatusBarUtils.setImmersive(this, true);
        }
        super.onCreate(savedInstanceState);
        activity = this;
        ActivityHolder.push(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setNavigationBarColor exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.a));
        }
        resumed = true;
        com.xm.xmlog.XMLogAgent.onResume(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        com.xm.xmlog.XMLogAgent.onPause(getPageName());
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // Returns without showing when the activity is finishing or destroyed, since showing a
        // dialog then can fail.
        if (isActivityInvalid()) {
            return;
        }

        try {
            // An existing dialog is reused, so a later call only changes its cancelable flag.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogs.createLoading(this);
            }
            loadingDialog.setCancelable(cancelable);
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * The form subclasses call; same as showLoadingDialog.
     */
    public void showLoading(boolean cancelable) {
        showLoadingDialog(cancelable);
    }

    /**
     * The form subclasses call; same as dismissLoading.
     */
    public void hideLoading() {
        dismissLoading();
    }

    public void showLoadingDialogWithText(boolean cancelable, String text) {
        if (isActivityInvalid()) {
            return;
        }

        try {
            // The text is used only when no dialog exists yet. After showLoadingDialog(true)
            // without a dismiss, a call with text reuses the plain dialog and the text is not
            // shown.
            if (loadingDialog == null) {
                loadingDialog = LoadingDialogs.createLoadingWithMessage(this, text);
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
            // Cleared even when the dialog was not showing, so the next show call builds a new
            // dialog and can pick up new text.
            loadingDialog = null;
        } catch (Exception e) {
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // 根据内存占用情况，通知将内存清理掉
        if (level == TRIM_MEMORY_UI_HIDDEN) {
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

    /**
     * Stores flag in intentLaunched and then starts the intent; the flag is not reset here.
     */
    public void startActivityWithFlag(Intent intent, boolean flag) {
        this.intentLaunched = flag;
        startActivity(intent);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ToastWindow.clearAll();
    }

    @Override
    public void finish() {
        ToastWindow.clearAll();
        ActivityStack.dismissAll(this);
        ActivityHolder.remove(this);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removed again here so an activity destroyed by the system without finish() still leaves
        // ActivityHolder.
        ActivityHolder.remove(this);
    }

    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            // Any non-default font scale resets the whole configuration to defaults on these
            // Resources, e.g. 1.3 goes back to 1.0, so text ignores the system font-size setting.
            // On an exception the plain super resources are returned.
            if (res.getConfiguration().fontScale != 1) {
                //非默认值
                android.content.res.Configuration newConfig = new android.content.res.Configuration();
                newConfig.setToDefaults();//设置默认
                res.updateConfiguration(newConfig, res.getDisplayMetrics());
            }
            return res;
        } catch (Exception e) {
            e.printStackTrace();
            return super.getResources();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionCallback != null) {
            // Only grantResults reach the callback; it is then dropped, so each request needs a
            // fresh setPermissionCallback.
            PermissionRequester.getInstance().dispatchResult(grantResults, permissionCallback);
            permissionCallback = null;
        }
    }

    protected String getPageName() {
        return ActivityCodes.getActivityCode(this, this.getClass().getSimpleName());
    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }

    /**
     * Lets a subclass stay open where it would otherwise finish itself; false by default.
     */
    protected boolean interceptFinish() {
        return false;
    }

    public boolean isActivityInvalid() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

}
