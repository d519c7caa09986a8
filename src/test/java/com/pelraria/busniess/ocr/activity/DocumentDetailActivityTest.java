/*
 * Drives the detail screen of a three-page document saved through Docs, and checks each page edit
 * against the stored page list that Docs.pages reads back. click and layout re-measure the grid at
 * a fixed 1080x1920 after each action, because findViewHolderForAdapterPosition returns null for
 * positions that are not laid out. The steps build on each other: the reorder changes which file
 * is first, the delete removes that file, and the add reuses the deleted page's picture. That is
 * why every expected list is written in terms of the original list p.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.quaritor.album.PhotoUploadBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The page grid of a saved document: shows its pages, reorders them, adds one, deletes one after confirming. */
@RunWith(RobolectricTestRunner.class)
public class DocumentDetailActivityTest {

    /**
     * Clicks a view, drains the main looper so posted work runs, then lays the grid out again so
     * later holder lookups see the changed items.
     */
    private static void click(DocumentDetailActivity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(a);
    }

    /**
     * Measures and lays out the grid at a fixed screen size and returns the same grid instance, so
     * callers can look up view holders right after.
     */
    private static RecyclerView layout(DocumentDetailActivity a) {
        RecyclerView grid = a.findViewById(R.id.recyclerview);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    @Test
    public void gridShowsPagesReordersAddsAndDeletesAfterConfirm() throws Exception {
        DirectoryBean doc = Docs.save("Receipts", 3);
        ArrayList<String> p = Docs.pages(doc.docId);
        DocumentDetailActivity a = Docs.openDetail(doc);
        RecyclerView grid = layout(a);
        assertEquals("Receipts", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // Position 1 is the second page and its number cell reads 2, so the shown numbers count
        // from one.
        assertEquals("2", ((TextView) grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_number)).getText().toString());

        // reorder: select mode, drag the first page onto the third, leave select mode -> saved
        click(a, R.id.tv_select);
        // The drag callback is a private field of ItemTouchHelper. It is read by reflection from
        // the activity's helper so its onMove can be called directly instead of simulating a touch
        // drag.
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback drag = (ItemTouchHelper.Callback) f.get(ScanFlows.field(a, "itemTouchHelper"));
        // Moving position 0 onto position 2 turns the order 0,1,2 into 1,2,0, which is the order
        // checked after leaving select mode.
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(0), grid.findViewHolderForAdapterPosition(2));
        // The new order is stored after select mode ends, and not at once, so the check below
        // polls instead of asserting.
        click(a, R.id.iv_other_cancel);
        TestLogin.waitFor("the new order", () -> Docs.pages(doc.docId).equals(Arrays.asList(p.get(1), p.get(2), p.get(0))));

        // delete the (now) first page: cancel deletes nothing, confirm deletes it
        click(a, R.id.tv_select);
        // In select mode a tap on a page selects it rather than opening it.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The screen's tv_cancel opens the delete confirmation; the dialog has its own tv_cancel
        // and tv_sure views.
        click(a, R.id.tv_cancel);
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.tv_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Gives any background delete time to run, so that a count of three shows that cancel
        // deleted nothing, rather than that a delete had not landed yet.
        Thread.sleep(300);
        assertEquals(3, Docs.pages(doc.docId).size());
        click(a, R.id.tv_cancel);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        // After the reorder the first page is the original p.get(1), so deleting it leaves
        // p.get(2), p.get(0).
        TestLogin.waitFor("the page deleted", () -> Docs.pages(doc.docId).equals(Arrays.asList(p.get(2), p.get(0))));
        assertEquals(2, grid.getAdapter().getItemCount());

        // add: the add cell opens the camera for this document; its upload step appends the page
        click(a, R.id.iv_other_cancel);
        ScanFlows.grantCameraAndStorage();
        // With two pages left, position 2 is the add cell that follows them.
        layout(a).findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(AutoCropPreviewActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals(String.valueOf(doc.docId), camera.getStringExtra("data_document_id"));
        // the camera screens end in the upload step; the continuous-shot screen hands it the shots like this
        PhotoUploadBean shot = new PhotoUploadBean();
        // Reusing the deleted page's picture gives the upload an image file that already exists on
        // disk.
        shot.originalPath = OcrSettings.getOriginalDir(String.valueOf(doc.docId)) + p.get(1); // the picture of the deleted page
        Intent upload = new Intent(camera).setClass(a, PicturesUploadActivity.class)
                .putExtra("is_from_multiple_shots_create", true)
                .putParcelableArrayListExtra("uploadPhoto", new ArrayList<>(Arrays.asList(shot)));
        // The upload screen is started with the camera intent's extras, including
        // data_document_id, so the shot is added to this document.
        Robolectric.buildActivity(PicturesUploadActivity.class, upload).setup();
        TestLogin.waitFor("the page added", () -> Docs.pages(doc.docId).size() == 3);
        // The added page goes after the existing two, which keep their order.
        assertEquals(Arrays.asList(p.get(2), p.get(0)), Docs.pages(doc.docId).subList(0, 2));
    }
}
