/*
 * A dialog type whose Builder only stores the Context it is given, and whose own constructor
 * passes null to BaseDialog.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;

import com.pelraria.business.common.view.dialog.BaseDialog;

public class ChangeShareDialog extends BaseDialog {

    protected ChangeShareDialog() {
        super(null);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }
    }
}
