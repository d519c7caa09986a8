/*
 * Shows a centered dialog from the dialog_camera_shot_upper_limit layout with a single cancel
 * action. The Builder owns the dialog: create builds and binds it, and show opens it. A tap on the
 * cancel view reaches onViewClicked, which calls UpperLimitListener.onCancel when a listener is
 * set and then dismisses. After dismiss the Builder holds no dialog, so create must run again
 * before the next show.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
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

public class CameraShotUpperLimitDialog extends BaseDialog {

    protected CameraShotUpperLimitDialog() {
        super(null);
    }

    private CameraShotUpperLimitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface UpperLimitListener {
        void onCancel();
    }

    public static class Builder {
        private Context context;
        private CameraShotUpperLimitDialog dialog;

        TextView tv_cancel_tips;
        private UpperLimitListener listener;

        public Builder(Context context) {
            this.context = context;

        }

        /**
         * Call before show(). Builds the centered dialog over the screen width and binds its views
         * onto this Builder; they are unbound when the dialog goes away.
         */
        public Builder create() {
            dialog = new CameraShotUpperLimitDialog(context, R.style.defaultDialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_camera_shot_upper_limit, null);
            // Full screen width, with the height matching the parent.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowlp = window.getAttributes();
            // The 0.2 dim only applies because FLAG_DIM_BEHIND is added just after.
            windowlp.dimAmount = 0.2f;
            window.setAttributes(windowlp);
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            ButterKnife.bind(Builder.this, layout);
            // Unbinding here clears tv_cancel_tips whichever way the dialog was closed.
            dialog.setOnDismissListener(d -> ButterKnife.unbind(Builder.this));
            return Builder.this;
        }

        /**
         * The listener stored here is the one onViewClicked calls for the cancel view.
         */
        public Builder setOnConfirmListener(UpperLimitListener listener) {
            this.listener = listener;
            return Builder.this;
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


        /**
         * Example: a tap on tv_camera_cancel with a listener set calls onCancel and then
         * dismisses; with no listener it only dismisses.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismiss();
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_camera_cancel) {
                listener.onCancel();
            }
            dismiss();
        }

        /**
         * Setting dialog to null makes later show and dismiss calls do nothing; exceptions are
         * swallowed.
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


    }
}
