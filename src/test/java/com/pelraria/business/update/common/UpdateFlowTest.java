/*
 * Drives the forced-update path through MainOcrActivity against the in-process BackendServer,
 * which is set to offer version 9.9.9 with update type 4. The test first sets up what the check
 * depends on: a foreground login, the privacy policy accepted, granted permissions, and a
 * connected Wi-Fi network. It also registers a package archive at the download target, so the
 * downloaded file reports this app's package name and the installed app's signature. A first
 * activity shows that the non-cancelable prompt finishes it. A second, fresh activity then runs
 * the download, because the first is already finishing.
 */
package com.pelraria.business.update.common;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.update.dialog.ForeceUpgradeDialog;
import com.pelraria.business.update.dialog.NormalUpgradeDialog;
import com.pelraria.busniess.ocr.activity.MainOcrActivity;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.model.TestLogin;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The home screen finds a forced update on tool/version: cancelling exits the app; updating
 * downloads the file from the server with the progress in the dialog and reaches the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateFlowTest {

    /**
     * Stops the server the test started with the static BackendServer.start, so each test begins
     * without one.
     */
    @After
    public void tearDown() {
        BackendServer.stop();
    }

    /**
     * Polls with TestLogin.waitFor until the latest dialog Robolectric recorded is an instance of
     * the class and is showing, then returns it; the simple name labels the wait. Only the latest
     * dialog is checked, so a later dialog of another type hides an earlier match.
     */
    private static Dialog dialogShown(Class<? extends Dialog> type) throws InterruptedException {
        waitFor(type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog()) && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void forcedUpdateExitsWhenCancelledAndInstallsWhenDownloaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestLogin.inForeground(app);
        BackendServer server = BackendServer.start(app);
        // Version 9.9.9 with update type "4", the type UpdateManagerTest checks as the
        // non-cancelable prompt, and the notes the prompt shows.
        server.setUpdate("9.9.9", "4", "Faster scans");
        SharedPrefs.setBoolean("key_show_bdd_privacy_policy", false); // agreed at the first start
        // Grants the phone-state and external-storage permissions before any activity starts.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // the package the server serves is this app's, signed like it
        String apk = ApkFiles.getApkPath(server.baseUrl() + "/files/update/scanner-9.9.9.apk");
        // One Signature object goes on both the installed package and the archive, so the two
        // signature arrays compare equal.
        Signature signature = new Signature("3082");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionName = "9.9.9";
        archive.signatures = new Signature[]{signature};
        // Archive info is keyed by the exact path ApkFiles.getApkPath derives from the served URL;
        // a file written anywhere else would have none.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk, archive);

        // cancelling the forced update leaves the app
        MainOcrActivity first = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        // Nothing here calls the check: it runs on its own when the activity starts.
        Dialog forced = dialogShown(NormalUpgradeDialog.class);
        assertFalse(shadowOf(forced).isCancelable());
        assertTrue(((TextView) forced.findViewById(R.id.N)).getText().toString().contains("9.9.9"));
        forced.findViewById(R.id.b).performClick();
        // first is left finishing, so the download part builds a new activity rather than reusing
        // it.
        assertTrue(first.isFinishing());

        // updating downloads the package with the progress in the dialog, then offers to install it
        ShadowDialog.reset();
        // Resetting the recorded dialogs beforehand stops dialogShown from matching the prompt of
        // the finished activity; starting this activity runs the check again.
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        Dialog update = dialogShown(NormalUpgradeDialog.class);
        update.findViewById(R.id.c).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.z).getVisibility());
        // Read right after the click, so the progress text is expected to hold string af formatted
        // with the starting 0%.
        assertEquals(app.getString(R.string.af, "0%"), ((TextView) update.findViewById(R.id.J)).getText().toString());
        // Waiting for the install dialog also waits for the whole download, since it only appears
        // after the prompt.
        Dialog install = dialogShown(ForeceUpgradeDialog.class);
        // The file at the registered path has content, so the download wrote where getApkPath
        // said.
        assertTrue(new File(apk).length() > 0);
        assertFalse(shadowOf(install).isCancelable());
        install.findViewById(R.id.K).performClick();
        // getNextStartedActivity returns the oldest activity start not yet consumed; here it is
        // the installer intent.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // Unlike the cancel path, installing leaves the home screen running.
        assertFalse(main.isFinishing());
    }
}
