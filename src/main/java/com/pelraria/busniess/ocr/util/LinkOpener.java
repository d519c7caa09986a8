/*
 * Opens a link according to its type. Type 1 goes to the app's H5 page through H5Launcher; type 2
 * sends http or https links to an external activity with ACTION_VIEW. Any other type, a null
 * context or an empty URL does nothing, and isValidLinkType reports the same two accepted types.
 */
package com.pelraria.busniess.ocr.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelraria.busniess.nativeh5.launcher.H5Launcher;

/**
 * 链接打开工具类，封装统一的链接跳转规则
 * 支持两种模式：
 * - linkType=1：app 内置浏览器打开
 * - linkType=2：通过系统 Intent 打开非 http(s) 链接
 */
public class LinkOpener {

    public static final int LINK_TYPE_IN_APP = 1;
    public static final int LINK_TYPE_BROWSER = 2;

    /**
     * 统一接口：打开链接，根据 linkType 自动选择打开方式
     * @param context  上下文
     * @param linkType 1=app内置浏览器, 2=系统 Intent 打开
     * @param linkUrl  链接地址
     * @param title    标题（当前未使用）
     */
    public static void openLink(Context context, int linkType, String linkUrl, String title) {
        if (context == null || TextUtils.isEmpty(linkUrl)) {
            return;
        }
        if (linkType == LINK_TYPE_IN_APP) {
            openInApp(context, linkUrl, title);
        } else if (linkType == LINK_TYPE_BROWSER) {
            openBrowser(context, linkUrl);
        }
    }

    private static void openBrowser(Context context, String linkUrl) {
        // Only http and https links, in any case, are handed to the system browser.
        if (context == null || TextUtils.isEmpty(linkUrl) || !isHttpUrl(linkUrl)) {
            return;
        }
        try {
            // NEW_TASK is needed because the context may not be an Activity, and starting an
            // activity from a non-Activity context requires it.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The activity starts only if some activity resolves the intent, so a device without a
            // handler does nothing instead of throwing; any other exception is swallowed.
            if (context.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                context.startActivity(intent);
            }
        } catch (Throwable e) {

        }
    }

    private static void openInApp(Context context, String linkUrl, String title) {
        if (context == null || TextUtils.isEmpty(linkUrl)) {
            return;
        }
        H5Launcher.openWithTitle(context, linkUrl, false, "");
    }

    private static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lowerUrl = url.toLowerCase();
        return lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://");
    }

    /**
     * True only for 1 or 2, the same values openLink acts on.
     */
    public static boolean isValidLinkType(int linkType) {
        return linkType == LINK_TYPE_IN_APP || linkType == LINK_TYPE_BROWSER;
    }
}
