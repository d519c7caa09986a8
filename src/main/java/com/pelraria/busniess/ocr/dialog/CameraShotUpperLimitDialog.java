package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

public class CameraShotUpperLimitDialog extends BaseDialog {

    protected CameraShotUpperLimitDialog() {
        super(null);
    }

    public interface UpperLimitListener {
        void onCancel();
    }

    public static class Builder {
        private Context context;
        private CameraShotUpperLimitDialog dialog;

        /**
         * Filled in by the view binder; null until bind runs.
         */
        TextView tv_cancel_tips;
        private UpperLimitListener listener;

        public Builder(Context context) {
            this.context = context;

        }


        /**
         * Bound to tv_camera_cancel. A tap there calls onCancel() when a listener exists, and any
         * tap closes the dialog.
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
         * Exceptions while dismissing are swallowed. Clearing dialog makes a second call do
         * nothing.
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
