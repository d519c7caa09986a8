/*
 * Shows three toasts through ToastUtils2 and ToastHelper and reads the text of the latest one from
 * the toast's custom view. It also checks that ToastUtils2.showText uses the long duration.
 */
package com.pelraria.business.common.toast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.R;
import com.quaritor.login.model.TestLogin;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The toast helpers: text or a string resource, from the main thread or a worker. */
@RunWith(RobolectricTestRunner.class)
public class ToastUtils2Test {

    private static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        // The text is read from a TextView inside the toast's custom view; when no toast has been
        // shown yet, the helper returns null.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.A)).getText().toString();
    }

    @Test
    public void toastsShowTheirTextFromAnyThread() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the app is in the foreground
        TestLogin.inForeground(app);

        ToastUtils2.showText("Saved to album");
        assertEquals("Saved to album", latestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());

        ToastUtils2.showResId(R.string.ag);
        assertEquals(app.getString(R.string.ag), latestToast());

        // The worker only queues the toast; it appears after join and an idle of the main looper,
        // which runs the posted show.
        Thread worker = new Thread(() -> ToastHelper.showText("Upload finished"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Upload finished", latestToast());
    }
}
