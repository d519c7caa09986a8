/*
 * Builds a one-page document by hand and drives a re-edit of its page through the real screens. A
 * 300x400 JPEG of grey 100 is written, its record is saved, and the detail screen is opened; once
 * the presenter lists the page with a path, the page viewer is opened on it. The viewer's rescan
 * button leads to the clip editor, where a quarter turn and finish lead to the edit page; there
 * the first filter is picked and the edit completed. At each hand-over, waitForStart picks up the
 * intent the previous screen started, and the test builds the next activity from it. The stored
 * record is then read back: one page, a new landscape image of grey about 100.
 */
package com.pelraria.busniess.ocr.activity;

import static com.pelraria.busniess.ocr.activity.ScanFlows.centreRed;
import static com.pelraria.busniess.ocr.activity.ScanFlows.field;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitFor;
import static com.pelraria.busniess.ocr.activity.ScanFlows.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.doodle.DoodleView;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Re-editing a stored page from the page viewer: the clip editor turns it a quarter, the edit page
 * sets the "original" filter, and the page's record gets the new image while the document keeps
 * its one page.
 */
@RunWith(RobolectricTestRunner.class)
public class PageReEditFlowTest {

    /**
     * The id is used as a string for extras and folder paths and parsed to an int for the beans
     * and the repository, so both forms must stay in step.
     */
    private static final String DOC = "-6161";

    @Test
    public void rotatedFilteredPageReplacesTheOld() throws Exception {
        // Granted before any activity is built, so screens that check camera or storage permission
        // find them already granted.
        ScanFlows.grantCameraAndStorage();
        String original = OcrSettings.getOriginalDir(DOC) + "page1.jpg";
        // 300 wide by 400 high at grey 100: the portrait shape is what the quarter-turn check
        // relies on, and 100 is the grey the final checks compare against.
        ScanFlows.picture(new File(original), 100);
        DocumentDetailBean page = new DocumentDetailBean();
        page.fileName = "page1.jpg";
        page.docId = Integer.parseInt(DOC);
        DirectoryBean document = new DirectoryBean();
        document.docId = Integer.parseInt(DOC);
        document.name = "Re-edit";
        document.fileCount = 1;
        document.operateType = 1;
        document.time = OcrRequestModel.formatNow();
        document.fileNameList = new ArrayList<>();
        document.fileNameList.add(page);
        // The save goes through Docs.off as a Callable, which needs a return value, hence the
        // null.
        Docs.off(() -> {
            DirectoryRepository.saveDirectory(document);
            return null;
        });

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), DocumentDetailActivity.class)
                .putExtra("data_document_id", DOC).putExtra("data_document_name", "Re-edit")
                .putParcelableArrayListExtra("data_document_picture_list", document.fileNameList);
        DocumentDetailActivity detail = Robolectric.buildActivity(DocumentDetailActivity.class, detailIntent).setup().get();
        Object presenter = field(detail, "presenter");
        ArrayList<DocumentDetailBean> pages = new ArrayList<>();
        // The list is cleared on every poll so retries don't pile up copies. Only a bean with a
        // filled filePath counts, so the viewer later gets a page it can load.
        waitFor("the pages", () -> {
            ArrayList<DocumentDetailBean> list = field(presenter, "detailList");
            pages.clear();
            for (DocumentDetailBean bean : list) {
                if (bean != null && "page1.jpg".equals(bean.fileName) && bean.filePath != null) {
                    pages.add(bean);
                }
            }
            return pages.size() == 1;
        });

        Intent viewIntent = new Intent(RuntimeEnvironment.getApplication(), PicturesViewActivity.class)
                .putParcelableArrayListExtra("data_document_list", pages)
                .putExtra("data_document_id", DOC).putExtra("data_document_name", "Re-edit")
                .putExtra("data_click_position", 0);
        PicturesViewActivity viewer = Robolectric.buildActivity(PicturesViewActivity.class, viewIntent).setup().get();
        // The rescan button is expected to start the clip editor, checked on the next lines.
        viewer.findViewById(R.id.iv_rescan).performClick();
        Intent next = waitForStart(viewer);
        assertEquals(NewClipEditActivity.class.getName(), next.getComponent().getClassName());

        // the clip editor: a quarter turn, then finish
        NewClipEditActivity clip = Robolectric.buildActivity(NewClipEditActivity.class, next).setup().get();
        // The turn is tapped only once the editor's boundList has an entry.
        waitFor("the page's bound", () -> !((List<?>) field(clip, "boundList")).isEmpty());
        clip.findViewById(R.id.tv_clip_right_turn).performClick();
        // a second tap within a second is refused as a double tap
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1500));
        clip.findViewById(R.id.bt_clip_finish).performClick();
        next = waitForStart(clip);
        assertEquals(PicturesEditActivity.class.getName(), next.getComponent().getClassName());
        String trimmed = next.getStringExtra("key_edit_image_path");
        int[] turned = ScanFlows.size(trimmed);
        // A turned 300x400 picture should come out wider than high, whatever trimming the editor
        // applies; the message shows the actual size.
        assertTrue(turned[0] + "x" + turned[1], turned[0] > turned[1]);

        // the edit page opens brightened; the "original" filter gives the page's grey back
        PicturesEditActivity edit = Robolectric.buildActivity(PicturesEditActivity.class, next).setup().get();
        waitFor("the doodle view", () -> field(edit, "doodle") != null);
        DoodleView doodle = field(edit, "doodleView");
        // The edit page opens with a brightened filter, so the centre must read well above the
        // source grey of 100.
        assertTrue("opened at " + centreRed(doodle.getBitmap()) + ", trimmed " + centreRed(trimmed), centreRed(doodle.getBitmap()) > 115);
        edit.findViewById(R.id.tv_filter).performClick();
        RecyclerView filters = edit.findViewById(R.id.filter_list);
        assertEquals(View.VISIBLE, filters.getVisibility());
        // The RecyclerView is measured and laid out by hand at an exact 500x200 on each poll, so
        // its rows are bound; five rows means the filter list is complete.
        waitFor("the filters", () -> {
            filters.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
            filters.layout(0, 0, 500, 200);
            return filters.getChildCount() == 5;
        });
        // Row 0 is taken as the "original" filter. The 6-level tolerance allows for JPEG
        // re-encoding of the grey.
        filters.getChildAt(0).performClick();
        waitFor("the original picture", () -> Math.abs(centreRed(doodle.getBitmap()) - 100) < 6);
        edit.findViewById(R.id.tv_complete).performClick();
        waitFor("the editor to close", edit::isFinishing);

        // The record is polled until its first page has an imgName, which only appears once the
        // edit has been written back.
        waitFor("the page's new image", () -> Docs.off(
                () -> DirectoryRepository.getDirectory(Integer.parseInt(DOC))).fileNameList.get(0).imgName != null);
        DirectoryBean saved = Docs.off(() -> DirectoryRepository.getDirectory(Integer.parseInt(DOC)));
        assertEquals(1, saved.fileNameList.size());
        String image = OcrSettings.getDocumentDir(DOC) + saved.fileNameList.get(0).imgName;
        // The new image lives in the document folder under a new name, so its path must differ
        // from the one in the original folder.
        assertNotEquals(original, image);
        int[] savedSize = ScanFlows.size(image);
        assertTrue(savedSize[0] + "x" + savedSize[1], savedSize[0] > savedSize[1]);
        // The saved image must be landscape and about grey 100: turned, but without the
        // brightening.
        assertTrue("grey " + centreRed(image), Math.abs(centreRed(image) - 100) < 6);
    }
}
