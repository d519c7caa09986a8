/*
 * Gives the SDK's screens and views one place for the context, network state, display helpers,
 * toasts, request parameters and request sending. Most calls hand off to the ShadowBase singleton
 * (context, value encoding, main handler) or to utility classes. The slot provider and location
 * are made once per ShadowConfig, and the getters always return those same objects.
 * getCommonParams reads the context on every call, so before a context exists it still returns the
 * OS and device entries, but without the package or the version.
 */
package com.fenvenex.shadow.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.ocr.util.AppVersionUtils;
import com.pelraria.lib.common.utils.NetworkUtils;

import app.net.http.request.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Configuration and services of the ad-mediation SDK used by its screens and views.
 */
public class ShadowConfig {
    /** Hosts whose pages keep the WebView's own user agent. */
    private static final String[] WHITELISTED_HOSTS = {};

    /**
     * Made along with the config and returned by getSlotProvider every time; it holds no state of
     * its own.
     */
    private final SlotProvider slotProvider = new SlotProvider();
    /**
     * Every part is "", so callers get an unknown location rather than null.
     */
    private final ShadowLocation location = new ShadowLocation("", "", "", "");

    public Context getContext() {
        return ShadowBase.getInstance().getContext();
    }

    public boolean isNetworkAvailable() {
        return NetworkUtils.isNetworkAvailable(getContext());
    }

    public int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * A host matches an entry either exactly or as a subdomain. With an entry "a.com", both
     * "a.com" and "m.a.com" match, but "ba.com" does not, because the suffix test includes the
     * dot. With the array empty as declared, every url gives false.
     */
    public boolean isWhitelisted(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Uri.parse does not throw on odd input; an address without a host, such as a relative
        // path, gives null here.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String h : WHITELISTED_HOSTS) {
            if (host.equals(h) || host.endsWith("." + h)) {
                return true;
            }
        }
        return false;
    }

    public void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public boolean isActivityAlive(Activity activity) {
        return ActivityUtils.isActivityAlive(activity);
    }

    /**
     * Raw pixels taken from the context's resources, not dp; use dpToPx to convert layout sizes.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    /** Collecting the MAC address is off. */
    public boolean isMacEnabled() {
        return false;
    }

    public SlotProvider getSlotProvider() {
        return slotProvider;
    }

    /** Parameters every SDK request carries: package, app version, OS and device. */
    public Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        Context context = getContext();
        // Without a context the map lacks pkg and appver; the other four keys are always present.
        if (context != null) {
            params.put("pkg", encodeParam(context.getPackageName()));
            params.put("appver", encodeParam(AppVersionUtils.getVersionName(context)));
        }
        // "os" is the only value that is put in without encoding.
        params.put("os", "Android");
        params.put("osver", encodeParam(android.os.Build.VERSION.RELEASE));
        params.put("brand", encodeParam(android.os.Build.BRAND));
        params.put("model", encodeParam(android.os.Build.MODEL));
        return params;
    }

    /** A value encoded for a request parameter; null becomes "". */
    public String encodeParam(String value) {
        return ShadowBase.getInstance().encodeValue(value);
    }

    public ShadowLocation getLocation() {
        return location;
    }

    /** The filter requests' parameters go through; none is installed in this build, so null:
     * parameters are sent as they are. */
    public ParamsFilter getParamsFilter() {
        return null;
    }

    /** Sends the request off the main thread; its listener is called on the main thread. */
    public void sendRequest(StringRequest request) {
        // The main handler from ShadowBase is what the request is given to deliver its listener
        // call on.
        request.execute(ShadowBase.getInstance().getMainHandler());
    }
}
