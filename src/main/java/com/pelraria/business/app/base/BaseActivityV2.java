/*
 * Gives AppCompatActivity screens the same shared behavior as BaseActivity: an immersive status
 * bar and ActivityHolder registration on create, plus navigation-bar color, a resumed flag and
 * page logging on resume and pause. It also keeps one reusable loading dialog, trims Glide memory,
 * holds a one-shot permission callback and fixes the font scale. finish() clears toasts,
 * ActivityStack entries and the ActivityHolder entry.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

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

public class BaseActivityV2 extends AppCompatActivity {

    /**
     * Set to this in onCreate after super.onCreate.
     */
    protected Activity activity;
    /**
     * 当前Activity的状态是否是可见的
     */
    public boolean resumed;
    public boolean pendingFlag = false;
    /**
     * Built lazily by showLoadingDialog and nulled by dismissLoading, so one instance is held at a
     * time and reused between shows.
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
        // Runs before super.onCreate; override isImmersiveEnabled to return false to skip it.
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
        // setNavigationBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.a));
        }
        resumed = true;
        // Paired with onPause's call using the same getPageName value.
        com.xm.xmlog.XMLogAgent.onResume(getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        com.xm.xmlog.XMLogAgent.onPause(getPageName());
    }

    protected String getPageName() {
        return ActivityCodes.getActivityCode(this, this.getClass().getSimpleName());
    }

    public void showLoading() {
        showLoadingDialog(true);
    }

    public void showLoadingDialog(boolean cancelable) {
        // Skips showing on a finishing or destroyed activity, where showing a dialog can fail.
        if (isActivityInvalid()) {
            return;
        }

        try {
            // Reusing the existing dialog means only the cancelable flag changes on repeated
            // calls.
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


    public void dismissLoading() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // Nulled even if not showing, so the next show builds a fresh dialog.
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
        // Removed again here so an activity destroyed without finish() also leaves ActivityHolder.
        ActivityHolder.remove(this);
    }

    @Override
    public Resources getResources() {
        try {
            Resources res = super.getResources();
            // A non-default font scale, e.g. 1.3, resets the configuration to defaults, bringing
            // fontScale back to 1.0 so text ignores the system font-size setting.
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
            PermissionRequester.getInstance().dispatchResult(grantResults, permissionCallback);
            // Cleared after one dispatch; a new request needs setPermissionCallback again.
            permissionCallback = null;
        }
    }

    public boolean isActivityInvalid() {
        // isDestroyed exists only from API 17, so older versions check isFinishing alone.
        return isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed());
    }

}
