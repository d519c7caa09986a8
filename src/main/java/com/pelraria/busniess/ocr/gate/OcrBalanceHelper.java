/*
 * Runs a text-recognition request that is gated by the user's remaining balance and reports each
 * stage to an OcrResultCallback. startOcr fetches the balance. In dialog mode it only reports that
 * balance. A non-zero balance starts recognition in the background. A zero balance ends the
 * request and shows a login prompt, a limit toast or an upgrade dialog. Recognition decodes the
 * image file, encodes it as Base64 and calls the service synchronously, then reports success or
 * shows a toast. Every callback is posted through ThreadUtils.post and skipped for a null
 * listener. A successful run posts onStart, onHideLoading, onShowLoading, onSuccess, then
 * onFinish.
 */
package com.pelraria.busniess.ocr.gate;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.busniess.nativeh5.launcher.BitmapEncoder;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.busniess.ocr.bean.OcrImageToTextBean;
import com.pelraria.busniess.ocr.bean.OcrTextBean;
import com.pelraria.busniess.ocr.dialog.OcrbalanceDialog;
import com.pelraria.busniess.ocr.model.OcrConfigModel;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.stat.EventTracker;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.lib.common.utils.ThreadUtils2;

import java.util.ArrayList;

public class OcrBalanceHelper {

    public static void startOcr(
            final Context context,
            final String path,
            final String id,
            final boolean isDialog,
            final OcrResultCallback l
    ) {
        // onStart is posted before the balance request, so the caller can show progress while the
        // balance request is pending.
        dispatchStart(l);
        // Captured before the balance request and passed on to recognizeImageSync, so the balance
        // lookup counts toward the elapsed time.
        final long startTime = System.currentTimeMillis();
        OcrRequestModel.getBalance(new ResultCallback<BalanceBean>() {
            @Override
            public void onSuccess(BalanceBean data) {
                OcrBalanceHelper.dispatchHideLoading(l);
                // In dialog mode nothing is recognized. The balance reaches the caller as
                // onError's errCode, and onFinish is not posted.
                if(isDialog){
                    OcrBalanceHelper.dispatchError(l, data.getBalance());
                }else if(data.getBalance() > 0){
                    try {
                        runOcrInBackground(path, id, startTime, l);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(data.getBalance() == 0){
                    // Finish is posted before any prompt, so the caller's loading state ends while
                    // the dialog or toast is shown.
                    OcrBalanceHelper.dispatchFinish(l);
                    if(!LoginState.isLoggedIn()){
                        OcrLimitHelper.showLimitDialog(context, l);
                    }else{
                        if(OcrConfigModel.getInstance().isLimitExceeded()){
                            ToastUtils2.showText("抱歉，今日次数已超限，明天再来吧~");
                        }else{
                            String title = AppEnv.getContext().getString(R.string.s_scan_max);
                            OcrBalanceHelper.showBalanceDialog(context, title);
                        }
                    }
                }else{
                    try {
                        runOcrInBackground(path, id, startTime, l);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(String errCode, String msg) {
                OcrBalanceHelper.dispatchHideLoading(l);
                OcrBalanceHelper.dispatchFinish(l);
                // A null message becomes an empty string before it reaches the toast.
                msg = msg == null ? "":msg;
                ToastUtils2.showText(msg);
            }
        });
    }

    /**
     * ocr  主线程以外
     */
    private static void runOcrInBackground(final String path,
                                           final String id,
                                           final long startTime, final OcrResultCallback l ) {
        // Loading is shown again because the balance step already posted hide-loading.
        dispatchShowLoading(l);
        ThreadUtils2.execute(() -> recognizeImage(path, l, id, startTime));
    }

    /**
     * ocr  主线程以外
     */
    private static void recognizeImage(String path, OcrResultCallback l, String id, long startTime) {

        // A missing or undecodable file ends the request with a toast and onFinish, and onError is
        // not called.
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if(null == bitmap){
            ToastUtils2.showText(AppEnv.getContext().getString(R.string.abnormal_data));
            dispatchFinish(l);
            return;
        }
        final String base64 = BitmapEncoder.bitmapToBase64(bitmap);
        OcrTextBean bean = OcrRequestModel.recognizeImageSync(base64, id, startTime, OcrTextBean.class);
        // Success requires the response code to be the string "0". TextUtils.equals also copes
        // with a null code.
        if(bean != null && TextUtils.equals(bean.code, "0")){
            dispatchSuccess(l, path, bean.data);
        }else{
            // Falls back to the generic data-error text when there is no response or the response
            // has no message.
            String msg = bean == null ? AppEnv.getContext().getString(R.string.abnormal_data)
                    :  bean.message == null ? AppEnv.getContext().getString(R.string.abnormal_data) : bean.message;
            ToastUtils2.showText(msg);
        }
        // Posted after both success and failure, so onFinish is queued after onSuccess.
        dispatchFinish(l);
    }

    /**
     * 限制提示弹窗
     */
    public static void showBalanceDialog(final Context context, String title) {

        final OcrbalanceDialog.Builder builder = new OcrbalanceDialog.Builder(context);
        // create() runs before the title and listener are set, and the dialog is only shown at the
        // end.
        builder.create();
        builder.setTitle(title);
        builder.setListener(new  OcrbalanceDialog.BalanceActionListener(){

            @Override
            public void onGetBalanceClicked() {
                EventTracker.trackClick(context, "ocr_ok_yes_upgrade", "click","ocr");
                // Opens the membership web page and leaves this dialog open. Only the close button
                // dismisses it.
                H5Launcher.openWithTitle(context,  ServerUrls.webViewUrl,false, AppEnv.getContext().getString(R.string.s_vip_center));
            }

            @Override
            public void onCloseClicked() {
                builder.dismiss();
            }
        });
        builder.show();
    }


    public static void dispatchStart(OcrResultCallback listener) {
        ThreadUtils.post(() -> invokeStart(listener));
    }

    private static void invokeStart(OcrResultCallback listener) {
        if (listener != null) {
            listener.onStart();
        }
    }

    public static void dispatchHideLoading(OcrResultCallback listener) {
        ThreadUtils.post(() -> invokeHideLoading(listener));
    }

    private static void invokeHideLoading(OcrResultCallback listener) {
        if (listener != null) {
            listener.onHideLoading();
        }
    }

    public static void dispatchShowLoading(OcrResultCallback listener) {
        ThreadUtils.post(() -> invokeShowLoading(listener));
    }

    private static void invokeShowLoading(OcrResultCallback listener) {
        if (listener != null) {
            listener.onShowLoading();
        }
    }

    public static void dispatchSuccess(OcrResultCallback listener, String path, ArrayList<OcrImageToTextBean> value) {
        ThreadUtils.post(() -> invokeSuccess(listener, path, value));
    }
    private static void invokeSuccess(OcrResultCallback listener, String path, ArrayList value) {
        if (listener != null) {
            listener.onSuccess(path, value);
        }
    }

    public static void dispatchError(OcrResultCallback listener, int errCode) {
        ThreadUtils.post(() -> invokeError(listener, errCode));
    }

    private static void invokeError(OcrResultCallback listener, int errCode) {
        if (listener != null) {
            listener.onError(errCode);
        }
    }

    public static void dispatchFinish(OcrResultCallback listener) {
        ThreadUtils.post(() -> invokeFinish(listener));
    }

    private static void invokeFinish(OcrResultCallback listener) {
        if (listener != null) {
            listener.onFinish();
        }
    }


    /**
     * Every stage has an empty default, so a caller overrides only the stages it needs.
     */
    public abstract static class OcrResultCallback {

        public void onStart(){}

        public void onError(int errCode){}

        /**
         * 结果
         */
        public void onSuccess(String path, ArrayList<OcrImageToTextBean> value){}

        public void onHideLoading(){}

        public void onShowLoading(){}

        /**
         * 操作结束
         */
        public void onFinish(){}

    }
}
