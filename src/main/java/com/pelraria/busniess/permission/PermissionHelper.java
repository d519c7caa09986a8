/*
 * Gates first-run work behind the privacy dialog and a throttled runtime-permission request.
 * checkAndRequest shows PrivacyDialog while the stored privacy flag is still true. Agreeing clears
 * the flag and moves on to requestPermissions, which either runs the callback at once or asks the
 * system for the missing permissions and records the time.
 */
package com.pelraria.busniess.permission;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.permission.PermissionChecker;
import com.pelraria.busniess.privacy.PrivacyDialog;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.util.List;

/**
 * 隐私政策确认与权限请求引导
 */
public class PermissionHelper {

    /**
     * 检查并在必要时请求权限，若无需请求则执行回调
     * @param activity 当前 Activity
     * @param callback 回调（无需请求权限时执行）
     */
    private static void requestPermissions(Activity activity, @Nullable Callback callback) {
        boolean needRequest = false;
        long lastCheckTime = SharedPrefs.getLong("checkPermission_time", 0L);
        // 172800000 ms is 48 hours, so a request is made at most once per 48 hours, and the
        // default stored time of 0 always passes. For example, if the last request was 10 hours
        // ago, the callback runs now even when permissions are still missing.
        if (System.currentTimeMillis() - lastCheckTime >= 172800000L) {
            needRequest = true;
        }

        List<String> deniedPermissions = PermissionChecker.getMissingPermissions(activity);
        if (!needRequest || deniedPermissions == null || deniedPermissions.isEmpty()) {
            if (callback != null) {
                callback.call();
            }
            return;
        }

        // When permissions are requested, the callback is not called here; the system's answer
        // goes to the activity under request code 1000.
        String[] permissions = new String[deniedPermissions.size()];
        deniedPermissions.toArray(permissions);
        ActivityCompat.requestPermissions(activity, permissions, 1000);
        SharedPrefs.setLong("checkPermission_time", System.currentTimeMillis());

        // 埋点：权限弹窗展示
        EventLogger.logEvent("1000143", "page", "mrddz", "", "", "show");
    }

    /**
     * 检查权限：若未同意隐私政策则先请求隐私政策，同意后再请求必要权限
     * @param activity 当前 Activity
     * @param callback 回调（无需请求权限时执行）
     */
    public static void checkAndRequest(Activity activity, Callback callback) {
        // The flag defaults to true, so the privacy dialog appears until the user agrees once.
        if (SharedPrefs.getBoolean("key_show_bdd_privacy_policy", true)) {
            showPrivacyDialog(activity, callback);
        } else {
            requestPermissions(activity, callback);
        }
    }

    /**
     * 显示隐私政策弹窗
     */
    private static void showPrivacyDialog(Activity activity, @Nullable Callback callback) {
        PrivacyDialog dialog = new PrivacyDialog(activity, R.style.WeslyDialog);
        dialog.setListener(new PrivacyDialog.ActionListener() {
            @Override
            public void onAgree() {
                dialog.dismiss();
                SharedPrefs.setBoolean("key_show_bdd_privacy_policy", false);
                requestPermissions(activity, callback);
            }

            @Override
            public void onDisagree() {
                // Disagreeing never reaches requestPermissions or the callback.
                ActivityHolder.exitApp();
            }
        });
        // Shown after 300 ms on the main handler; if show throws, the exception is ignored and the
        // callback never runs.
        ThreadUtils.getMainHandler().postDelayed(() -> showDialogSafely(dialog), 300L);
    }

    /**
     * 安全显示 Dialog，忽略显示时的异常
     */
    private static void showDialogSafely(PrivacyDialog dialog) {
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * 权限检查回调
     */
    public interface Callback {
        /**
         * 可执行下一步操作的回调
         */
        void call();
    }
}
