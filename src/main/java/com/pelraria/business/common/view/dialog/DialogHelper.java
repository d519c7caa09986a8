/*
 * Forwards the confirm dialog's arguments unchanged to DialogFactory.
 */
package com.pelraria.business.common.view.dialog;

import android.content.Context;

/**
 * Builds the common confirm dialog; the tag is handed back to the callback.
 */
public class DialogHelper {

    /**
     * Returns the dialog unshown, so the caller must call show().
     */
    public static CommonDialog createDialog(Context context, String title, String tag, DialogCallback callback) {
        return DialogFactory.showConfirmDialog(context, title, tag, callback);
    }

    /**
     * Gives callers a callback type reached through DialogHelper; it adds no methods to
     * DialogFactory's result callback.
     */
    public interface DialogCallback extends DialogFactory.ResultCallback {
    }
}
