/*
 * Builds a titled CommonDialog whose buttons dismiss it and then pass the caller's request tag to
 * a ResultCallback, so one callback can tell several confirm dialogs apart.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

public class DialogFactory {

    /**
     * Returns the dialog without showing it; the caller has to call show.
     */
    public static CommonDialog showConfirmDialog(Context context, String title, final String requestTag, final ResultCallback callback) {
        final CommonDialog dialog = new CommonDialog(context);
        dialog.build()
                .setTitle(title)
                .setButtonCallback(new CommonDialog.ButtonCallback() {
                    @Override
                    public void onConfirm() {
                        // The dialog is dismissed before the callback runs, so the callback may
                        // open another dialog while this one is already closed.
                        dialog.dismiss();
                        // A null callback still closes the dialog.
                        if (callback != null) {
                            callback.onConfirm(requestTag);
                        }
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                        if (callback != null) {
                            callback.onCancel(requestTag);
                        }
                    }
                });
        return dialog;
    }

    public interface ResultCallback {

        void onConfirm(String requestTag);

        void onCancel(String requestTag);
    }
}
