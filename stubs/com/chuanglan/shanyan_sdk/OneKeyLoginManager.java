/* Stand-in for the Shanyan one-click login SDK (not served): one-click login is not available. */
package com.chuanglan.shanyan_sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chuanglan.shanyan_sdk.f.b;
import com.chuanglan.shanyan_sdk.listener.ActionListener;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;

/** Every request answers code 1023 (failed) with "not available"; no auth page opens. */
public class OneKeyLoginManager {
    private static final int CODE_NOT_AVAILABLE = 1023;
    private static final String NOT_AVAILABLE = "one-click login not available";
    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private OneKeyLoginManager() {
    }

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, final InitListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getInitStatus(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
            }
        });
    }

    public void getPhoneInfo(final GetPhoneInfoListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.getPhoneInfoStatus(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
            }
        });
    }

    /**
     * Both configs are ignored.
     */
    public void setAuthThemeConfig(b portraitConfig, b landscapeConfig) {
    }

    /**
     * Unlike the real SDK, the listener is dropped and never called.
     */
    public void setActionListener(ActionListener listener) {
    }

    /**
     * loginListener is ignored and never called, so no login result ever arrives.
     */
    public void openLoginAuth(boolean autoFinish, final OpenLoginAuthListener openListener,
            OneKeyLoginListener loginListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                openListener.getOpenLoginAuthStatus(CODE_NOT_AVAILABLE, NOT_AVAILABLE);
            }
        });
    }

    public void finishAuthActivity() {
    }

    public void setLoadingVisibility(boolean visible) {
    }
}
