/*
 * Lazily created singleton that routes a permission request by the activity's type. request
 * returns early when every permission is already held. Otherwise it stores the callback where the
 * result will arrive and asks the system with request code 1001. dispatchResult turns the grant
 * array into onGranted or onDenied, and the fragment path uses it too. The headless ResultFragment
 * is found by its tag and reused, and it holds only the latest callback.
 */
package com.pelraria.business.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pelraria.business.app.base.BaseActivity;

/**
 * Requests runtime permissions and reports the outcome to a PermissionCallback. Already granted
 * permissions answer at once. A BaseActivity gets the callback through setPermissionCallback and
 * dispatches it from onRequestPermissionsResult; other FragmentActivities get a headless fragment
 * that receives the result.
 */
public class PermissionRequester {
    private static final int REQUEST_CODE = 1001;
    private static final String FRAGMENT_TAG = "permission_requester";
    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile PermissionRequester instance;

    private PermissionRequester() {
    }

    public static PermissionRequester getInstance() {
        if (instance == null) {
            synchronized (PermissionRequester.class) {
                if (instance == null) {
                    instance = new PermissionRequester();
                }
            }
        }
        return instance;
    }

    public void request(Activity activity, String[] permissions, PermissionCallback callback) {
        // A null activity or a null array returns without calling back, so the callback gets
        // neither outcome.
        if (activity == null || permissions == null) {
            return;
        }
        if (PermissionChecker.hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).setPermissionCallback(callback);
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        } else if (activity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
            ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            if (fragment == null) {
                fragment = new ResultFragment();
                // commitNow attaches the fragment synchronously, so it can request permissions on
                // the next line; with a plain commit it would not yet be attached.
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
            }
            // A request made while an earlier one is pending replaces the stored callback, so only
            // the newer caller hears back.
            fragment.request(permissions, callback);
        } else {
            // A plain Activity cannot hand the result back here; the request is still made.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
        }
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        request(activity, permissions, callback);
    }

    /**
     * Granted only when there is at least one result and every result is granted.
     */
    public void dispatchResult(int[] grantResults, PermissionCallback callback) {
        if (callback == null) {
            return;
        }
        // Example: {GRANTED, DENIED} stops at the second entry and calls onDenied; an empty array,
        // which the system gives for an interrupted request, also calls onDenied.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    /**
     * Public and static, with a no-argument constructor, so the fragment manager can recreate it.
     */
    public static class ResultFragment extends Fragment {
        private PermissionCallback callback;

        void request(String[] permissions, PermissionCallback callback) {
            this.callback = callback;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Results for other request codes are not this fragment's, so the stored callback
            // stays in place.
            if (requestCode != REQUEST_CODE) {
                return;
            }
            PermissionCallback pending = callback;
            // Clearing the field before dispatch means a repeated result cannot call the same
            // callback twice.
            callback = null;
            getInstance().dispatchResult(grantResults, pending);
        }
    }
}
