/*
 * Saves two documents of two pages and one page, merges them twice, and checks the pages and what
 * happens to the originals. The first merge goes through the merge screen, which selects both rows
 * and starts the drag screen. The second builds the drag screen's intent directly with
 * is_cancel_old_doc set. complete taps the drag screen's complete button and reads the new
 * document back through DirectoryRepository. assertPictures checks that each page's original
 * picture exists on disk and is not empty.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Merging two documents into a new one, keeping the old ones (merge screen) or removing them (drag screen option). */
@RunWith(RobolectricTestRunner.class)
public class MergeDocumentsTest {

    /** Taps complete on the drag screen; returns the merged document the detail screen is opened on. */
    private static DirectoryBean complete(Activity drag) throws Exception {
        drag.findViewById(R.id.tv_complete).performClick();
        Intent[] detail = new Intent[1];
        // The merge finishes asynchronously, so the test polls until the detail screen's intent
        // appears.
        TestLogin.waitFor("the merged document", () -> (detail[0] = shadowOf(drag).getNextStartedActivity()) != null);
        assertEquals(DocumentDetailActivity.class.getName(), detail[0].getComponent().getClassName());
        // The detail screen receives the new document's id as a String extra, hence the parse; a
        // non-numeric value would throw NumberFormatException.
        int id = Integer.parseInt(detail[0].getStringExtra("data_document_id"));
        // The intent can arrive before the row is written, so a second wait polls the repository
        // until the id resolves. Each lookup goes through Docs.off.
        TestLogin.waitFor("the merged document saved", () -> Docs.off(() -> DirectoryRepository.getDirectory(id)) != null);
        return Docs.off(() -> DirectoryRepository.getDirectory(id));
    }

    private static void assertPictures(DirectoryBean doc, int pages) {
        // The page count must match the page list exactly; for the merged document that is 2 + 1 =
        // 3.
        assertEquals(pages, doc.fileNameList.size());
        for (DocumentDetailBean p : doc.fileNameList) {
            // Each picture's path is the document's original directory from OcrSettings with
            // fileName appended. A missing file has length 0, so the assertion fails and reports
            // the file name.
            assertTrue(p.fileName, new File(OcrSettings.getOriginalDir(String.valueOf(doc.docId)) + p.fileName).length() > 0);
        }
    }

    @Test
    public void mergeKeepsOrRemovesTheOldDocuments() throws Exception {
        DirectoryBean a = Docs.save("Part A", 2);
        DirectoryBean b = Docs.save("Part B", 1);

        // the merge screen: pick both, merge, complete -> a new document of 3 pages; the old ones stay whole
        Activity merge = Robolectric.buildActivity(OcrMergeActivity.class).setup().get();
        RecyclerView list = merge.findViewById(R.id.rv_merge_list);
        // The list fills asynchronously, so both rows must be bound before they can be clicked.
        TestLogin.waitFor("the documents", () -> Docs.row(list, "Part A") != null && Docs.row(list, "Part B") != null);
        Docs.row(list, "Part A").findViewById(R.id.cl_layout).performClick();
        Docs.row(list, "Part B").findViewById(R.id.cl_layout).performClick();
        merge.findViewById(R.id.tv_merge).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Parcelling the merge screen's intent gives the drag screen its extras in the form a real
        // launch delivers.
        Intent dragIntent = Docs.parcelled(shadowOf(merge).getNextStartedActivity());
        DirectoryBean merged = complete(Robolectric.buildActivity(OcrMergeDragActivity.class, dragIntent).setup().get());
        assertPictures(merged, 3);
        // Without the removal option, the sources keep their own 2 and 1 pages, with the files in
        // place.
        assertPictures(Docs.off(() -> DirectoryRepository.getDirectory(a.docId)), 2);
        assertPictures(Docs.off(() -> DirectoryRepository.getDirectory(b.docId)), 1);

        // the drag screen told to remove the old documents
        Intent remove = new Intent(RuntimeEnvironment.getApplication(), OcrMergeDragActivity.class)
                .putParcelableArrayListExtra("MERGE_LIST", new ArrayList<>(Arrays.asList(
                        Docs.off(() -> DirectoryRepository.getDirectory(a.docId)), Docs.off(() -> DirectoryRepository.getDirectory(b.docId)))))
                .putExtra("is_cancel_old_doc", true);
        merged = complete(Robolectric.buildActivity(OcrMergeDragActivity.class, Docs.parcelled(remove)).setup().get());
        assertPictures(merged, 3);
        // Removal is polled for, because complete can return before both ids stop resolving; each
        // lookup must finally give null.
        TestLogin.waitFor("the old documents removed", () -> Docs.off(() -> DirectoryRepository.getDirectory(a.docId)) == null
                && Docs.off(() -> DirectoryRepository.getDirectory(b.docId)) == null);
    }
}
