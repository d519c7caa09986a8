/*
 * Shows the update prompts on whatever activity ActivityHolder reports as current, and does
 * nothing when there is none or when a BaseActivity reports itself invalid. Version, text and
 * image come from the UpdateManager singleton, which also selects the flow through getPromptMode
 * and getUpdateType in showUpdateByType. Download prompts hand control back through the stored
 * UpgradeListener, after an extra confirmation when not on Wi-Fi. Install prompts verify the APK
 * with ApkFiles before passing it to ApkInstaller, and delete it when verification fails.
 * Once-a-day limits are kept as timestamps in SharedPrefs, and the two dialogs held in fields are
 * dismissed when their FragmentActivity is destroyed.
 */
package com.pelraria.business.update.common;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelraria.business.AppEnv;
import com.pelraria.business.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.common.view.dialog.DialogFactory;
import com.pelraria.business.update.dialog.ForeceUpgradeDialog;
import com.pelraria.business.update.dialog.NormalUpInstallDialog;
import com.pelraria.business.update.dialog.NormalUpgradeDialog;
import com.pelraria.business.utils.ApkInstaller;
import com.pelraria.business.utils.PrivacyPolicyState;
import com.pelraria.lib.common.utils.NetworkUtils;

import java.io.File;

/**
 * 提示更新Dialog
 */
public class UpdateDialogs {
    /**
     * Lazily created in getInstance, which is synchronized so that concurrent first calls still
     * produce a single instance.
     */
    private static UpdateDialogs instance;

    /**
     * Kept so that a second showForceUpgrade call while this dialog is visible returns early, and
     * so the dialog can be dismissed when the activity is destroyed.
     */
    private ForeceUpgradeDialog forceDialog;
    /**
     * Same role as forceDialog for the install prompt; cleared to null on dismiss and on activity
     * destroy.
     */
    private NormalUpInstallDialog installDialog;
    /**
     * Set by showNormalUpgrade and showDailyUpgrade and read later by the Wi-Fi confirmation
     * methods, so a newer call replaces the callback of an earlier dialog that is still on screen.
     */
    private UpgradeListener listener;
    private UpdateDialogs() {
    }

    public static synchronized UpdateDialogs getInstance() {
        if (instance == null) {
            instance = new UpdateDialogs();
        }
        return instance;
    }

    /**
     * Blocking download prompt: back and outside touches cannot close it, confirm goes through
     * promptInstallPermission, and cancel is reported to the listener.
     */
    public void showNormalUpgrade(int status,UpgradeListener listener) {
        this.listener = listener;
        Activity context = ActivityHolder.getCurrentActivity();
        if (context == null) return;
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActivityInvalid()) {
                return;
            }
        }

        NormalUpgradeDialog.Builder builder = new NormalUpgradeDialog.Builder(context);
        NormalUpgradeDialog dialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        builder.setStatus(status);
        builder.setCallback(new UpdateCallback() {

            @Override
            public void onConfirm() {
                UpdateDialogs.this.promptInstallPermission();
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        // Prompt mode 0 also sets PrivacyPolicyState.policyAccepted while the dialog is up; mode 1
        // only shows the dialog; any other mode builds the dialog without showing it.
        if(UpdateManager.getInstance().getPromptMode() == 0) {
            dialog.show();
            PrivacyPolicyState.policyAccepted = true;
        }else if (UpdateManager.getInstance().getPromptMode() == 1) {
            dialog.show();
        }
        // The dismiss listener resets the flag in both modes, including mode 1, where this method
        // never set it.
        dialog.setOnDismissListener(dialog1 -> PrivacyPolicyState.policyAccepted = false);
    }

    /**
     * Download prompt limited to once per 24 hours in prompt mode 0; confirm goes through
     * promptInstallPermissionSilent and cancel does nothing.
     */
    public void showDailyUpgrade(UpgradeListener listener) {
        this.listener = listener;
        Activity context = ActivityHolder.getCurrentActivity();
        if (context == null) return;
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActivityInvalid()) {
                return;
            }
        }
        long currencyTime = System.currentTimeMillis();
        // showDailyUpdateFile writes the same key, so showing either dialog holds back both for
        // the next 24 hours; a missing value reads as 0, which makes the first check pass.
        long lastTime = SharedPrefs.getLong2("today_first_show_time", 0);
        boolean isSameDay = isNewDay(currencyTime, lastTime);
        NormalUpgradeDialog.Builder builder = new NormalUpgradeDialog.Builder(context);
        NormalUpgradeDialog dialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        builder.setCallback(new UpdateCallback() {
            @Override
            public void onConfirm() {
                UpdateDialogs.this.promptInstallPermissionSilent();
            }

            @Override
            public void onCancel() {

            }
        });

        // The time is stored only when the dialog is shown in mode 0, while mode 1 shows it
        // whatever the stored time is. Example: last shown 30 hours ago gives isNewDay true, so
        // the dialog shows and the current time is stored.
        if (isSameDay && UpdateManager.getInstance().getPromptMode() == 0) {
            dialog.show();
            SharedPrefs.setLong("today_first_show_time", currencyTime);
            PrivacyPolicyState.policyAccepted = true;
        } else if (UpdateManager.getInstance().getPromptMode() == 1) {
            dialog.show();
        }

        dialog.setOnDismissListener(dialog1 -> {
            PrivacyPolicyState.policyAccepted = false;
        });
    }

    /**
     * 根据更新类型显示相应的更新弹窗
     */
    public void showUpdateByType(String apk) {
        // In mode 1 there is no dialog: a verified file is installed straight away, and an invalid
        // one is deleted so that the next check downloads it again.
        if (UpdateManager.getInstance().getPromptMode() == 1) {
            if (ApkFiles.isValidApkFile(AppEnv.getContext(), apk)) {
                ApkInstaller.installApk(AppEnv.getContext(), apk, AppEnv.getContext().getPackageName());
            } else {
                new File(apk).delete();
            }
        } else {
            // Types 2 and 4 share the forced dialog, type 3 gets the once-a-day install dialog and
            // type 1 the daily dialog; any other type shows nothing.
            if (UpdateManager.getInstance().getUpdateType() == 3) {//当天只弹窗一次
                showInstallDialog(apk);
            } else if (UpdateManager.getInstance().getUpdateType() == 2) {
                showForceUpgrade(apk);
            } else if (UpdateManager.getInstance().getUpdateType() == 4) {
                showForceUpgrade(apk);
            }else if (UpdateManager.getInstance().getUpdateType() == 1) {
                showDailyUpdateFile(apk);
            }
        }
    }

    /**
     * Like showDailyUpgrade, but the APK is already on disk, so confirm verifies and installs it
     * instead of starting a download; returns quietly when the path is empty or the file is
     * missing.
     */
    public void showDailyUpdateFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return;
        }
        Activity context = ActivityHolder.getCurrentActivity();
        if (context == null) return;
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActivityInvalid()) {
                return;
            }
        }
        long currencyTime = System.currentTimeMillis();
        long lastTime = SharedPrefs.getLong2("today_first_show_time", 0);
        boolean isSameDay = isNewDay(currencyTime, lastTime);
        NormalUpgradeDialog.Builder builder = new NormalUpgradeDialog.Builder(context);
        NormalUpgradeDialog dialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        builder.setCallback(new UpdateCallback() {
            @Override
            public void onConfirm() {
                installVerifiedApk(apkFile);
            }

            @Override
            public void onCancel() {

            }
        });

        if (isSameDay && UpdateManager.getInstance().getPromptMode() == 0) {
            dialog.show();
            SharedPrefs.setLong("today_first_show_time", currencyTime);
            PrivacyPolicyState.policyAccepted = true;
        } else if (UpdateManager.getInstance().getPromptMode() == 1) {
            dialog.show();
        }

        dialog.setOnDismissListener(dialog1 -> PrivacyPolicyState.policyAccepted = false);
    }

    /**
     * 显示等待安装的弹窗
     */
    public void showInstallDialog(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return;
        }
        Activity context = ActivityHolder.getCurrentActivity();
        if (context == null) return;
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActivityInvalid()) {
                return;
            }
        }
        //弹窗正在显示
        if (installDialog != null && installDialog.isShowing()) {
            return;
        }

        NormalUpInstallDialog.Builder builder = new NormalUpInstallDialog.Builder(context);
        // The field is assigned before the daily check, so on days the dialog is not shown it
        // holds an unshown dialog, which the isShowing test above still lets the next call
        // replace.
        installDialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setContent(UpdateManager.getInstance().getDescription());
        builder.setCallback(new UpdateCallback() {
            @Override
            public void onConfirm() {
                installVerifiedApk(apkFile);
            }

            @Override
            public void onCancel() {

            }
        });
        long currencyTime = System.currentTimeMillis();
        // Uses its own key, separate from today_first_show_time, so this once-a-day limit is
        // counted independently of the download prompts.
        long lastTime = SharedPrefs.getLong2("today_slient_show_time", 0);
        boolean isSameDay = isNewDay(currencyTime, lastTime);

        if (isSameDay) {//每天弹一次
            SharedPrefs.setLong("today_slient_show_time", currencyTime);
            installDialog.setCancelable(false);
            installDialog.setCanceledOnTouchOutside(false);
            installDialog.show();
            // Clearing the field on dismiss lets the next call build a fresh dialog.
            installDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    installDialog = null;
                }
            });

            // Dismisses the dialog when the hosting activity is destroyed so its window is not
            // left attached to a dead activity; hosts that are not a FragmentActivity get no such
            // cleanup.
            if (context instanceof FragmentActivity) {
                ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                    public void onDestroy() {
                        if (installDialog != null) {
                            installDialog.dismiss();
                        }
                        installDialog = null;
                    }
                });
            }
        }
    }

    /**
     * 距离上次是否已过一天
     *
     * @return 比较结果
     */
    private boolean isNewDay(long currencyTime, long lastTime) {
        // Counts whole 24-hour periods, truncated: 90,000,000 ms gives 1 and true, 80,000,000 ms
        // gives 0 and false. This measures elapsed time, not a change of calendar date, and a
        // lastTime of 0 makes the difference the full current time, so the result is true.
        int leftDay = (int) ((currencyTime - lastTime) / 86400000L);
        return leftDay >= 1;
    }

    /**
     * Final check before installing: a file that fails ApkFiles.isValidApkFile is deleted, and
     * since needsDownload treats a missing file as needing a download, the next update check
     * fetches it again.
     */
    private void installVerifiedApk(File apkFile) {
        if (!ApkFiles.isValidApkFile(AppEnv.getContext(), apkFile.getAbsolutePath())) {
            apkFile.delete();
            return;
        }
        ApkInstaller.installApk(AppEnv.getContext(), apkFile, AppEnv.getContext().getPackageName());
    }

    /**
     * Off Wi-Fi it asks first: the dialog's confirm button and its click listener exit the app,
     * while cancel continues to listener.onConfirm, which in UpdateManager starts the download or
     * calls onNext. On Wi-Fi it continues at once.
     */
    private void promptInstallPermission() {
        if (!NetworkUtils.isWifiConnected(AppEnv.getContext())) {
            Activity context = ActivityHolder.getCurrentActivity();
            if (context == null) return;
            if (context instanceof BaseActivity) {
                if (((BaseActivity) context).isActivityInvalid()) {
                    return;
                }
            }
            DialogFactory.showConfirmDialog(context, AppEnv.getContext().getResources().getString(R.string.ak), null, new DialogFactory.ResultCallback() {
                @Override
                public void onConfirm(String source) {
                    ActivityHolder.exitApp();
                }

                @Override
                public void onCancel(String source) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityHolder.exitApp();
                }
            }).show();
        } else {
            listener.onConfirm();
        }
    }

    /**
     * Same as promptInstallPermission, except that confirm does nothing and the dialog keeps its
     * default cancel behaviour, so declining only closes it.
     */
    private void promptInstallPermissionSilent() {
        if (!NetworkUtils.isWifiConnected(AppEnv.getContext())) {
            Activity context = ActivityHolder.getCurrentActivity();
            if (context == null) return;
            if (context instanceof BaseActivity) {
                if (((BaseActivity) context).isActivityInvalid()) {
                    return;
                }
            }
            DialogFactory.showConfirmDialog(context, AppEnv.getContext().getResources().getString(R.string.ak), null, new DialogFactory.ResultCallback() {
                @Override
                public void onConfirm(String source) {
                }

                @Override
                public void onCancel(String source) {
                    if (listener != null) {
                        listener.onConfirm();
                    }
                }
            }).show();
        } else {
            listener.onConfirm();
        }
    }

    /**
     * 显示强制更新弹窗
     */
    public void showForceUpgrade(String filePath) {
        // Verifies the file before showing anything, so an invalid APK is deleted and no dialog
        // appears; the dialog cannot be cancelled, offers only confirm, and confirm verifies the
        // file again before installing.
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        Activity context = ActivityHolder.getCurrentActivity();
        if (context == null) return;
        if (context instanceof BaseActivity) {
            if (((BaseActivity) context).isActivityInvalid()) {
                return;
            }
        }

        File apkFile = new File(filePath);
        if (!apkFile.exists()) {
            return;
        }
        if (!ApkFiles.isValidApkFile(AppEnv.getContext(), filePath)) {
            apkFile.delete();
            return;
        }
        //弹窗正在显示
        if (forceDialog != null && forceDialog.isShowing()) {
            return;
        }

        ForeceUpgradeDialog.Builder builder = new ForeceUpgradeDialog.Builder(context);
        forceDialog = builder.create(UpdateManager.getInstance().getImgUrl());
        builder.setVersion(UpdateManager.getInstance().getVersionName());
        builder.setTitle(UpdateManager.getInstance().getDescription());
        builder.setCallback(new ForeceUpgradeDialog.Builder.ConfirmListener() {
            @Override
            public void onConfirm() {
                installVerifiedApk(apkFile);
            }
        });

        forceDialog.setCancelable(false);
        forceDialog.setCanceledOnTouchOutside(false);
        forceDialog.show();
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).getLifecycle().addObserver(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (forceDialog != null) {
                        forceDialog.dismiss();
                    }
                    forceDialog = null;
                }
            });
        }
    }


    /**
     * Callback for the download prompts; onConfirm is also invoked by the Wi-Fi confirmation
     * methods once the user may go ahead.
     */
    public interface UpgradeListener {
        void onConfirm();

        void onCancel();
    }
}
