/*
 * Exposes native actions to pages in a CommonWebView through @JavascriptInterface methods that
 * each take the page's JSON request and a CompletionHandler. Most of them answer at once by
 * passing a "javascript:callback(...)" string to respond. Some requests outlive the call and keep
 * state here: commonCallback stores a handler and name that update() answers later when the app
 * event bus posts type 30, and doTask hands work to a lazily created TaskHandler. Payments run
 * through PayHelper, whose listener drives the loading dialog and the success and failure answers.
 * The constructor registers with AppEventBus, so onDestroy must be called to unregister and to
 * drop a pending login task callback.
 */
package com.pelraria.busniess.nativeh5.dsbridge.api;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.quaritor.login.activity.LoginOcrActivity;
import com.quaritor.photo.BackInterceptor;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.common.view.dialog.LoadingDialog;
import com.pelraria.business.common.view.dialog.LoadingDialogs;
import com.pelraria.business.indulge.bean.CommonCallbackBean;
import com.pelraria.busniess.nativeh5.callback.ViewActionListener;
import com.pelraria.busniess.nativeh5.dsbridge.CompletionHandler;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.busniess.nativeh5.view.widget.CommonWebView;
import com.pelraria.busniess.ocr.activity.MainOcrActivity;
import com.pelraria.busniess.ocr.activity.OcrCenterActivity;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.util.QQGroupHelper;
import com.pelraria.lib.common.utils.ClipboardUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.lib.common.utils.StringUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import com.pelraria.pay.PayHelper;

import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明: JS API处理
 */
public class JsApiHandler implements Observer {
    /**
     * Host activity used to launch screens, own the loading dialog and be finished on back or
     * after a successful payment.
     */
    private final Activity activity;
    /**
     * May be null; update() and doTask check it before use.
     */
    private final CommonWebView webView;
    /**
     * Created lazily by showLoadingDialog and set back to null on hide, so the next show builds a
     * new dialog.
     */
    private LoadingDialog loadingDialog;
    /**
     * Url of the last ToNewWebPage request, cleared 500 ms later, so repeated taps on the same
     * link open it once.
     */
    private String lastUrl;
    /**
     * Handler and callback name from the most recent commonCallback call; a later call replaces
     * both, and every type 30 event answers them again because they are never cleared.
     */
    private CompletionHandler callbackHandle;
    private String callbackName;
    /**
     * Created on the first doTask request that has params.
     */
    private TaskHandler taskHandler;
    private String pendingPayload;

    /**
     * Registering here means this instance receives every AppEventBus event until onDestroy
     * removes it.
     */
    public JsApiHandler(Activity activity, CommonWebView webView) {
        this.activity = activity;
        this.webView = webView;
        AppEventBus.getInstance().addObserver(this);
    }

    /**
     * Ignores its argument and only calls logout on the account manager; nothing is sent back to
     * the page.
     */
    @JavascriptInterface
    public void goToViewLogin(JSONObject jsonObject) {
        //跳转登录
        AccountManager.getInstance(activity).logout();
    }

    /**
     * Always answers the fixed value '1' through the named callback, and sends nothing when the
     * request has no callback.
     */
    @JavascriptInterface
    public void getServer(JSONObject jsonObject, CompletionHandler completionHandler) {
        //获取当前服务器
        String callBack = jsonObject.optString("callback");
        if (!TextUtils.isEmpty(callBack)) {
            completionHandler.respond("javascript:" + callBack + "('1')");
        }
    }

    /**
     * Reads url from params when present, else from the top level; showNavBar defaults to true,
     * also when params is absent. Example: {"params":{"url":"a","showNavBar":false}} opens a
     * through openNoTitle, and the same url again within 500 ms is dropped.
     */
    @JavascriptInterface
    public void ToNewWebPage(JSONObject jsonObject, CompletionHandler completionHandler) {
        //统一跳转
        JSONObject params = jsonObject.optJSONObject("params");
        String callBack = jsonObject.optString("callback");

        boolean isShowTitle = params != null ? params.optBoolean("showNavBar", true) : true;
        String url;
        if (params != null) {
            url = params.optString("url");
        } else {
            url = jsonObject.optString("url");
        }
        //去除快速点击
        if (!TextUtils.isEmpty(lastUrl) && lastUrl.equals(url)) {
            return;
        }
        lastUrl = url;
        // The delayed clear is not tied to this url, so a clear posted by an earlier tap can reset
        // lastUrl sooner than 500 ms after a later tap.
        ThreadUtils.getMainHandler().postDelayed(this::clearLastUrl, 500);

        // This value still updates lastUrl above, so a second tap within 500 ms is also dropped,
        // but nothing is opened.
        if (url.equals("type_pigEmail")) {
            return;
        }
        if (isShowTitle) {
            H5Launcher.openHideTitle(activity, url, false);
        } else {
            H5Launcher.openNoTitle(activity, url, false);
        }
    }

    private void clearLastUrl() {
        lastUrl = null;
    }

    //获取应用版本
    @JavascriptInterface
    public void getAppVer(JSONObject jsonObject, CompletionHandler completionHandler) {
        // The version name is wrapped in single quotes, so the page's callback receives it as a
        // string argument.
        String callBack = jsonObject.optString("callback");
        completionHandler.respond("javascript:" + callBack + "('" + LoginState.getVersionName() + "')");
    }

    //获取日志公共参数
    @JavascriptInterface
    public void getLogParameter(JSONObject jsonObject, CompletionHandler completionHandler) {
        // Builds one flat JSON object of device, app and account fields and delivers it twice: as
        // the complete value, and as a script call to the named callback, or to getLogParameter
        // when no callback is given.
        try {
            String callBack = jsonObject.optString("callback");
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("ime", LoginState.getIme());
            jsonObject1.put("appqid", LoginState.getAppQid());
            jsonObject1.put("deviceid", LoginState.getDeviceId());

            AccountManager accountManager = AccountManager.getInstance(activity);
            String nickname = "";
            String headPortrait = "";
            String accid = "";
            String loginToken = "";

            // Signed-out users get empty strings for these four fields, while tsid and logintype
            // are still read from the account manager.
            if (LoginState.isLogin()) {
                accid = LoginState.getAccid();
                nickname = accountManager.getNickname();
                headPortrait = accountManager.getAvatarUrl();
                loginToken = accountManager.getAccountInfo().getLoginToken();
            }
            jsonObject1.put("nickname", nickname);
            jsonObject1.put("avatar", headPortrait);
            jsonObject1.put("ttaccid", accid);
            jsonObject1.put("tsid", accountManager.getTsid());

            jsonObject1.put("apptypeid", LoginState.getAppTypeId());
            jsonObject1.put("ver", LoginState.getVersionName());
            jsonObject1.put("softname", android.support.a.a_2.c());
            jsonObject1.put("softtype", android.support.a.a_2.b());
            jsonObject1.put("os", LoginState.getOs());
            jsonObject1.put("osversion", LoginState.getOsVersion());
            jsonObject1.put("position", android.support.a.a_2.e());
            jsonObject1.put("network", android.support.a.a_2.d());
            jsonObject1.put("androidId", LoginState.getDeviceId());
            jsonObject1.put("istourists", LoginState.getIsTourists());
            jsonObject1.put("invitecode", LoginState.getInviteCode());
            jsonObject1.put("logintype", String.valueOf(accountManager.getCurPlatform()));
            jsonObject1.put("is_share_install", 0);
            jsonObject1.put("from", LoginState.getFrom());
            jsonObject1.put("login_token", loginToken);
            jsonObject1.put("appver", LoginState.getVersionName());
            jsonObject1.put("device", LoginState.getDevice());
            jsonObject1.put("city", LoginState.getCity());
            jsonObject1.put("isDebug", false);
            jsonObject1.put("type", "1");
            // Extra parameters only fill keys not already set above, so they cannot override a
            // built-in field. Example: extras {"ver":"x","chan":"y"} add only chan.
            Map<String, String> properties = LoginState.getExtraParams();
            Iterator<Map.Entry<String, String>> it = properties.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, String> item = it.next();
                String key = item.getKey();
                String value = item.getValue();
                if (!jsonObject1.has(key)) {
                    jsonObject1.put(key, value);
                }
            }
            completionHandler.complete((Object) jsonObject1.toString());
            completionHandler.respond(TextUtils.isEmpty(callBack) ? "javascript:getLogParameter(" + jsonObject1.toString() + ")" : "javascript:" + callBack + "(" + jsonObject1.toString() + ")");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //获取网络状态
    @JavascriptInterface
    public void getNetwork(JSONObject jsonObject, CompletionHandler completionHandler) {
        String callBack = jsonObject.optString("callback");
        // The network code is inserted as a bare value inside an object literal, so the page
        // receives an object, not a string.
        completionHandler.respond("javascript:" + callBack + "({\"network\":" + NetworkUtils.getNetworkTypeCode(activity) + "})");
    }

    @JavascriptInterface
    public void showLoading(JSONObject jsonObject, CompletionHandler completionHandler) {
        //显示加载弹窗
        boolean mask = jsonObject.optBoolean("mask", true);
        showLoadingDialog(mask);
    }

    @JavascriptInterface
    public void hideLoading(JSONObject jsonObject, CompletionHandler completionHandler) {
        //隐藏加载弹窗
        hideLoadingDialog();
    }

    @JavascriptInterface
    public void goback(JSONObject jsonObject, CompletionHandler completionHandler) {
        //返回上一级
        activity.finish();
    }

    @JavascriptInterface
    public void goUserCenter(JSONObject jsonObject, CompletionHandler completionHandler) {
        //我的 页面
        OcrCenterActivity.launch(activity);
    }

    @JavascriptInterface
    public void copy(JSONObject jsonObject, CompletionHandler completionHandler) {
        // Copies params.content and shows the copied toast only when ClipboardUtils reports
        // success; a request without params does nothing.
        JSONObject params = jsonObject.optJSONObject("params");
        if (params != null) {
            // Extract the content string from params
            String content = params.optString("content");

            // Attempt to copy the content and show a toast on success
            if (ClipboardUtils.copy(activity, content)) {
                ToastUtils2.showResId(R.string.copied);
            }
        }
    }

    @JavascriptInterface
    public void copyMessage(JSONObject jsonObject, CompletionHandler completionHandler) {
        try {
            // 获取params对象
            JSONObject params = jsonObject.optJSONObject("params");
            // Same flow as copy but with a different toast text; any exception is swallowed and
            // nothing is sent back.
            if (params == null) {
                return;
            }

            // 获取content字段
            String content = params.optString("content");

            // 执行复制操作
            if (ClipboardUtils.copy(activity, content)) {
                ToastUtils2.showResId(R.string.s_success_tips);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void openQQGroup(JSONObject jsonObject, CompletionHandler completionHandler) {
        JSONObject params = jsonObject.optJSONObject("params");
        //加群key
        if (params != null) {
            // optString gives "" for a missing key, and that empty value is still passed to
            // joinGroup.
            String androidKey = params.optString("android_key");
            QQGroupHelper.joinGroup(activity, androidKey);
        }
    }

    @JavascriptInterface
    public void toOcrLogin(JSONObject jsonObject, CompletionHandler completionHandler) {
        //跳转登录
        Bundle bundle = new Bundle();
        // The from value marks this entry; the task center login started by TaskHandler uses
        // from_task_center instead.
        bundle.putString("from", "toOcrLogin");
        LoginOcrActivity.start(activity, bundle);
    }

    @JavascriptInterface
    public void goBackTop(JSONObject jsonObject, CompletionHandler completionHandler) {
        MainOcrActivity.launch(activity);
    }

    /**
     * 判断宿主 Activity 是否已失效（结束或销毁）。
     */
    private boolean isActivityInvalid() {
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * 显示加载弹窗
     */
    public void showLoadingDialog(boolean cancelable) {
        // Skipped on a finishing or destroyed activity, so calls that arrive after teardown do
        // nothing.
        if (isActivityInvalid()) return;
        if (loadingDialog == null) {
            loadingDialog = LoadingDialogs.createLoading(activity);
        }
        // The cancelable flag is reapplied on every call, so the latest caller's setting wins
        // while the dialog stays showing.
        loadingDialog.setCancelable(cancelable);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 隐藏加载弹窗
     */
    public void hideLoadingDialog() {
        if (isActivityInvalid()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Nulling forces a fresh dialog next time; when the activity is invalid the early
            // return leaves the reference as it was.
            loadingDialog = null;
        }
    }

    public String getPendingPayload() {
        return pendingPayload;
    }

    @JavascriptInterface
    public void commonCallback(JSONObject jsonObject, CompletionHandler completionHandler) {
        try {
            String callBack = jsonObject.optString("callback");
            //保存Js端调用函数的回调
            callbackHandle = completionHandler;
            // Nothing is answered now; update() answers this handler when a type 30 event arrives,
            // and only the latest registration is kept.
            callbackName = callBack;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //支付事件
    @JavascriptInterface
    public void toAppPurchase(JSONObject jsonObject, CompletionHandler completionHandler) {
        JSONObject params = jsonObject.optJSONObject("params");
        String callBack = jsonObject.optString("callback");
        // Without params no payment starts and the callback is never answered.
        if (params != null) {
            startPurchase(activity, params, callBack, completionHandler);
        }
    }

    public void startPurchase(Activity activity, JSONObject payload, String callback, CompletionHandler completionHandler) {
        String orderId = payload.optString("orderId");
        String payGoBack = payload.optString("payGoBack");//为空或1时支付成功后返回上一级
        // PayHelper reports back through ViewActionListener: reset() is handled as success,
        // setTitle() as failure, and onShow/onHide drive the loading dialog.
        PayHelper.pay(this.activity, payload, new ViewActionListener() {
            @Override
            public void reset() {
                //支付成功回调
                try {
                    // Success answers code "0" as a JSON string inside quotes; failure answers
                    // "-1" the same way.
                    String javaScript = "javascript:" + callback + "('{\"code\":" + "\"0\"" + "}')";
                    completionHandler.respond(javaScript);
                    //重置用户信息
                    MemberModel.getInstance().refreshMemberInfo();
                    //判断是否需要拦截返回事件，需要拦截时打开订单页面
                    if (BackInterceptor.getInstance().shouldIntercept()) {
                        String url = ServerUrls.downloadUrl + "?orderId=" + orderId;
                        H5Launcher.openHideTitleWithFlag(activity, url, false, true);
                    } else {
                        ToastUtils2.showText(AppEnv.getContext().getResources().getString(R.string.s_pay_success));
                        // An empty payGoBack or "1" finishes the page after success; any other
                        // value, such as "0", keeps it open.
                        if (StringUtils.isEmpty(payGoBack) || (TextUtils.equals("1", payGoBack))) {
                            if (!isActivityInvalid()) {
                                JsApiHandler.this.activity.finish();
                            }
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            @Override
            public void setTitle(boolean isRefresh, String title) {
                // Every failure tells the interceptor to exit before the toast, the member refresh
                // and the -1 answer.
                BackInterceptor.getInstance().dispatchExit();//调用退出
                //支付失败回调
                ToastUtils2.showText(AppEnv.getContext().getString(R.string.s_pay_error));
                MemberModel.getInstance().getMemberInfo();//重新获取用户信息
                String javaScript = "javascript:" + callback + "('{\"code\":" + "\"-1\"}')";
                completionHandler.respond(javaScript);
            }

            @Override
            public void onShow() {
                // The loading dialog shown for payment is always cancelable.
                showLoadingDialog(true);
            }

            @Override
            public void onHide() {
                hideLoadingDialog();
            }
        });
    }


    //获取设备状态栏高度
    @JavascriptInterface
    public void getStatusBarHeight(JSONObject jsonObject, CompletionHandler completionHandler) {
        try {
            String callBack = jsonObject.optString("callback");
            //封装回调json
            completionHandler.respond("javascript:" + callBack + "('{\"height\":" + ScreenUtils.getStatusBarHeight((Context) activity) + "}')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void update(Observable o, Object oj) {
        if (oj != null && oj instanceof AppEvent) {
            AppEvent myAppEvent = (AppEvent) oj;
            int type = myAppEvent.getType();
            if (type == 30) {
                try {
                    // Without an earlier commonCallback call the event is dropped.
                    if (callbackHandle != null) {
                        // A String payload fills only url and leaves jumpType and type empty; a
                        // CommonCallbackBean fills all three, using "" for null or empty fields.
                        // Example: data "u" sends
                        // callbackName('{"url":"u","jumpType":"","type":""}').
                        if (myAppEvent.getData() instanceof String) {
                            //直接返回url
                            String url = (String) myAppEvent.getData();
                            String javaScript = "javascript:" + callbackName + "('{\"url\":\"" + (TextUtils.isEmpty(url) ? "" : url) + "\",\"jumpType\":\"\",\"type\":\"" + "\"}')";
                            callbackHandle.respond(javaScript);
                        } else if (myAppEvent.getData() instanceof CommonCallbackBean) {
                            CommonCallbackBean callbackBean = (CommonCallbackBean) myAppEvent.getData();
                            String javaScript = "javascript:" + callbackName + "('{\"url\":\"" + (TextUtils.isEmpty(callbackBean.url) ? "" : callbackBean.url) + "\",\"jumpType\":\"" + (TextUtils.isEmpty(callbackBean.jumpType) ? "" : callbackBean.jumpType) + "\",\"type\":\"" + (TextUtils.isEmpty(callbackBean.type) ? "" : callbackBean.type) + "\"}')";
                            callbackHandle.respond(javaScript);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (type == 2) {
                if (webView != null) {
                    webView.reload();
                }
            }
        }
    }

    //获取加密参数
    @JavascriptInterface
    public void getEncryptParams(JSONObject jsonObject, CompletionHandler completionHandler) {
        try {
            // Reads nothing but the callback name and answers with a fixed object holding key, iv
            // and transformation fields.
            String callBack = jsonObject.optString("callback");
            //封装回调json
            completionHandler.respond("javascript:" + callBack + "({\"key\":\"YOUR_AES_KEY\", \"iv\":\"0112030445060709\", \"transformation\":\"AES/CBC/PKCS5Padding\"})");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //执行h5任务
    @JavascriptInterface
    public void doTask(JSONObject jsonObject, CompletionHandler completionHandler) {
        // Dispatches by params.taskId to the matching TaskHandler method; unknown ids and a
        // request without params do nothing, and any exception is swallowed, so the page then gets
        // no answer.
        try {
            JSONObject params = jsonObject.optJSONObject("params");
            if (params == null) return;
            if (taskHandler == null) {
                taskHandler = new TaskHandler();
            }
            // optInt returns 0 for a missing or non-numeric taskId, which falls through to
            // default.
            int taskId = params.optInt("taskId");
            JSONObject extra = params.optJSONObject("extra");
            switch (taskId) {
                case 1:
                    if (taskHandler != null) {
                        taskHandler.startLoginTask(completionHandler);
                    }
                    break;
                case 2:
                    if (taskHandler != null) {
                        // The current page url is passed so TaskHandler can choose the toast text
                        // when the target app is missing.
                        taskHandler.addWechatContact(extra, webView != null ? webView.getUrl() : null, completionHandler);
                    }
                    break;
                case 3:
                    if (taskHandler != null) {
                        taskHandler.shareWechatPoster(extra, completionHandler);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Forwards to completeLoginTask, which answers a pending login task only if the account is now
     * logged in.
     */
    public void onLoginCompleted() {
        if (taskHandler != null) {
            taskHandler.completeLoginTask();
        }
    }

    /**
     * Without the unregister, update() keeps running for bus events after the page is gone.
     */
    public void onDestroy() {
        if (taskHandler != null) {
            taskHandler.clearCallback();
        }
        AppEventBus.getInstance().deleteObserver(this);
    }
}
