/*
 * Shows a centred, dimmed dialog with a background image, a task list and a day/week tab pair, all
 * built and driven through the nested Builder. create inflates and sizes the content, binds the
 * views, hands the list to a TaskPresenter and selects the day tab; show must follow create for
 * anything to appear. Tab clicks switch the presenter's list and the tab selection, and the close
 * view dismisses the dialog. On dismissal the builder notifies any dismiss listener and the result
 * callback, then releases the presenter and the bound views.
 */
package com.pelraria.busniess.pig.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import androidx.recyclerview.widget.RecyclerView;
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

import com.quaritor.scanner.R;
import com.pelraria.business.analytics.event.EventLogger;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.business.utils.DensityUtils;
import com.pelraria.busniess.nativeh5.dsbridge.SHBridgeHelper;
import com.pelraria.busniess.pig.presenter.TaskPresenter;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.ScreenUtils;

public class TaskAndSignDialog  extends BaseDialog {

    private TaskAndSignDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        private Context context;
        private SHBridgeHelper bridge;
        private TaskPresenter presenter;
        private TaskAndSignDialog dialog;
        private DialogInterface.OnDismissListener dismissListener;
        private ResultCallback callback;

        @Bind(R.id.f0)
        ImageView iv_bg;
        @Bind(R.id.lc)
        RecyclerView recyclerview_task;

        @Bind(R.id.u6)
        TextView tv_tab_day;
        @Bind(R.id.u7)
        TextView tv_tab_week;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder create(SHBridgeHelper bridge, int type) {
            this.bridge = bridge;
            dialog = new TaskAndSignDialog(context, R.style.nb);
            View view = LayoutInflater.from(context).inflate(R.layout.d0, null);
            // Leaves a 20 dp margin out of the screen width for the dialog content.
            int screenWidth = ScreenUtils.getScreenWidth(context) - DensityUtils.dp2px(20);

            // Keeps a 355:492 width-to-height ratio; for example, a 1080 px screen where 20 dp is
            // 60 px gives width 1020 and height (int)(1020 * 492 / 355) = 1413.
            int height = (int) (screenWidth * 492f / 355f);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(screenWidth, height);
            dialog.setContentView(view, params);

            Window window = dialog.getWindow();

            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.8f;  //透明度
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setGravity(Gravity.CENTER);


            // Binding must come before the presenter and the tab views are used below, because it
            // fills recyclerview_task, iv_bg and both tab fields.
            ButterKnife.bind(this, view);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (dismissListener != null)
                        dismissListener.onDismiss(dialog);
                    // The callback can only fire while the presenter exists, which is why release
                    // runs after it; it reports the presenter's tabValue together with
                    // TaskPresenter.RESULT_CODE.
                    if (callback != null && presenter != null) {
                        callback.onCallback(presenter.tabValue, TaskPresenter.RESULT_CODE);
                    }
                    release();
                }
            });

            // The presenter is created after the dismiss listener is set, which is fine because
            // the listener reads the field only when the dialog closes.
            presenter = new TaskPresenter(context, bridge);

            presenter.init(dialog, recyclerview_task, type);

            EventLogger.logEvent("40000007", "page", "mrddz", "", "", "show");

            if(context instanceof Activity){
                ImageLoader.load((Activity)context,iv_bg,R.drawable.o6);
            }

            // The day tab starts selected, matching the state that a click on it sets in
            // onViewClicked.
            tv_tab_day.setSelected(true);
            tv_tab_week.setSelected(false);

            return this;
        }

        public Builder setCallback(ResultCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each tab click asks the presenter to switch lists (true for day, false for week) and
         * scrolls back to the top, then marks only the clicked tab as selected; the selection
         * still changes after the presenter has been released.
         */
        @OnClick({R.id.f_, R.id.u6, R.id.u7})
        public void onViewClicked(View view) {
            switch (view.getId()) {
                case R.id.f_:
                    dismiss();
                    break;
                case R.id.u6: {
                    if (presenter != null) {
                        presenter.switchTab(true);
                        recyclerview_task.scrollToPosition(0);
                    }
                    tv_tab_day.setSelected(true);
                    tv_tab_week.setSelected(false);
                }
                    break;
                case R.id.u7: {
                    if (presenter != null) {
                        presenter.switchTab(false);
                        recyclerview_task.scrollToPosition(0);
                    }
                    tv_tab_day.setSelected(false);
                    tv_tab_week.setSelected(true);
                }
                    break;
            }
        }

        /**
         * Runs from the dismiss listener. Nulling the presenter stops later tab clicks and
         * callbacks from reaching it, and unbind clears the bound view fields.
         */
        private void release() {
            if (presenter != null) {
                presenter.detach();
                presenter = null;
            }
            ButterKnife.unbind(this);
        }

        /**
         * Nulling the dialog after dismissing it turns repeat calls into no-ops and makes
         * isShowing return false; any exception from dismissing is swallowed.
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

        public boolean isShowing() {
            return (dialog != null) && (dialog.isShowing());
        }

        /**
         * Does nothing before create has built the dialog or after dismiss has cleared it.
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

    /**
     * Receives the presenter's tab value and the result code when the dialog is dismissed.
     */
    public interface ResultCallback {
        void onCallback(String msg, int resultCode);
    }
}
