/*
 * Posts one mail_id to the reward endpoint and reports through RewardCallback, either
 * onRewardSuccess with the reward text and items or onRewardError with a message that is never
 * empty. cancel clears the callback, and every path checks it, so a late answer does nothing.
 */
package com.pelraria.busniess.pig.presenter;

import android.text.TextUtils;

import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.pig.bean.EmailRewardBean;
import com.pelraria.busniess.pig.bean.EmailRewardInfo;
import com.pelraria.lib.common.utils.GsonUtils;
import com.quaritor.scanner.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Claims the reward of one mail.
 */
public class MailRewardRequester {

    private RewardCallback callback;

    public void requestReward(RewardCallback callback, String mailId) {
        // Replaced by each call, so an earlier request's answer reaches whichever callback is set
        // when it arrives.
        this.callback = callback;
        Map<String, String> params = new HashMap<>();
        params.put("mail_id", mailId);
        HttpRequests.postAsync(ServerUrls.pigMailRewardUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                EmailRewardBean bean = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, EmailRewardBean.class);
                if (bean == null || !"0".equals(bean.getCode())) {
                    reportError(bean != null ? bean.getMessage() : null);
                    return;
                }
                if (MailRewardRequester.this.callback != null) {
                    // When a successful answer has no data, the content falls back to the
                    // top-level message and the list is null, so callers must handle both.
                    EmailRewardBean.DataBean data = bean.getData();
                    MailRewardRequester.this.callback.onRewardSuccess(data != null ? data.getContent() : bean.getMessage(),
                            data != null ? data.getList() : null);
                }
            }

            @Override
            public void onFailure(String desc) {
                reportError(null);
            }
        });
    }

    /**
     * The server's message, or the network-error text when there is none.
     */
    private void reportError(String msg) {
        if (callback != null) {
            // Uses the server message, or else the R.string.bs text read through the app context,
            // so the error callback always receives text.
            callback.onRewardError(TextUtils.isEmpty(msg) ? AppEnv.getContext().getString(R.string.bs) : msg);
        }
    }

    /**
     * A result that arrives later is dropped.
     */
    public void cancel() {
        callback = null;
    }

    public interface RewardCallback {
        void onRewardError(String msg);

        void onRewardSuccess(String content, List<EmailRewardInfo> data);
    }
}
