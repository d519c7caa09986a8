/*
 * Builds and controls a centered, fixed-width dialog that is not cancelable and dims what lies
 * behind it. Builder holds the dialog it creates, and create must run before show. When the dialog
 * closes, its own dismiss hook forwards to the optional listener and releases the ButterKnife
 * bindings made in create. The layout's click handler calls Builder.dismiss, which clears the
 * reference so isShowing turns false.
 */
package com.pelraria.business.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.pelraria.business.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.utils.DensityUtils;

public class LogoutDialog extends BaseDialog {
    public LogoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    public static class Builder {

        private LogoutDialog dialog;
        private Context context;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new LogoutDialog(context, R.style.b);
            View layout = LayoutInflater.from(context).inflate(R.layout.e, null);
            // The width is 300 dp converted to pixels, and the height follows the content.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(DensityUtils.dipToPx(300), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(layout, params);
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // Together with FLAG_DIM_BEHIND below, this darkens the content behind the window
                // by 0.8 on a 0 to 1 scale.
                windowParams.dimAmount = 0.8f;
                window.setAttributes(windowParams);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.CENTER);
            }
            ButterKnife.bind(this, layout);
            // Neither outside touches nor the back key close the dialog, so it ends through
            // dismiss().
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    // dismissListener is read when the dialog closes, so setOnDismissListener
                    // works whether it is called before or after create.
                    if (dismissListener != null) dismissListener.onDismiss(dialogInterface);
                    unbindViews();
                }
            });
            layout.findViewById(R.id.a).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        public void dismiss() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    // After this, isShowing returns false and a second dismiss does nothing.
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        public void show() {
            // If create has not run, or showing throws, the exception is caught and the caller
            // gets no signal.
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }
}
