/*
 * Hands a downloaded APK to the system package installer through a FileProvider content URI, and
 * records when the install started and for which package. The String overload turns a path into a
 * File and defers to the File overload; for an empty path it shows the R.string.ac toast instead.
 */
package com.pelraria.business.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.pelraria.business.R;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.common.toast.ToastHelper;
import com.pelraria.lib.common.utils.FileUtils;

import java.io.File;

/**
 * apk 安装类工具
 */
public class ApkInstaller {

    /**
     * The boolean from the File overload is dropped, so callers of this overload cannot tell
     * whether the installer opened.
     */
    public static void installApk(Context context, String filePath, String packageName) {
        if (TextUtils.isEmpty(filePath)) {
            ToastHelper.showText(context.getString(R.string.ac));
        } else {
            File apkFile = new File(filePath);
            installApk(context, apkFile, packageName);
        }
    }

    /**
     * 安装apk
     */
    public static boolean installApk(Context context, File apk, String packageName) {
        try {
            // Proceeds only for a non-null file whose FileUtils.getFileState result is true at
            // index 1.
            if (apk != null && FileUtils.getFileState(apk)[1]) {
                Intent install = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider throws if this authority or the file's location is not configured,
                // and the catch below turns that into a false return with no toast.
                Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
                install.setDataAndType(contentUri, "application/vnd.android.package-archive");
                install.putExtra("key_app_install_from_zdd", true);
                context.startActivity(install);
                // These prefs are written only after startActivity has returned without throwing.
                SharedPrefs.setLong("install_time", System.currentTimeMillis());
                SharedPrefs.setString("install_package", packageName);
                return true;
            } else {
                ToastHelper.showText(context.getString(R.string.ac));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
