/*
 * Declares a dialog whose Builder holds a ButterKnife-bound list and title and closes the dialog
 * when the R.id.f_ view is clicked.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.view.StrokeTextView;

public class DesignationDialog extends BaseDialog {
    protected DesignationDialog() {
        super(null);
    }


    public static class Builder {
        @Bind(R.id.lb)
        RecyclerView recyclerview;
        @Bind(R.id.ub)
        StrokeTextView tv_title;
        private boolean enabled = false;
        private Context context;
        private DesignationDialog dialog;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Only R.id.f_ is handled, and it closes the dialog.
         */
        @OnClick({R.id.f_})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.f_:
                    dismissDialog();
                    break;
            }
        }


        /**
         * Clears the reference after dismissing, so a second call does nothing. Exceptions thrown
         * by dismiss are swallowed.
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
    }
}
