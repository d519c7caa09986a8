/*
 * Shows a centred, dimmed error notice whose only control, the iKnown view, closes it. Unlike the
 * ButterKnife-based dialogs, it inflates dialog_handel_error through data binding and keeps the
 * binding object in the builder. Callers call create, then showDialog. dismissDialog hides the
 * dialog and drops it, so create must run again before it can be shown again.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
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
import com.pelraria.walkmonkey.databinding.HandelTipsBaseBinding;

public class HandelErrorDialog extends BaseDialog {

    private HandelErrorDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private HandelErrorDialog dialog;
        /**
         * Holds the binding made in create; it is not cleared on dismissal, so the views stay
         * reachable from the builder.
         */
        private HandelTipsBaseBinding binding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create() {
            dialog = new HandelErrorDialog(context, R.style.defaultDialogTheme);
            // Passing a null parent with attachToRoot false leaves the root unattached, so
            // setContentView can add it with its own layout params.
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_handel_error, null, false);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setContentView(binding.getRoot(), lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.dimAmount = 0.2f;
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Registered on each create, so the click always dismisses this builder's current
            // dialog.
            binding.iKnown.setOnClickListener(view -> onButtonClick(view));
            window.setGravity(Gravity.CENTER);
            return this;
        }

        private void onButtonClick(View view) {
            dismissDialog();
        }


        /**
         * Clearing the field makes repeat calls no-ops; exceptions from dismiss are ignored.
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
