/*
 * Posts one feedback submission and routes its outcome: the body is parsed as PigResult, any
 * failure is shown as an error toast, and success text goes to the listener. The listener field
 * doubles as the alive flag. release clears it, and both the success path and reportError check
 * it, so nothing is shown after release.
 */
package com.pelraria.busniess.pig.presenter;

import android.text.TextUtils;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.toast.ToastUtils2;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.pig.bean.PigResult;
import com.pelraria.lib.common.utils.GsonUtils;
import com.quaritor.scanner.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the pig feedback (the chosen reason tags, e.g. "2,5,", and a remark) to the app's feedback
 * endpoint. A failure is shown as a toast; success goes to the listener.
 */
public class FeedbackPresenter {

    private FeedbackListener listener;

    public void submit(FeedbackListener listener, String reasons, String remark) {
        // Each submit replaces the listener, so an earlier request's answer also goes to the
        // newest listener.
        this.listener = listener;
        Map<String, String> params = new HashMap<>();
        params.put("reasons", reasons);
        // A null remark is sent as an empty string, so the content parameter is always present.
        params.put("content", remark == null ? "" : remark);
        HttpRequests.postAsync(ServerUrls.submitFeedbackUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String result) {
                // An empty body counts as failure, just like a body whose code is not "0".
                PigResult bean = TextUtils.isEmpty(result) ? null : GsonUtils.fromJson(result, PigResult.class);
                if (bean == null || !bean.isSuccess()) {
                    reportError(bean != null ? bean.getMessage() : null);
                    return;
                }
                if (FeedbackPresenter.this.listener != null) {
                    // Falls back to a fixed text when the server sends no message.
                    FeedbackPresenter.this.listener.onFeedbackSubmitted(TextUtils.isEmpty(bean.getMessage()) ? "反馈成功" : bean.getMessage());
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
        // Checked so that after release even the error toast is skipped.
        if (listener == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            ToastUtils2.showRes(R.string.bs);
        } else {
            ToastUtils2.show(msg);
        }
    }

    /**
     * A result that arrives later is dropped.
     */
    public void release() {
        listener = null;
    }

    public interface FeedbackListener {
        void onFeedbackSubmitted(String msg);
    }
}
