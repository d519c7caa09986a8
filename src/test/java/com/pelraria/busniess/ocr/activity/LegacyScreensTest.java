/*
 * Walks the older page flow from the crop screen to the editor, and from there to the upload
 * screen or back to the camera and its album. At each hop it checks which activity is started and
 * which page paths the intent carries. A single white JPEG written by picture is the input.
 * started waits for each hop's intent and parcels it, so the next screen reads its extras as a
 * real launch would deliver them. Every screen reads and writes the path list under
 * keyOfEasyPhotosResultPaths, and that key ties the hops together.
 */
package com.pelraria.busniess.ocr.activity;

import static com.quaritor.login.model.TestLogin.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;

import com.pelraria.busniess.ocr.Docs;
import com.quaritor.scanner.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older crop, edit and camera screens hand the pages on to each other and to the upload. */
@RunWith(RobolectricTestRunner.class)
public class LegacyScreensTest {

    /**
     * Writes a 300 by 400 all-white JPEG at quality 90 into dir as page.jpg and returns its
     * absolute path; because the name is fixed, a second call on the same dir overwrites the first
     * file.
     */
    private static String picture(File dir) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        File file = new File(dir, "page.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getAbsolutePath();
    }

    /** The screen the activity started, as the system delivers it (its extras parcelled, not shared). */
    private static Intent started(Activity screen) throws InterruptedException {
        // A one-element array lets the lambda store the intent it polled, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so polling stops at the
        // first start and a later call does not see the same intent again.
        waitFor("the next screen", () -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return Docs.parcelled(next[0]);
    }

    @Test
    public void cropThenEditThenSaveOrScanMore() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before any screen is built, so each screen starts with them
        // already in place.
        ScanFlows.grantCameraAndStorage();
        ArrayList<String> picked = new ArrayList<>();
        picked.add(picture(app.getFilesDir()));

        // crop: "done" hands the page to the editor
        Activity clip = Robolectric.buildActivity(ClipEditActivity.class,
                new Intent(app, ClipEditActivity.class).putStringArrayListExtra("keyOfEasyPhotosResultPaths", picked)).setup().get();
        // With one picked path the page counter in q9 reads 1 / 1.
        assertEquals("1 / 1", ((android.widget.TextView) clip.findViewById(R.id.q9)).getText().toString());
        clip.findViewById(R.id.b4).performClick();
        // The crop work gets a second of main-looper time before started polls for the editor's
        // intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent edit = started(clip);
        assertEquals(ScanEditActivity.class.getName(), edit.getComponent().getClassName());
        ArrayList<String> cropped = edit.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        assertEquals(1, cropped.size()); // the cropped page, written as a new file
        // The editor must receive a different path that decodes as an image, not the picked
        // original passed straight through.
        assertTrue(!picked.get(0).equals(cropped.get(0)) && BitmapFactory.decodeFile(cropped.get(0)) != null);
        assertTrue(clip.isFinishing());

        // edit: "finish" writes the pages and opens the upload screen with them
        Activity scan = Robolectric.buildActivity(ScanEditActivity.class, edit).setup().get();
        // Idling lets the editor finish what it posted during setup before b5 is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        scan.findViewById(R.id.b5).performClick();
        Intent upload = started(scan);
        assertEquals(PicturesUploadActivity.class.getName(), upload.getComponent().getClassName());
        ArrayList<String> saved = upload.getStringArrayListExtra("keyOfEasyPhotosResultPaths");
        assertEquals(1, saved.size());
        assertTrue(BitmapFactory.decodeFile(saved.get(0)) != null);

        // edit again: "scan more" goes to the camera in continuous mode, whose album picks one by one
        org.robolectric.android.controller.ActivityController<ScanEditActivity> againScreen =
                Robolectric.buildActivity(ScanEditActivity.class, edit).setup();
        Activity again = againScreen.get();
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.ev).performClick();
        Intent camera = started(again);
        assertTrue(again.isFinishing());
        againScreen.pause().stop().destroy(); // the finished editor goes before the camera shows
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        // The scan extra must read back, which is what the camera gets when the editor sends it
        // off for more pages.
        assertEquals("back", camera.getStringExtra("scan"));
        Activity cam = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        cam.findViewById(R.id.g9).performClick();
        Intent album = started(cam);
        assertEquals(EasyPhotosActivity.class.getName(), album.getComponent().getClassName());
        assertEquals(null, album.getStringExtra("take")); // continuous: several pictures
    }
}
