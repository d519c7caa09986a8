/*
 * Reads the launcher shortcuts from their XML resource and rebuilds each shortcut's intent as a
 * launcher would. It then checks that every shortcut makes the home activity open the auto-crop
 * camera in that shortcut's mode. The first shortcut cold-starts the home through
 * HomeFragmentTest.openHome. The others are delivered as new intents to the same running
 * controller, and a final recreate must start nothing.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Looper;

import com.quaritor.scanner.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.xmlpull.v1.XmlPullParser;

/** The launcher shortcuts (res/xml/shortcuts.xml) open the camera in their mode. */
@RunWith(RobolectricTestRunner.class)
public class MainOcrActivityTest {

    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    /** The shortcut intents as the launcher builds them from the manifest's shortcuts resource. */
    private static List<Intent> shortcutIntents() throws Exception {
        List<Intent> intents = new ArrayList<>();
        XmlResourceParser parser = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.shortcuts);
        // Walks the pull parser's events to the end of the document. Only start tags are used, and
        // each extra tag is attached to the latest intent tag read before it.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("intent".equals(parser.getName())) {
                // Action, package and class come from android-namespace attributes, which are
                // matched through the ANDROID namespace URI.
                intents.add(new Intent(parser.getAttributeValue(ANDROID, "action")).setClassName(
                        parser.getAttributeValue(ANDROID, "targetPackage"), parser.getAttributeValue(ANDROID, "targetClass")));
            } else if ("extra".equals(parser.getName())) {
                // An extra that came before any intent would make size() - 1 equal -1, and get
                // would throw IndexOutOfBoundsException; every extra value is stored as a String.
                intents.get(intents.size() - 1).putExtra(parser.getAttributeValue(ANDROID, "name"), parser.getAttributeValue(ANDROID, "value"));
            }
        }
        return intents;
    }

    @Test
    public void shortcutsOpenTheCameraInTheirMode() throws Exception {
        List<Intent> shortcuts = shortcutIntents();
        // Exactly three shortcuts are expected, one per entry of modes.
        assertEquals(3, shortcuts.size());
        int[] modes = {5, 6, 2}; // single scan, multi scan, OCR
        ActivityController<MainOcrActivity> home = null;
        for (int i = 0; i < shortcuts.size(); i++) {
            Intent shortcut = shortcuts.get(i);
            assertEquals(MainOcrActivity.class.getName(), shortcut.getComponent().getClassName());
            if (home == null) { // a cold start, then the running (singleTask) home gets the next ones
                home = HomeFragmentTest.openHome(shortcut);
            } else {
                home.newIntent(shortcut);
            }
            Activity camera = HomeFragmentTest.nextScreen(home.get(), AutoCropPreviewActivity.class);
            HomeFragmentTest.assertShown(camera);
            // -9 is a default that none of the modes holds, so a missing extra fails the
            // comparison instead of passing by chance.
            assertEquals(modes[i], camera.getIntent().getIntExtra("selectedPositionChanged", -9));
        }
        home.recreate(); // a rotation does not follow the shortcut again
        shadowOf(Looper.getMainLooper()).idle();
        // Null here means no activity start is queued after the recreate, so the recreated home
        // did not follow the last shortcut again.
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }
}
