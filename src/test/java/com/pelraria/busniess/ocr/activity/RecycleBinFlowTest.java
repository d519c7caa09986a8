/*
 * Covers the recycle bin with a synced account on a local BackendServer. Two documents are saved
 * and synced, so the server account holds two docs. Each is then deleted from the home list
 * through its confirm dialog, and the test checks the local lists and the server's recycled flags.
 * In the bin, "Keep" is restored and "Drop" deleted for good. The server must end with one
 * document, "Keep", not recycled.
 */
package com.pelraria.busniess.ocr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.busniess.ocr.Docs;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.login.model.TestLogin;
import com.quaritor.scanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Delete synced documents from home to the recycle bin, restore one there and delete the other for good. */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinFlowTest {

    /**
     * Shared by the login in setUp and the account lookup in the test, so both refer to the same
     * server account.
     */
    private static final String PHONE = "13800009902";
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

    @Test
    public void deleteToBinRestoreAndDeleteForGood() throws Exception {
        Docs.save("Keep", 1);
        Docs.save("Drop", 2);
        Docs.sync();
        Store.Account account = server.store().accountByPhone(PHONE);
        // Both documents must be on the server before deleting, or the recycled checks below would
        // pass on an empty account.
        assertEquals(2, account.docs.size());

        // home: delete both, each after confirming
        Activity home = Robolectric.buildActivity(MainOcrActivity.class).setup().get();
        RecyclerView list = home.findViewById(R.id.recyclerview);
        // The rows are deleted in this order; the wait expects Docs.local(1) to hold 1 entry after
        // "Keep" and 2 after "Drop".
        for (String name : new String[]{"Keep", "Drop"}) {
            TestLogin.waitFor("the row " + name, () -> Docs.row(list, name) != null);
            Docs.row(list, name).findViewById(R.id.tv_delete).performClick();
            // Idling lets the confirm dialog show before it is read from ShadowDialog.
            shadowOf(Looper.getMainLooper()).idle();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
            TestLogin.waitFor(name + " in the bin", () -> Docs.local(1).size() == (name.equals("Keep") ? 1 : 2));
        }
        assertTrue(Docs.local(0).isEmpty());
        // Every server copy carries the recycled flag, so the deletes were synced and not only
        // done locally.
        for (Store.Doc d : account.docs.values()) assertTrue(d.recycled);

        // the bin lists both; restore "Keep", delete "Drop" for good
        Activity bin = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        RecyclerView binList = bin.findViewById(R.id.recyclerview);
        TestLogin.waitFor("the bin list", () -> Docs.row(binList, "Keep") != null && Docs.row(binList, "Drop") != null);
        // The reduction button restores the document; the wait then needs it back in Docs.local(0)
        // and gone from the bin list.
        Docs.row(binList, "Keep").findViewById(R.id.tv_reduction).performClick();
        TestLogin.waitFor("Keep restored", () -> Docs.local(0).size() == 1 && Docs.row(binList, "Keep") == null);
        assertEquals("Keep", Docs.local(0).get(0).name);
        Thread.sleep(600); // the click throttle
        Docs.row(binList, "Drop").findViewById(R.id.tv_delete).performClick();
        // Deleting from the bin must empty Docs.local(1) and remove the row.
        TestLogin.waitFor("Drop deleted", () -> Docs.local(1).isEmpty() && Docs.row(binList, "Drop") == null);

        // The permanent delete removes the doc from the server account, leaving only "Keep",
        // restored.
        assertEquals(1, account.docs.size());
        Store.Doc kept = account.docs.values().iterator().next();
        assertEquals("Keep", kept.name);
        assertFalse(kept.recycled);
    }
}
