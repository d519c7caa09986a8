/*
 * Sorts an address string before a landing page opens it: isWebUrl accepts only http and https,
 * isAppScheme accepts any other scheme outside its excluded set, and canHandle asks the package
 * manager whether some installed activity would take a given intent.
 */
package com.fenvenex.xm.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Kinds of address a landing page may open.
 */
public class UrlUtils {

    public static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String lower = url.toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** An address with a scheme of its own, which an installed app may open (weixin://, market://...). */
    public static boolean isAppScheme(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // A relative string such as "page/1" parses with no scheme, so the check below rejects it.
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        scheme = scheme.toLowerCase();
        return !scheme.equals("http") && !scheme.equals("https") && !scheme.equals("file")
                && !scheme.equals("javascript") && !scheme.equals("about") && !scheme.equals("data");
    }

    public static boolean canHandle(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        return pm != null && intent.resolveActivity(pm) != null;
    }
}
