/*
 * Wraps the HTTP layer with JSON handling for an API whose responses carry a code field: "0" means
 * success and "507" means the session ended. The async path posts the request, unwraps the data
 * member into the callback's resolved type and sends every other outcome to onFailure. The sync
 * paths block and map the whole response body. On 507, requestAsync and requestObject call
 * handleLogoutExpired, which shows a dialog on the main thread and logs out once it closes. The
 * Call factories return unexecuted Retrofit calls for the caller to run.
 */
package com.pelraria.business.common.model;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.pelraria.business.AppEnv;
import com.pelraria.business.R;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.manager.ActivityHolder;
import com.pelraria.business.app.dialog.LogoutDialog;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.lib.common.utils.GsonUtils;
import com.pelraria.lib.common.utils.ThreadUtils;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class ApiClient {

    /**
     * Callback may be null, in which case the result is dropped. A null response, a transport
     * failure or unparseable JSON each report an empty code with the same string resource message.
     */
    public static <T> void requestAsync(String url, Map<String, String> params, final ResultCallback<T> callback) {
        HttpRequests.postAsync(url, params, new com.pelraria.business.network.ResultCallback() {

            @Override
            public void onSuccess(String result) {
                if (result != null && callback != null) {
                    try {
                        JSONObject resultJson = new JSONObject(result);
                        String code = resultJson.optString("code");
                        String data;

                        // Only the data member is delivered. For String callbacks its raw text is
                        // passed unchanged; for other types Gson maps it onto callback.type.
                        if (code != null && "0".equals(code)) {
                            data = resultJson.optString("data");
                            T resultObj;
                            if (callback.type == String.class) {
                                resultObj = (T) data;
                            } else {
                                resultObj = (T) GsonUtils.fromJson(data, callback.type);
                            }
                            // onSuccess runs inside the try, so an exception thrown by the
                            // callback is caught below and reported again through onFailure.
                            callback.onSuccess(resultObj);
                            return;
                        }

                        //账号登出或强制退出
                        if ("507".equals(code)) {
                            // The logout dialog is only scheduled here, so onFailure with code 507
                            // and an empty message reaches the caller before the dialog appears.
                            handleLogoutExpired();
                            callback.onFailure(code,"");
                            return;
                        }

                        String message = "";
                        // A JSON null message stays empty instead of becoming the text "null" that
                        // optString would give.
                        if (!resultJson.isNull("message")) {
                            message = resultJson.optString("message");
                        }

                        callback.onFailure(code, message);
                        return;

                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onFailure("", AppEnv.getContext().getResources().getString(R.string.ag));
                        return;
                    }
                }
                // Reached when the response text is null.
                if (callback != null) {
                    callback.onFailure("", AppEnv.getContext().getResources().getString(R.string.ag));
                }
            }

            @Override
            public void onFailure(String exception) {
                if (callback != null) {
                    callback.onFailure("", AppEnv.getContext().getResources().getString(R.string.ag));
                }
            }
        });
    }

    /**
     * Unlike requestAsync, this maps the whole response onto clazz, not only data. It returns null
     * for no response, unparseable JSON or any code other than 0. On 507 it schedules the logout
     * dialog and throws, so callers must expect a RuntimeException.
     */
    public static <T> T requestObject(String url, Map<String, String> params, Class<T> clazz) {
        String result = HttpRequests.postSync(url, params);
        JSONObject jsonObject = null;
        if (result == null) {
            return null;
        }
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null)
            return null;
        String code = jsonObject.optString("code");
        if ("0".equals(code)) {
            return GsonUtils.fromJson(result, clazz);
        }
        //账号登出或强制退出
        if ("507".equals(code)) {
            handleLogoutExpired();
            throw new RuntimeException("focus logout");
        }
        return null;
    }

    /**
     * Skips the code check and logout handling. Any parseable JSON is mapped onto clazz, and null
     * comes back for no response, bad JSON or a mapping failure.
     */
    public static <T> T requestObjectQuietly(String url, Map<String, String> params, Class<T> clazz) {
        String result = HttpRequests.postSync(url, params);
        if (result == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject == null) {
            return null;
        }
        T t = null;
        try {
            t = GsonUtils.fromJson(result, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Uploads the files with the form parameters and maps the raw response onto clazz without
     * checking code. A mapping failure yields null.
     */
    public static <T> T requestWithParams(String url, Map<String, String> params, List<String> filePaths, Map<String, String> fileTypes, Class<T> clazz) {
        String result = HttpRequests.uploadSync(url, params, filePaths, fileTypes);
        T t = null;
        try {
            t = GsonUtils.fromJson(result, clazz);
        } catch (Exception e) {

        }
        return t;
    }

    /**
     * Runs on the main thread and does nothing when no activity is on top. Logout happens when the
     * dialog is dismissed or the hosting FragmentActivity is destroyed while it shows.
     */
    public static void handleLogoutExpired() {
        // Posting to the main thread lets callers on network threads trigger the dialog and
        // lifecycle observer.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity lastResumeActivity = ActivityHolder.getTopActivity();
                FragmentActivity lastResumeFragementActivity = null;
                if (lastResumeActivity instanceof FragmentActivity) {
                    lastResumeFragementActivity = (FragmentActivity) lastResumeActivity;
                }
                if (lastResumeActivity == null) {
                    return;
                }
                // The built dialog is kept in a final local so the ON_DESTROY observer below can
                // test and dismiss that same instance.
                final LogoutDialog.Builder dialog = new LogoutDialog.Builder(ActivityHolder.getTopActivity()).create();
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
                            AccountManager.getInstance(AppEnv.getContext()).logout();
                        }
                    }
                });
                dialog.show();
                if (lastResumeFragementActivity != null) {
                    // Dismissing in onDestroy also fires onDismiss. The isLoggedIn checks keep
                    // logout from running twice. Once the dialog has been dismissed, onDismiss has
                    // logged out already, so a later sign-in outlives this activity.
                    lastResumeFragementActivity.getLifecycle().addObserver(new LifecycleObserver() {
                        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                        public void onDestroy() {
                            if (null != dialog && dialog.isShowing()) {
                                dialog.dismiss();
                                if (AccountManager.getInstance(AppEnv.getContext()).isLoggedIn()) {
                                    AccountManager.getInstance(AppEnv.getContext()).logout();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * The call is returned unexecuted, and its raw body gets no code or logout handling.
     */
    public static Call<ResponseBody> createPostCall(String url, Map<String, String> params){
        return HttpRequests.postForResponse(url, params);
    }

    public static Call<ResponseBody> createGetCall(String url){
        return HttpRequests.getResponse(url);
    }
}
