package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.centreRed;
import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.doodle.DoodleView;
import com.pelraria.busniess.ocr.viewmodel.TextMoreViewModel;
import com.pelrofen.view.EditImageView;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.office.view.TailoringView;
import com.quaritor.scanner.R;
import com.quaritor.single.activity.SingleEditActivity;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Single scan from the home tile: a shot, the crop with a corner moved, the filter picked on the
 * edit page, and the page saved as a new document that TextMoreActivity shows.
 */
@RunWith(RobolectricTestRunner.class)
public class SingleScanFlowTest {

    private static void drag(View view, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void singleShotBecomesDocument() throws Exception {
        ScanFlows.grantCameraAndStorage();
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_big_right).performClick();
        Intent next = waitForStart(main);
        assertEquals(AutoCropPreviewActivity.class.getName(), next.getComponent().getClassName());
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, next).setup().get();
        ScanFlows.waitFor("the camera menu", () -> (int) field(camera, "cameraMode") == 5);
        camera.findViewById(R.id.img_camera_g).performClick();

        // the crop: a corner dragged inwards moves the region the page is cut with
        next = waitForStart(camera);
        assertEquals(SingleEditActivity.class.getName(), next.getComponent().getClassName());
        SingleEditActivity edit = Robolectric.buildActivity(SingleEditActivity.class, next).setup().get();
        TailoringView cropView = edit.findViewById(R.id.crop_view);
        EditImageView image = edit.findViewById(R.id.iv_clip_image);
        waitFor("the detected border", () -> field(cropView, "currentRegion") != null && image.isRegionVisible());
        int[] before = image.getRegion(false);
        float[] corners = image.getRegionF(true);
        Matrix toView = image.getImageMatrix();
        toView.mapPoints(corners);
        drag(image, corners[0], corners[1], 40, 40);
        PhotoUploadBean page = field(cropView, "uploadBean");
        int[] after = (int[]) field(cropView, "currentRegion");
        assertFalse(Arrays.toString(before) + " " + Arrays.toString(after), Arrays.equals(before, after));
        edit.findViewById(R.id.next_button).performClick();

        next = waitForStart(edit);
        assertEquals(LeafletClipAndFilterActivity.class.getName(), next.getComponent().getClassName());
        String cropped = next.getStringExtra("key_edit_image_path");
        String original = ((PhotoUploadBean) next.getParcelableExtra("key_object_image_path")).originalPath;
        assertTrue(new File(cropped).exists());
        LeafletClipAndFilterActivity leaflet = Robolectric.buildActivity(LeafletClipAndFilterActivity.class, next).setup().get();

        // the filter: the page opens brightened (the default), "original" gives the shot's grey back
        next = waitForStart(leaflet);
        assertEquals(PicturesEditActivity.class.getName(), next.getComponent().getClassName());
        PicturesEditActivity pictures = Robolectric.buildActivity(PicturesEditActivity.class, next).setup().get();
        waitFor("the doodle view", () -> field(pictures, "doodle") != null);
        RecyclerView filters = pictures.findViewById(R.id.filter_list);
        waitFor("the filters", () -> {
            filters.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            filters.layout(0, 0, 500, 200);
            return filters.getChildCount() == 5;
        });
        int shot = centreRed(original);
        DoodleView doodle = field(pictures, "doodleView");
        assertEquals(255, centreRed(doodle.getBitmap()));
        filters.getChildAt(0).performClick();
        waitFor("the original picture", () -> centreRed(doodle.getBitmap()) == shot);
        pictures.findViewById(R.id.tv_complete).performClick();

        next = waitForStart(pictures);
        assertEquals(TextMoreActivity.class.getName(), next.getComponent().getClassName());
        String documentId = next.getStringExtra("data_document_id");
        TextMoreActivity more = Robolectric.buildActivity(TextMoreActivity.class, next).setup().get();
        TextMoreViewModel model = field(more, "viewModel");
        waitFor("the document", () -> model.documents.get().size() == 1);
        String saved = com.pelraria.busniess.ocr.util.OcrSettings.getDocumentDir(documentId)
                + model.documents.get().get(0).imgName;
        assertTrue(saved, new File(saved).exists());
        assertEquals(1, (int) Docs.off(() -> DirectoryRepository.getDirectory(Integer.parseInt(documentId)).fileCount));
        assertTrue("saved " + centreRed(saved) + " shot " + shot, Math.abs(centreRed(saved) - shot) < 6);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCropViewDrawsBeforeItsPictureHasLoaded() {
        EditImageView image = new EditImageView(RuntimeEnvironment.getApplication());
        image.layout(0, 0, 200, 300);
        image.draw(new Canvas(Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888)));
    }
}
