/*
 * Dialog that refuses to show over a finishing or destroyed Activity, registers itself with
 * ActivityStack after showing and unregisters on dismiss unless release has been called first.
 */
package com.pelraria.business.common.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;

import com.pelraria.business.app.manager.ActivityStack;

/**
 * 描述：显示前检查Activity状态，显示/关闭时登记到ActivityStack的dialog
 */
public class BaseDialog extends Dialog {

    Context context = null;
    boolean released = false;

    public BaseDialog(Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    public void dismiss() {
        if (!released) {
            ActivityStack.removeDialog(context, this);
        }
        // Exceptions from the framework dismiss, for example when the window is already gone, are
        // swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * 调用后dismiss不再从ActivityStack移除
     */
    public void release() {
        released = true;
    }

    @Override
    public void show() {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from SDK 17, so older devices check isFinishing alone; in
            // either case the method returns without showing and without registering.
            if (activity.isFinishing() || Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
                return;
            }
        }
        super.show();
        // Registration happens only after super.show has returned normally.
        ActivityStack.addDialog(context, this);
    }
}
