/*
 * Opens the home screen with camera and storage granted, taps each tool tile, and checks the
 * screen each tile starts. The static helpers openHome, nextScreen, await and assertShown are also
 * used by HomeDocumentListTest. nextScreen takes the next started intent from the activity's
 * shadow. Each tap must therefore be followed by exactly one nextScreen call before the next tap,
 * or an earlier intent would be checked.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.pelraria.busniess.ocr.dialog.OcrLimitDialog;
import com.quaritor.scanner.R;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The home screen's tiles open their screens. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /** The home screen, with camera and storage already granted. */
    static ActivityController<MainOcrActivity> openHome(Intent intent) {
        ScanFlows.grantCameraAndStorage();
        ActivityController<MainOcrActivity> home = Robolectric.buildActivity(MainOcrActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Opens the screen of the intent the activity started last; it must be of the expected class. */
    static Activity nextScreen(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so each call sees the following
        // start; if nothing was started, getComponent fails on null.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(expected, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** Runs the main looper until the condition holds (background work lands there), for at most 10 s. */
    static void await(BooleanSupplier condition) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        // At most 200 rounds of 50 ms, which is the 10 s limit. It returns without failing when
        // time runs out, leaving the caller's assertion to fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The screen shows and stays. */
    static void assertShown(Activity screen) {
        assertFalse(screen.isFinishing());
        // A shown decor view means the window is attached and visible, not only that the activity
        // object was created.
        assertTrue(screen.getWindow().getDecorView().isShown());
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainOcrActivity main = openHome(new Intent(RuntimeEnvironment.getApplication(), MainOcrActivity.class)).get();

        // Each pair is a tile id and the selectedPositionChanged value the camera screen must
        // receive; the -9 default below marks a missing extra.
        int[][] cameraTiles = {{R.id.view_tool_big_left1, 0}, {R.id.view_tool_big_left2, 2},
                {R.id.view_tool_big_right, 1}, {R.id.view_tool_small1, 3}};
        for (int[] tile : cameraTiles) {
            main.findViewById(tile[0]).performClick();
            Activity camera = nextScreen(main, AutoCropPreviewActivity.class);
            assertShown(camera);
            assertEquals(tile[1], camera.getIntent().getIntExtra("selectedPositionChanged", -9));
        }

        main.findViewById(R.id.view_tool_small2).performClick(); // long image: the album, here with no photos
        Activity album = nextScreen(main, EasyPhotosActivity.class);
        // The long-image tile passes its mode as the long_grap extra.
        assertEquals("longGrap", album.getIntent().getStringExtra("long_grap"));
        // With no photos present, the album reports it by a toast, which appears only after its
        // background read.
        await(() -> ShadowToast.getTextOfLatestToast() != null); // the gallery is read off the main thread
        assertEquals(album.getString(R.string.no_photos), ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.view_tool_small4).performClick(); // more tools
        assertShown(nextScreen(main, ToolsActivity.class));

        main.findViewById(R.id.view_tool_small3).performClick(); // PDF to Word, logged out: the login offer
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof OcrLimitDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The dialog appears in place of navigation, so no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
