/*
 * Shows the red packet dialog and the task and sign-in dialog over a bare BaseActivity while a
 * BackendServer runs. Each test checks what the buttons do: which page opens, which listener
 * fires, which dialogs close and what the task list shows. Dialogs are fetched through
 * latestDialog(), which idles the main looper first so their click handling is ready. Pages opened
 * by buttons are read back as intents started on the host activity, and the receive page is
 * recognised by its url extra.
 */
package com.pelraria.busniess.pig.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.app.base.BaseActivity;
import com.quaritor.backend.BackendServer;
import com.quaritor.scanner.R;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The red packet dialogs and the task/sign-in dialog do what their buttons say. */
@RunWith(RobolectricTestRunner.class)
public class PigDialogsTest {

    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // The server is not kept, because these tests see it only through the dialogs.
        BackendServer.start(RuntimeEnvironment.getApplication());
        // Every dialog is built on this activity, so the pages they open are read from its shadow.
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click guard re-arms through the looper
        BackendServer.stop();
    }

    /**
     * Polls the same way as the screens' helper: 200 rounds 50 ms apart, about 10 s in all.
     */
    private static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out: " + what);
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast shown yet this returns an empty string rather than null.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.A)).getText().toString();
    }

    /** The latest dialog once laid out (ButterKnife's click guard re-arms through its views' queue). */
    private static Dialog latestDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call with no new start
     * returns null, and this fails with a NullPointerException.
     */
    private void assertOpenedReceivePage() {
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ServerUrls.receiveUrl, page.getStringExtra("url"));
    }

    @Test
    public void redPacketOpensTheReceivePageOrAsksBeforeLeaving() throws Exception {
        // An AtomicInteger lets the method reference count listener calls across all three dialogs
        // in this test.
        AtomicInteger received = new AtomicInteger();
        // The second argument is 0 here and 1 below. The 0 dialog is opened with its button, and
        // the 1 dialogs are left with back, which brings up a confirm dialog.
        RedPacketDialog.Builder packet = new RedPacketDialog.Builder(activity).showWithText("恭喜发财", 0);
        packet.setReceivedListener(received::incrementAndGet);
        packet.show();
        Dialog dialog = latestDialog();
        assertEquals("恭喜发财", ((TextView) dialog.findViewById(R.id.u9)).getText().toString());

        dialog.findViewById(R.id.bt).performClick(); // open
        assertOpenedReceivePage();
        // One open makes exactly one call to the received listener.
        assertEquals(1, received.get());
        assertFalse(dialog.isShowing());

        // back asks first; the confirm dialog's close button closes both
        packet = new RedPacketDialog.Builder(activity).showWithText("恭喜发财", 1);
        packet.show();
        Dialog second = latestDialog();
        // Back leaves the red packet showing and puts a second, confirm dialog on top of it.
        second.onBackPressed();
        assertTrue(second.isShowing());
        Dialog confirm = latestDialog();
        assertNotSame(second, confirm);
        confirm.findViewById(R.id.t7).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(second.isShowing());
        // Closing through the confirm dialog opens no page, so there is no started intent.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // ... and its receive button receives
        packet = new RedPacketDialog.Builder(activity).showWithText("恭喜发财", 1);
        packet.setReceivedListener(received::incrementAndGet);
        packet.show();
        Dialog third = latestDialog();
        third.onBackPressed();
        // Without the pause the second receive page would be dropped, and assertOpenedReceivePage
        // would find no intent.
        Thread.sleep(600); // H5Launcher opens at most one page per half second
        // The confirm dialog's receive button opens the page, fires the listener so the count
        // reaches 2, and closes the red packet as well.
        latestDialog().findViewById(R.id.se).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertOpenedReceivePage();
        assertEquals(2, received.get());
        assertFalse(third.isShowing());
    }

    @Test
    public void taskDialogSignsInClaimsRewardsAndGoesToTasks() throws Exception {
        // A one-element array lets the lambda record the callback's arguments for the final check.
        String[] closedWith = new String[1];
        TaskAndSignDialog.Builder tasks = new TaskAndSignDialog.Builder(activity).create(null, 0)
                .setCallback((msg, code) -> closedWith[0] = msg + "/" + code);
        tasks.show();
        Dialog dialog = latestDialog();
        RecyclerView list = dialog.findViewById(R.id.lc);
        // The rows arrive asynchronously, so the three day rows are waited for before any is read.
        waitUntil("day tasks listed", () -> list.getAdapter().getItemCount() == 3);

        // Each row's action label shows its state: 签到 to sign in, 领取 to claim, 去完成 to go, and 已完成
        // once done.
        TextView sign = action(list, 0);
        assertEquals("签到", sign.getText().toString());
        sign.performClick();
        // action() looks the row up again on every poll, because a rebind after the server replies
        // may swap its view.
        waitUntil("signed in", () -> "已完成".equals(action(list, 0).getText().toString()));
        assertEquals("签到成功，获得10金豆", toast());

        TextView claim = action(list, 2);
        assertEquals("领取", claim.getText().toString());
        claim.performClick();
        waitUntil("reward claimed", () -> "已完成".equals(action(list, 2).getText().toString()));
        assertEquals("领取成功，获得30金豆", toast());

        // Idling re-arms the click guard so the tab click below is not ignored.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.findViewById(R.id.u7).performClick(); // the week tab
        // The week tab replaces the list with a single row.
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("本周签到 5 天", ((TextView) row(list, 0).findViewById(R.id.pig_task_title)).getText().toString());

        shadowOf(Looper.getMainLooper()).idle();
        // Switching tabs again brings back rows whose second entry is a task labelled 去完成.
        dialog.findViewById(R.id.u6).performClick();
        TextView go = action(list, 1);
        assertEquals("去完成", go.getText().toString());
        go.performClick(); // the task's page opens and the dialog closes, reporting the tab shown
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertTrue(page.getStringExtra("url").endsWith("/h5/task"));
        assertFalse(dialog.isShowing());
        shadowOf(Looper.getMainLooper()).idle();
        // The callback is checked only after the looper has run, once the dialog has closed.
        assertEquals("0/1001", closedWith[0]);
    }

    /**
     * Same forced layout as the screens' helper, sized 1000×1400 for the dialog's list.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1400);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView action(RecyclerView list, int position) {
        return row(list, position).findViewById(R.id.pig_task_action);
    }
}
