/*
 * Shows a dimmed, centered dialog that ignores touches outside it and reports clicks on its five
 * views through LimitActionListener. Builder.create() builds the window, binds click handlers
 * through ButterKnife and subscribes the Builder to the app event bus. dismiss() unsubscribes it,
 * and so does onDismissed when the window closes; onDismissed also unbinds the views. While the
 * Builder is subscribed, an AppEvent of type 2 closes the window if it is showing. create() must
 * come before show(), because show() and dismiss() do nothing while the dialog reference is null.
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

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.view.dialog.BaseDialog;

import java.util.Observable;
import java.util.Observer;

public class OcrLimitDialog extends BaseDialog {

    private OcrLimitDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Implements java.util.Observer so the event bus can call update() with each posted event.
     */
    public static class Builder implements Observer {
        private OcrLimitDialog m_dlg;
        private Context context;
        private LimitActionListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context ctx) {
            this.context = ctx;
        }

        /**
         * Registers this builder on the app event bus. Closing the window unregisters it, so a
         * builder that is created but never closed stays subscribed.
         */
        public Builder create() {
            m_dlg = new OcrLimitDialog(context, R.style.defaultDialogTheme);
            // Inflated without a parent, so the root's XML layout params are dropped;
            // setContentView supplies a WRAP_CONTENT width and a MATCH_PARENT height instead.
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_ocr_limit_layout, null);
            m_dlg.setContentView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            Window win = m_dlg.getWindow();
            WindowManager.LayoutParams lp = m_dlg.getWindow().getAttributes();
            lp.dimAmount = 0.2f;
            m_dlg.getWindow().setAttributes(lp);
            m_dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            m_dlg.setCanceledOnTouchOutside(false);
            win.setGravity(Gravity.CENTER);
            // Must follow inflation, because the binder looks up the click targets by id inside
            // this view.
            ButterKnife.bind(this,view);
            m_dlg.setOnDismissListener(di -> onDismissed(di));
            AppEventBus.getInstance().addObserver(this);
            return this;
        }


        /**
         * Removing an observer that is no longer registered has no effect on java.util.Observable,
         * so it is harmless that dismiss() has already done this.
         */
        private void onDismissed(DialogInterface di) {
            AppEventBus.getInstance().deleteObserver(this);
            if (null != dismissListener) {
                dismissListener.onDismiss(di);
            }
            unbindViews();

        }

        public Builder setListener(LimitActionListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * With no listener, any click just closes the dialog. With a listener, only the matching
         * callback runs and the dialog stays open, even for iv_dismiss, so closing is left to the
         * listener.
         */
        public void onViewClicked(View view) {
            if (null == listener) {
                dismiss();
                return;
            }
            // An id that is not listed falls through without any effect.
            switch (view.getId()){
                case R.id.ll_weixin_login:
                    listener.onWeixinLoginClicked();
                    break;
                case R.id.tv_more_login:
                    listener.onMoreLoginClicked();
                    break;
                case R.id.tv_user_agreement:
                    listener.onUserAgreementClicked();
                    break;
                case R.id.tv_privacy_policy:
                    listener.onPrivacyPolicyClicked();
                    break;
                case R.id.iv_dismiss:
                    listener.onDismissClicked();
                    break;
            }
        }
        private void unbindViews() {
            ButterKnife.unbind(this);
        }
        public void dismiss() {
            // Unsubscribes before closing. The close then fires onDismissed, which removes the
            // observer again as a no-op.
            AppEventBus.getInstance().deleteObserver(this);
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


        @Override
        public void update(Observable observable, Object arg) {
            // Arguments that are not AppEvent, including null, fail instanceof and are ignored.
            if(arg instanceof AppEvent) {
                AppEvent appEvent = (AppEvent)arg;
                switch (appEvent.getType()) {
                    // Closes the window directly. This fires onDismissed, which unregisters from
                    // the bus, but leaves m_dlg in place.
                    case 2:
                        // The isShowing check skips events that arrive before show() or after the
                        // window is already closed.
                        if(null!=m_dlg&&m_dlg.isShowing()) {
                            m_dlg.dismiss();
                        }
                        break;
                }
            }
        }
    }

    public interface LimitActionListener {
        void onWeixinLoginClicked();
        void onMoreLoginClicked();
        void onUserAgreementClicked();
        void onPrivacyPolicyClicked();
        void onDismissClicked();
    }
}
