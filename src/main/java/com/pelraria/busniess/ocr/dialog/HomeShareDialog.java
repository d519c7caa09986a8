/*
 * Shows a bottom sheet offering save and cancel, plus share when create is passed true, and
 * reports show, click and close page events through EventLogger. create picks one of two event ids
 * by that flag, and every later event logs under that id with a position code that also depends on
 * the flag. Clicks reach onViewClicked through the view binder, call the ShareListener, then
 * dismiss. Dismissal logs a close event, calls the optional dismiss listener and unbinds the
 * views.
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
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class HomeShareDialog extends BaseDialog {
    private HomeShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * onShare can be reached only when the share button is visible, that is, when create was
     * passed true.
     */
    public interface ShareListener {

        void onShare();

        void onSave();
    }


    public static class Builder {
        private Context context;
        private HomeShareDialog dialog;
        private ShareListener listener;
        private DialogInterface.OnDismissListener dismissListener;
        TextView tv_share;
        View v_line;
        /**
         * Fixed by create and read on every click, so the logged click codes match the layout that
         * was shown.
         */
        private boolean useAltEvent;
        private String eventId;


        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must run before showDialog. The flag both shows or hides the share button with its
         * divider and selects the event id.
         */
        public Builder create(boolean useAltEvent) {
            this.useAltEvent = useAltEvent;
            dialog = new HomeShareDialog(context, R.style.bottom_dialog);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_home_share, null);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(view, lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Bottom gravity with the bottom_dialog style places the sheet at the bottom edge
            // instead of the centre used by the other dialogs.
            window.setGravity(Gravity.BOTTOM);
            ButterKnife.bind(this, view);
            dialog.setOnDismissListener(dialog -> {
                handleDismiss(dialog);
            });
            if (tv_share != null) {
                tv_share.setVisibility(useAltEvent ? View.VISIBLE : View.GONE);
            }
            if (v_line != null) {
                v_line.setVisibility(useAltEvent ? View.VISIBLE : View.GONE);
            }
            // The id is kept in a field because handleDismiss and onViewClicked log under the same
            // one.
            if (useAltEvent) {
                eventId = "100008";
            } else {
                eventId = "100009";
            }
            EventLogger.logPageEvent(eventId, "", "show");
            return this;
        }

        /**
         * Logs the close event with code "0" first, then calls the caller's listener, then
         * unbinds, so the listener can still touch the views.
         */
        private void handleDismiss(DialogInterface dialog) {
            EventLogger.logPageEvent(eventId, "0", "close");
            if (dismissListener != null) {
                dismissListener.onDismiss(dialog);
            }
            unbindViews();
        }

        public Builder setListener(ShareListener listener) {
            this.listener = listener;
            return this;
        }


        /**
         * Position codes depend on the flag. With share shown, share is 1, save is 2 and cancel is
         * 3; without it, save is 1 and cancel is 2. For example, create(false) followed by a save
         * tap logs code "1", calls onSave and dismisses. Without a listener, the only event logged
         * is the close event from dismissal.
         */
        public void onViewClicked(View view) {
            if (listener != null) {
                switch (view.getId()) {
                    case R.id.tv_save:
                        if (useAltEvent) {
                            EventLogger.logPageEvent(eventId, "2", "click");
                        } else {
                            EventLogger.logPageEvent(eventId, "1", "click");
                        }
                        listener.onSave();
                        break;
                    case R.id.tv_share:
                        if (useAltEvent) {
                            EventLogger.logPageEvent(eventId, "1", "click");
                        }
                        listener.onShare();
                        break;
                    case R.id.tv_cancel:
                        if (useAltEvent) {
                            EventLogger.logPageEvent(eventId, "3", "click");
                        } else {
                            EventLogger.logPageEvent(eventId, "2", "click");
                        }
                        break;
                }
                dismissDialog();
            } else {
                dismissDialog();
            }
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        /**
         * Dismissing triggers handleDismiss, so the close event is logged after any click event;
         * clearing the field makes repeat calls no-ops.
         */
        public void dismissDialog() {
            try {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception ignore) {
            }
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }


        /**
         * A no-op before create or after dismissDialog; exceptions from show are ignored.
         */
        public void showDialog() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception ignore) {
            }
        }

    }

}
