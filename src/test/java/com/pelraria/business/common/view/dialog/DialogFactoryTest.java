/*
 * Two dialog tests on a started BaseActivity. The first opens the confirm dialog three times, taps
 * a different view each time, and records what each callback or the extra click listener receives.
 * The second shows the loading dialog with and without text and checks its message view.
 */
package com.pelraria.business.common.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.app.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The shared confirm dialog and the screens' loading dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogFactoryTest {

    /**
     * Shared by the three confirm dialogs within one test, so the final assertion sees the calls
     * in the order they happened.
     */
    private final List<String> results = new ArrayList<>();

    private Dialog showConfirm(BaseActivity activity) {
        DialogFactory.showConfirmDialog(activity, "Delete 3 pages?", "delete", new DialogFactory.ResultCallback() {
            @Override
            public void onConfirm(String requestTag) {
                results.add("confirm:" + requestTag);
            }

            @Override
            public void onCancel(String requestTag) {
                results.add("cancel:" + requestTag);
            }
        }).setOnClickListener(v -> results.add("close")).show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Each tap must both fire its handler and close the dialog; the idle runs any dismissal posted
     * to the main looper.
     */
    private void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmDialogReportsTheChoiceWithItsTagAndCloses() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        Dialog dialog = showConfirm(activity);
        assertEquals("Delete 3 pages?", ((TextView) dialog.findViewById(R.id.H)).getText().toString());
        tap(dialog, R.id.F);
        tap(showConfirm(activity), R.id.G);
        tap(showConfirm(activity), R.id.v); // the mask around the card

        // Each view reaches exactly one handler: the tag goes to confirm or to cancel, and the
        // mask tap reaches only the close listener, never onCancel.
        assertEquals("[confirm:delete, cancel:delete, close]", results.toString());
    }

    @Test
    public void screensShowAndHideTheLoadingDialog() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();

        activity.showLoadingDialogWithText(false, "Saving");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        assertTrue(loading.isShowing());
        TextView message = loading.findViewById(R.id.I);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("Saving", message.getText().toString());
        // With false as the first argument, the loading dialog cannot be cancelled.
        assertFalse(shadowOf(loading).isCancelable());

        activity.dismissLoading();
        assertFalse(loading.isShowing());

        activity.showLoading();
        Dialog plain = ShadowDialog.getLatestDialog();
        assertTrue(plain.isShowing());
        // showLoading with no text hides the message view instead of leaving it empty.
        assertEquals(View.GONE, plain.findViewById(R.id.I).getVisibility());
    }
}
