/*
 * Static helpers shared by the Robolectric account tests: waitFor drives the main looper until a
 * condition holds, latestToast reads the newest toast's text, inForeground reports the app process
 * as foreground to the shadow ActivityManager, and logIn runs a full SMS login through
 * PhoneLoginModel. logIn relies on waitFor because the model's callbacks only run while the main
 * looper is idled. Callers need a BackendServer already started, since the sent code is read back
 * from its store between the two login steps.
 */
package com.quaritor.login.model;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.account.info.AccountManager;
import com.quaritor.backend.BackendServer;
import com.quaritor.login.LoginCallbacks;

import java.util.Collections;

import org.robolectric.shadows.ShadowToast;
import java.util.function.BooleanSupplier;
/** Shared by the account tests: waiting on the main looper, the app in front, a phone login through PhoneLoginModel. */
public final class TestLogin {

    /**
     * Holds only static helpers, so no instance is ever made.
     */
    private TestLogin() {
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // The deadline is wall-clock time, while progress comes from idling the looper, so a
        // condition that never holds fails the assertion after about 10 s instead of hanging the
        // test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep only matters for work on other threads, which gets time to post its
            // results before the next idle runs them.
            Thread.sleep(20);
        }
        // One more idle after the condition holds runs whatever the same step posted, so the
        // caller sees a settled main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast, also of ToastUtils2's and blankj ToastUtils' own toast views. */
    public static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // The toast's own view is searched for the A text view first, then for the platform
        // message id; with neither, the shadow's recorded text is used, and with no toast at all
        // the result is null.
        TextView own = toast.getView() == null ? null : toast.getView().findViewById(com.pelraria.business.R.id.A);
        if (own == null && toast.getView() != null) {
            own = toast.getView().findViewById(android.R.id.message); // blankj ToastUtils' toast view
        }
        return own != null ? own.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The app's process is in the foreground (toasts show only then). */
    public static void inForeground(Context app) {
        // The shadow's process list is replaced by this one entry for the app's package, so code
        // that reads process importance sees the app in front.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
    }

    /** Logs the phone in with the code the server sent, as the phone login screen does; returns the token. */
    public static String logIn(BackendServer server, String phone) throws InterruptedException {
        // done[0] flags the sent code and done[1] the finished login; an array lets the anonymous
        // listener write, and the lambdas read, the same slots.
        boolean[] done = new boolean[2];
        PhoneLoginModel model = new PhoneLoginModel(AppEnv.getContext(), new LoginCallbacks.LoginListener() {
            @Override
            public void onCodeSent() {
                done[0] = true;
            }

            @Override
            public void onLoginSuccess(String extra) {
                done[1] = true;
            }

            @Override
            public void onRequestFailed(String action, String msg) {
                // Throwing here makes a failed request end the test at once, instead of leaving
                // waitFor to run into its timeout.
                throw new AssertionError("login failed: " + action + " " + msg);
            }
        });
        model.sendSmsCode(phone);
        waitFor("the sms code", () -> done[0]);
        // The code is taken from the server's store, so it exists only after the first wait has
        // seen onCodeSent.
        model.loginWithSms(phone, server.store().lastSmsCode(phone));
        waitFor("the login", () -> done[1]);
        // The token is read from the AccountManager singleton that the login filled, not from the
        // callback's argument.
        return AccountManager.getInstance(AppEnv.getContext()).getLoginToken();
    }
}
