/*
 * Shows a fixed-size, centered confirmation dialog whose text and event id come from the caller.
 * showWithText builds the dialog, binds its views, loads the background asynchronously, fills the
 * text and logs a show event; the caller then calls show. One button only closes the dialog. The
 * other opens an H5 page, notifies the received listener, logs a click and closes. Any dismissal
 * runs the caller's dismiss listener and then unbinds the views.
 */
package com.pelraria.busniess.pig.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.quaritor.scanner.R;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.busniess.nativeh5.launcher.H5Launcher;
import com.pelraria.lib.common.image.ImageLoader;

/**
 * 拆红包二次确认弹窗
 */
public class RedPacketConfirmDialog extends BaseDialog {

    /**
     * Private, so instances are only created inside showWithText.
     */
    private RedPacketConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private RedPacketConfirmDialog dialog;

        @Bind(R.id.bt)
        public ConstraintLayout cl_layout;
        @Bind(R.id.u9)
        public TextView tv_text;

        /**
         * Selects the event id for both show and click logging: 0 picks one id and any other value
         * picks the other.
         */
        public int type;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be called before show, because show does nothing while dialog is null. Null or
         * empty text is shown as an empty string. Each call creates a new dialog and binds the
         * views again.
         */
        public Builder showWithText(String text, int type) {
            this.type = type;
            dialog = new RedPacketConfirmDialog(context, R.style.jt);
            View contentView = LayoutInflater.from(context).inflate(R.layout.cv, null);
            // Width and height come from dimension resources, so the dialog has a fixed size
            // instead of filling the screen.
            int width = context.getResources().getDimensionPixelSize(R.dimen.d7);
            int height = context.getResources().getDimensionPixelSize(R.dimen.d2);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(contentView, params);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // dimAmount only takes effect with FLAG_DIM_BEHIND, which is added below; 0.8 darkens
            // the content behind heavily.
            lp.dimAmount = 0.8f;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Touching outside the content does not close the dialog.
            dialog.setCanceledOnTouchOutside(false);
            // Binding has to come before tv_text is used below and before the image callback can
            // reach cl_layout.
            ButterKnife.bind(this, contentView);
            // Sends every dismissal, from a button or from elsewhere, through onDialogDismissed so
            // the listener runs and the views are unbound.
            dialog.setOnDismissListener(di -> onDialogDismissed(di));
            //背景
            ImageLoader.load(context, R.drawable.j0, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    // The bitmap can arrive after the dialog has closed and the views were
                    // unbound, so a null cl_layout or a recycled bitmap is skipped.
                    if (cl_layout != null && resource != null && !resource.isRecycled()) {
                        Drawable drawable = new BitmapDrawable(resource);
                        // setBackground exists from API 16; older versions need
                        // setBackgroundDrawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            cl_layout.setBackground(drawable);
                        } else {
                            cl_layout.setBackgroundDrawable(drawable);
                        }
                    }
                }
            });
            //内容
            tv_text.setText(TextUtils.isEmpty(text) ? "" : text);
            //上报
            EventLogger.logEvent(type == 0 ? "40000036" : "40000037", "page", "mrddz", "", "", "show");
            return this;
        }

        /**
         * The caller's listener runs before unbinding, so it is called while the view fields are
         * still set.
         */
        private void onDialogDismissed(DialogInterface di) {
            if (dismissListener != null) {
                dismissListener.onDismiss(di);
            }
            unbindViews();
        }

        @OnClick({R.id.t7, R.id.se})
        public void onViewClicked(View view) {
            int id = view.getId();
            // The close button only dismisses, but the dismiss listener still fires through the
            // dialog.
            if (id == R.id.t7) {//关闭
                dismiss();
            } else if (id == R.id.se) {
                // Opens the receive page, notifies the listener, logs a click with the same
                // type-based id as the show event, then closes.
                H5Launcher.open(context, ServerUrls.receiveUrl);
                if (receivedListener != null) {
                    receivedListener.onReceived();
                }
                //上报
                EventLogger.logEvent(type == 0 ? "40000036" : "40000037", "page", "mrddz", "", "", "click");
                dismiss();
            }
        }

        /**
         * False before showWithText and after dismiss, since dismiss nulls dialog.
         */
        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        private DialogInterface.OnDismissListener dismissListener;

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * Uses RedPacketDialog's callback type, which lets RedPacketDialog forward the receive
         * action from this dialog.
         */
        private RedPacketDialog.ReceivedListener receivedListener;

        public Builder setReceivedListener(RedPacketDialog.ReceivedListener receivedListener) {
            this.receivedListener = receivedListener;
            return this;
        }

        /**
         * Clears cl_layout and tv_text through the view binder; a background load that finishes
         * later then sees null and does nothing.
         */
        private void unbindViews() {
            ButterKnife.unbind(this);
        }

        /**
         * Nulls dialog after dismissing, so repeat calls do nothing and isShowing becomes false.
         * Exceptions from dismiss are swallowed.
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
         * Does nothing unless showWithText has run and dismiss has not cleared the dialog since;
         * exceptions are swallowed.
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
