/*
 * Opens the camera from the home screen and checks that each control reaches CameraX. It reads
 * private fields of CameraxPreview and its preview processor through ScanFlows.field. The bound
 * ImageCapture has to exist before flash is checked, and the zoom LiveData is read before and
 * after a synthetic pinch. The shutter comes last because it leaves the screen for the editor.
 */
package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ZoomState;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.util.SpUtil;
import com.pelrofen.libcamera.camerax.CameraxPreview;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.scanner.R;
import com.quaritor.single.activity.SingleEditActivity;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The camera screen's controls: the flash popup sets the capture's flash mode, the grid button
 * shows the reference lines, the filter popup stores the chosen filter, a pinch zooms the
 * camera, the document camera faces back, and the shot reaches the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest {

    /** Taps the row of the popup's list. */
    private static void tapRow(PopupWindow popup, int listId, int position) {
        // Scrolling first brings the position into range; measuring and laying out at 600x600 then
        // creates its holder, without which findViewHolderForAdapterPosition returns null.
        RecyclerView list = popup.getContentView().findViewById(listId);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 600);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Builds a two-finger spread: one finger goes down, a second pointer joins, then ten moves
     * widen the gap from 100 px to 300 px.
     */
    private static void pinchOut(View view) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        // The first finger goes down alone at (100, 300), using the single-pointer obtain.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        for (int step = 0; step <= 10; step++) {
            coords[0].x = 100 - 10 * step;
            coords[0].y = 300;
            coords[1].x = 200 + 10 * step;
            coords[1].y = 300;
            // Step 0 sends the second finger down, with pointer index 1 shifted into the action;
            // every later step is a move. At step 10 the fingers are at x 0 and 300.
            int action = step == 0 ? MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT)
                    : MotionEvent.ACTION_MOVE;
            // Events are 20 ms apart, so the last one lands at t+200; the trailing arguments set
            // meta and button state to 0, x and y precision to 1, and device, edge flags, source
            // and flags to 0.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * step, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void controlsReachTheCamera() throws Exception {
        ScanFlows.grantCameraAndStorage();
        MainOcrActivity main = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        main.findViewById(R.id.view_tool_big_right).performClick();
        AutoCropPreviewActivity camera = Robolectric.buildActivity(AutoCropPreviewActivity.class, waitForStart(main)).setup().get();
        // Waits for cameraMode 5, treated here as the camera menu, so the controls are in place.
        waitFor("the camera menu", () -> (int) field(camera, "cameraMode") == 5);
        CameraxPreview preview = camera.findViewById(R.id.cameraView);
        Object processor = field(preview, "mPreviewViewProcessor");
        // The camera binds asynchronously and mImageCapture stays null until then, so capture is
        // read only after this wait.
        waitFor("the bound camera", () -> field(processor, "mImageCapture") != null);
        ImageCapture capture = field(processor, "mImageCapture");
        assertEquals(CameraSelector.LENS_FACING_BACK, ((CameraSelector) field(processor, "mCameraSelector")).getLensFacing());

        // flash: the popup's third row is "auto"
        camera.findViewById(R.id.img_flash).performClick();
        PopupWindow flash = field(preview, "mCameraFlashViewPopupWindow");
        assertTrue(flash.isShowing());
        tapRow(flash, R.id.rv_flash, 2);
        assertEquals(ImageCapture.FLASH_MODE_AUTO, capture.getFlashMode());
        // The preference "flash" is read with "close" as the default, so "auto" proves the popup
        // stored the choice.
        assertEquals("auto", SpUtil.getString(camera, "flash", "close"));
        // The same popup stays open, so a second row can be tapped without reopening it.
        tapRow(flash, R.id.rv_flash, 1);
        assertEquals(ImageCapture.FLASH_MODE_ON, capture.getFlashMode());

        // reference grid
        View grid = camera.findViewById(R.id.camerare_line);
        // The starting visibility is recorded rather than assumed, so the check only needs one tap
        // to flip it.
        boolean shown = grid.getVisibility() == View.VISIBLE;
        camera.findViewById(R.id.img_grid_line).performClick();
        assertEquals(!shown, grid.getVisibility() == View.VISIBLE);

        // filter popup: "grey" (fourth row) is stored one-based
        camera.findViewById(R.id.img_filter).performClick();
        PopupWindow filters = field(preview, "cameraFilterViewPopupView");
        assertTrue(filters.isShowing());
        tapRow(filters, R.id.rv_filter, 3);
        assertEquals(4, SpUtil.getInt(camera, "filterFlag", 0));
        // A second tap on the filter button closes the open popup.
        camera.findViewById(R.id.img_filter).performClick();
        assertFalse(filters.isShowing());

        // zoom: a pinch on the preview asks the camera for a larger ratio
        LiveData<ZoomState> zoom = field(processor, "mZoomState");
        float before = zoom.getValue().getZoomRatio();
        // The pinch goes to R.id.preview, not to the CameraxPreview container.
        pinchOut(camera.findViewById(R.id.preview));
        assertTrue(zoom.getValue().getZoomRatio() > before);

        // the shot reaches the editor
        camera.findViewById(R.id.img_camera_g).performClick();
        // The shutter tap starts the editor with one photo, whose original file must be non-empty.
        Intent next = waitForStart(camera);
        assertEquals(SingleEditActivity.class.getName(), next.getComponent().getClassName());
        ArrayList<PhotoUploadBean> shots = next.getParcelableArrayListExtra("uploadPhoto");
        assertEquals(1, shots.size());
        assertTrue(new File(shots.get(0).originalPath).length() > 0);
    }
}
