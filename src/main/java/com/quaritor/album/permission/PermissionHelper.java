/*
 * Checks and asks for a set of runtime permissions, then turns the platform's answer into one of
 * three callbacks. checkAndRequest only starts the system dialog. The activity receives the answer
 * in its permission-result callback and must pass it on to onPermissionResult.
 */
package com.quaritor.album.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Runtime permissions of the picker: request what is missing, then sort the answer into granted,
 * denied, or denied for good ("don't ask again").
 */
public class PermissionHelper {
    private static final int REQUEST_CODE = 0x0A1B;

    public interface PermissionCallback {
        void onGranted();

        void onDenied();

        void onDeniedForever();
    }

    /** True when every permission is held already; otherwise asks for the missing ones. */
    public static boolean checkAndRequest(Activity activity, String[] permissions) {
        ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are requested, under this class's own request code.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        return false;
    }

    public static void onPermissionResult(Activity activity, String[] permissions, int[] grantResults,
            PermissionCallback callback) {
        boolean denied = false;
        boolean deniedForever = false;
        // Both lengths bound the loop, so mismatched arrays never index past either one.
        for (int i = 0; i < grantResults.length && i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // After a refusal, a false rationale answer is taken as "don't ask again". One
                // such permission is enough for onDeniedForever, even if the others were only
                // denied.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                    deniedForever = true;
                }
            }
        }
        if (!denied) {
            callback.onGranted();
        } else if (deniedForever) {
            callback.onDeniedForever();
        } else {
            callback.onDenied();
        }
    }
}
