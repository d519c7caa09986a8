/*
 * Builds a centered confirmation dialog and runs it through its Builder. The caller calls create
 * (or init) to inflate, style and bind the layout, sets a listener, then calls show. A tap comes
 * back through onViewClicked, which fires the listener only for the confirm view and then
 * dismisses. The Builder drops its dialog on dismiss, and the dialog's dismiss callback unbinds
 * the views, so create must run again before another show.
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

public class CameraCancelDialog extends BaseDialog {

    private CameraCancelDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface CameraCancelListener {
        void cancel();
    }

    public static class Builder {
        private Context context;
        private CameraCancelDialog dialog;
        TextView tv_cancel_tips;
        TextView tv_sure;
        /**
         * setListener, setOnConfirmListener and setCancelListener all write this one slot, so
         * whichever is called last wins.
         */
        private CameraCancelListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new CameraCancelDialog(context, R.style.defaultDialogTheme);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_quit_camera_layout, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(layout, lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowlp = dialog.getWindow().getAttributes();
            // FLAG_DIM_BEHIND is what makes the 0.2 dim amount take effect, leaving the screen
            // behind lightly darkened.
            windowlp.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(windowlp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);
            // Binding has to follow setContentView so the views exist; it fills tv_cancel_tips and
            // tv_sure and hooks both buttons to onViewClicked.
            ButterKnife.bind(Builder.this, layout);
            // This runs however the dialog closes, including a back press, so the bound view
            // fields are always released.
            dialog.setOnDismissListener(dialog -> {
                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
                unbindViews();
            });
            return Builder.this;
        }

        public Builder setListener(CameraCancelListener listener) {
            this.listener = listener;
            return Builder.this;
        }

        public Builder init() {
            return create();
        }

        public Builder setOnConfirmListener(CameraCancelListener listener) {
            return setListener(listener);
        }

        public Builder setCancelListener(CameraCancelListener listener) {
            return setListener(listener);
        }

        /**
         * Example: a tap on tv_camera_sure with a listener set calls cancel() and then dismisses.
         * A tap on tv_camera_cancel only dismisses, as does any tap when no listener is set.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismiss();
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_camera_sure) {
                listener.cancel();
            }
            dismiss();
        }

        private void unbindViews() {
            ButterKnife.unbind(Builder.this);
        }

        /**
         * Nulling the reference makes repeat dismiss and later show calls do nothing; exceptions
         * from dismissing are swallowed.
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
