/*
 * Defines a BaseDialog subclass and a Builder whose four annotated view fields are filled by
 * FlopPrizeWinningDialog$Builder$$ViewBinder. The Builder's click handler closes the dialog
 * through dismiss.
 */
package com.pelraria.busniess.pig.dialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

/**
 * 翻奖中奖弹窗
 */
public class FlopPrizeWinningDialog extends BaseDialog {

    protected FlopPrizeWinningDialog() {
        super(null);
    }

    public static class Builder {

        private Context context;
        private FlopPrizeWinningDialog dialog;
        @Bind(R.id.g8)
        ImageView image;
        @Bind(R.id.sc)
        TextView tv_num;
        @Bind(R.id.s9)
        TextView tv_name;
        @Bind(R.id.et)
        ImageView anim;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Only the one id is handled; any other view passed in is ignored.
         */
        @OnClick({R.id.hz})
        public void onViewClicked(View view) {
            int id = view.getId();
            if (id == R.id.hz) {//关闭
                dismiss();
            }
        }


        /**
         * Clears the dialog reference after dismissing, so a second call does nothing. Any
         * exception from dismiss is swallowed, and the reference then stays set.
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
}
