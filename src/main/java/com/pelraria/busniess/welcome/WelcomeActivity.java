package com.pelraria.busniess.welcome;

import android.os.Bundle;

import com.quaritor.scanner.App;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.busniess.ocr.activity.MainOcrActivity;
import com.pelraria.busniess.permission.PermissionHelper;

/**
 * Launcher. Asks for privacy consent through PermissionHelper (its PrivacyDialog exits the app on
 * decline), then runs the consent-gated SDK start-up and opens MainOcrActivity.
 */
public class WelcomeActivity extends BaseActivity {

    /** PermissionHelper's request code for the permissions it asks for after consent. */
    private static final int REQUEST_CODE_PERMISSIONS = 1000;

    private boolean mainOpened;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either calls back at once (consent given, nothing to ask), or shows the privacy dialog
        // and/or a permission request whose answer arrives in onRequestPermissionsResult.
        PermissionHelper.checkAndRequest(this, this::openMain);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Whatever the user chose, the app goes on; screens that need a permission ask again.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            openMain();
        }
    }

    private void openMain() {
        if (mainOpened || isActivityInvalid()) {
            return;
        }
        mainOpened = true;
        App.onPrivacyAgreed(this);
        MainOcrActivity.launch(this);
        finish();
    }
}
