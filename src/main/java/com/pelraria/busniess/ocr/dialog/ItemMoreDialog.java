/*
 * Bottom sheet offering rename, share and save for an item, built and driven through the nested
 * Builder. create() must run first: it makes the dialog, inflates the layout at full screen width,
 * dims the background, anchors the window to the bottom, binds the click handlers and hooks
 * dismissal. A click dismisses the dialog and then calls the matching ItemMoreListener method.
 * Every dismissal logs a close event, forwards to any dismiss listener and unbinds the views.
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
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 更多，弹窗
 */

public class ItemMoreDialog extends BaseDialog {
    public ItemMoreDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Callbacks for the three actions; cancel has no callback and is only logged.
     */
    public interface ItemMoreListener {
        void onShare();

        void onSave();

        void onRename();
    }

    /**
     * Holds the one dialog instance and its listeners; dialog is null before create() and again
     * after dismissDialog().
     */
    public static class Builder {
        private Context context;
        private ItemMoreDialog dialog;
        private ItemMoreListener listener;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new ItemMoreDialog(context, R.style.bottom_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_item_more, null);
            // Width is the full screen width and height wraps the layout, so the sheet spans edge
            // to edge.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(view, params);
            Window window = dialog.getWindow();
            // getWindow() may return null; window styling is skipped then, but the content view is
            // already set.
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.dimAmount = 0.2f;
                window.setAttributes(lp);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                window.setGravity(Gravity.BOTTOM);
            }
            // Binding must come after inflation so the option ids exist; it attaches onViewClicked
            // to each option.
            ButterKnife.bind(this, view);
            // Fires whenever the dialog is dismissed, including through dismissDialog(), so the
            // close event and unbinding happen on every path.
            dialog.setOnDismissListener(di -> Builder.this.onDismiss(di));
            return this;
        }
        private void onDismiss(DialogInterface dialog) {
            EventLogger.logPageEvent("100006", "", "close");
            if (null != dismissListener) {
                dismissListener.onDismiss(dialog);
            }
            unbindViews();
        }

        public void setListener(ItemMoreListener listener) {
            this.listener = listener;
        }

        public void onViewClicked(View  v) {
            // Dismissing first means the callback runs with the sheet already closed and dialog
            // already null; the switch still reads the clicked view's id.
            dismissDialog();
            switch (v.getId()) {
                case R.id.tv_rename:
                    if (null!=listener){
                        listener.onRename();
                    }
                    break;
                case R.id.tv_share:
                    if (null!=listener){
                        listener.onShare();
                    }
                    break;
                case R.id.tv_save:
                    if (null!=listener){
                        listener.onSave();
                    }
                    break;
                case R.id.tv_cancel:
                    // Cancel only logs a click event; no listener method is called.
                    EventLogger.logPageEvent("100006", "4", "click");
                    break;
            }
        }

        private void unbindViews(){
            ButterKnife.unbind(this);
        }

        /**
         * Nulling dialog makes repeat calls no-ops; any exception from dismiss is swallowed.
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
         * Expects create() to have run; any exception from show is swallowed.
         */
        public void showDialog() {
            try {
                dialog.show();
            } catch (Exception e) {
            }
        }
    }
}
