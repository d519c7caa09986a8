/*
 * Helpers shared by the scan-flow tests. waitFor polls a condition while it runs the main looper
 * and its clock and gives real time to background threads; waitForStart, document and the filter
 * checks are built on it. field reads private fields by reflection. centreRed and size inspect
 * image files or bitmaps, and picture and jpeg write test images.
 */
package com.pelraria.busniess.ocr.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.pelraria.busniess.ocr.Docs;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Shared steps of the scan-flow tests. */
final class ScanFlows {
    /**
     * Holds static helpers only and is never instantiated.
     */
    private ScanFlows() {
    }

    /** Runs the main looper (its clock too, so layout frames come) until the condition holds (20 s at most). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Each round idles 50 ms of looper time, checks, and then sleeps 50 ms of real time so
        // other threads can progress. 400 rounds give 20 s on the looper clock, after which an
        // AssertionError names what was awaited.
        for (int i = 0; i < 400; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** Idles until the activity (or the application, for starts from a view model) starts another one. */
    static Intent waitForStart(Activity activity) throws Exception {
        // A one-slot array lets the lambda hand the found intent back out.
        final Intent[] next = new Intent[1];
        waitFor("a start from " + activity.getClass().getSimpleName(), () -> {
            // getNextStartedActivity takes the intent off the shadow's queue, so each start is
            // returned once.
            next[0] = shadowOf(activity).getNextStartedActivity();
            if (next[0] == null) {
                // Starts made with the application context are queued on the application's shadow,
                // so it is checked when the activity has none.
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return next[0] != null;
        });
        return next[0];
    }

    /** The document once the app's background write has stored it with its pages (one by one). */
    static com.pelraria.busniess.ocr.bean.DirectoryBean document(String documentId, int pages) throws Exception {
        // Keeps polling while the record is missing or still has fewer or more than the expected
        // number of pages.
        final com.pelraria.busniess.ocr.bean.DirectoryBean[] found = new com.pelraria.busniess.ocr.bean.DirectoryBean[1];
        waitFor("document " + documentId + " with " + pages + " pages", () -> {
            found[0] = Docs.off(() -> com.pelraria.busniess.ocr.db.DirectoryRepository.getDirectory(Integer.parseInt(documentId)));
            return found[0] != null && found[0].fileNameList.size() == pages;
        });
        return found[0];
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) throws Exception {
        // Walks from the runtime class up through its superclasses and returns the first field
        // with that name. NoSuchFieldException is thrown only if no class declares it.
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                // The cast is unchecked, so a wrong type only shows as a ClassCastException where
                // the caller assigns the value.
                return (T) f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** The grey value (red channel) in the middle of the image file. */
    static int centreRed(String path) {
        // Decodes the whole file and reads the same centre pixel as the bitmap form.
        return centreRed(BitmapFactory.decodeFile(path));
    }

    static int centreRed(Bitmap bitmap) {
        // The centre uses integer halves, so 300x400 gives (150, 200). Shifting the ARGB value 16
        // bits right and masking 0xff keeps red; for a grey pixel 0xFF646464 that is 0x64, which
        // is 100.
        return (bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) >> 16) & 0xff;
    }

    /** Width and height of the image file, read from its header. */
    static int[] size(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and loads no
        // pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        return new int[]{o.outWidth, o.outHeight};
    }

    /** Writes a plain picture of the grey level as a JPEG and returns its path. */
    static String picture(java.io.File file, int grey) throws java.io.IOException {
        // A 300 by 400 portrait with equal RGB channels, so red alone gives the grey level.
        Bitmap picture = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(android.graphics.Color.rgb(grey, grey, grey));
        return jpeg(file, picture);
    }

    /** Writes the picture as a JPEG and returns its path. */
    static String jpeg(java.io.File file, Bitmap picture) throws java.io.IOException {
        // Parent folders are created first, so a fresh document folder can be written to.
        file.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
            // JPEG at quality 95 is lossy, which is why callers compare greys within a tolerance.
            picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file.getAbsolutePath();
    }

    static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
    }
}
