/*
 * Centered dialog for entering a short name, checked as the user types, with a Builder that
 * creates it, validates the text and passes the confirmed, trimmed name to a RenameListener.
 * create inflates and binds the views, then attaches a text watcher so each edit runs
 * validateName, which toggles the confirm button and the error hint. The dialog hides the soft
 * keyboard on dismiss, using the edit text the builder hands it. Dismissal runs the caller's
 * dismiss listener and then releases the bindings.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WatermarkDialog extends BaseDialog {
    /**
     * Kept from the constructor so dismiss can reach the input method service.
     */
    private Context context;
    EditText editText;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }

    /**
     * The keyboard is hidden through the edit text's window token before the window goes away;
     * without an edit text or context it only dismisses.
     */
    @Override
    public void dismiss() {
        if (editText != null && context != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }

    private WatermarkDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    

    public interface RenameListener {
        void onRenameConfirmed(String name);
    }

    public static class Builder {
        private Context context;
        private WatermarkDialog dialog;
        private RenameListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        TextView tv_error_tips;

        TextView tv_rename_sure;

        EditText et_name;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            // A new dialog replaces any earlier one on each call to create.
            dialog = new WatermarkDialog(context, R.style.renameDialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_watermark, null);
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Touches outside the window do not close this dialog.
            dialog.setCanceledOnTouchOutside(false);
            window.setGravity(Gravity.CENTER);
            // Must come before the next lines: setEditText, the text watcher and validateName all
            // read the bound fields.
            ButterKnife.bind(this, layout);
            dialog.setOnDismissListener(dialogInterface -> handleDismiss(dialogInterface));
            // Hands the bound edit text to the dialog so its dismiss can hide the keyboard.
            dialog.setEditText(et_name);
            et_name.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    validateName();
                }
            });
            // Runs once on the initial text so confirm starts in the right state. It has to come
            // after ButterKnife.bind, because setting the click listener there made confirm
            // clickable.
            validateName();
            return this;
        }

        /**
         * Checks the trimmed text for four outcomes, in order: empty, forbidden characters, more
         * than 8 characters, else valid. Example: "  abc " trims to "abc" and is valid, "a/b"
         * shows the forbidden-character hint, and "abcdefghi" (9 characters) shows the too-long
         * hint. Only the valid case makes confirm clickable and gives it the opaque color.
         */
        private void validateName() {
            // Returns early once the views have been unbound.
            if (et_name == null || tv_error_tips == null || tv_rename_sure == null) {
                return;
            }
            String name = et_name.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                tv_rename_sure.setClickable(false);
                tv_rename_sure.setTextColor(0x33417FF9);
                tv_error_tips.setVisibility(View.GONE);
                tv_error_tips.setText("");
            } else if (hasInvalidChars(name)) {
                tv_rename_sure.setClickable(false);
                tv_error_tips.setVisibility(View.VISIBLE);
                // The forbidden characters are passed as the format argument of c_name_tips so the
                // hint lists them.
                tv_error_tips.setText(context.getString(R.string.c_name_tips, "\\ / : * ? \" < > |"));
            } else if (name.length() > 8) {
                tv_rename_sure.setClickable(false);
                tv_rename_sure.setTextColor(0x33417FF9);
                tv_error_tips.setVisibility(View.VISIBLE);
                tv_error_tips.setText(R.string.c_nam_long);
            } else {
                tv_rename_sure.setClickable(true);
                tv_rename_sure.setTextColor(0xFF417FF9);
                tv_error_tips.setVisibility(View.GONE);
            }
        }

        public static boolean hasInvalidChars(String s) {
            // A character class of nine characters: backslash, slash, colon, asterisk, question
            // mark, double quote, less-than, greater-than and vertical bar. find succeeds if any
            // of them occurs anywhere, so "a:b" returns true and "ab" returns false.
            Pattern p = Pattern.compile("[\\\\/:*?\"<>|]");
            Matcher m = p.matcher(s);
            if (m.find()) {
                return true;
            }
            return false;
        }

        /**
         * Runs on every dismissal, so the bindings are released however the dialog closes; after
         * that validateName does nothing.
         */
        private void handleDismiss(DialogInterface dialogInterface) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
            unbindViews();
        }

        public Builder setRenameListener(RenameListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Without a listener, any click only closes the dialog. Otherwise confirm sends the
         * trimmed text, the same value validateName checked, while cancel matches no case; both
         * end by closing the dialog.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismissDialog();
                return;
            }
            switch (view.getId()) {
                case R.id.tv_rename_sure:
                    listener.onRenameConfirmed(et_name.getText().toString().trim());
                    break;
            }
            dismissDialog();
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        /**
         * Nulls dialog after dismissing, so showDialog and isDialogShowing see no dialog until
         * create runs again; exceptions from dismiss are ignored.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        public boolean isDialogShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void showDialog() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {

            }
        }
    }
}
