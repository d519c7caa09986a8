/*
 * Builds a centered two-button confirmation dialog whose title, tips and button texts can be
 * changed after it is built. Builder.create makes the dialog and binds the views. The text setters
 * write into those views and silently skip while they are null, so they only work after create.
 * onViewClicked calls CancelDialogListener.cancel only for the sure view, then dismisses.
 * Dismissing passes the event to an optional OnDismissListener and unbinds the views.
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

public class CancelDialog extends BaseDialog {

    private CancelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface CancelDialogListener {
        void cancel();
    }

    public static class Builder {
        private Context context;
        private CancelDialog dialog;
        TextView tv_cancel_tips;
        TextView tv_cancel;
        TextView tv_sure;
        TextView tv_title;
        private CancelDialogListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new CancelDialog(context, R.style.defaultDialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_cancel_pic, null);
            // Full screen width, with the height matching the parent.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(layout, lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowlp = dialog.getWindow().getAttributes();
            // FLAG_DIM_BEHIND, added below, is what makes this 0.2 dim take effect.
            windowlp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(windowlp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            // Binding must come before any text setter; it fills the four TextView fields.
            ButterKnife.bind(Builder.this, layout);
            // Here dialog is the lambda's parameter, not the field, which dismiss may already have
            // set to null.
            dialog.setOnDismissListener(dialog -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                // Unbinding runs after the caller's listener, so that listener can still read the
                // views.
                unbindViews();
            });
            return Builder.this;
        }

        /**
         * The listener set here runs on every dismissal, including the one that follows a button
         * tap.
         */
        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return Builder.this;
        }


        /**
         * Before create, or once the dismissed dialog has been unbound, tv_cancel_tips is null and
         * the text is dropped.
         */
        public Builder setCancelTips(String cancelTips) {
            if (tv_cancel_tips != null) {
                tv_cancel_tips.setText(cancelTips);
            }
            return Builder.this;
        }

        public Builder setSureText(String text) {
            if (tv_sure != null) {
                tv_sure.setText(text);
            }
            return this;
        }


        public Builder setCancelText(String text) {
            if (tv_cancel != null) {
                tv_cancel.setText(text);
            }
            return this;
        }

        public Builder setTitle(String title) {
            if (tv_title != null) {
                tv_title.setText(title);
            }
            return this;
        }

        public Builder setListener(CancelDialogListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        /**
         * Example: a tap on tv_sure with a listener set calls cancel() and then dismisses. A tap
         * on tv_cancel only dismisses, as does any tap with no listener.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismiss();
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_sure) {
                listener.cancel();
            }
            dismiss();
        }

        private void unbindViews() {
            ButterKnife.unbind(Builder.this);
        }

        /**
         * Dropping the reference makes repeat calls harmless, and it means create must run again
         * before another show.
         */
        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        /**
         * Does nothing before create or after dismiss; exceptions from showing are swallowed.
         */
        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
    }
}
