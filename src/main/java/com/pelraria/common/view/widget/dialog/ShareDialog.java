/*
 * Bottom sheet of three tappable options, built and driven through the nested Builder, since the
 * dialog's constructor is private. Callers set listeners and call create, which inflates
 * dialog_share, binds its views and sizes the window, then they call show. A tap on any option
 * calls its listener, if set, with the dialog and which 0, then dismisses. On dismissal the
 * Builder calls the caller's dismiss listener once and drops its views, context, listeners and
 * dialog, so another sheet needs a new Builder.
 */
package com.pelraria.common.view.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quaritor.scanner.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.lib.common.utils.ScreenUtils;

public class ShareDialog extends BaseDialog {
    private ShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;

        private DialogInterface.OnClickListener qqListener;
        private DialogInterface.OnClickListener wechatListener;

        private ShareDialog dialog;
        private DialogInterface.OnDismissListener dismissListener;
        
        @Bind(R.id.tv_wechat_program)
        public TextView tv_wechat_program;
        
        private DialogInterface.OnClickListener wechatProgramListener;
        

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create(boolean isIndividual) {
            // Each call replaces dialog, so create has to run before show; the set* calls may come
            // before or after it, because listeners are read only at click or dismiss time.
            dialog = new ShareDialog(context, R.style.bottom_dialog);
            dialog.setCancelable(true);
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
            // The content spans the full screen width and the dp_140 dimension in height, anchored
            // at the bottom of the window.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    context.getResources().getDimensionPixelSize(R.dimen.dp_140));
            dialog.setContentView(contentView, lp);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            // Fills tv_wechat_program through the generated binder and wires the clicks; it has to
            // precede the setVisibility call below, which reads that field.
            ButterKnife.bind(this, contentView);
            dialog.setOnDismissListener(di -> onDismissed(di));

            // With isIndividual false the third option is GONE and takes no space in the layout.
            tv_wechat_program.setVisibility(isIndividual ? View.VISIBLE : View.GONE);

            return this;
        }

        private void onDismissed(DialogInterface di) {
            if (dismissListener != null) {
                dismissListener.onDismiss(di);
                // Nulled after the call, so a second dismissal report can't invoke it again.
                dismissListener = null;
            }
            unbindViews();
            context = null;
            qqListener = null;
            wechatListener = null;
            wechatProgramListener = null;
            dialog = null;
        }

        @OnClick({R.id.tv_qq, R.id.tv_wechat, R.id.tv_wechat_program})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.tv_qq:
                    if (qqListener != null) {
                        qqListener.onClick(dialog, 0);
                    }
                    break;
                case R.id.tv_wechat:
                    if (wechatListener != null) {
                        wechatListener.onClick(dialog, 0);
                    }
                    break;
                case R.id.tv_wechat_program:
                    if (wechatProgramListener != null) {
                        wechatProgramListener.onClick(dialog, 0);
                    }
                    break;
                default:
                    break;
            }
            // Dismisses whether or not a listener was set for the tapped view.
            dismiss();
        }

        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setQqListener(DialogInterface.OnClickListener qqListener) {
            this.qqListener = qqListener;
            return this;
        }

        public Builder setWechatListener(DialogInterface.OnClickListener wechatListener) {
            this.wechatListener = wechatListener;
            return this;
        }

        public Builder setWechatProgramListener(DialogInterface.OnClickListener wechatProgramListener) {
            this.wechatProgramListener = wechatProgramListener;
            return this;
        }

        /**
         * No-op once dialog is null; if dialog.dismiss throws, the exception is ignored and dialog
         * stays set.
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

        /**
         * Does nothing before create or after dismissal, since dialog is null then; exceptions
         * from show are ignored.
         */
        public void show() {
            try {
                if (dialog != null) {
                    dialog.show();
                }
            } catch (Exception e) {

            }
        }
    }
}
