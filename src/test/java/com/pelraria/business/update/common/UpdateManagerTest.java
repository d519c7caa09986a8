/*
 * Checks how UpdateManager.checkUpdate reacts to each /tool/version answer, serving the answers
 * from a MockWebServer bound to the port in the app's backend_port resource. A dispatcher answers
 * /tool/version with whatever versionAnswer holds, /apk/ paths with a small body, and everything
 * else with 404. Each step therefore only swaps the answer and calls check. check waits for the
 * version request, then pumps the main looper until the expected dialog class is the latest one.
 * The steps run in order within one test, and the type 2 step needs its archive info registered
 * before its check.
 */
package com.pelraria.business.update.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.app.base.BaseActivity;
import com.pelraria.business.common.prefs.SharedPrefs;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.update.dialog.ForeceUpgradeDialog;
import com.pelraria.business.update.dialog.NormalUpInstallDialog;
import com.pelraria.business.update.dialog.NormalUpgradeDialog;
import com.quaritor.login.model.TestLogin;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * UpdateManager.checkUpdate against a local server on the backend port: the dialog of each
 * update_type, none without an update. One test: UpdateManager is a process-wide singleton.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateManagerTest {


    /**
     * Not final: the bind retry loop replaces it, and tearDown shuts down whichever instance ended
     * up here.
     */
    private MockWebServer server = new MockWebServer();
    private Activity activity;
    /**
     * volatile because the dispatcher reads it on MockWebServer's own thread, while the test
     * thread writes it before each check.
     */
    private volatile String versionAnswer;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Builds a successful /tool/version body for the given update_type, with version 1.1.0 and a
     * downloadUrl on this server. For example, ota(2, "/apk/2.apk") gives update_type "2" and a
     * downloadUrl ending in /apk/2.apk. The type is sent as a JSON string, not a number.
     */
    private String ota(int type, String apk) {
        return "{\"code\":0,\"message\":\"\",\"data\":{\"update_type\":\"" + type + "\",\"versionName\":\"1.1.0\","
                + "\"description\":\"Faster scans\",\"downloadUrl\":\"" + server.url(apk) + "\",\"title\":\"\",\"imgUrl\":\"\"}}";
    }

    /**
     * Answers /tool/version with the body, runs the check and returns the dialog left showing: one
     * of exactly the expected class, or with none expected, whatever shows after half a second.
     */
    private Dialog check(int promptMode, String answer, Class<? extends Dialog> expected) throws Exception {
        // Clearing the recorded dialogs first means a dialog from an earlier step can't be taken
        // as this step's result.
        ShadowDialog.reset();
        versionAnswer = answer;
        UpdateManager.getInstance().checkUpdate(activity, promptMode);
        RecordedRequest request;
        do { // skip the package downloads of the step before and the app's other requests
            // Each take waits up to 5 seconds; a null after the timeout ends the loop and fails
            // the assertion below.
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !"/tool/version".equals(request.getPath()));
        assertNotNull("no request to /tool/version", request);
        // With a dialog expected, the loop stops once the latest dialog is exactly that class (a
        // subclass doesn't count) or after 5 seconds. With none expected, it always runs the full
        // 500 ms, giving any dialog time to appear.
        long end = System.currentTimeMillis() + (expected == null ? 500 : 5000);
        Dialog dialog;
        do {
            // Runs the main-thread tasks the response handling posted; the sleep between passes
            // lets the network threads deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            dialog = ShadowDialog.getLatestDialog();
        } while ((expected == null || dialog == null || dialog.getClass() != expected) && System.currentTimeMillis() < end);
        // A dialog that was shown and then dismissed within the wait counts as none.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void eachUpdateTypeShowsItsDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // checkUpdate is given no URL, so the server must listen on the port the app itself is
        // configured with.
        int port = app.getResources().getInteger(R.integer.backend_port);
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // /tool/version answers what the step set; /apk/* are the update packages
                if ("/tool/version".equals(request.getPath())) return new MockResponse().setBody(versionAnswer);
                if (request.getPath().startsWith("/apk/")) return new MockResponse().setBody("apk");
                return new MockResponse().setResponseCode(404);
            }
        };
        // Attempts 0 to 49 sleep 200 ms and retry; the failure of attempt 50 is rethrown, about
        // ten seconds in.
        for (int i = 0; ; i++) { // another test JVM may still hold the port for a moment
            try {
                // The dispatcher is set again on each replacement server before it starts, since a
                // new instance doesn't have it.
                server.setDispatcher(dispatcher);
                server.start(InetAddress.getByName("127.0.0.1"), port);
                break;
            } catch (java.net.BindException e) {
                if (i == 50) throw e;
                server = new MockWebServer(); // a server that failed to bind can't start again
                Thread.sleep(200);
            }
        }
        SharedPrefs.setBoolean("key_show_bdd_privacy_policy", false); // the user agreed to the privacy policy
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The type 3 step expects its silent download over Wi-Fi, so the active network is a
        // connected Wi-Fi one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // A plain BaseActivity hosts every dialog, and the same instance is reused for all steps.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        // no update: nothing shows
        assertNull(check(0, "{\"code\":0,\"message\":\"\",\"data\":null}", null));

        // 1: the daily prompt with version and notes
        Dialog daily = check(0, ota(1, "/apk/1.apk"), NormalUpgradeDialog.class);
        assertTrue(daily instanceof NormalUpgradeDialog);
        assertEquals("Faster scans", ((TextView) daily.findViewById(R.id.M)).getText().toString());
        assertTrue(((TextView) daily.findViewById(R.id.N)).getText().toString().contains("1.1.0"));
        // Type 1 stays cancelable, unlike types 4 and 2 below.
        assertTrue(shadowOf(daily).isCancelable());
        // Dismissed so the next step doesn't start with a dialog showing.
        daily.dismiss();

        // 4: forced, the prompt cannot be cancelled
        Dialog forced = check(0, ota(4, "/apk/4.apk"), NormalUpgradeDialog.class);
        assertTrue(forced instanceof NormalUpgradeDialog);
        assertFalse(shadowOf(forced).isCancelable());
        forced.dismiss();

        // 3: silent download over Wi-Fi, then the install prompt
        assertTrue(check(0, ota(3, "/apk/3.apk"), NormalUpInstallDialog.class) instanceof NormalUpInstallDialog);

        // 2: silent download, then the forced install dialog for an APK of this app with its signature
        String apk2 = ApkFiles.getApkPath(server.url("/apk/2.apk").toString());
        // One Signature object goes on both the installed package and the archive so they match;
        // this is registered before the check that starts the download.
        Signature signature = new Signature("3082");
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{signature};
        PackageInfo archive = new PackageInfo();
        archive.packageName = app.getPackageName();
        archive.versionName = "1.1.0";
        archive.signatures = new Signature[]{signature};
        // Archive info is keyed by the exact path ApkFiles.getApkPath derives from the download
        // URL.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk2, archive);
        Dialog install = check(0, ota(2, "/apk/2.apk"), ForeceUpgradeDialog.class);
        assertTrue(install instanceof ForeceUpgradeDialog);
        assertFalse(shadowOf(install).isCancelable());

        // from the settings screen (mode 1): the confirm dialog, and "up to date" without an update
        Dialog confirm = check(1, ota(1, "/apk/5.apk"), BaseDialog.class); // CommonDialog's window
        // The confirm text is string l formatted with the offered version, here 1.1.0.
        assertEquals(app.getString(R.string.l, "1.1.0"), ((TextView) confirm.findViewById(R.id.H)).getText().toString());
        confirm.dismiss();
        // Called before the mode-1 no-update check, whose only visible result is the toast read
        // below.
        TestLogin.inForeground(app);
        assertNull(check(1, "{\"code\":0,\"message\":\"\",\"data\":null}", null));
        // The toast carries a custom view, so its text is read from a view inside it rather than
        // from the toast itself.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.A);
        assertEquals(app.getString(R.string.ap), toast.getText().toString());
    }
}
