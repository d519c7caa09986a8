package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.centreRed;
import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.MediaStore;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.multiple.activity.MultipleShotsActivity;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Import from the album: the batch screen's add tile opens the album, which lists the pictures in
 * MediaStore; two of them come back to the batch screen and become pages of its document.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumImportFlowTest {

    /** MediaStore's image table with the test's pictures. */
    public static class MediaStoreImages extends android.content.ContentProvider {
        static MatrixCursor rows;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection,
                String[] selectionArgs, String sortOrder) {
            return rows;
        }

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

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 1200);
    }

    @Test
    public void twoAlbumPicturesBecomePages() throws Exception {
        ScanFlows.grantCameraAndStorage();
        Application app = RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir("DCIM");
        String shot = ScanFlows.picture(new File(dir, "shot.jpg"), 100);
        MatrixCursor media = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATE_MODIFIED});
        int[] greys = {30, 160, 220};
        for (int i = 0; i < greys.length; i++) {
            String path = ScanFlows.picture(new File(dir, "album" + i + ".jpg"), greys[i]);
            media.addRow(new Object[]{path, "album" + i + ".jpg", 1000L - i});
        }
        Robolectric.buildContentProvider(MediaStoreImages.class).create(MediaStore.AUTHORITY);
        MediaStoreImages.rows = media;

        PhotoUploadBean page = new PhotoUploadBean();
        page.originalPath = shot;
        ArrayList<PhotoUploadBean> pages = new ArrayList<>();
        pages.add(page);
        Intent start = new Intent(app, MultipleShotsActivity.class)
                .putParcelableArrayListExtra("uploadPhoto", pages)
                .putExtra("data_document_id", "-4242")
                .putExtra("data_document_name", "Album import")
                .putExtra("selectedPositionChanged", 6);
        MultipleShotsActivity shots = Robolectric.buildActivity(MultipleShotsActivity.class, start).setup().get();
        RecyclerView grid = shots.findViewById(R.id.recycler_view);
        waitFor("the grid", () -> {
            layOut(grid);
            return grid.getChildCount() == 2;
        });
        grid.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ablum).performClick();

        Intent albumIntent = waitForStart(shots);
        assertEquals(EasyPhotosActivity.class.getName(), albumIntent.getComponent().getClassName());
        ActivityController<EasyPhotosActivity> albumController = Robolectric.buildActivity(EasyPhotosActivity.class, albumIntent).setup();
        EasyPhotosActivity album = albumController.get();
        RecyclerView photos = album.findViewById(R.id.rv_photos);
        waitFor("the album's pictures", () -> {
            if (photos.getAdapter() == null) {
                return false;
            }
            layOut(photos);
            return photos.getChildCount() == greys.length;
        });
        photos.getChildAt(0).findViewById(R.id.r).performClick();
        photos.getChildAt(2).findViewById(R.id.r).performClick();
        album.findViewById(R.id.tv_done).performClick();
        waitFor("the album's answer", album::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        shadowOf(shots).receiveResult(albumIntent, shadowOf(album).getResultCode(), shadowOf(album).getResultIntent());

        List<PhotoUploadBean> list = field(shots, "photoList");
        waitFor("the two new pages", () -> list.size() == 4);
        shots.findViewById(R.id.generate_view).performClick();
        Intent next = waitForStart(shots);
        PicturesUploadActivity upload = Robolectric.buildActivity(PicturesUploadActivity.class, next).setup().get();
        next = waitForStart(upload);
        assertEquals(TextMoreActivity.class.getName(), next.getComponent().getClassName());

        DirectoryBean document = ScanFlows.document("-4242");
        assertEquals(3, document.fileCount);
        List<DocumentDetailBean> saved = new ArrayList<>(document.fileNameList);
        saved.sort((a, b) -> Integer.compare(a.sort, b.sort));
        // the album's pictures go in front of the shot, in the album's order
        int[] expected = {greys[0], greys[2], 100};
        for (int i = 0; i < expected.length; i++) {
            int grey = centreRed(OcrSettings.getOriginalDir("-4242") + saved.get(i).fileName);
            assertTrue("page " + i + " grey " + grey, Math.abs(grey - expected[i]) < 6);
        }
    }
}
