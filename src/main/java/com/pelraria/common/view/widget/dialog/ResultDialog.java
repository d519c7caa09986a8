/*
 * Declares a result dialog whose Builder holds a bound title and a confirm listener. The close
 * view only dismisses, while the confirm view dismisses and then notifies the listener.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

public class ResultDialog extends BaseDialog {

    protected ResultDialog() {
        super(null);
    }

    public static class Builder {
        @Bind(R.id.hg)
        TextView tvTitle;
        private DialogInterface.OnClickListener confirmListener;
        private Context context;
        private ResultDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }

        @OnClick({R.id.f_, R.id.bf})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.f_:
                    dismissDialog();
                    break;
                case R.id.bf:
                    // Dismisses before calling the listener, and passes 0 as the which argument.
                    dismissDialog();
                    if (confirmListener != null) {
                        confirmListener.onClick(dialog, 0);
                    }
                    break;
            }
        }


        public void dismissDialog() {
            try {
                // Only a dialog that is showing is dismissed and cleared; one that is not showing
                // keeps its reference. Exceptions from dismiss are swallowed.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            } catch (Exception e) {
            }
        }

    }
}
