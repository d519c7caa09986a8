/*
 * Holds two unrelated helpers: access to the AppScannerUtil instance after calling init with the
 * application, and an uppercase MD5 hex string of the app's first signing certificate. On API 28
 * and later the certificate comes from signingInfo, earlier from the signatures array. Any
 * exception or missing data gives null.
 */
package com.pelraria.busniess.ocr.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.pelrofen.libcamera.common.AppScannerUtil;
import com.pelraria.business.AppEnv;

import java.security.MessageDigest;

public class SignatureUtils {

    public static AppScannerUtil getScannerInstance() {
        // init is called on every call, before getInstance, and the getInstance method below also
        // goes through here.
        AppScannerUtil.init(AppEnv.getApplication());
        return AppScannerUtil.getInstance();
    }


    public static AppScannerUtil getInstance() {
        return getScannerInstance();
    }

    public static String getSignatureMd5() {
        String md5 = null;
        try {
            String packageName = AppEnv.getApplication().getPackageName();
            Signature[] signatures;
            if (Build.VERSION.SDK_INT >= 28) {
                PackageInfo packageInfo = AppEnv.getApplication().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES);
                if (packageInfo == null || packageInfo.signingInfo == null) {
                    return null;
                }
                // With several signers the APK content signers are used, otherwise the signing
                // certificate history; only element 0 is hashed.
                if (packageInfo.signingInfo.hasMultipleSigners()) {
                    signatures = packageInfo.signingInfo.getApkContentsSigners();
                } else {
                    signatures = packageInfo.signingInfo.getSigningCertificateHistory();
                }
            } else {
                PackageInfo packageInfo = AppEnv.getApplication().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                if (packageInfo == null || packageInfo.signatures == null || packageInfo.signatures.length == 0 || packageInfo.signatures[0] == null) {
                    return null;
                }
                signatures = packageInfo.signatures;
            }
            // An empty array leaves md5 null.
            if (signatures.length > 0) {
                md5 = md5Hex(signatures[0].toByteArray());
            }
        } catch (Exception ignored) {
        }
        return md5;
    }


    private static String md5Hex(byte[] bytes) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update((bytes));
            byte[] digest = md5.digest();
            char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                    '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Splits each byte into its high and low nibble; the mask after the shift strips
                // sign extension, so byte -1 (0xFF) becomes "FF" and 0x0A becomes "0A", and a
                // 16-byte digest gives 32 characters.
                sb.append(hexDigits[(b >> 4) & 0x0f]);
                sb.append(hexDigits[b & 0x0f]);
            }
            return sb.toString();
        } catch (Exception e) {
            // A failure to get the digest returns null, which getSignatureMd5 passes on unchanged.
            return null;
        }
    }

}
