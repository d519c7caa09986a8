/*
 * Drives the album import end to end under Robolectric. albumOf writes one grey JPEG per level and
 * serves them through a fake MediaStore provider. importTwo then takes the camera's album button
 * through pick, the first PicturesUploadActivity, the batch grid's generate button and a second
 * PicturesUploadActivity, and returns the document id that the last one starts with. pageGreys
 * reads the stored pages back as rounded grey levels. The static cursor and lastDone are shared
 * across album visits, so albumOf has to be called again before each visit.
 */
package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.centreRed;
import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.multiple.activity.MultipleShotsActivity;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Import from the album, which lists the pictures in MediaStore: two of them picked from the camera's
 * album button become a new document or go after an open document's pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumImportFlowTest {

    /** MediaStore's image table with the test's pictures. */
    public static class MediaStoreImages extends android.content.ContentProvider {
        /**
         * The one cursor every query returns, set by album; it is static so that the provider
         * instance Robolectric builds and the test see the same rows, and it stays null until
         * album runs.
         */
        static MatrixCursor rows;

        /**
         * Returning true reports the provider as ready; it has nothing of its own to load, because
         * the rows are put in from outside.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            // The uri, projection, selection and sort order are all ignored; album already adds
            // the rows newest first, so sortOrder needs no handling.
            return rows;
        }

        /**
         * The type and write methods do nothing, because the album only reads.
         */
        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The list is measured and laid out at a fixed 600x1200 because no window lays it out under
     * Robolectric; without this getChildAt finds no rows and getChildCount stays 0.
     */
    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
    }

    /**
     * Time of the last Done tap, kept across pick calls in the same run; it starts at 0, so the
     * first visit never sleeps.
     */
    private static long lastDone;

    /** Taps the album's rows (in that order) and its done button; returns the album once it has finished. */
    static EasyPhotosActivity pick(Intent albumIntent, int pictures, int... rows) throws Exception {
        EasyPhotosActivity album = Robolectric.buildActivity(EasyPhotosActivity.class, albumIntent).setup().get();
        RecyclerView photos = album.findViewById(R.id.rv_photos);
        // The layout is repeated on every poll because the adapter can fill in after the query
        // completes; the wait ends once exactly the expected number of rows exist.
        waitFor("the album's pictures", () -> {
            if (photos.getAdapter() == null) {
                return false;
            }
            layOut(photos);
            return photos.getChildCount() == pictures;
        });
        for (int row : rows) {
            // Rows are tapped in the order given, and the page order the test checks follows it:
            // rows 0 then 2 give greys 30 then 220.
            photos.getChildAt(row).findViewById(R.id.r).performClick();
        }
        // A person's Done taps on two album visits are over a second apart, past the double-tap guard.
        Thread.sleep(Math.max(0, lastDone + 1000 - System.currentTimeMillis()));
        album.findViewById(R.id.tv_done).performClick();
        // The time is taken after the tap, so the next visit measures its wait from this Done.
        lastDone = System.currentTimeMillis();
        // The album finishing means it has passed on the next intent, which the caller reads with
        // waitForStart.
        waitFor("the album's answer", album::isFinishing);
        return album;
    }

    /** The album's pictures in MediaStore: one grey level each. */
    static void albumOf(int... greys) throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        String[] paths = new String[greys.length];
        for (int i = 0; i < greys.length; i++) {
            // Files are named album0.jpg, album1.jpg and so on, so each call writes over the
            // previous call's files.
            paths[i] = ScanFlows.picture(new File(dir, "album" + i + ".jpg"), greys[i]);
        }
        album(paths);
    }

    /** The album's pictures in MediaStore, newest first. */
    static void album(String... paths) {
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED});
        for (int i = 0; i < paths.length; i++) {
            // DATE_MODIFIED falls by one per row (1000, 999, 998 for three paths), which makes the
            // first path the newest.
            media.addRow(new Object[]{paths[i], new File(paths[i]).getName(), 1000L - i});
        }
        // Registering under MediaStore.AUTHORITY sends MediaStore queries to MediaStoreImages;
        // rows can be set afterwards because query reads the static field at call time.
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
        MediaStoreImages.rows = media;
    }

    /** The camera's album button, two pictures, the batch screen they come to and its generate button; returns the document's id. */
    private static String importTwo(Intent cameraIntent, int first, int second) throws Exception {
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, cameraIntent).setup().get();
        // Polls the private cameraMode until it is 5, the state this test treats as the camera
        // menu, before tapping the album button.
        waitFor("the camera menu", () -> (int) field(camera, "cameraMode") == 5);
        camera.findViewById(R.id.iv_images).performClick();
        // The album must show all GREYS.length (3) pictures; first and second are row positions.
        EasyPhotosActivity album = pick(waitForStart(camera), GREYS.length, first, second);
        Intent next = waitForStart(album);
        // Step 0 starts PicturesUploadActivity from the album's intent, and its next intent opens
        // the batch grid. Generate there leads to the PicturesUploadActivity of step 1, whose
        // started intent carries the id. Each intent passes through Docs.parcelled before the
        // screen is built.
        for (int step = 0; step < 2; step++) { // the album's upload, then the batch screen's
            assertEquals(PicturesUploadActivity.class.getName(), next.getComponent().getClassName());
            next = waitForStart(Robolectric.buildActivity(PicturesUploadActivity.class, Docs.parcelled(next)).setup().get());
            if (step == 0) {
                MultipleShotsActivity shots = Robolectric.buildActivity(MultipleShotsActivity.class, Docs.parcelled(next)).setup().get();
                List<PhotoUploadBean> grid = field(shots, "photoList");
                // Three entries means the two picked pictures plus the grid's add tile.
                waitFor("the batch screen", () -> grid.size() == 3);
                shots.findViewById(R.id.generate_view).performClick();
                next = waitForStart(shots);
            }
        }
        return next.getStringExtra("data_document_id");
    }

    /**
     * One grey per album picture, spaced far enough apart that rounding to tens keeps them
     * distinct.
     */
    private static final int[] GREYS = {30, 160, 220};

    /** The grey of each page of the document, in page order, read from its stored picture. */
    private static List<Integer> pageGreys(String documentId, int pages) throws Exception {
        // Pages may be written after the upload screen starts its next intent, so the count is
        // polled.
        waitFor(pages + " pages", () -> Docs.pages(Integer.parseInt(documentId)).size() == pages);
        List<Integer> greys = new ArrayList<>();
        for (String name : Docs.pages(Integer.parseInt(documentId))) {
            // Rounds the centre red to the nearest ten: a JPEG reading of 218 gives 21.8, which
            // rounds to 22 and so 220.
            greys.add(Math.round(centreRed(OcrSettings.getOriginalDir(documentId) + name) / 10f) * 10);
        }
        return greys;
    }

    @Test
    public void twoAlbumPicturesBecomePagesOfANewAndAnOpenDocument() throws Exception {
        ScanFlows.grantCameraAndStorage();
        albumOf(GREYS);
        // a new document: the home screen's camera, its album button, two pictures
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_big_right).performClick();
        String documentId = importTwo(waitForStart(main), 0, 2);
        // Rows 0 and 2 give the darkest and lightest pictures, in pick order.
        assertEquals(Arrays.asList(30, 220), pageGreys(documentId, 2));

        // the open document: its add cell opens the camera for it; two more pictures go after its pages
        DocumentDetailActivity detail = Docs.openDetail(ScanFlows.document(documentId, 2));
        RecyclerView grid = detail.findViewById(R.id.recyclerview);
        layOut(grid);
        // Adapter position 2 comes after the two pages, which is the add cell.
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        albumOf(GREYS); // the album's query closes the cursor it gets
        importTwo(waitForStart(detail), 2, 1);
        // The new pages are rows 2 then 1 (220, 160), added after the first two in the order they
        // were picked.
        assertEquals(Arrays.asList(30, 220, 220, 160), pageGreys(documentId, 4));
    }
}
