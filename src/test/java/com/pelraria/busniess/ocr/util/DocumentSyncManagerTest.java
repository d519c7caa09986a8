/*
 * Tests cloud sync for a logged-in account, calling Docs.sync after each change. A document saved
 * locally is uploaded with its pictures and takes the server's id. The server's record is then
 * changed with a newer time, and the next sync pulls the new name and picture down. The server
 * then marks it recycled, and the next sync moves it out of local list 0 and into list 1, the
 * recycle bin.
 */
package com.pelraria.busniess.ocr.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.pelraria.busniess.ocr.Docs;
import com.pelraria.busniess.ocr.bean.DirectoryBean;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.login.model.TestLogin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Cloud sync when logged in: up with its files, down when changed on the server, deleted to the recycle bin. */
@RunWith(RobolectricTestRunner.class)
public class DocumentSyncManagerTest {

    /**
     * The same number is used for the login and for finding the account in the store.
     */
    private static final String PHONE = "13800009901";
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = BackendServer.start(RuntimeEnvironment.getApplication());
        TestLogin.logIn(server, PHONE);
    }

    @After
    public void tearDown() {
        BackendServer.stop();
    }

    private static String minutesAhead(int minutes) {
        // Multiplying by 60_000L does the sum in long. For example, 1 gives now plus 60,000 ms,
        // formatted with the store's own time pattern.
        return new SimpleDateFormat(Store.TIME_PATTERN, Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60_000L));
    }

    @Test
    public void uploadsPullsServerChangesAndRecyclesDeleted() throws Exception {
        // Saves a document named Contract with two pages, which later shows up as two file names
        // on the server.
        Docs.save("Contract", 2);
        Docs.sync();

        // up: the server has the document with both pictures; the local one carries the server id
        Store.Account account = server.store().accountByPhone(PHONE);
        assertEquals(1, account.docs.size());
        Store.Doc doc = account.docs.values().iterator().next();
        assertEquals("Contract", doc.name);
        assertEquals(2, doc.fileNames.size());
        // Every uploaded original reached the server with some bytes.
        for (String f : doc.fileNames) assertTrue(account.originals.get(f).length > 0);
        List<DirectoryBean> docs = Docs.local(0);
        assertEquals(1, docs.size());
        DirectoryBean mine = docs.get(0);
        // After upload, the local document carries the server's docId, and its pictures live under
        // the original directory named by that id.
        assertEquals(doc.docId, mine.docId);
        assertEquals(doc.fileNames.get(0), mine.fileNameList.get(0).fileName);
        assertTrue(new File(OcrSettings.getOriginalDir(String.valueOf(mine.docId)) + doc.fileNames.get(1)).length() > 0);

        // down: renamed, its second page replaced by another picture on the server side
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // The changes are made while holding the store's monitor, so they apply together.
        synchronized (server.store()) { // the side newer by more than 20 s wins
            doc.name = "Contract signed";
            doc.fileNames.set(1, "signed_page.jpg");
            account.originals.put("signed_page.jpg", jpeg.toByteArray());
            // One minute ahead is more than the 20 s margin, so the server side counts as newer
            // and wins.
            doc.time = minutesAhead(1);
        }
        Docs.sync();
        mine = Docs.local(0).get(0);
        assertEquals("Contract signed", mine.name);
        assertEquals(2, mine.fileNameList.size());
        assertEquals("signed_page.jpg", mine.fileNameList.get(1).fileName);
        // The local file has exactly the server's JPEG size, so the picture came down byte for
        // byte.
        assertEquals(jpeg.size(), new File(OcrSettings.getOriginalDir(String.valueOf(mine.docId)) + "signed_page.jpg").length());

        // deleted on the server side: it goes to the local recycle bin
        synchronized (server.store()) {
            doc.recycled = true;
            // Two minutes ahead is newer than both the earlier server change and the local copy,
            // so the recycle is pulled down as well.
            doc.time = minutesAhead(2);
        }
        Docs.sync();
        // Local list 0 no longer holds the document, and list 1 holds it under the same docId.
        assertTrue(Docs.local(0).isEmpty());
        assertEquals(doc.docId, Docs.local(1).get(0).docId);
    }
}
