/*
 * Exercises page copy and move, rename, and the home list's order, sort toggle and search, each
 * test on documents it saves itself. Pages are picked in select mode on a grid laid out by hand,
 * and the move/copy screen is built from the intent the detail screen started. The move, copy and
 * rename are confirmed through Docs.pages, file sizes in the original folders, and the repository.
 * The home list is then read top to bottom with names().
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.util.OcrSettings;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Move a page to another document, rename a document; the home list shows the name, sorts and searches. */
@RunWith(RobolectricTestRunner.class)
public class RenameMoveSortSearchTest {

    /**
     * Runs only tasks already due on the main looper; the clock is not advanced.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The names of the document rows the list shows, top to bottom (documents of this test only). */
    private static List<String> names(RecyclerView list) {
        // A 4000-pixel height lays out enough rows that all documents of a test are children at
        // once.
        list.measure(1080, 4000);
        list.layout(0, 0, 1080, 4000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            // matches needs the whole text to be "Target" or "Source", so a name that only
            // contains one of them is kept; hidden rows are skipped.
            if (name != null && name.isShown() && !name.getText().toString().matches("Target|Source")) out.add(name.getText().toString());
        }
        return out;
    }

    /** Copying a page leaves the source page whole: its row and its picture. */
    @Test
    public void copyKeepsTheSourcePage() throws Exception {
        DirectoryBean target = Docs.save("Target", 1);
        DirectoryBean source = Docs.save("Source", 2);
        ArrayList<String> p = Docs.pages(source.docId);
        DocumentDetailActivity detail = Docs.openDetail(source);
        RecyclerView grid = detail.findViewById(R.id.recyclerview);
        // Select mode is turned on first, so the tap on cell 0 selects the page instead of opening
        // it.
        detail.findViewById(R.id.tv_select).performClick();
        idle();
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        detail.findViewById(R.id.tv_copy).performClick();
        Activity copy = Robolectric.buildActivity(DocumentMoveActivity.class, Docs.parcelled(shadowOf(detail).getNextStartedActivity())).setup().get();
        RecyclerView targets = copy.findViewById(R.id.xrv_merge_list);
        TestLogin.waitFor("the target list", () -> Docs.row(targets, "Target") != null);
        Docs.row(targets, "Target").findViewById(R.id.cl_layout).performClick();
        // The target had one page, so two pages means the copy arrived.
        TestLogin.waitFor("the page copied", () -> Docs.pages(target.docId).size() == 2);
        // The source's page names are unchanged in order, and its first picture file still has
        // content.
        assertEquals(p, Docs.pages(source.docId));
        assertTrue(new File(OcrSettings.getOriginalDir(String.valueOf(source.docId)) + p.get(0)).length() > 0);
        // The copied page, second in the target, has its own non-empty file in the target's
        // original folder.
        assertTrue(new File(OcrSettings.getOriginalDir(String.valueOf(target.docId)) + Docs.pages(target.docId).get(1)).length() > 0);
    }

    @Test
    public void moveRenameThenHomeShowsSortsAndSearches() throws Exception {
        DirectoryBean invoices = Docs.save("Invoices", 1);
        DirectoryBean scans = Docs.save("Scans", 3);
        ArrayList<String> p = Docs.pages(scans.docId);

        DocumentDetailActivity detail = Docs.openDetail(scans);
        RecyclerView grid = detail.findViewById(R.id.recyclerview);

        // move the second page to "Invoices"
        detail.findViewById(R.id.tv_select).performClick();
        idle();
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // Position 1 is the second page of three, so after the move Scans should keep pages 0 and
        // 2 in that order.
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        idle();
        detail.findViewById(R.id.tv_move).performClick();
        Activity move = Robolectric.buildActivity(DocumentMoveActivity.class, Docs.parcelled(shadowOf(detail).getNextStartedActivity())).setup().get();
        RecyclerView targets = move.findViewById(R.id.xrv_merge_list);
        TestLogin.waitFor("the target list", () -> Docs.row(targets, "Invoices") != null);
        assertNull(Docs.row(targets, "Scans")); // not the document the page comes from
        Docs.row(targets, "Invoices").findViewById(R.id.cl_layout).performClick();
        TestLogin.waitFor("the page moved", () -> Docs.pages(invoices.docId).size() == 2
                && Docs.pages(scans.docId).equals(Arrays.asList(p.get(0), p.get(2))));
        String moved = Docs.pages(invoices.docId).get(1);
        // The moved page's file sits in the destination's original folder and is not empty.
        assertTrue(new File(OcrSettings.getOriginalDir(String.valueOf(invoices.docId)) + moved).length() > 0);

        // rename "Scans" from its title
        Thread.sleep(1100); // the rename makes it the newest by the second-resolution time
        // This button is tapped before the title, so the title tap below is handled outside select
        // mode.
        detail.findViewById(R.id.iv_other_cancel).performClick();
        idle();
        detail.findViewById(R.id.tv_name).performClick();
        idle();
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_name)).setText("Tax 2026");
        dialog.findViewById(R.id.tv_rename_sure).performClick();
        // The new name is read from the repository, so the wait ends only once the rename has been
        // stored, not just shown.
        TestLogin.waitFor("the new name", () -> "Tax 2026".equals(Docs.off(() ->
                com.pelraria.busniess.ocr.db.DirectoryRepository.getDirectory(scans.docId)).name));
        assertEquals("Tax 2026", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());

        // home: newest first, the sort button turns it round, search keeps the matching one
        Activity home = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // Newest first puts the renamed "Tax 2026" above "Invoices"; the earlier pause is what
        // makes its time differ.
        TestLogin.waitFor("the home list", () -> names(list).equals(Arrays.asList("Tax 2026", "Invoices")));
        home.findViewById(R.id.iv_sort).performClick();
        idle();
        assertEquals(Arrays.asList("Invoices", "Tax 2026"), names(list));
        home.findViewById(R.id.tv_doc_search).performClick();
        idle();
        ((EditText) home.findViewById(R.id.et_search)).setText("Tax");
        // The clock is advanced 600 ms, not just idled, so a search task delayed after typing gets
        // to run before the list is read.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
        assertEquals(Arrays.asList("Tax 2026"), names(list));
    }
}
