/*
 * Dialog offering a recharge action and a cancel action. Its nested Builder routes clicks on
 * tv_recharge and tv_cancel to a RechargeListener and can close the dialog it holds.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

public class VipRechargeDialog extends BaseDialog {


    public VipRechargeDialog(Context context) {
        super(context);
    }

    

    public interface RechargeListener {
        void onRecharge();

        void onCancel();
    }

    public static class Builder {
        private Context context;
        private VipRechargeDialog dialog;

        /**
         * Package-private so the binder in the same package can assign it.
         */
        TextView tv_title;
        private RechargeListener listener;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Clears dialog after dismissing, so a second call does nothing; exceptions from dismiss
         * are ignored.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {

            }
        }

        /**
         * With no listener, any click closes the dialog. Otherwise cancel only notifies the
         * listener and leaves the dialog open, while recharge notifies the listener and then
         * closes the dialog.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismissDialog();
                return;
            }
            switch (view.getId()) {
                case R.id.tv_cancel:
                    listener.onCancel();
                    break;
                case R.id.tv_recharge:
                    listener.onRecharge();
                    dismissDialog();
                    break;
            }
        }
    }
}
