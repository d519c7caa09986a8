/*
 * Static checks built on ContextCompat.checkSelfPermission: hasPermissions answers for a given
 * list, check is an alias of it, and getMissingPermissions filters the fixed start-up list down to
 * the permissions still denied.
 */
package com.pelraria.business.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks runtime permissions.
 */
public class PermissionChecker {

    /**
     * The permissions the app asks for at start-up (device id and storage).
     */
    private static final String[] REQUIRED_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    /**
     * True when every given permission is granted; a null context gives false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context == null) {
            return false;
        }
        // A null array asks for nothing, so it counts as granted; an empty array also gets through
        // the loop and returns true.
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean check(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    /**
     * The start-up permissions that are not granted yet, in a fixed order.
     */
    public static List<String> getMissingPermissions(Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            // Each permission is checked on its own, so the list keeps only the denied ones; a
            // null activity makes every entry missing.
            if (!hasPermissions(activity, permission)) {
                missing.add(permission);
            }
        }
        return missing;
    }
}
