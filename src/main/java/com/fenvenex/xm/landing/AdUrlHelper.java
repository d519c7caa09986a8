/*
 * Static helpers for an ad's landing page: handleClick decides whether a clicked address is the
 * ad's download, and buildUserAgent adds the SDK mark to a user agent just once.
 */
package com.fenvenex.xm.landing;

import android.text.TextUtils;

import com.fenvenex.xm.XMMarker;
import com.fenvenex.xm.ad.AdDispatcher;
import com.fenvenex.xm.ad.WebAdInfo;

/**
 * Addresses met on an ad's landing page that belong to the ad itself.
 */
public class AdUrlHelper {

    /**
     * An app-store or package address is the ad's download: it goes to AdDispatcher and true is
     * returned. Anything else is left to the page (false).
     */
    public static boolean handleClick(String url, WebAdInfo ad) {
        if (TextUtils.isEmpty(url) || ad == null) {
            return false;
        }
        // Lowercased only for the test, so "MARKET:..." and "App.APK" match, while the url in its
        // original case is what gets stored and opened.
        String lower = url.toLowerCase();
        if (lower.startsWith("market:") || lower.endsWith(".apk")) {
            // Replaces any download address the ad already had, so dispatch opens this one.
            ad.setDownloadUrl(url);
            AdDispatcher.getInstance().dispatch(ad);
            return true;
        }
        return false;
    }

    /** The WebView's user agent with the SDK's mark, for pages that are not whitelisted. */
    public static String buildUserAgent(String ua) {
        String mark = "XMSDK/" + XMMarker.marker10();
        if (ua == null) {
            return mark;
        }
        // The contains check keeps the mark from being added twice when an earlier result is
        // passed back in.
        return ua.contains(mark) ? ua : ua + " " + mark;
    }
}
