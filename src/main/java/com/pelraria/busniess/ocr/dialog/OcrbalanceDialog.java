/*
 * Shows a dimmed, centered dialog with a title and two actions, get-balance and close, which
 * ignores touches outside it. Builder.create() builds the window and binds tv_title and the click
 * handlers through ButterKnife. setTitle takes effect only after create(), because tv_title is
 * null until binding and becomes null again once the window closes and onDismissed unbinds. Clicks
 * go to BalanceActionListener: get-balance notifies and then closes, close only notifies, and with
 * no listener any click just closes.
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

public class OcrbalanceDialog extends BaseDialog {

    private OcrbalanceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private OcrbalanceDialog m_dlg;
        private Context context;
        private BalanceActionListener listener;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Package-private so the ViewBinder in this package can assign it during bind and clear it
         * during unbind.
         */
        TextView tv_title;
        public Builder(Context ctx) {
            this.context = ctx;
        }

        public Builder create() {
            m_dlg = new OcrbalanceDialog(context, R.style.defaultDialogTheme);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ocr_bal_layout, null);
            m_dlg.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window win = m_dlg.getWindow();
            WindowManager.LayoutParams lp = m_dlg.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            m_dlg.getWindow().setAttributes(lp);
            m_dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            m_dlg.setCanceledOnTouchOutside(false);
            win.setGravity(Gravity.CENTER);
            // Fills tv_title and attaches the click handlers, so setTitle has to be called after
            // this point.
            ButterKnife.bind(this,view);
            m_dlg.setOnDismissListener(di -> onDismissed(di));
            return this;
        }


        private void onDismissed(DialogInterface di) {
            if (null != dismissListener) {
                dismissListener.onDismiss(di);
            }
            // After this, tv_title is null and setTitle silently does nothing.
            unbindViews();

        }

        /**
         * The call order that works is create(), then setTitle(), then show(); before create() or
         * after the window closes, the null check skips the update.
         */
        public Builder setTitle(String title) {
            if(null !=tv_title) {
                tv_title.setText(title);
            }
            return this;
        }

        public Builder setListener(BalanceActionListener listener) {
            this.listener = listener;
            return this;
        }

        public void onViewClicked(View view) {
            if (null == listener) {
                dismiss();
                return;
            }
            switch (view.getId()){
                case R.id.iv_dismiss:
                    // This path does not close the dialog; the listener has to call dismiss()
                    // itself.
                    listener.onCloseClicked();
                    break;
                case R.id.tv_get_balance:
                    listener.onGetBalanceClicked();
                    // Closes after the listener returns, so the dialog is still open during
                    // onGetBalanceClicked.
                    dismiss();
                    break;
            }
        }
        private void unbindViews() {
            ButterKnife.unbind(this);
        }
        public void dismiss() {
            try {
                if (null != m_dlg) {
                    m_dlg.dismiss();
                    m_dlg = null;
                }
            } catch (Exception ex) {

            }
        }
        /**
         * Returns false both before create() and after dismiss(), because dismiss() clears the
         * reference.
         */
        public boolean isDialogShowing() {
            return m_dlg != null && m_dlg.isShowing();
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

    public interface BalanceActionListener {
        void onGetBalanceClicked();
        void onCloseClicked();
    }
}
