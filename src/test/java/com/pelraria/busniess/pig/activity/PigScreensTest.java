/*
 * Drives the mall, mails, feedback and settings screens in Robolectric against a BackendServer
 * that is started fresh for each test. Results reach the views from other threads, so tests poll
 * the main looper until they arrive. Each test starts an activity, waits for its RecyclerView
 * adapter to fill, and forces a layout with row() so view holders exist. It then clicks and checks
 * toasts, preferences or the server's store. setUp clears SharedPrefs' static preferences before
 * the server starts, and tearDown idles the looper before the server stops.
 */
package com.pelraria.busniess.pig.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.pelraria.business.common.prefs.SharedPrefs;
import com.quaritor.backend.BackendServer;
import com.quaritor.backend.Store;
import com.quaritor.scanner.R;

import java.io.File;
import java.time.Duration;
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

/** The pig screens against the backend stand-in: mall, mails, feedback, settings. */
@RunWith(RobolectricTestRunner.class)
public class PigScreensTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        // SharedPrefs keeps the preferences of the first test's application in a static field
        java.lang.reflect.Field prefs = SharedPrefs.class.getDeclaredField("prefs");
        prefs.setAccessible(true);
        prefs.set(null, null);
        // The server is kept so a test can read its store directly, as the feedback test does.
        server = BackendServer.start(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click guard re-arms through the looper
        BackendServer.stop();
    }

    /**
     * Polls up to 200 times, 50 ms apart, which is about 10 s of real time. The looper is idled
     * before each check so callbacks posted from other threads run. On timeout the latest toast
     * text goes into the message, showing what the screen last reported.
     */
    static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out: " + what + " (last toast: " + toast() + ")");
    }

    static String toast() {
        Toast t = ShadowToast.getLatestToast();
        // With no toast shown yet this returns an empty string rather than null, so the equals
        // checks below never meet null.
        return t == null ? "" : ((TextView) t.getView().findViewById(R.id.A)).getText().toString();
    }

    private static android.content.SharedPreferences settingsPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("pig", 0); // SharedPrefs' file
    }

    /**
     * RecyclerView creates no view holders until it is measured and laid out, so it gets an exact
     * 1080×1920 size first. A position outside the laid-out area has no holder, and the call below
     * would then throw a NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void mallListsGoodsAndAnExchangeTakesTheBeans() throws Exception {
        MallActivity mall = Robolectric.buildActivity(MallActivity.class).setup().get();
        RecyclerView list = mall.findViewById(R.id.lb);
        // More than three items means at least one goods row has arrived after the three header
        // rows.
        waitUntil("goods listed", () -> list.getAdapter().getItemCount() > 3);
        // balance row, category title, spacer, then the goods
        assertEquals(1, list.getAdapter().getItemViewType(3));
        // Position 3 is the first goods item, and its view type 1 was checked just above.
        View goods = row(list, 3);
        assertEquals("话费 10 元", ((TextView) goods.findViewById(R.id.pig_goods_name)).getText().toString());

        // The balance row at position 0 is fetched again through row() on every poll, because a
        // rebind may replace the view that shows it.
        goods.findViewById(R.id.pig_goods_exchange).performClick();
        waitUntil("balance row shows 200", () -> ((TextView) row(list, 0).findViewById(R.id.pig_mall_balance)).getText().toString().contains("200"));
        assertEquals("兑换成功", toast());
        // The new balance is also stored as a string under balance_coins, and it must match what
        // the row shows.
        assertEquals("200", SharedPrefs.getString("balance_coins", ""));
    }

    @Test
    public void openingAMailCollectsItsRewardOnce() throws Exception {
        EmailActivity mails = Robolectric.buildActivity(EmailActivity.class).setup().get();
        RecyclerView list = mails.findViewById(R.id.lb);
        waitUntil("mails listed", () -> list.getAdapter().getItemCount() == 4); // two mails, each with its gap

        row(list, 2).performClick(); // the activity mail: its reward is collected on the detail page
        // Robolectric only records the started intent, so the detail activity is built from that
        // intent by hand.
        Intent open = shadowOf(mails).getNextStartedActivity();
        assertEquals(EmailDetailActivity.class.getName(), open.getComponent().getClassName());
        EmailDetailActivity detail = Robolectric.buildActivity(EmailDetailActivity.class, open).setup().get();
        assertEquals("活动奖励", ((TextView) detail.findViewById(R.id.ub)).getText().toString());
        TextView coins = detail.findViewById(R.id.qb);
        waitUntil("reward shown", () -> coins.getVisibility() == View.VISIBLE && coins.getText().length() > 0);
        assertEquals("金豆:50\u3000", coins.getText().toString());
        assertEquals("领取成功", ((TextView) detail.findViewById(R.id.u3)).getText().toString());

        // the same mail opened again: the server has paid it already
        Robolectric.buildActivity(EmailDetailActivity.class, open).setup();
        // Building a second detail activity from the same intent repeats the claim. The refusal
        // shows only as a toast, which is why the test waits on the toast text.
        waitUntil("second claim refused", () -> "奖励已领取".equals(toast()));
    }

    @Test
    public void feedbackSendsTheChosenReasonsAndRemark() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        RecyclerView list = feedback.findViewById(R.id.lb);
        // With no reason chosen, pressing submit must stop at a toast.
        feedback.findViewById(R.id.bb).performClick();
        assertEquals("请选择反馈原因", toast()); // nothing chosen: nothing sent

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes the next click once the main looper ran
        row(list, 2).performClick(); // "无法进入游戏"
        // After the scroll the looper is idled so the list lays out; the last child is then the
        // remark row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1); // the remark row at the end
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) list.getChildAt(list.getChildCount() - 1).findViewById(R.id.d5)).setText("starts black");
        feedback.findViewById(R.id.bb).performClick();
        // Waiting on the server's store rather than on the toast proves that the request actually
        // arrived.
        waitUntil("feedback kept", () -> server.store().feedbacks().size() == 1);
        Store.Feedback sent = server.store().feedbacks().get(0);
        // The stored content is compared whole, so any change in how the screen combines the
        // chosen reasons with the remark breaks this check.
        assertEquals("reasons=2, starts black", sent.content);
        waitUntil("thanks shown", () -> "感谢您的反馈".equals(toast()));
        // The screen finishes itself some time after the thanks, and moving the looper clock on by
        // 2 s runs that delayed step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void settingsShowTheStoredIdentityAndClearTheCache() throws Exception {
        // The value is committed before the activity is built because the screen reads it when it
        // is created: 0 must show 成年人用户, and 1 must show 未成年用户 below.
        settingsPrefs().edit().putInt("binding_status", 0).commit(); // the stored identity state
        SettingPigActivity settings = Robolectric.buildActivity(SettingPigActivity.class).setup().get();
        RecyclerView list = settings.findViewById(R.id.lb);
        View identity = row(list, 2);
        assertTrue(((TextView) identity.findViewById(R.id.pig_setting_sub)).getText().toString().contains("成年人用户"));

        // A real file in the cache directory is the proof that clearing deletes files.
        File cached = new File(settings.getCacheDir(), "page.jpg");
        assertTrue(cached.createNewFile());
        row(list, 4).performClick(); // 清理缓存
        // Clearing asks for confirmation in a dialog first. The click on its button runs the
        // clear, and idling the looper lets that finish before the file check.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.F).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());

        // the value is read again on the next visit
        settingsPrefs().edit().putInt("binding_status", 1).commit();
        // A fresh activity is built so the new value is read at creation; the first instance would
        // still show the old one.
        Activity again = Robolectric.buildActivity(SettingPigActivity.class).setup().get();
        View identityAgain = row(again.findViewById(R.id.lb), 2);
        assertTrue(((TextView) identityAgain.findViewById(R.id.pig_setting_sub)).getText().toString().contains("未成年用户"));
    }
}
