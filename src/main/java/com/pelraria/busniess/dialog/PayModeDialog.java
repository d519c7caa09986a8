/*
 * Shows a bottom-anchored payment dialog with a price and a choice between WeChat and Alipay, and
 * reports the user's choice through PayModeCallback. Callers create a Builder, set the callback
 * and an optional dismiss listener, then call showWithPrice to build a fresh dialog and showDialog
 * to display it. Clicks reach onViewClicked through the generated view binder. The paid flag
 * decides whether a dismissal is reported as cancelled.
 */
package com.pelraria.busniess.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.busniess.ocr.util.FontUtil;
import com.pelraria.lib.common.utils.ScreenUtils;

public class PayModeDialog extends BaseDialog {

    /**
     * Private, so instances come only from Builder.showWithPrice.
     */
    private PayModeDialog(Context context, int style) {
        super(context, style);
    }

    public interface PayModeCallback {
        void onAlipay();
        void onWechat();
        void onDismissed();
    }

    public static class Builder {
        /**
         * Filled by ButterKnife.bind in showWithPrice and set back to null when the dialog is
         * dismissed.
         */
        TextView tv_price;
        ImageView iv_weichat;
        ImageView iv_alipay;
        private Context context;
        private PayModeDialog dialog;

        private PayModeCallback callback;
        private DialogInterface.OnDismissListener dismissListener;
        /**
         * Set when the pay button is clicked and reset by each showWithPrice; while it is true, a
         * dismissal does not report onDismissed.
         */
        private boolean paid = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Builds a new dialog, replacing any earlier reference, and binds its views with WeChat
         * selected by default, but does not show it; showDialog must follow.
         */
        public Builder showWithPrice(String title, String price) {
            paid = false;
            dialog = new PayModeDialog(context, R.style.defaultDialogTheme);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_pay_mode_layout,
                    null);

            // The content spans the full screen width at its natural height, and the window is
            // pinned to the bottom with an 80% dim behind it.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view, params);

            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            lp.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
            }
            dialog.setCanceledOnTouchOutside(false);
            // Binding must come before the tv_price and selection calls below, which use the bound
            // fields.
            ButterKnife.bind(this, view);
            dialog.setOnDismissListener(dialogInterface -> Builder.this.onDialogDismiss(dialogInterface));
            tv_price.setTypeface(FontUtil.loadTypeface(context, "BebasNeue-Bold.ttf"));
            tv_price.setText(price);
            updateSelection(true, false);
            return this;
        }

        private void onDialogDismiss(DialogInterface dialogInterface) {
            // A dismissal after the pay button was clicked is not reported as a cancellation;
            // otherwise the callback hears onDismissed before the external listener runs.
            if (callback != null && !paid) {
                callback.onDismissed();
            }
            if (dismissListener != null) {
                dismissListener.onDismiss(dialogInterface);
            }
            // Clears the reference only if it still points to the dismissed dialog, so a newer
            // dialog built by a later showWithPrice call is kept.
            if (dialog == dialogInterface) {
                dialog = null;
            }
            // Views are unbound on every dismissal, so the bound fields stay null until
            // showWithPrice binds again.
            unbindViews();
        }

        public void onViewClicked(View view) {
            // For btn_pay, paid is set even when no callback exists, and WeChat wins if it is
            // selected. Every updateSelection call here selects exactly one option, so only one
            // callback method fires.
            switch (view.getId()) {
                case R.id.btn_pay:
                    paid = true;
                    if (callback != null) {
                        EventLogger.logPageEvent("100014", "2", "click");
                        if (iv_weichat.isSelected()) {
                            callback.onWechat();
                        } else if (iv_alipay.isSelected()) {
                            callback.onAlipay();
                        }
                    }
                    break;
                case R.id.iv_close:
                    EventLogger.logPageEvent("100014", "1", "click");
                    dismissDialog();
                    break;
                case R.id.lay_alipay:
                    updateSelection(false, true);
                    EventLogger.logPageEvent("100014", "3", "click");
                    break;
                case R.id.lay_weichat:
                    updateSelection(true, false);
                    EventLogger.logPageEvent("100014", "4", "click");
                    break;
            }
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public Builder setCallback(PayModeCallback callback) {
            this.callback = callback;
            return this;
        }

        public boolean isDialogShowing() {
            return dialog != null && dialog.isShowing();
        }

        private void unbindViews() {
            try {
                ButterKnife.unbind(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * The dialog invokes its dismiss listener after this, so onDialogDismiss still runs the
         * callbacks and the unbinding; exceptions from dismissing are swallowed.
         */
        public void dismissDialog() {
            EventLogger.logPageEvent("100014", "", "close");
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception ignored) {
            }
        }

        /**
         * Does nothing if showWithPrice has not been called or the dialog was already dismissed,
         * though the show event is still logged.
         */
        public void showDialog() {
            EventLogger.logPageEvent("100014", "", "show");
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception ignored) {
            }
        }

        private void updateSelection(boolean selectWechat, boolean selectAlipay) {
            iv_weichat.setSelected(selectWechat);
            iv_alipay.setSelected(selectAlipay);
        }
    }
}
