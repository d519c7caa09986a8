/*
 * Keeps the signed-in user's membership data in SharedPrefs and refreshes it from the server. A
 * lazily created singleton registers itself with AccountManager through setLogoutListener, and its
 * Task execute blanks the cached "member_info". Reads go through getMemberInfo, which parses the
 * cached JSON and starts a background refresh when nothing is cached. Server replies pass through
 * saveMemberInfo, which stores the JSON and a timestamp and then posts event 51. A shared
 * requesting flag stops getMemberInfo and loadMemberInfo from starting another member-info request
 * while one is in flight.
 */
package com.pelraria.busniess.ocr.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.account.info.AccountManager;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.app.params.LoginState;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.common.model.Task;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.busniess.ocr.bean.MemberCount;
import com.pelraria.busniess.ocr.bean.MemberInfoBean;
import com.pelraria.busniess.ocr.bean.MemberSignBean;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class MemberModel implements Task {
    private static MemberModel instance;
    private String memberCount;
    /**
     * Static and shared by refreshMemberInfo and loadMemberInfo; it is set before each request and
     * cleared in both callbacks.
     */
    private static volatile AtomicBoolean requesting = new AtomicBoolean(false);

    public static MemberModel getInstance() {
        if (instance == null) {
            synchronized (MemberModel.class) {
                if (instance == null) {
                    instance = new MemberModel();
                    // Registration happens once, inside the lock, together with creating the
                    // instance.
                    AccountManager.getInstance(AppEnv.getContext()).setLogoutListener(instance);
                }
            }
        }
        return instance;
    }

    public MemberInfoBean getMemberInfo() {
        MemberInfoBean memberInfo = null;
        String memberInfoJson = SharedPrefs.getString2("member_info", "");
        if (!TextUtils.isEmpty(memberInfoJson)) {
            try {
                Gson gson = new Gson();
                memberInfo = gson.fromJson(memberInfoJson, MemberInfoBean.class);
                // The count cached by fetchMemberCount is copied into the bean, so the returned
                // object carries it.
                memberInfo.setGetMemberCount(SharedPrefs.getString2("member_count", ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (LoginState.isLoggedIn() && !requesting.get()) {
            getInstance().refreshMemberInfo();
        }
        return memberInfo;
    }

    public void refreshMemberInfo() {
        // Unlike loadMemberInfo, this does not check the flag first, so it always sends a request.
        requesting.set(true);
        String url = ServerUrls.memberInfoUrl;
        ApiClient.requestAsync(url, null, new ResultCallback<MemberInfoBean>() {
            @Override
            public void onSuccess(MemberInfoBean result) {
                requesting.set(false);
                saveMemberInfo(result);
            }

            @Override
            public void onFailure(String code, String message) {
                requesting.set(false);
            }
        });
    }

    /**
     * Expects a body like {"data": {"memberCount": ...}}; optString turns a nested object into its
     * JSON text, so "data" may be an object or a JSON string. On empty data or any parse error the
     * listener is not called at all.
     */
    public void fetchMemberCount(final MemberCountListener luCallback) {
        String memberCountUrl = ServerUrls.memberCountUrl;
        HttpRequests.postJsonAsync(memberCountUrl, null, new com.pelraria.business.network.ResultCallback() {
            @Override
            public void onSuccess(String data) {
                try {
                    if (TextUtils.isEmpty(data)) return;
                    JSONObject json = new JSONObject(data);
                    String dataStr = json.optString("data");
                    JSONObject jsonSub = new JSONObject(dataStr);
                    memberCount = jsonSub.optString("memberCount");
                    MemberCount countListBean = new MemberCount();
                    countListBean.setMemberCount(memberCount);
                    SharedPrefs.setString("member_count", memberCount);
                    luCallback.onCount(countListBean);
                } catch (Exception ex) {
                    // ignore
                }
            }

            @Override
            public void onFailure(String msg) {
                luCallback.onCountFailure(msg);
            }
        });
    }

    public void fetchSignInfo(final MemberSignListener signListener) {
        String checkInUrl = ServerUrls.checkInUrl;
        ApiClient.requestAsync(checkInUrl, null, new ResultCallback<MemberSignBean>() {
            @Override
            public void onSuccess(MemberSignBean result) {
                signListener.onSignSuccess(result);
            }

            @Override
            public void onFailure(String code, String message) {
                signListener.onSignFailure(message);
            }
        });
    }

    public void loadMemberInfo(final MemberInfoListener onInfoListener) {
        // If a member-info request is already running, this returns without calling the listener.
        if (requesting.get()) return;
        requesting.set(true);
        String url = ServerUrls.memberInfoUrl;
        ApiClient.requestAsync(url, null, new ResultCallback<MemberInfoBean>() {
            @Override
            public void onSuccess(MemberInfoBean bean) {
                requesting.set(false);
                // The data is saved before the listener is told, so code in onInfo that reads
                // getMemberInfo sees the new values.
                saveMemberInfo(bean);
                onInfoListener.onInfo(bean);
            }

            @Override
            public void onFailure(String code, String message) {
                requesting.set(false);
                onInfoListener.onInfoFailure(message);
            }
        });
    }

    private void saveMemberInfo(MemberInfoBean memberInfo) {
        // Nothing is stored while logged out.
        if (!LoginState.isLoggedIn()) return;
        try {
            // This path only raises IS_VIP_RECORDER, on the first valid membership it sees; it
            // never lowers the flag.
            if (!isVipRecorder() && isValidMember(memberInfo)) {
                setVipRecorder(true);
            }
            Gson gson = new Gson();
            String json = gson.toJson(memberInfo);
            SharedPrefs.setString("member_info", json);
            SharedPrefs.setLong("member_info_time", System.currentTimeMillis());
            AppEventBus.getInstance().post(51);
        } catch (Exception e) {
            // ignore
        }
    }

    public boolean isVipRecorder() {
        return SharedPrefs.getBoolean2("IS_VIP_RECORDER", false);
    }

    public void setVipRecorder(boolean vipRecorder) {
        SharedPrefs.setBoolean("IS_VIP_RECORDER", vipRecorder);
    }

    @Override
    public void execute() {
        try {
            SharedPrefs.setString("member_info", "");
        } catch (Exception e) {
            // ignore
        }
    }

    public boolean isVip() {
        // True for a valid cached membership or when OcrConfigModel reports the limit exceeded;
        // getMemberInfo may start a refresh as a side effect.
        return isValidMember(getMemberInfo()) || OcrConfigModel.getInstance().isLimitExceeded();
    }

    public boolean isYearMember() {
        MemberInfoBean memberInfo = getMemberInfo();
        return memberInfo != null && memberInfo.isYearMember();
    }

    /**
     * Valid means isMember is exactly "1" and isExpire is exactly "0"; null or any other values
     * count as not a member.
     */
    private boolean isValidMember(MemberInfoBean memberInfo) {
        return memberInfo != null && TextUtils.equals("1", memberInfo.getIsMember())
                && TextUtils.equals("0", memberInfo.getIsExpire());
    }

    public String getExpireDate() {
        MemberInfoBean memberInfo = getMemberInfo();
        // Returns an empty string, not null, when nothing is cached.
        return memberInfo != null ? memberInfo.getExpireDate() : "";
    }

    public interface MemberCountListener {
        void onCount(MemberCount memberCount);

        void onCountFailure(String errorMsg);
    }

    public interface MemberInfoListener {
        void onInfo(MemberInfoBean memberInfo);
        void onInfoFailure(String errorMsg);
    }

    public interface MemberSignListener {
        void onSignSuccess(MemberSignBean signBean);
        void onSignFailure(String errorMsg);
    }

}
