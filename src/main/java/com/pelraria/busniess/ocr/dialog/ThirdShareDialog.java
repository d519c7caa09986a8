/*
 * Sends taps on a share sheet to a ThirdShareListener and closes the sheet afterwards, logging a
 * page event for the tv_share_qq and tv_share_wx choices. ButterKnife binding fills tv_save and
 * v_line and routes every click to onViewClicked.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;

public class ThirdShareDialog extends BaseDialog {

    protected ThirdShareDialog() {
        super(null);
    }


    public static class Builder {
        private ThirdShareDialog dialog;
        private Context context;
        private ThirdShareListener listener;
        TextView tv_save;
        View v_line;


        public Builder(Context context) {
            this.context = context;
        }


        /**
         * With no listener, any tap only dismisses. Otherwise the listener method runs before the
         * event is logged, and dismiss follows on every path, including cancel.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismiss();
                return;
            }
            int i = view.getId();
            if (i == R.id.tv_save) {
                listener.onSaveClicked();
            } else if (i == R.id.tv_share_qq) {
                listener.onQqClicked();
                EventLogger.logPageEvent("100003", "4", "click");
            } else if (i == R.id.tv_share_wx) {
                listener.onWechatClicked();
                EventLogger.logPageEvent("100003", "3", "click");
            }
            dismiss();
        }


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
     * Abstract, with empty default methods, so a caller overrides only the actions it needs.
     */
    public abstract static class ThirdShareListener {
        public void onWechatClicked() {

        }

        public void onQqClicked() {

        }

        public void onSaveClicked() {

        }
    }
}
