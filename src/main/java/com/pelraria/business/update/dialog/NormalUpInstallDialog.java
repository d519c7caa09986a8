/*
 * Builds a centered, full-width install prompt with a close icon, a confirm button and scrollable
 * content text, and routes both buttons to an UpdateCallback. Callers set the callback, call
 * create, then call setVersion and setContent before showing the dialog; both setters are ignored
 * until create has found the views. Each button reports to the callback first and dismisses
 * afterwards. A touch outside the window cancels the dialog without telling the callback.
 */
package com.pelraria.business.update.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.update.common.UpdateCallback;

/**
 * 更新安装的弹窗
 */
public class NormalUpInstallDialog extends BaseDialog {

    public NormalUpInstallDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NormalUpInstallDialog(Context context) {
        super(context);
    }

    /**
     * Holds the views and the dialog from the latest create call, so the click listener always
     * acts on the most recently created dialog.
     */
    public static class Builder {
        private Context context;
        private View rootView;

        private ImageView closeButton;  //点击关闭弹窗
        private Button confirmButton;  //点击确认安装
        private TextView contentText;  //显示文案内容
        private TextView versionText; //版本号

        //弹窗通用的操作点击监听器
        private View.OnClickListener clickListener = new View.OnClickListener() {
            // Both branches act only when a callback is set; without one, neither the close icon
            // nor the confirm button dismisses the dialog.
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.u) {
                    if (null != callback) {
                        callback.onCancel();
                        // Dismiss runs after onCancel returns, so the dialog is still showing
                        // while the callback runs.
                        dialog.dismiss();
                    }
                } else if (v.getId() == R.id.c) {
                    if (null != callback) {
                        callback.onConfirm();
                        dialog.dismiss();
                    }
                }
            }
        };

        // 弹窗按钮回调
        private UpdateCallback callback;


        public Builder(Context context) {
            this.context = context;
        }

        public void setCallback(UpdateCallback callback) {
            this.callback = callback;
        }

        NormalUpInstallDialog dialog;

        /**
         * Builds a new dialog on each call; the caller still has to show it.
         */
        public NormalUpInstallDialog create(String title) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.d, null);
            closeButton = rootView.findViewById(R.id.u);
            contentText = rootView.findViewById(R.id.L);
            confirmButton = rootView.findViewById(R.id.c);
            versionText = rootView.findViewById(R.id.N);

            closeButton.setOnClickListener(clickListener);
            confirmButton.setOnClickListener(clickListener);
            // Lets long content scroll inside the text view instead of stretching the dialog.
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

            dialog = new NormalUpInstallDialog(context, R.style.a);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            // Outside touches cancel the dialog directly and bypass clickListener, so neither
            // onCancel nor onConfirm fires for them.
            dialog.setCanceledOnTouchOutside(true);

            return dialog;
        }


        public void setVersion(String versionName) {
            if (versionText != null && !TextUtils.isEmpty(versionName)) {
                versionText.setText(versionText.getContext().getString(R.string.aj, versionName));
            }
        }


        /**
         * A null or empty string leaves the current text in place.
         */
        public void setContent(String content) {
            if (contentText != null && !TextUtils.isEmpty(content)) {
                contentText.setText(content);
            }
        }
    }
}
