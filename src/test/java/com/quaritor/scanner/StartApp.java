/*
 * Walks the app from its launcher activity as a person would, under Robolectric with native
 * graphics on a 360x640dp xhdpi screen, while BackendServer runs between the @Before and @After
 * steps. Each round of start builds the activity the previous intent names, settles the looper and
 * saves a screenshot through save. It then agrees to a PrivacyDialog, answers permission prompts
 * through grant and turns implicit intents into components of this package. The walk ends after
 * ten screens, when no activity is started, or when an intent leaves the package.
 */
package com.quaritor.scanner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.pelraria.busniess.privacy.PrivacyDialog;
import com.quaritor.backend.BackendServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (not a test: surefire's name patterns leave it out of `mvn verify`):
 * `mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * With the backend stand-in running, starts the activity the manifest's launcher intent resolves to,
 * agrees to the privacy dialog and grants the permissions as a person would, follows each screen the
 * app opens, and writes a PNG of every screen shown to target/screens/NN-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * This is the action of the intent Android's requestPermissions starts for its system prompt;
     * such intents are answered by grant and are not followed as screens.
     */
    private static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";
    private static final File SCREENS = new File("target/screens");
    /**
     * Pre-incremented in save, so the first screenshot is numbered 01 and numbers keep rising
     * across the run.
     */
    private int shots;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopBackend() {
        BackendServer.stop();
    }

    @Test
    public void start() throws Exception {
        SCREENS.mkdirs();
        for (File old : SCREENS.listFiles()) {
            old.delete();
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("StartApp: launcher intent -> " + intent.getComponent().getClassName());
        // getLatestDialog keeps returning the last dialog created even after later activities
        // start, so it is compared with this to avoid saving the same dialog twice.
        Dialog seen = null;
        // The cap of ten stops screens that keep starting each other.
        for (int screens = 0; intent != null && screens < 10; screens++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle(3000);
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != seen && dialog.isShowing()) {
                seen = dialog;
                save(activity, dialog);
                if (dialog instanceof PrivacyDialog) {
                    dialog.findViewById(R.id.tv_agree).performClick();
                    settle(500);
                }
            } else {
                save(activity, null);
            }
            intent = shadowOf(activity).getNextStartedActivity();
            // getNextStartedActivity removes each intent it returns, so this loop grants prompt
            // after prompt until a real screen's intent appears.
            while (intent != null && REQUEST_PERMISSIONS.equals(intent.getAction())) {
                grant(activity); // the system's permission prompt: the person allows
                intent = shadowOf(activity).getNextStartedActivity();
            }
            if (intent != null && intent.getComponent() == null) { // an implicit intent: what the device would resolve
                ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
                // Flags 0 resolves the intent against the manifest; if nothing is found or the
                // match is in another package, the walk ends, since that screen can't be built
                // here.
                if (target == null || !app.getPackageName().equals(target.activityInfo.packageName)) {
                    System.out.println("StartApp: " + cls.getSimpleName() + " opens outside the app: " + intent);
                    break;
                }
                // With a class name set, the next round can load the class by name.
                intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
            }
            if (intent != null) {
                System.out.println("StartApp: " + cls.getSimpleName() + " opens " + intent.getComponent().getClassName());
            }
        }
    }

    /** Answers the activity's last permission request: everything asked for is granted. */
    private static void grant(Activity activity) throws InterruptedException {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        System.out.println("StartApp: " + activity.getClass().getSimpleName() + " asks for "
                + String.join(", ", request.requestedPermissions) + ": granted");
        // Granting on the application shadow also makes later permission checks pass, not only
        // this callback.
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // permission is reported granted.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[request.requestedPermissions.length]);
        settle(500);
    }

    /** Runs the main looper and lets background work (database, backend calls) land. */
    private static void settle(long millis) throws InterruptedException {
        // Each 100 ms step advances the looper's clock and also sleeps in real time, so background
        // threads can finish and post back; 3000 ms makes 30 steps.
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Draws the activity's window (and a dialog over it, dimmed as on a device) into target/screens/NN-Name.png. */
    private void save(Activity activity, Dialog dialog) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        String name = activity.getClass().getSimpleName();
        if (dialog != null) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // dimAmount runs from 0 to 1, so a dim of 0.6 gives alpha round(153.0) = 153 of black
            // over the activity.
            canvas.drawColor(Color.argb(Math.round(255 * params.dimAmount), 0, 0, 0));
            View dialogDecor = dialog.getWindow().getDecorView();
            canvas.save();
            // Half the leftover width and height centres the dialog: a dialog 600 wide in a bitmap
            // 720 wide starts at x 60.
            canvas.translate((bitmap.getWidth() - dialogDecor.getWidth()) / 2f, (bitmap.getHeight() - dialogDecor.getHeight()) / 2f);
            dialogDecor.draw(canvas);
            canvas.restore();
            name += "-" + dialog.getClass().getSimpleName();
        }
        // %02d pads the counter, so the third screen, of an activity named Home, becomes
        // 03-Home.png, and the files sort in the order shown.
        File file = new File(SCREENS, String.format("%02d-%s.png", ++shots, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartApp: screen " + file.getPath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
