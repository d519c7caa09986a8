/*
 * Posts a request with no parameters for the mail list, parses the answer as EmailInfo, and passes
 * it on with the isRefresh flag the caller gave. Any failure, including a code other than "0",
 * ends in onLoadError.
 */
package com.pelraria.busniess.pig.presenter;

import android.text.TextUtils;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.pig.bean.EmailInfo;
import com.pelraria.lib.common.utils.GsonUtils;

import java.util.HashMap;

/**
 * Loads the mail list for the mail screen.
 */
public class MailListPresenter {

    private MailListCallback callback;

    /**
     * isRefresh is captured by the anonymous callback and handed back unchanged with the data.
     */
    public void loadMails(MailListCallback callback, final boolean isRefresh) {
        this.callback = callback;
        HttpRequests.postAsync(ServerUrls.pigMailListUrl, new HashMap<>(), new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                EmailInfo info = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, EmailInfo.class);
                if (info == null || !"0".equals(info.getCode())) {
                    // The server message is passed along, but onFailure ignores it, so the
                    // callback receives no text.
                    onFailure(info != null ? info.getMessage() : "");
                    return;
                }
                if (MailListPresenter.this.callback != null) {
                    MailListPresenter.this.callback.onDataLoaded(info, isRefresh);
                }
            }

            @Override
            public void onFailure(String desc) {
                if (MailListPresenter.this.callback != null) {
                    MailListPresenter.this.callback.onLoadError();
                }
            }
        });
    }

    /**
     * Results that arrive later are dropped.
     */
    public void detach() {
        callback = null;
    }

    public interface MailListCallback {
        void onDataLoaded(EmailInfo info, boolean isRefresh);

        void onLoadError();
    }
}
