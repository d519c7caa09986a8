/*
 * Builds a full-screen update dialog whose only button, confirm, hands control to a
 * caller-supplied ConfirmListener. Callers make a Builder, call setCallback, call create, then
 * call setVersion and setTitle before showing the returned dialog. The setters only take effect
 * after create has found the views. The click listener never dismisses the dialog, so it stays on
 * screen after confirm, and anything that follows is up to the callback.
 */
package com.pelraria.business.update.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.common.view.dialog.BaseDialog;

/**
 * 强制更新的弹窗
 */
public class ForeceUpgradeDialog extends BaseDialog {

    private Activity activity;

    public ForeceUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    public ForeceUpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Keeps the views from the latest create call, so one Builder drives one dialog at a time;
     * calling create again replaces every view reference.
     */
    public static class Builder {
        private Context context;
        private View rootView;
        private TextView titleView;  //显示弹窗标题

        private TextView versionText; //版本号
        private TextView confirmButton;

        //弹窗通用的操作点击监听器
        private View.OnClickListener clickListener = new View.OnClickListener() {
            // Reacts only to the confirm button's id; with no callback set, a tap does nothing.
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.K) {
                    if (null != callback) {
                        callback.onConfirm();
                    }
                }
            }
        };

        public Builder(Context context) {
            this.context = context;
        }

        // 确认按钮点击回调
        private ConfirmListener callback;

        public void setCallback(ConfirmListener callback) {
            this.callback = callback;
        }

        ForeceUpgradeDialog dialog;

        /**
         * Inflates a fresh layout and wires the confirm button on each call, and returns a dialog
         * that has not been shown yet.
         */
        public ForeceUpgradeDialog create(String title) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.c, null);
            confirmButton = rootView.findViewById(R.id.K);

            titleView = rootView.findViewById(R.id.M);
            versionText = rootView.findViewById(R.id.N);

            confirmButton.setOnClickListener(clickListener);

            dialog = new ForeceUpgradeDialog(context, R.style.a);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            // Width and height both match the parent, so this dialog covers the whole window,
            // unlike the wrap-height install and upgrade dialogs.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            return dialog;
        }


        /**
         * Does nothing before create, while versionText is still null, or for a null or empty
         * name; otherwise the name is formatted into the R.string.aj resource.
         */
        public void setVersion(String versionName) {
            if (versionText != null && !TextUtils.isEmpty(versionName)) {
                versionText.setText(versionText.getContext().getString(R.string.aj, versionName));
            }
        }


        /**
         * Like setVersion, it is ignored before create or for an empty title, so the view keeps
         * its current text.
         */
        public void setTitle(String title) {
            if (titleView != null && !TextUtils.isEmpty(title)) {
                titleView.setText(title);
            }
        }

        public interface ConfirmListener {
            void onConfirm();
        }

    }
}
