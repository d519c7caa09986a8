/*
 * Shows the version-upgrade prompt. When the builder's status is 4, the same dialog becomes a
 * download progress view fed by AppEventBus. In that mode, confirm registers the Builder as an
 * Observer, swaps the button row for the progress row and calls onConfirm; update then draws each
 * progress event until dismissal, when the dismiss listener unregisters the Builder. In any other
 * status, confirm dismisses first and then calls onConfirm. Because create resets status to -1,
 * setStatus, setVersion and setContent must come after create.
 */
package com.pelraria.business.update.dialog;

import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelraria.business.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.app.event.AppEvent;
import com.pelraria.business.app.manager.AppEventBus;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.update.common.UpdateCallback;

import java.util.Observable;
import java.util.Observer;

/**
 * 版本升级
 */
public class NormalUpgradeDialog extends BaseDialog {

    public NormalUpgradeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public NormalUpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Logs the show event only after super.show has put the dialog on screen.
     */
    @Override
    public void show() {
        super.show();
        EventLogger.logPageEvent("100019", "", "show");
    }

    /**
     * Outside-touch cancels and both button paths reach this override, so each of them logs the
     * close event.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        EventLogger.logPageEvent("100019", "", "close");
    }

    /**
     * Implements Observer so the bus can push download progress into the dialog's views; it is
     * registered from a status-4 confirm click until dismissal.
     */
    public static class Builder implements Observer {
        private Context context;
        private View rootView;

        private ImageView closeButton;  //点击关闭弹窗
        private Button confirmButton;  //点击确认
        private TextView contentText;  //显示文案内容
        private TextView versionText; //版本号

        private ProgressBar progressBar;   //显示下载进度
        private TextView progressText; //进度文字

        //弹窗通用的操作点击监听器
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close dismisses before calling onCancel, and dismissal also runs the listener
                // that removes this Builder from AppEventBus. With no callback set, the close icon
                // does nothing.
                if (v.getId() == R.id.b) {
                    if (null != callback) {
                        EventLogger.logPageEvent("100019", "1", "click");
                        dialog.dismiss();
                        callback.onCancel();
                    }
                } else if (v.getId() == R.id.c) {
                    EventLogger.logPageEvent("100019", "2", "click");
                    try {
                        if (null != callback) {
                            // Registering before onConfirm lets the Builder catch progress events
                            // that onConfirm itself starts. The bar and text are set to 0 before
                            // any event arrives. Hiding the action row takes the confirm button
                            // away, so it cannot be pressed again while downloading.
                            if (status == 4) { // 状态为4时在弹窗内显示进度，否则关闭弹窗
                                AppEventBus.getInstance().addObserver(Builder.this);
                                progressBar.setProgress(0);
                                progressText.setText(progressBar.getContext().getString(R.string.af, "0%"));
                                actionContainer.setVisibility(View.GONE);
                                progressContainer.setVisibility(View.VISIBLE);
                            } else {
                                // Outside status 4 the dialog closes before onConfirm runs, so the
                                // callback starts its work with the prompt already gone.
                                dialog.dismiss();
                            }
                            callback.onConfirm();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        /**
         * -1 is the value create restores; only 4 changes what confirm does.
         */
        private int status = -1;

        // 弹窗按钮回调
        private UpdateCallback callback;

        private LinearLayout progressContainer;
        private LinearLayout actionContainer;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.context = context;
        }

        public void setCallback(UpdateCallback callback) {
            this.callback = callback;
        }

        NormalUpgradeDialog dialog;

        /**
         * Rebuilds all views and the dialog and resets status, so a setStatus call made before
         * this is lost.
         */
        public NormalUpgradeDialog create(String title) {
            status = -1;
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rootView = inflater.inflate(R.layout.f, null);
            contentText = rootView.findViewById(R.id.M);
            closeButton = rootView.findViewById(R.id.b);
            confirmButton = rootView.findViewById(R.id.c);
            versionText = rootView.findViewById(R.id.N);
            progressBar = rootView.findViewById(R.id.C);
            progressText = rootView.findViewById(R.id.J);
            progressContainer = rootView.findViewById(R.id.z);
            actionContainer = rootView.findViewById(R.id.x);

            closeButton.setOnClickListener(clickListener);
            confirmButton.setOnClickListener(clickListener);
            contentText.setMovementMethod(ScrollingMovementMethod.getInstance());

            dialog = new NormalUpgradeDialog(context, R.style.a);
            dialog.setContentView(rootView);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.CENTER);
            WindowManager.LayoutParams params = window.getAttributes();
            // 宽度全屏
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
            // Unregistering here stops the bus from holding on to this Builder and its views after
            // the dialog is gone; it also forwards to dismissListener when one is set.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    try {
                        if (null != dismissListener) {
                            dismissListener.onDismiss(dialog);
                        }
                        AppEventBus.getInstance().deleteObserver(Builder.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Every new dialog starts with the button row showing and the progress row hidden.
            actionContainer.setVisibility(View.VISIBLE);
            progressContainer.setVisibility(View.GONE);

            return dialog;
        }


        public void setVersion(String versionName) {
            if (versionText != null && !TextUtils.isEmpty(versionName)) {
                versionText.setText(versionText.getContext().getString(R.string.aj, versionName));
            }
        }


        public void setContent(String content) {
            if (contentText != null && !TextUtils.isEmpty(content)) {
                contentText.setText(content);
            }
        }

        /**
         * Must be called after create, which overwrites status with -1.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        /**
         * Ignores null and non-AppEvent arguments and every event type except 34. For type 34 with
         * Integer data, for example 37, the bar is set to 37 and the text is formatted from
         * R.string.af with "37%". Non-Integer data is skipped.
         */
        @Override
        public void update(Observable o, Object arg) {
            if (null == arg) {
                return;
            }
            if (arg instanceof AppEvent) {
                AppEvent event = (AppEvent) arg;
                switch (event.getType()) {
                    case 34:  //下载进度
                        try {
                            Object object = event.getData();
                            if (object instanceof Integer) {
                                int progress = (int) object;
                                if (null != progressBar && null != progressText) {
                                    progressBar.setProgress(progress);
                                    progressText.setText(progressBar.getContext().getString(R.string.af, progress + "%"));
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        }
    }
}
