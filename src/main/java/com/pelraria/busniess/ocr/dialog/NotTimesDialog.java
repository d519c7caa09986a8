/*
 * Shows a centered, dimmed dialog whose layout is inflated through data binding and has a confirm
 * control and a cancel control. The Builder owns the dialog: create() must run before show(),
 * because show() and dismiss() do nothing while the dialog reference is null. Confirm notifies the
 * ToUpListener, if one is set, and then closes; cancel only closes. Any close also passes through
 * onDismissed, which forwards to the dismiss listener when one is present.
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

import androidx.databinding.DataBindingUtil;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;
import com.pelraria.walkmonkey.databinding.TitleTipsBaseBinding;

public class NotTimesDialog extends BaseDialog {

    /**
     * Private, so instances are made only by Builder.create().
     */
    private NotTimesDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private NotTimesDialog m_dlg;
        private TitleTipsBaseBinding binding;
        private Context context;
        private ToUpListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context ctx) {
            this.context = ctx;
        }

        public Builder create() {
            m_dlg = new NotTimesDialog(context, R.style.defaultDialogTheme);
            // Inflated with a null parent and attachToRoot false; the root is attached by
            // setContentView below with its own layout params.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_not_enough_times, null, false);
            // The width is the full screen width in pixels and the height is MATCH_PARENT; CENTER
            // gravity is applied to the window a few steps later.
            m_dlg.setContentView(binding.getRoot(), new ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT));
            Window win = m_dlg.getWindow();
            WindowManager.LayoutParams lp = m_dlg.getWindow().getAttributes();
            // A dim of 0.2 takes effect only together with FLAG_DIM_BEHIND, which is added two
            // steps below.
            lp.dimAmount = 0.2f;
            m_dlg.getWindow().setAttributes(lp);
            m_dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            binding.toUp.setOnClickListener(view -> onConfirmClicked(view));
            binding.cancel.setOnClickListener(view ->onCloseClicked(view));
            win.setGravity(Gravity.CENTER);
            m_dlg.setOnDismissListener(di -> onDismissed(di));
            return this;
        }

        private void onConfirmClicked(View view) {
            if (null != listener) {
                listener.toUp();;
            }
            // The listener runs first, so the dialog is still open while toUp() executes; the
            // dialog closes even when no listener is set.
            dismiss();
        }

        private void onCloseClicked(View view) {
            dismiss();
        }


        private void onDismissed(DialogInterface di) {
            if (null != dismissListener) {
                dismissListener.onDismiss(di);
            }

        }

        public Builder setListener(ToUpListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Clearing the reference makes a second call do nothing, and show() stays a no-op until
         * create() runs again. Any exception from closing the window is swallowed.
         */
        public void dismiss() {
            try {
                if (null != m_dlg) {
                    m_dlg.dismiss();
                    m_dlg = null;
                }
            } catch (Exception ex) {

            }
        }

        public void show() {
            try {
                if (null != m_dlg) {
                    m_dlg.show();
                }
            } catch (Exception ex) {

            }
        }

    }

    public interface ToUpListener {
        public void toUp();
    }

}
