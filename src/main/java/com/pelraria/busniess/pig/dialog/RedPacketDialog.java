/*
 * Shows a full-width, top-aligned dialog with caller-supplied text and an event id chosen by type,
 * plus a second confirmation step. The dialog hands back presses to a listener, which the Builder
 * points at showConfirm; the f_ button does the same. showConfirm opens a RedPacketConfirmDialog
 * with the same text and type. When that dialog closes, this one closes too, and its receive
 * action is forwarded to this Builder's listener. Tapping the main layout opens an H5 page,
 * notifies the listener, logs a click and closes.
 */
package com.pelraria.busniess.pig.dialog;

import android.app.Activity;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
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
import com.pelraria.lib.common.utils.ScreenUtils;

/**
 * 拆红包弹窗
 */
public class RedPacketDialog extends BaseDialog {

    /**
     * Set only through the Builder; while it is null the back key does nothing.
     */
    private BackListener backListener;

    private RedPacketDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }

    /**
     * super is not called, so back never closes this dialog directly; it only calls the listener.
     */
    @Override
    public void onBackPressed() {
        if (backListener != null) {
            backListener.onBack();
        }
    }

    /**
     * Package-private, so only code in this package can supply a back handler.
     */
    interface BackListener {

        void onBack();

    }

    public static class Builder {

        private Context context;
        private RedPacketDialog dialog;
        /**
         * Kept so that showConfirm ignores a second request while a confirmation is up, and so
         * unbindViews can close it.
         */
        private RedPacketConfirmDialog.Builder confirmBuilder;

        @Bind(R.id.bt)
        public ConstraintLayout cl_layout;
        @Bind(R.id.g0)
        public ImageView iv_head;
        @Bind(R.id.gl)
        public ImageView iv_open;
        @Bind(R.id.gm)
        public ImageView iv_packet;
        @Bind(R.id.u9)
        public TextView tv_text;

        /**
         * Stored so that showConfirm can pass the same text to the confirmation dialog.
         */
        public String text; //内容
        /**
         * 0 picks one event id and any other value picks the other; the value is also passed to
         * the confirmation dialog.
         */
        public int type;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Must be called before show. The image loads below cast context to Activity, so a
         * non-Activity context throws ClassCastException.
         */
        public Builder showWithText(String text, int type) {
            this.text = text;
            this.type = type;
            dialog = new RedPacketDialog(context, R.style.en);
            View contentView = LayoutInflater.from(context).inflate(R.layout.cw, null);
            // Width is the screen width in pixels and height fills the parent, so the content
            // spans the window.
            int width = ScreenUtils.getScreenWidth(context);
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, height);
            dialog.setContentView(contentView, params);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;
            // With full height, top gravity lays the content out from the top of the screen.
            lp.gravity = Gravity.TOP;
            Window window = dialog.getWindow();
            // Window attributes and the dim flag are applied only when the window exists.
            if (window != null) {
                window.setAttributes(lp);
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            }
            dialog.setCanceledOnTouchOutside(false);
            ButterKnife.bind(this, contentView);
            // Every dismissal runs onDismiss, which notifies the caller and unbinds the views.
            dialog.setOnDismissListener(di -> onDismiss(di));
            // A back press on the dialog opens the confirmation instead of closing this dialog.
            dialog.setBackListener(this::showConfirm);
            //背景
            ImageLoader.load(context, R.drawable.iz, new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                    // The bitmap can arrive after dismissal and unbinding, so a null cl_layout or
                    // a recycled bitmap is skipped.
                    if (cl_layout != null && resource != null && !resource.isRecycled()) {
                        Drawable drawable = new BitmapDrawable(resource);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            cl_layout.setBackground(drawable);
                        } else {
                            cl_layout.setBackgroundDrawable(drawable);
                        }
                    }
                }
            });
            //头部
            ImageLoader.load((Activity) context, iv_head, R.drawable.md);
            //开
            ImageLoader.load((Activity) context, iv_open, R.drawable.mf);
            //红包
            ImageLoader.load((Activity) context, iv_packet, R.drawable.mg);
            //内容
            tv_text.setText(TextUtils.isEmpty(text) ? "" : text);
            //上报
            EventLogger.logEvent(type == 0 ? "40000028" : "40000035", "page", "mrddz", "", "", "show");
            return this;
        }

        /**
         * The caller is notified before unbinding, and unbinding also closes any confirmation
         * dialog still open.
         */
        private void onDismiss(DialogInterface di) {
            if (dismissListener != null) {
                dismissListener.onDismiss(di);
            }
            unbindViews();
        }

        @OnClick({R.id.bt, R.id.f_})
        public void onViewClicked(View view) {
            int id = view.getId();
            // The f_ button opens the confirmation instead of closing this dialog.
            if (id == R.id.f_) {//返回
                showConfirm();
            } else if (id == R.id.bt) {//开
                // The main layout acts as the open control: open the receive page, notify the
                // listener, log a click with the show event's id, then close.
                H5Launcher.open(context, ServerUrls.receiveUrl);
                if (receivedListener != null) {
                    receivedListener.onReceived();
                }
                //上报
                EventLogger.logEvent(type == 0 ? "40000028" : "40000035", "page", "mrddz", "", "", "click");
                dismiss();
            }
        }

        private DialogInterface.OnDismissListener dismissListener;

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        private ReceivedListener receivedListener;

        public Builder setReceivedListener(ReceivedListener receivedListener) {
            this.receivedListener = receivedListener;
            return this;
        }

        public boolean isShowing() {
            return dialog != null && dialog.isShowing();
        }

        /**
         * Closing the confirmation here fires its dismiss listener, which calls dismiss on this
         * Builder; that call does nothing once dialog has been nulled.
         */
        private void unbindViews() {
            ButterKnife.unbind(this);
            if (confirmBuilder != null) {
                confirmBuilder.dismiss();
            }
        }

        /**
         * Nulls dialog after dismissing, so repeat calls do nothing and isShowing becomes false.
         * Exceptions are swallowed.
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

        /**
         * Returns early while a confirmation is showing, so repeated back presses do not stack
         * dialogs. The confirmation is built, given its listeners, then shown.
         */
        void showConfirm() {
            if (confirmBuilder != null && confirmBuilder.isShowing()) {
                return;
            }
            confirmBuilder = new RedPacketConfirmDialog.Builder(context).showWithText(text, type);
            confirmBuilder.setOnDismissListener(di -> onDialogDismissed(di));
            confirmBuilder.setReceivedListener(() -> notifyReceived());
            confirmBuilder.show();
        }

        /**
         * Any dismissal of the confirmation, by either of its buttons or otherwise, also closes
         * this dialog.
         */
        private void onDialogDismissed(DialogInterface di) {
            dismiss();
        }

        /**
         * Null-checked because the caller may never set a listener.
         */
        private void notifyReceived() {
            if (receivedListener != null) {
                receivedListener.onReceived();
            }
        }
    }

    /**
     * 拆红包成功
     */
    public interface ReceivedListener {

        void onReceived();

    }

}
