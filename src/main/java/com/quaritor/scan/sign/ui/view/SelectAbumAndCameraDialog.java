/*
 * A bottom dialog offering album or camera, built and driven through its nested Builder. create()
 * builds the dialog with a screen-wide content view, wires the two option buttons, and sets the
 * dimming and bottom gravity. show() and dismiss() then act on that instance, so create() must be
 * called first. A tap on an option dismisses the dialog before calling the ChoiceListener. Every
 * dismissal logs a close event and forwards to dismissListener when one is set.
 */
package com.quaritor.scan.sign.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.quaritor.scan.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class SelectAbumAndCameraDialog extends BaseDialog {
    public SelectAbumAndCameraDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;
        private SelectAbumAndCameraDialog dialog;

        private ChoiceListener choiceListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new SelectAbumAndCameraDialog(context, R.style.a);
            View view = LayoutInflater.from(context).inflate(R.layout.g, null);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view, layoutParams);
            view.findViewById(R.id.z).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a listener the tap does nothing, not even close the dialog.
                    if (choiceListener != null) {
                        dismiss();
                        choiceListener.onAlbumSelected();
                    }
                }
            });
            view.findViewById(R.id.B).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (choiceListener != null) {
                        dismiss();
                        choiceListener.onCameraSelected();
                    }
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams layoutParams1 = window.getAttributes();
                // 0.2 gives a light dim, and FLAG_DIM_BEHIND is what turns dimming on.
                layoutParams1.dimAmount = 0.2f;
                window.setAttributes(layoutParams1);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.BOTTOM);
            }
            dialog.setOnDismissListener(dialog -> onDismissed(dialog));
            // Returns the builder itself so that show() can be chained after create().
            return this;
        }

        private void onDismissed(DialogInterface dialog) {
            EventLogger.logPageEvent("100006", "", "close");
            if (this.dismissListener != null) {
                this.dismissListener.onDismiss(dialog);
            }
            clearState();
        }

        public void setChoiceListener(ChoiceListener choiceListener) {
            this.choiceListener = choiceListener;
        }

       public void dismiss() {
            dialog.dismiss();
        }

        public void show() {
            try {
                // Any exception from show() is caught and dropped, so a failed show leaves no
                // dialog on screen and does not crash.
                dialog.show();
            } catch (Exception ignore) {
            }
        }


        private void clearState() {
        }
    }

    public interface ChoiceListener {
        void onCameraSelected();
        void onAlbumSelected();
    }
}
