/* Stand-in for the Shumei captcha SDK (SmCaptchaWebView): the captcha never loads; initWithOption reports it unavailable. */
package com.ishumei.sdk.captcha;

import android.content.Context;
import android.webkit.WebView;

public class SmCaptchaWebView extends WebView {

    /** Code passed to onError and returned by initWithOption when the captcha cannot be shown. */
    public static final int SMCAPTCHA_SDK_UNAVAILABLE = 1002;

    public interface ResultListener {
        void onReady();

        void onSuccess(CharSequence rid, boolean pass);

        void onError(int code);
    }

    public static class SmOption {
        private String organization;
        private String appId;
        private String channel;

        public void setOrganization(String organization) {
            this.organization = organization;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    public SmCaptchaWebView(Context context) {
        super(context);
    }

    private ResultListener listener;

    /**
     * The option is ignored here; the Shumei SDK sends organization, appId and channel to its
     * captcha service.
     */
    public int initWithOption(SmOption option, ResultListener listener) {
        this.listener = listener;
        if (listener != null) {
            listener.onError(SMCAPTCHA_SDK_UNAVAILABLE);
        }
        return SMCAPTCHA_SDK_UNAVAILABLE;
    }

    /** A reload fails the same way as the first load. */
    public void reloadCaptcha() {
        if (listener != null) {
            listener.onError(SMCAPTCHA_SDK_UNAVAILABLE);
        }
    }
}
