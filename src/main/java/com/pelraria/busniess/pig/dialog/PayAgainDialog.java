/*
 * Defines a BaseDialog subclass, its Builder and the ConfirmListener callback. Clicks reach the
 * Builder's onViewClicked through the view binder. One button marks the choice confirmed, notifies
 * the listener and closes the dialog; the other only closes it.
 */
package com.pelraria.busniess.pig.dialog;

import android.content.Context;
import android.view.View;

import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

/**
 * 再支付判断弹窗
 */
public class PayAgainDialog extends BaseDialog {

    protected PayAgainDialog() {
        super(null);
    }

    public static class Builder {

        private Context context;
        private PayAgainDialog dialog;

        private boolean confirmed = false;
        private ConfirmListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        @OnClick({R.id.eq, R.id.f_})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                // The listener is called before dismiss, and only when one has been set.
                case R.id.eq://继续支付
                    confirmed = true;
                    if (confirmListener != null) {
                        confirmListener.onConfirm();
                    }
                    dismiss();
                    break;
                case R.id.f_://取消
                    dismiss();
                    break;
                default:
                    break;
            }
        }

        /**
         * Nulls dialog after dismissing, so repeat calls do nothing; exceptions from dismiss are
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

    /**
     * Callback for the continue choice, called once per click on that button.
     */
    public interface ConfirmListener {

        void onConfirm();

    }

}
