/*
 * Builds a fixed-size confirm/cancel dialog from a layout and wraps a BaseDialog behind chainable
 * setters. build must run before any setter or show, since it inflates the views and creates the
 * dialog that they dereference. Both buttons report through a single listener that switches on the
 * view id. A tap on the mask view runs the optional close listener once and then dismisses. The
 * static build and create go through DialogFactory, which fills in the title and wires the button
 * callback.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.lib.common.utils.ScreenUtils;

public class CommonDialog {
    private Dialog dialog;
    private Context context;
    private View mask;
    private TextView titleView;
    private TextView confirmButton;
    private TextView cancelButton;
    private ButtonCallback callback;
    private View.OnClickListener closeListener;

    /**
     * Shared by both buttons and attached only in setButtonCallback; a null callback turns clicks
     * into no-ops.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.F) {
                if (callback != null) {
                    callback.onConfirm();
                }
            } else if (id == R.id.G) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }
    };

    public CommonDialog(Context context) {
        this.context = context;
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * 构建弹窗
     */
    public CommonDialog build() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.a, null);
        mask = rootView.findViewById(R.id.v);
        titleView = rootView.findViewById(R.id.H);
        confirmButton = rootView.findViewById(R.id.F);
        cancelButton = rootView.findViewById(R.id.G);
        // A new BaseDialog and new views are created on each call, so calling build twice replaces
        // everything this object holds.
        dialog = new BaseDialog(context, R.style.a);
        //设置弹窗大小，宽度为屏幕宽度减72dp,高度163dp
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context) - DensityUtils.dipToPx(72), DensityUtils.dipToPx(163));
        // For example, on a 1080 px wide screen where 72 dp is 216 px, the content is 864 px wide.
        dialog.setContentView(rootView, lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The close listener is cleared after its first call, so later mask taps only dismiss
        // unless setCloseClickListener is called again.
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener != null) {
                    closeListener.onClick(v);
                    closeListener = null;
                }
                dismiss();
            }
        });
        return this;
    }

    /**
     * Confirm dialog with the title; the tag is handed back to the listener. Not shown yet.
     */
    public static CommonDialog build(Context context, String title, String tag, DialogListener listener) {
        return DialogFactory.showConfirmDialog(context, title, tag, listener);
    }

    /**
     * Same as the static build.
     */
    public static CommonDialog create(Context context, String title, String tag, DialogListener listener) {
        return build(context, title, tag, listener);
    }

    public void showDialog() {
        show();
    }

    /**
     * This and the other setters assume build has run; before it, the views and the dialog are
     * null.
     */
    public CommonDialog setConfirmText(String text) {
        confirmButton.setText(text);
        return this;
    }

    public CommonDialog setCancelText(String text) {
        cancelButton.setText(text);
        return this;
    }

    public CommonDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public CommonDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        return this;
    }

    public CommonDialog setCloseClickListener(View.OnClickListener listener) {
        closeListener = listener;
        return this;
    }

    /**
     * Alias for setCloseClickListener, so it sets the mask tap listener and does not touch the
     * buttons.
     */
    public CommonDialog setOnClickListener(View.OnClickListener listener) {
        return setCloseClickListener(listener);
    }

    public CommonDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Does nothing before build, when no dialog exists yet.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Goes through BaseDialog.dismiss, which also removes the dialog from ActivityStack unless it
     * was released.
     */
    public void dismiss() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public CommonDialog setButtonCallback(ButtonCallback callback) {
        this.callback = callback;
        // Both buttons share the id-switching listener above.
        confirmButton.setOnClickListener(buttonClickListener);
        cancelButton.setOnClickListener(buttonClickListener);
        return this;
    }

    /**
     * Lets callers name the factory's ResultCallback through CommonDialog.
     */
    public interface DialogListener extends DialogFactory.ResultCallback {
    }

    /**
     * Plain button events without a tag; DialogFactory adapts them to ResultCallback.
     */
    public interface ButtonCallback {
        void onConfirm();

        void onCancel();
    }
}
