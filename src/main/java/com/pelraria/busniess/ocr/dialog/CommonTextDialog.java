/*
 * Shows a centred, dimmed dialog with a title, a tips text and one confirm button that closes it.
 * Builder.create inflates dialog_common_text, sizes it to the screen width and binds the three
 * views; showDialog then displays it. Dismissal first calls the optional dismiss listener and then
 * unbinds the views.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class CommonTextDialog extends BaseDialog {
    private CommonTextDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        /**
         * Set by create and cleared by dismissDialog; showDialog does nothing and isShowing
         * returns false while it is null.
         */
        private CommonTextDialog dialog;

        /**
         * Filled by ButterKnife.bind in create and set to null on dismissal.
         */
        TextView tv_tips;
        TextView tv_confirm;
        TextView tv_title;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new CommonTextDialog(context, R.style.defaultDialogTheme);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_common_text, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            ButterKnife.bind(this, view);
            // The caller's listener runs before the views are unbound, so it can still read them.
            dialog.setOnDismissListener(dialog -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                unbindViews();
            });
            return this;
        }

        /**
         * Any click bound to this method closes the dialog, which in turn fires the dismiss
         * callback set in create.
         */
        public void onViewClicked(View view) {
            dismissDialog();

        }

        /**
         * The listener is read only when the dismiss callback runs, so it may be set before or
         * after create, as long as that is before dismissal.
         */
        public Builder setDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Clearing the field makes a second call a no-op; exceptions from dismiss are ignored.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception ignore) {
            }
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void showDialog() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception ignore) {
            }
        }

    }

}
