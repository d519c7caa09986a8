/*
 * Shows a rename dialog with a text field, an error line and confirm and cancel buttons, and
 * checks the name on every edit so that confirm is clickable only for an acceptable name.
 * Builder.create() builds the window, binds the views through ButterKnife, hands the field to the
 * dialog so that its dismiss() can hide the soft keyboard, and validates the starting text once.
 * On confirm, the trimmed name goes to RenameListener.toRename and the dialog closes; cancel only
 * closes. Closing triggers onDismissed, which unbinds the views.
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

public class RenameDialog extends BaseDialog {

    /**
     * The context is kept for the InputMethodManager lookup in dismiss().
     */
    private RenameDialog(Context context, int themeResId) {
        super(context, themeResId);
        context3 =context;
    }

    public static class Builder {
        private RenameDialog dialog;
        private Context context;
        private RenameListener listener;
        private DialogInterface.OnDismissListener dismissListener;
        TextView tv_error_tips;
        TextView tv_rename_sure;
        EditText et_name;
        public Builder(Context ctx) {
            this.context = ctx;
        }

        public Builder create() {
            dialog = new RenameDialog(context, R.style.renameDialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_document_detail_rename, null);
            dialog.setContentView(view, new ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
            Window win = dialog.getWindow();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Touching outside does not close the dialog, so it closes only through the buttons or
            // another dismiss call.
            dialog.setCanceledOnTouchOutside(false);
            win.setGravity(Gravity.CENTER);
            ButterKnife.bind(this,view);
            dialog.setOnDismissListener(di -> onDismissed(di));
            // Without this, the overridden dismiss() has no field to take a window token from and
            // skips hiding the keyboard.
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
                    // Runs after every change to the text, including changes made in code with
                    // setText, so the button and the error line always follow the current content.
                    validateInput();
                }
            });
            // 初始状态检查
            validateInput();
            return this;
        }


        private void onDismissed(DialogInterface di) {
            if (null != dismissListener) {
                dismissListener.onDismiss(di);
            }
            unbindViews();
        }
        /**
         * Returns early once unbinding has nulled the views. The checks run in order: empty after
         * trim, then forbidden characters, then length over 40, and the first match wins. For
         * example, "  a/b  " trims to "a/b", which is not empty but contains '/', so the
         * forbidden-character branch runs.
         */
        private void validateInput() {
            if(tv_error_tips==null||tv_rename_sure==null||et_name==null){
                return;
            }
            // Trimming makes "   " count as empty; onViewClicked sends this same trimmed form on
            // confirm.
            String nameText = et_name.getText().toString().trim();

            if (TextUtils.isEmpty(nameText)) {
                // A view that is not clickable does not handle taps, so confirm cannot fire.
                tv_rename_sure.setClickable(false);
                // The same color as the enabled state at 736, but with alpha 0x33 instead of 0xFF,
                // so the button looks faded.
                tv_rename_sure.setTextColor(0x33417FF9);
                tv_error_tips.setVisibility(View.GONE);
                // Clears any earlier message, so a later branch that shows the line starts from
                // fresh text.
                tv_error_tips.setText("");
            } else if (hasInvalidChars(nameText)) {
                tv_rename_sure.setClickable(false);
                tv_error_tips.setVisibility(View.VISIBLE);
                // The string resource is formatted with the list of forbidden characters as its
                // argument.
                tv_error_tips.setText(context.getString(R.string.s_name_tips,"\\ / : * ? \" < > |"));
            } else if (nameText.length() > 40) {
                tv_rename_sure.setClickable(false);
                tv_rename_sure.setTextColor(0x33417FF9);
                tv_error_tips.setVisibility(View.VISIBLE);
                tv_error_tips.setText(R.string.s_nam_long);
            } else {
                tv_rename_sure.setClickable(true);
                tv_rename_sure.setTextColor(0xFF417FF9);
                tv_error_tips.setVisibility(View.GONE);
            }
        }
        /**
         * The character class matches backslash, slash, colon, asterisk, question mark, double
         * quote, both angle brackets and pipe. One occurrence anywhere is enough, so "report?1"
         * returns true. The pattern is compiled again on each call.
         */
        public static boolean hasInvalidChars(String name) {
            Pattern pattern = Pattern.compile("[\\\\/:*?\"<>|]");
            Matcher matcher = pattern.matcher(name);
            if (matcher.find()) {
                return true;
            }
            return false;
        }
        public Builder setListener(RenameListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * build(), setOnConfirmListener, setOnRenameListener, isShowing and showDialog only
         * forward to create, setListener, isDialogShowing and show.
         */
        public Builder build() {
            return create();
        }

        public Builder setOnConfirmListener(RenameListener listener) {
            return setListener(listener);
        }

        public Builder setOnRenameListener(RenameListener listener) {
            return setListener(listener);
        }

        public boolean isShowing() {
            return isDialogShowing();
        }

        public void showDialog() {
            show();
        }

        /**
         * With a listener, confirm passes the trimmed text and then closes, and any other id just
         * closes; with no listener, any click closes.
         */
        public void onViewClicked(View view) {
            if (null == listener) {
                dismiss2();
                return;
            }
            switch (view.getId()){
                case R.id.tv_rename_sure:
                    // et_name is still bound here, because the unbinding happens only in
                    // onDismissed, which is triggered by the dismiss2() call after the switch.
                    listener.toRename(et_name.getText().toString().trim());
                    break;
            }
            dismiss2();
        }
        private void unbindViews() {
            ButterKnife.unbind(this);
        }
        /**
         * The close goes through RenameDialog.dismiss(), which hides the keyboard, and then
         * onDismissed unbinds the views. The reference is cleared so repeat calls do nothing.
         */
        public void dismiss2() {
            try {
                if (null != dialog) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception ex) {

            }
        }
        public boolean isDialogShowing() {
            return dialog != null && dialog.isShowing();
        }
        /**
         * Focus is requested after the window is shown, so the field has focus when the dialog
         * appears. Any exception is swallowed.
         */
        public void show() {
            try {
                if (null != dialog) {
                    dialog.show();
                }
                if(et_name!=null){
                    et_name.setFocusable(true);
                    et_name.setFocusableInTouchMode(true);
                    et_name.requestFocus();
                }
            } catch (Exception ex) {
            }
        }

    }
    /**
     * Set through setEditText from Builder.create() and used only by dismiss() below.
     */
    EditText editText;
    private Context context3;

    public void setEditText(EditText editText) {
        this.editText = editText;
    }
    /**
     * Hides the soft keyboard using the field's window token before super.dismiss(), while the
     * field is still attached. The step is skipped when the field or the context is missing.
     */
    @Override
    public void dismiss() {
        if (editText != null && context3 != null) {
            InputMethodManager imm = (InputMethodManager) context3.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        super.dismiss();
    }
    public interface RenameListener {
        void toRename(String name);
    }

    /**
     * Adds no methods, so any implementation can be passed wherever a RenameListener is expected.
     */
    public interface OnRenameListener extends RenameListener {
    }
}
