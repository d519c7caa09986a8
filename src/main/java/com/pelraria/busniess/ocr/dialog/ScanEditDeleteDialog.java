/*
 * Builds a centered confirmation dialog and reports the user's confirmation through a
 * CancelListener. Callers make a Builder, set the listener, then call create and then show; show
 * does nothing until create has made the dialog. create inflates the layout, binds the text views
 * through ButterKnife and hooks dismissal, which forwards to an optional dismiss listener and then
 * releases the bindings. After dismiss the dialog reference is dropped, so showing it again needs
 * a fresh create.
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

public class ScanEditDeleteDialog extends BaseDialog {
    /**
     * Private, so instances come only from Builder.create.
     */
    private ScanEditDeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private ScanEditDeleteDialog dialog;
        private Context context;
        private CancelListener cancelListener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * ButterKnife.bind in create fills these, and they are set back to null when the dialog is
         * dismissed; they are package-private so the binder class can assign them.
         */
        TextView tv_cancel_tips;
        TextView tv_sure;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new ScanEditDeleteDialog(context, R.style.defaultDialogTheme);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_scan_delete_layout, null);
            // The content spans the full screen width and matches the parent's height; the window
            // then gets a light 0.2 dim behind it and is centered.
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(dialogView, layoutParams);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams2 = dialog.getWindow().getAttributes();
            layoutParams2.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(layoutParams2);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            ButterKnife.bind(this, dialogView);
            dialog.setOnDismissListener(dialog1 -> onDismiss(dialog1));
            return this;
        }

        private void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            unbindViews();
        }

        public Builder setCancelListener(CancelListener listener) {
            cancelListener = listener;
            return this;
        }

        /**
         * Same as setCancelListener: the listener's cancel() is what runs when the user confirms.
         */
        public Builder setOnDeleteListener(CancelListener listener) {
            return setCancelListener(listener);
        }

        /**
         * With no listener, both buttons only close the dialog. Otherwise only tv_camera_sure
         * calls cancel(), and the cancel button falls through to dismiss alone.
         */
        public void onViewClicked(View view) {
            if (cancelListener == null) {
                dismiss();
                return;
            }

            int i = view.getId();
            if (i == R.id.tv_camera_sure) {
                cancelListener.cancel();
            }
            dismiss();
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }


        /**
         * Clearing the reference makes later show calls no-ops and isShowing false; any exception
         * thrown while dismissing is swallowed.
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

        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {
            }
        }
    }

    public interface CancelListener {
        void cancel();
    }
}
