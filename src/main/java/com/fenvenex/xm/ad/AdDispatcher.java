/*
 * Singleton whose only state is a key/value map, guarded by its own lock so setValue and getValue
 * can be called from any thread. dispatch builds an ACTION_VIEW intent from the ad's address and
 * starts it from the context ShadowBase holds. postDelayed and createVideoPlayer are thin wrappers
 * over ShadowBase's main handler and XMVideoPlayer.
 */
package com.fenvenex.xm.ad;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.fenvenex.shadow.base.ShadowBase;
import com.fenvenex.shadow.base.VideoPlayer;
import com.fenvenex.xm.callback.ValueCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries out what an XM ad asks for: opens its download (or landing) address in the system,
 * keeps the SDK's key/value settings, runs delayed work on the main thread and makes video players.
 */
public class AdDispatcher {
    private static final AdDispatcher INSTANCE = new AdDispatcher();

    private final Map<String, String> values = new HashMap<>();

    public static AdDispatcher getInstance() {
        return INSTANCE;
    }

    /** Opens the ad's download address, or its landing page when it has none. */
    public void dispatch(AdInfo ad) {
        if (ad == null) {
            return;
        }
        // The download address wins whenever it is non-empty. An empty string counts as absent, so
        // "" falls through to the landing page.
        String url = !TextUtils.isEmpty(ad.getDownloadUrl()) ? ad.getDownloadUrl() : ad.getLandingUrl();
        Context context = ShadowBase.getInstance().getContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Required because the context need not be an Activity; starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing on the device opens this address
        }
    }

    public void setValue(String key, String value, ValueCallback callback) {
        synchronized (values) {
            // Null removes the key, so getValue then returns null, just as for a key that was
            // never set.
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        }
        // The callback runs after the lock is released, on the caller's thread, and gets the value
        // as passed, null included.
        if (callback != null) {
            callback.onValue(key, value);
        }
    }

    public String getValue(String key) {
        synchronized (values) {
            return values.get(key);
        }
    }

    public void postDelayed(Runnable runnable, long delayMillis) {
        // The work runs on the main thread no sooner than delayMillis from now; no handle is kept
        // to cancel it.
        Handler handler = ShadowBase.getInstance().getMainHandler();
        handler.postDelayed(runnable, delayMillis);
    }

    public VideoPlayer createVideoPlayer(Context context) {
        return new XMVideoPlayer(context);
    }
}
