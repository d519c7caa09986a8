/*
 * Carries out the three doTask jobs for the web page and reports each outcome by calling
 * onDoTaskResult with a JSON string of taskId and status, where status 1 is success and 2 is
 * failure. Only the login task waits across screens: startLoginTask keeps its CompletionHandler in
 * the single callback field until completeLoginTask or clearCallback releases it. The poster task
 * moves its download and share to a background thread, while the other work runs on the caller's
 * thread. Tasks 2 and 3 count as success only when the user is logged in.
 */
package com.pelraria.busniess.nativeh5.dsbridge.api;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.lib.common.utils.ClipboardUtils;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.dsbridge.CompletionHandler;
import com.pelraria.busniess.share.ShareContent;
import com.pelraria.busniess.share.ShareDispatcher;
import com.pelraria.lib.common.utils.ThreadUtils;

import java.io.File;

import org.json.JSONObject;

/**
 * 说明: 任务处理器
 */
public class TaskHandler {


    /**
     * Holds one pending login task; a second startLoginTask while logged out replaces the first
     * handler, which is then never answered.
     */
    private CompletionHandler callback;

    public void completeLoginTask() {
        // Answers only if the user is now logged in; otherwise the callback stays pending for a
        // later call.
        if (this.callback != null && AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            sendTaskResult(1, 1, this.callback);
            this.callback = null;
        }
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * Example: taskId 2 and status 1 send javascript:onDoTaskResult('{"taskId":2,"status":1}').
     * The function name is fixed, unlike JsApiHandler, which uses the page's callback name.
     */
    private void sendTaskResult(int taskId, int status, CompletionHandler completionHandler) {
        if (completionHandler == null) return;
        try {
            JSONObject jsonResult = new JSONObject()
                    .put("taskId", taskId)
                    .put("status", status);
            completionHandler.respond("javascript:onDoTaskResult('" + jsonResult.toString() + "')");
        } catch (Exception ignored) {
        }
    }

    public void startLoginTask(CompletionHandler completionHandler) {
        // An already logged-in user gets immediate success without opening the login screen.
        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            sendTaskResult(1, 1, completionHandler);
            return;
        }
        this.callback = completionHandler;
        Bundle bundle = new Bundle();
        bundle.putString("from", "from_task_center");
        LoginOcrActivity.start(AppEnv.getContext(), bundle);
    }

    public void addWechatContact(JSONObject extra, String url, CompletionHandler completionHandler) {
        // A missing extra and an empty weChatName both end with the abnormal-data toast and status
        // 2.
        if (extra == null) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            sendTaskResult(2, 2, completionHandler);
            return;
        }
        String weChatName = "";
        try {
            weChatName = extra.optString("weChatName");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(weChatName)) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            sendTaskResult(2, 2, completionHandler);
            return;
        }
        // The name is copied before the app check, so it stays on the clipboard even when the task
        // fails.
        ClipboardUtils.copyText(AppEnv.getContext(), weChatName);
        Intent launchIntent = getWechatLaunchIntent();
        if (launchIntent == null) {
            // With the app missing, the toast depends on whether the page is the service url, but
            // the status is 2 either way.
            if (ServerUrls.serviceUrl.equals(url)) {
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_success_tips));
            } else {
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.wechat_not_installed));
            }
            sendTaskResult(2, 2, completionHandler);
            return;
        }
        ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_success_tips));
        AppEnv.getContext().startActivity(launchIntent);
        // Opening the app counts as success only for a logged-in user.
        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            sendTaskResult(2, 1, completionHandler);
        } else {
            sendTaskResult(2, 2, completionHandler);
        }
    }

    public void shareWechatPoster(JSONObject extra, CompletionHandler completionHandler) {
        // The app check comes first here, so a missing app fails before extra is read.
        Intent launchIntent = getWechatLaunchIntent();
        if (launchIntent == null) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.wechat_not_installed));
            sendTaskResult(3, 2, completionHandler);
            return;
        }
        if (extra == null) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.share_fail));
            sendTaskResult(3, 2, completionHandler);
            return;
        }
        String posterUrl = "";
        try {
            posterUrl = extra.optString("posterUrl");
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(posterUrl)) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.share_fail));
            sendTaskResult(3, 2, completionHandler);
            return;
        }
        String finalPosterUrl = posterUrl;
        // Glide's get() blocks, so the download runs on a background thread, and the results and
        // toasts are issued from that thread.
        ThreadUtils.runOnBackgroundThread(() -> downloadAndSharePoster(finalPosterUrl, completionHandler));
    }

    private void downloadAndSharePoster(String posterUrl, CompletionHandler completionHandler) {
        File originFile = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the image is
            // fetched at its source size; any download error leaves originFile null.
            originFile = Glide.with(AppEnv.getContext())
                    .load(posterUrl)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();
        } catch (Exception ignored) {
        }
        if (originFile == null || !originFile.exists()) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.share_fail));
            sendTaskResult(3, 2, completionHandler);
            return;
        }
        // The downloaded file is renamed in the same folder to the current time in milliseconds
        // plus ".jpg".
        File newFile = new File(originFile.getParent() + "/" + System.currentTimeMillis() + ".jpg");
        boolean isOk = originFile.renameTo(newFile);
        if (!isOk || !newFile.exists()) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.share_fail));
            sendTaskResult(3, 2, completionHandler);
            return;
        }
        try {
            ShareContent shareContent = new ShareContent();
            shareContent.setShareType(2);
            shareContent.setImageFile(newFile);
            ShareDispatcher shareDispatcher = new ShareDispatcher();
            shareDispatcher.shareWithPlatform(AppEnv.getContext(), shareContent, "weChatZone");
        } catch (Exception e) {
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.share_fail));
            sendTaskResult(3, 2, completionHandler);
            return;
        }
        // Success is reported once shareWithPlatform returns without throwing, and only for a
        // logged-in user.
        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
            sendTaskResult(3, 1, completionHandler);
        } else {
            sendTaskResult(3, 2, completionHandler);
        }
    }

    private Intent getWechatLaunchIntent() {
        Intent launchIntent;
        try {
            // getLaunchIntentForPackage returns null when the package has no launch entry, and the
            // chained addCategory then throws, which the catch turns into a null return.
            launchIntent = AppEnv.getContext().getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
            // NEW_TASK is required because the intent is started from the application context, not
            // an activity.
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } catch (Exception e) {
            launchIntent = null;
        }
        return launchIntent;
    }

}
