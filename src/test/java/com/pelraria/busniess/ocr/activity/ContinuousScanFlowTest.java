/*
 * Tests of continuous scanning built on shootThree. It puts the camera in its batch mode, takes
 * three shots, overwrites each shot's file with a grey picture, and opens MultipleShotsActivity on
 * the resulting grid. One test applies B&W in the grid and follows the upload to the stored
 * document, checking order and the processed images. The other crops the first page in
 * MultipleEditActivity, returns the result to the grid, and checks the sizes handed to the upload.
 * NATIVE graphics mode gives real pixels to read.
 */
package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.centreRed;
import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.pelraria.business.utils.ClickThrottle;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.multiple.activity.MultipleEditActivity;
import com.quaritor.multiple.activity.MultipleShotsActivity;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Continuous scan: three shots in a row become one document of three pages, in shot order, each the
 * processed page the batch grid shows after its B&W filter; a page cropped in the batch edit screen
 * goes to the upload cropped.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContinuousScanFlowTest {

    /**
     * One grey per shot, darkest first; shot i is given GREYS[i], and the values are far enough
     * apart for order checks.
     */
    private static final int[] GREYS = {40, 120, 200};

    @Test
    public void threeShotsBecomeOneDocumentInOrder() throws Exception {
        MultipleShotsActivity shots = shootThree();
        // Entry 0 of photoList is the add tile, so the pages are entries 1 to 3.
        List<PhotoUploadBean> grid = field(shots, "photoList");
        // B&W in the grid's filter row: the grid's pictures become black or white
        androidx.recyclerview.widget.RecyclerView filters = shots.findViewById(R.id.rv_filter);
        // The filter row is laid out 2000 px wide so that child 4, B&W, exists to be tapped.
        filters.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        filters.layout(0, 0, 2000, 200);
        // The wait below watches the last page's enhancePath change, taken as a sign the filter
        // has finished.
        String before = grid.get(2).enhancePath;
        filters.getChildAt(4).performClick();
        waitFor("the B&W pages", () -> !before.equals(grid.get(2).enhancePath));
        List<Integer> shown = new ArrayList<>();
        for (PhotoUploadBean page : grid.subList(1, grid.size())) {
            // Records the centre red of each processed page the grid now shows, in page order.
            shown.add(centreRed(page.enhancePath));
        }
        shots.findViewById(R.id.generate_view).performClick();

        Intent next = waitForStart(shots);
        assertEquals(PicturesUploadActivity.class.getName(), next.getComponent().getClassName());
        PicturesUploadActivity upload = Robolectric.buildActivity(PicturesUploadActivity.class, next).setup().get();
        next = waitForStart(upload);
        // The upload ends by starting TextMoreActivity with the new document's id.
        assertEquals(TextMoreActivity.class.getName(), next.getComponent().getClassName());
        String documentId = next.getStringExtra("data_document_id");

        DirectoryBean document = ScanFlows.document(documentId, GREYS.length);
        assertEquals(GREYS.length, document.fileCount);
        List<DocumentDetailBean> pages = new ArrayList<>(document.fileNameList);
        pages.sort((a, b) -> Integer.compare(a.sort, b.sort));
        assertEquals(GREYS.length, pages.size());
        for (int i = 0; i < GREYS.length; i++) {
            // The original file holds the unfiltered shot; a 120 page read back as 117 passes the
            // 6 tolerance.
            int grey = centreRed(OcrSettings.getOriginalDir(documentId) + pages.get(i).fileName);
            assertTrue("page " + i + " grey " + grey, Math.abs(grey - GREYS[i]) < 6);
            // the stored page is the processed one the grid showed
            assertEquals(shown.get(i), (Integer) centreRed(OcrSettings.getDocumentDir(documentId) + pages.get(i).imgName));
        }
        // The middle page (120) must end up more than 60 away, below 60 or above 180, which shows
        // the B&W filter changed it.
        assertTrue("B&W, not " + shown.get(1), Math.abs(shown.get(1) - GREYS[1]) > 60);
    }

    @Test
    public void cropInTheBatchEditScreenReachesTheSavedPage() throws Exception {
        ClickThrottle.setLastTime(0); // no tap yet in this run (the other test's tap is on its own clock)
        MultipleShotsActivity shots = shootThree();
        // tap the first page of the grid (after the add tile): the batch edit screen opens on it
        androidx.recyclerview.widget.RecyclerView pages = shots.findViewById(R.id.recycler_view);
        pages.getChildAt(1).performClick();
        // The intent is kept because the edit screen's result is delivered against it below.
        Intent editing = waitForStart(shots);
        MultipleEditActivity edit = Robolectric.buildActivity(MultipleEditActivity.class, editing).setup().get();
        waitFor("the page to crop", () -> edit.getCurrentTailoringView() != null
                && edit.getCurrentTailoringView().findViewById(R.id.iv_clip_image).getVisibility() == View.VISIBLE);
        // drag the crop box's top edge down to the middle of the picture, then save
        ImageView image = edit.getCurrentTailoringView().findViewById(R.id.iv_clip_image);
        // Maps the drawable's bounds through the image matrix and offsets them by the view's
        // window position, giving the picture's rectangle in window coordinates for the decor
        // view's events.
        RectF picture = new RectF(0, 0, image.getDrawable().getIntrinsicWidth(), image.getDrawable().getIntrinsicHeight());
        image.getImageMatrix().mapRect(picture);
        int[] at = new int[2];
        image.getLocationInWindow(at);
        picture.offset(at[0], at[1]);
        View window = edit.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, picture.centerX(), picture.top, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of height/20 each end at half height; for a 400 px tall picture on screen
            // that is 20 px per move, finishing 200 px down.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, picture.centerX(), picture.top + picture.height() * i / 20, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, picture.centerX(), picture.centerY(), 0));
        edit.findViewById(R.id.save_button).performClick();
        waitFor("the batch edit screen to close", edit::isFinishing);
        // Both screens were built on their own, so the edit screen's result code and intent are
        // handed to the grid by hand.
        shadowOf(shots).receiveResult(editing, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());

        // the page the upload stores: the first is the lower half of its 300x400 picture, the others whole
        shots.findViewById(R.id.generate_view).performClick();
        // Generate starts the upload, and its uploadPhoto list holds the pages that will be
        // stored.
        List<PhotoUploadBean> stored = waitForStart(shots).getParcelableArrayListExtra("uploadPhoto");
        for (int i = 0; i < GREYS.length; i++) {
            int[] size = ScanFlows.size(stored.get(i).editPath);
            // The tolerance is 3 px: page 0 is cropped to 200 of its 400 height, while the others
            // keep 400; every page stays 300 wide.
            assertEquals("page " + i + " height", i == 0 ? 200 : 400, size[1], 3);
            assertEquals("page " + i + " width", 300, size[0], 3);
        }
    }

    /** Three shots in the continuous scan, each a grey picture (darkest first), up to its page grid. */
    private static MultipleShotsActivity shootThree() throws Exception {
        ScanFlows.grantCameraAndStorage();
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_big_right).performClick();
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, waitForStart(main)).setup().get();
        waitFor("the camera menu", () -> (int) field(camera, "cameraMode") == 5);
        // Selecting rb_mult switches cameraMode from 5 to 6 right away, so it is checked without a
        // wait.
        camera.findViewById(R.id.rb_mult).performClick();
        assertEquals(6, (int) field(camera, "cameraMode"));
        List<PhotoUploadBean> queue = field(camera, "photoQueue");
        for (int i = 1; i <= GREYS.length; i++) {
            camera.findViewById(R.id.img_camera_g).performClick();
            final int shots = i;
            // Before the next tap, the wait needs the queue to hold i shots and the shutter to be
            // clickable again.
            waitFor("shot " + i, () -> queue.size() == shots && camera.findViewById(R.id.img_camera_g).isClickable());
        }
        // the test's pictures in place of the shots: a grey level per shot, darkest first
        for (int i = 0; i < GREYS.length; i++) {
            // Files are overwritten only after all three shots are queued, so the camera's real
            // output is never used.
            ScanFlows.picture(new File(queue.get(i).originalPath), GREYS[i]);
        }
        // The arrow closes the batch and opens MultipleShotsActivity.
        camera.findViewById(R.id.iv_arrow).performClick();

        Intent next = waitForStart(camera);
        assertEquals(MultipleShotsActivity.class.getName(), next.getComponent().getClassName());
        MultipleShotsActivity shots = Robolectric.buildActivity(MultipleShotsActivity.class, next).setup().get();
        List<PhotoUploadBean> grid = field(shots, "photoList");
        // The grid holds one entry per shot plus the add tile.
        waitFor("the grid", () -> grid.size() == GREYS.length + 1);
        return shots;
    }
}
