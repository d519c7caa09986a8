/*
 * Two-way listener that PermissionRequester reports to, either at once or after the system dialog.
 */
package com.pelraria.business.permission;

/**
 * Outcome of a runtime permission request: onGranted when every asked permission is granted,
 * onDenied otherwise.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
