/*
 * Stores two one-page documents straight into DirectoryRepository on a worker thread, then opens
 * the home screen and reads the names its list shows. The list fills off the main thread, so both
 * checks wait with HomeFragmentTest.await before comparing. Typing into the search field and
 * letting the quiet period pass narrows the list to the one matching name.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.busniess.ocr.db.DirectoryRepository;
import com.pelraria.busniess.ocr.model.OcrRequestModel;
import com.quaritor.scanner.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The home list shows the documents of the local database; its search finds one by name. */
@RunWith(RobolectricTestRunner.class)
public class HomeDocumentListTest {

    /** A one-page document saved as the upload screen saves a new one. */
    private static void saveDocument(int docId, String name) {
        DocumentDetailBean page = new DocumentDetailBean();
        page.docId = docId;
        // The file name embeds the document id, for example local_-101_1.jpg, so the two
        // documents' pages get different names.
        page.fileName = "local_" + docId + "_1.jpg";
        page.sort = 1;
        DirectoryBean directory = new DirectoryBean();
        directory.name = name;
        directory.time = OcrRequestModel.formatNow();
        directory.fileCount = 1;
        directory.docId = docId;
        directory.operateType = 1;
        directory.fileNameList = new ArrayList<>(Arrays.asList(page));
        DirectoryRepository.saveDirectory(directory);
    }

    /** The document names the list shows. */
    private static List<String> shownNames(RecyclerView list) {
        // Only laid-out children whose name view is shown are counted, so rows that are hidden or
        // not yet bound are left out.
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null && name.isShown()) {
                names.add(name.getText().toString());
            }
        }
        // Sorting by natural order makes the comparison independent of the order the list shows.
        names.sort(null);
        return names;
    }

    @Test
    public void listShowsSavedDocumentsAndSearchFindsOneByName() throws Exception {
        Thread saving = new Thread(() -> { // off the main thread, as the app saves
            saveDocument(-101, "Invoice March");
            saveDocument(-102, "Lease contract");
        });
        saving.start();
        // join makes both records exist before the home screen opens and reads them.
        saving.join();
        MainOcrActivity main = HomeFragmentTest.openHome(new Intent(RuntimeEnvironment.getApplication(), MainOcrActivity.class)).get();
        RecyclerView list = main.findViewById(R.id.recyclerview);

        HomeFragmentTest.await(() -> shownNames(list).size() == 2); // the list is read off the main thread
        assertEquals(Arrays.asList("Invoice March", "Lease contract"), shownNames(list));

        main.findViewById(R.id.tv_doc_search).performClick();
        ((EditText) main.findViewById(R.id.et_search)).setText("Lease");
        // Advancing the clock by 600 ms passes the 500 ms quiet period, so the search runs once
        // for the whole text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the search waits for 500 ms of quiet
        assertTrue(main.findViewById(R.id.et_search).isShown()); // the search bar replaces the header
        // The narrowed list also arrives off the main thread, so it is awaited like the first.
        HomeFragmentTest.await(() -> shownNames(list).size() == 1);
        assertEquals(Arrays.asList("Lease contract"), shownNames(list));
    }
}
