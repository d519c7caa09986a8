/*
 * Runs the update check: it posts the login type to the version endpoint, stores the returned
 * version data in this singleton, and then picks between a confirm dialog, automatic Wi-Fi
 * downloads and the UpdateDialogs prompts according to prompt mode and update type. Downloads are
 * written to the ApkFiles path for the URL. The download listener forwards its callbacks as
 * message codes to a main-thread Handler, which updates progress, state flags and the
 * notification. The downloading flag blocks new checks and downloads while one runs, and
 * downloadState records a download that did not finish. An AppEvent of type 1 received through
 * update resumes that download on Wi-Fi for update type 3.
 */
package com.pelraria.business.update.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.pelraria.business.AppEnv;
import com.pelraria.business.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.common.view.dialog.DialogFactory;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogs;
import com.pelraria.business.download.notification.UpdateNotifier;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.business.update.bean.CheckInfo;
import com.pelraria.business.update.bean.OtaInfo;
import com.pelraria.business.utils.PrivacyPolicyState;
import com.pelraria.lib.common.a.DownloadListener;
import com.pelraria.lib.common.a.Downloader;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class UpdateManager implements Observer {
    /**
     * Message codes from the download listener: 0 progress (arg1 is the percentage), 1 complete, 2
     * started, 3 failed. Handling them here keeps dialog, notification and flag changes on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UpdateNotifier.getInstance().updateProgress(msg.arg1);
                    AppEvent appEvent = new AppEvent();
                    // Progress is also posted on the app event bus as type 34, with the percentage
                    // as data.
                    appEvent.setType(34);
                    appEvent.setData(msg.arg1);
                    AppEventBus.getInstance().post(appEvent);
                    break;
                case 1:
                    downloadState = 2;
                    downloading = false;
                    // Type 1 uses only the notification, and onProgress never forwards 100, so
                    // completion sets 100 here; other types go straight to the install prompts
                    // with the file at the URL's cache path.
                    if (updateType != 1) {
                        UpdateDialogs.getInstance().showUpdateByType(ApkFiles.getApkPath(downloadUrl));
                    } else {
                        UpdateNotifier.getInstance().updateProgress(100);
                    }
                    break;
                case 2:
                    // downloading becomes true only when this start message is handled, not when
                    // downloadApk is called.
                    downloadState = 1;
                    downloading = true;
                    //仅在更新类型为1时显示通知栏进度
                    if (updateType == 1) {
                        UpdateNotifier.getInstance().startUpdate(downloadUrl, notifyId);
                    }
                    break;
                case 3:
                    // downloadState stays at 1 on failure, which is the state installIfPending
                    // looks for when deciding to resume.
                    downloading = false;
                    if (updateType == 1) {
                        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.ae));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private static UpdateManager instance;

    /**
     * -1 until a check succeeds, then the parsed update_type from the server.
     */
    private int updateType = -1;
    /**
     * 0 or 1; mode 1 adds a loading dialog, result toasts and a confirm dialog. It is assigned at
     * the start of every checkAndShow call.
     */
    private int promptMode = 0;
    // -1 未开始，1 下载中，2 下载完成
    private int downloadState = -1;

    private String versionName;
    private String description;
    private String downloadUrl;
    private String title;
    private String imgUrl;
    /**
     * Notification id passed to UpdateNotifier.startUpdate; only the five-argument checkUpdate
     * sets it.
     */
    private int notifyId;
    /**
     * Read by isBusy and downloadApk to refuse a second check or download while one is running.
     */
    public boolean downloading = false;

    private LoadingDialog progressDialog;

    private UpdateManager() {
    }

    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    /**
     * 检查更新
     *
     * @param promptMode mode
     * @param checked    提示
     * @param callback   回调
     */
    public void checkUpdate(Context context, int promptMode, boolean checked, int id, OnNextListener callback) {
        this.notifyId = id;
        checkAndShow(context, promptMode, checked, callback);
    }

    /**
     * Leaves notifyId unchanged and runs with checked false and no callback.
     */
    public void checkUpdate(Context context, int promptMode) {
        checkAndShow(context, promptMode, false, null);
    }

    /**
     * Entry point for both overloads. With checked true the existing-file shortcut is skipped, and
     * each step that would start a download calls callback.onNext instead.
     */
    public void checkAndShow(Context context, int promptMode, boolean checked, OnNextListener callback) {
        // Assigned before isBusy so that the busy toast follows the new mode; a call that is
        // turned away as busy still overwrites the mode.
        this.promptMode = promptMode;
        if (isBusy()) {
            return;
        }
        if (this.promptMode == 1) {
            progressDialog = LoadingDialogs.createCancelableLoading(context, context.getString(R.string.o));
            progressDialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("lt", LoginState.getLoginType() + "");

        HttpRequests.postAsync(ServerUrls.toolVersionUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String content) {
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // A non-zero code or missing data ends the check, with a toast only in mode 1;
                    // any parse or runtime error is caught below and printed.
                    CheckInfo data = GsonUtils.fromJson(content, CheckInfo.class);
                    if (data.getCode() != 0) {
                        if (UpdateManager.this.promptMode == 1) {
                            ToastUtils2.showResIdDefault(R.string.ap);
                        }
                        return;
                    }
                    OtaInfo otaInfo = data.getData();
                    if (otaInfo == null) {
                        if (UpdateManager.this.promptMode == 1) {
                            ToastUtils2.showResIdDefault(R.string.ap);
                        }
                        return;
                    }
                    // Fields are overwritten before any dialog runs, because UpdateDialogs reads
                    // them back through the getters.
                    int updateType = StringUtils.parseInt(otaInfo.getUpdate_type());
                    UpdateManager.this.updateType = updateType;
                    versionName = otaInfo.getVersionName();
                    description = otaInfo.getDescription();
                    downloadUrl = otaInfo.getDownloadUrl();
                    title = otaInfo.getTitle();
                    imgUrl = otaInfo.getImgUrl();

                    // 如果已经下载过
                    if (!checked) {
                        // needsDownload returns false when a usable file already exists, after it
                        // has either deleted that file or shown the install prompts, so nothing
                        // more happens here.
                        if (!needsDownload(downloadUrl)) {
                            return;
                        }
                    }

                    // Mode 1 always goes through the confirm dialog, whatever the update type.
                    if (UpdateManager.this.promptMode == 1) {
                        showUpgradeDialog(context, checked, callback);
                        return;
                    }
                    // Type 1 shows the daily prompt, types 2 and 3 download silently on Wi-Fi, and
                    // type 4 shows the blocking prompt whose cancel exits the app; with checked
                    // set, types 2 and 3 call onNext right away.
                    switch (updateType) {
                        case 1:
                            ensureInstallPermission(checked, callback);
                            break;
                        case 2:
                            if (checked) {
                                if (callback != null) callback.onNext();
                            } else {
                                promptInstall();
                            }
                            break;
                        case 3:
                            if (checked) {
                                if (callback != null) callback.onNext();
                            } else {
                                promptInstallSilent();
                            }
                            break;
                        case 4:
                            showNormalUpgrade(4, checked, callback);
                            break;
                        default:
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String error) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Returns true when the cached file is missing, unreadable, or a different version from
     * versionName, comparing without regard to case. Example: server 2.1 and file 2.0 means
     * download. File 2.1 with installed 2.1 means the file is deleted. File 2.1 with installed 2.0
     * means the install prompts are shown.
     */
    private boolean needsDownload(String downloadUrl) {
        String path = ApkFiles.getApkPath(downloadUrl);
        File file = new File(path);

        // 如果不存在则要下载文件
        if (!file.exists()) {
            return true;
        }

        String version = ApkFiles.getApkVersionName(AppEnv.getContext(), path);
        // 如果无效则要下载文件
        if (TextUtils.isEmpty(version)) {
            return true;
        }

        // 如果版本不一致则要下载文件
        if (!version.equalsIgnoreCase(versionName)) {
            return true;
        }

        // 与已安装的版本相同则删除文件
        if (version.equalsIgnoreCase(LoginState.getInstalledVersion())) {
            file.delete();
            if (promptMode == 1) {
                ToastUtils2.showResIdDefault(R.string.ap);
            }
        } else {
            UpdateDialogs.getInstance().showUpdateByType(path);
        }
        return false;
    }

    /**
     * Only types above 0 get the dialog; otherwise a toast from R.string.ap is shown, as for a
     * failed response. In this dialog the cancel callback is the one that proceeds, starting the
     * download or calling onNext, while confirm only records an event.
     */
    private void showUpgradeDialog(Context context, boolean checked, OnNextListener callback) {
        if (updateType > 0) {
            DialogFactory.showConfirmDialog(context, String.format(context.getString(R.string.l), versionName),
                    "dialog_from_update_app", new DialogFactory.ResultCallback() {
                        @Override
                        public void onConfirm(String source) {
                            reportEvent("close");
                        }

                        @Override
                        public void onCancel(String source) {
                            reportEvent("click");
                            if (checked) {
                                if (callback != null) callback.onNext();
                            } else {
                                startDownload();
                            }
                        }
                    }).show();
            reportEvent("show");
        } else {
            ToastUtils2.showResIdDefault(R.string.ap);
        }
    }

    private void ensureInstallPermission(boolean checked, OnNextListener callback) {
        // When PrivacyPolicyState.shouldShowPrivacyPolicy returns false, no prompt appears and the
        // callback is called directly.
        if (!PrivacyPolicyState.shouldShowPrivacyPolicy()) {
            if (callback != null) {
                callback.onNext();
            }
            return;
        }
        UpdateDialogs.getInstance().showDailyUpgrade(new UpdateDialogs.UpgradeListener() {
            @Override
            public void onConfirm() {
                if (checked) {
                    if (callback != null) callback.onNext();
                } else {
                    startDownload();
                }
            }

            @Override
            public void onCancel() {

            }
        });
    }

    /**
     * Off Wi-Fi nothing happens, and a later check tries again.
     */
    private void promptInstall() {
        if (NetworkUtils.isWifiConnected(AppEnv.getContext())) {
            startDownload();
        }
    }

    private void showNormalUpgrade(int status, boolean checked, OnNextListener callback) {
        // Unlike ensureInstallPermission, this returns without calling the callback when the
        // policy check is false.
        if (!PrivacyPolicyState.shouldShowPrivacyPolicy()) {
            return;
        }
        UpdateDialogs.getInstance().showNormalUpgrade(status, new UpdateDialogs.UpgradeListener() {
            @Override
            public void onConfirm() {
                if (checked) {
                    if (callback != null) callback.onNext();
                } else {
                    startDownload();
                }
            }

            @Override
            public void onCancel() {
                ActivityHolder.exitApp();

            }
        });
    }

    private void promptInstallSilent() {
        if (NetworkUtils.isWifiConnected(AppEnv.getContext())) {
            startDownload();
        }
    }

    private void startDownload() {
        downloadApk(null);
    }

    /**
     * Returns while a download is marked as running; the target file comes from the URL, so a
     * finished download ends up where needsDownload and the handler look for it.
     */
    private void downloadApk(DownloadListener listener) {
        if (downloading) {
            return;
        }
        if (promptMode == 1) {
            ToastUtils2.showResId(R.string.am);
        }
        File file = new File(ApkFiles.getApkPath(downloadUrl));
        Downloader.download(downloadUrl, file, new DownloadListener() {
            private long lastTime;
            private int lastProgress = 0;

            @Override
            public void onStart() {
                super.onStart();
                mainHandler.sendEmptyMessage(2);
            }

            @Override
            public void onProgress(int progress, long stamp) {
                // Progress is forwarded only for types 1 and 4, only when it has changed, at most
                // once per 100 ms, and never at 100. Example: 40 at t=0 is sent, 41 at t=50 ms is
                // dropped, 42 at t=150 ms is sent.
                if (updateType == 1 || updateType == 4) {
                    if (lastProgress != progress) {
                        if (System.currentTimeMillis() - lastTime > 100L && progress != 100) {
                            Message message = Message.obtain();
                            message.what = 0;
                            message.arg1 = progress;
                            mainHandler.sendMessage(message);
                            lastTime = System.currentTimeMillis();
                        }
                    }
                    lastProgress = progress;
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                mainHandler.sendEmptyMessage(1);
            }

            @Override
            public void onError() {
                super.onError();
                mainHandler.sendEmptyMessage(3);
            }
        });
    }

    /**
     * @return 是否忙碌状态
     */
    private synchronized boolean isBusy() {
        if (downloading) {
            if (UpdateManager.getInstance().getPromptMode() != 0) {
                if (updateType == 4 || updateType == 2) {
                    ToastUtils2.showResId(R.string.an);
                } else if (updateType == 3) {
                    ToastUtils2.showResId(R.string.ao);
                } else {
                    ToastUtils2.showResId(R.string.an);
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Called from update on AppEvent type 1. downloadState 1 with downloading false is the state
     * an error leaves behind.
     */
    private void installIfPending() {
        // 下载已开始但当前未在下载时，在WiFi下续传
        if (downloadState == 1) {
            if (updateType == 3) {
                if (NetworkUtils.isWifiConnected(AppEnv.getContext())) {
                    if (!downloading) {
                        startDownload();
                    }
                }
            }
        }
    }

    @Override
    public void update(Observable o, Object arg) {
        AppEvent appEvent = (AppEvent) arg;
        if (appEvent.getType() == 1) {
            installIfPending();
        }
    }

    /**
     * These getters are how UpdateDialogs chooses and fills its prompts.
     */
    public int getUpdateType() {
        return updateType;
    }

    public int getPromptMode() {
        return promptMode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * Lets the caller continue its own flow instead of a download starting when checkUpdate was
     * called with checked true.
     */
    public interface OnNextListener {
        void onNext();
    }

    private void reportEvent(String eventId) {
    }
}
