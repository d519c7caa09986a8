/*
 * EditText whose input connection is the one EditText would create, wrapped in a
 * LimitInputConnection built with false as its second argument.
 */
package com.pelraria.busniess.pig.view;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class LimitEditText extends EditText {

    public LimitEditText(Context context) {
        super(context);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new LimitInputConnection(
                super.onCreateInputConnection(outAttrs), false);
    }
}
