/*
 * Helpers for the recognition screen tests. textPicture writes a JPEG of black text on white for
 * the recognition jobs to read. nextStarted and await wait on work that finishes off the main
 * thread. field reads a screen's private state by reflection. await advances the looper clock
 * along with real time, so both delayed posts and background results get their turn.
 */
package com.quaritor.backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Pictures with text for the recognition jobs, and waiting on the screens. */
public final class OcrFixtures {

    private OcrFixtures() {
    }

    /** A white JPEG of the lines drawn in black, large and clear, one line per 120 px. */
    public static File textPicture(File dir, String name, String... lines) throws Exception {
        // The height gives 120 px per line plus 120 px of margin. For two lines the bitmap is
        // 1000×360, with baselines at 140 and 260.
        Bitmap b = Bitmap.createBitmap(1000, 120 * lines.length + 120, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.BLACK);
        p.setTextSize(72);
        p.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        Canvas c = new Canvas(b);
        for (int i = 0; i < lines.length; i++) {
            // drawText's y is the baseline, so starting at 140 keeps the 72 px glyphs of the first
            // line clear of the top edge.
            c.drawText(lines[i], 60, 140 + 120 * i, p);
        }
        // The result of mkdirs is ignored; if the directory cannot be made, the stream below
        // throws FileNotFoundException.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return f;
    }

    /** The next activity the given one starts (waits for it). */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        await("an activity started by " + activity.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** A private field of an object (state the screens keep to themselves). */
    public static Object field(Object o, String name) {
        try {
            // getDeclaredField searches only the object's own runtime class, not its superclasses.
            // A field declared in a parent therefore throws, and the error comes back as an
            // AssertionError.
            Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Runs the main looper, its clock moving on with real time, until the condition holds (30 s at
     * most: recognition runs tesseract).
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long until = System.currentTimeMillis() + 30_000;
        while (true) {
            // Each round moves the paused looper's clock on by 20 ms and runs whatever falls due.
            // The sleep below then lets background threads make progress in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition that holds is
            // accepted even when it is late.
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < until);
            Thread.sleep(20);
        }
    }
}
