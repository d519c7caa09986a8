/*
 * Maps an update download URL to a fixed APK path in the external cache directory and inspects APK
 * archives through PackageManager without installing them. getApkPath gives the location that the
 * update code writes downloads to and looks them up from. getApkVersionName reads an archive's
 * version name. isValidApkFile accepts an archive only when its package name matches this app and
 * its signing certificates match those of the installed app.
 */
package com.pelraria.business.update.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.pelraria.business.AppEnv;
import com.pelraria.lib.common.utils.FileUtils;
import com.pelraria.lib.common.utils.Md5Utils;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class ApkFiles {
    /**
     * Subdirectory name passed to FileUtils.getExternalDir; it is a mutable static, so changing it
     * moves where every later path points.
     */
    public static String cacheDirName = "cache";

    private static String getCacheDir() {
        File dir = FileUtils.getExternalDir(AppEnv.getContext(), cacheDirName);
        // When no external directory is returned this yields an empty string, so getApkPath then
        // produces a root-relative path such as "/<hash>.apk".
        return dir != null ? dir.getAbsolutePath() : "";
    }

    public static String getApkPath(String url) {
        // The same URL always hashes to the same file name, so a finished download can be found
        // again later from the URL alone.
        String md5 = Md5Utils.md5Short(url);
        String name = md5 + ".apk";
        return getCacheDir() + "/" + name;
    }

    public static String getApkVersionName(Context context, String filename) {
        String versionName = null;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filename, 0);
            if (packageInfo == null) {
                return null;
            }
            versionName = packageInfo.versionName;
        } catch (Exception ignored) {
        }
        return versionName;
    }

    public static boolean isValidApkFile(Context context, String filename) {
        boolean valid = false;

        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageArchiveInfo(filename,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
            // Both checks are needed: the package name must equal this app's, and then the
            // signatures are compared with the installed copy; any exception leaves the result
            // false.
            if (packageInfo != null && context.getPackageName().equals(packageInfo.packageName)) {
                PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                valid = hasSameSignatures(packageInfo.signatures, installed.signatures);
            }
        } catch (Exception ignored) {
        }

        return valid;
    }

    private static boolean hasSameSignatures(Signature[] a, Signature[] b) {
        if (a == null || b == null || a.length == 0 || b.length == 0) {
            return false;
        }
        // Compared as sets, so order and duplicate entries do not matter; a null or empty array on
        // either side counts as a mismatch.
        return new HashSet<>(Arrays.asList(a)).equals(new HashSet<>(Arrays.asList(b)));
    }

}
