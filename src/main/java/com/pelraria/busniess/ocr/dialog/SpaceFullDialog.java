/*
 * Shows a centered prompt with a close icon and an open-VIP button that launches the VIP center
 * web page. Builder.create builds the dimmed window, binds the click handlers through ButterKnife
 * and hooks dismissal; show only works after create. Every button press ends in dismiss, which
 * clears the dialog reference and, through the dismiss hook, releases the bindings.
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

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.lib.common.utils.ScreenUtils;

public class SpaceFullDialog extends BaseDialog {
    private Context context;

    private SpaceFullDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public static class Builder {
        private SpaceFullDialog dialog;
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new SpaceFullDialog(context, R.style.defaultDialogTheme);
            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_space_full, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(dialogView, layoutParams);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams layoutParams2 = dialog.getWindow().getAttributes();
            layoutParams2.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(layoutParams2);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Unlike the other builders here, this one stops a tap outside the window from closing
            // the dialog.
            dialog.setCanceledOnTouchOutside(false);
            window.setGravity(Gravity.CENTER);
            ButterKnife.bind(this, dialogView);
            dialog.setOnDismissListener(dialog1 -> onDismiss(dialog1));
            return this;
        }

        /**
         * Runs for each dismissal, including one started by dismiss() below, so the bindings are
         * released once the window closes.
         */
        private void onDismiss(DialogInterface dialog) {
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            unbindViews();
        }

        /**
         * tv_open_vip launches the VIP center page using the context given to the Builder, and
         * then either button dismisses; the close icon needs no branch of its own.
         */
        public void onViewClicked(View view) {
            int i = view.getId();
            if (i == R.id.tv_open_vip) {
                H5Launcher.openWithTitle(context, ServerUrls.webViewUrl, false, context.getString(R.string.s_vip_center));
            }
            dismiss();
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }


        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns false right after dismiss, because dismiss clears the reference.
         */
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
}
