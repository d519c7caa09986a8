/*
 * Shows a custom-layout toast and guards it against crashes inside the platform toast machinery.
 * Before each show, it swaps the handler inside Toast's internal TN object for a SafeHandler that
 * logs and drops exceptions. On API 25 it also gives the view a SafeToastContext. The reflective
 * field lookups run once in the static block. If they fail, hooking does nothing and the toast
 * shows without the wrapper.
 */
package com.pelraria.business.common.toast;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelraria.business.R;

import java.lang.reflect.Field;

public class PrimaryToast extends Toast {

    private static Field tnField = null;
    private static Field handlerField = null;
    static {
        try {

            // Both fields are platform internals. If a lookup fails they stay null, and hookTn's
            // catch absorbs the resulting exception.
            tnField = Toast.class.getDeclaredField("mTN");
            tnField.setAccessible(true);
            handlerField = tnField.getType().getDeclaredField("mHandler");
            handlerField.setAccessible(true);

        } catch (Exception e) {
            //do nothing
        }
    }

    private static void hookTn(Toast toast) {
        try {

            Object tn = tnField.get(toast);
            Handler preHandler = (Handler) handlerField.get(tn);
            // TN's messages now pass through the wrapper. Plain messages reach the original
            // handler through handleMessage, and posted runnables run in the wrapper's dispatch.
            handlerField.set(tn, new SafeHandler(preHandler));

        } catch (Exception e) {
            //do nothing
        }
    }

    public static class SafeHandler extends Handler {

        private Handler target;

        /**
         * The no-argument Handler constructor binds the wrapper to the calling thread's looper,
         * which ToastHelper makes the main thread.
         */
        public SafeHandler(Handler tar) {
            this.target = tar;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // This catches failures from posted runnables, because handleMessage already
                // swallows its own.
                super.dispatchMessage(msg);
            } catch (Exception e) {
                Log.e("toast", "e:" + e.getMessage());
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    private TextView messageView;

    /**
     * The constructor alone leaves messageView null, so setText works only on instances built by
     * makeText.
     */
    public PrimaryToast(Context context) {
        super(context);
    }

    public static PrimaryToast makeText(Context context, CharSequence msgId, int duration) {
        PrimaryToast result = new PrimaryToast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.j, null);
        result.messageView = (TextView) v.findViewById(R.id.A);
        result.messageView.setText(msgId);
        result.setView(v);
        result.setDuration(duration);
        result.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        result.getView().setBackgroundDrawable(context.getResources().getDrawable(R.drawable.d));
        return result;
    }

    @Override
    public void setText(CharSequence s) {
        messageView.setText(s);
    }

    @Override
    public void show() {
        View view = getView();
        // The context swap and hook are redone on every show, before super.show queues the toast.
        replaceViewContext(view, new SafeToastContext(view.getContext()));
        hookTn(this);
        super.show();
    }

    private static void replaceViewContext(View v, Context ctx) {
        if (Build.VERSION.SDK_INT == 25) {

            Field mContextField;
            try {

                mContextField = View.class.getDeclaredField("mContext");
                mContextField.setAccessible(true);
                mContextField.set(v, ctx);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
