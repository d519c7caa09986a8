/*
 * Builds a bottom sheet that lists VipRightsBean entries and offers two actions, reported through
 * ChangeTipsListener. The Builder creates, styles and binds the dialog; setVipRights then fills
 * the list, and show opens it. A tap on v_change_all or tv_change_5 calls the matching listener
 * method and dismisses. Dismissing drops the dialog reference and unbinds the views, so create
 * must run again before the Builder can be reused.
 */
package com.pelraria.busniess.ocr.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.common.view.dialog.BaseDialog;
import com.pelraria.busniess.ocr.adapter.SimpleDelegateAdapter;
import com.pelraria.busniess.ocr.adapter2.CommonViewHolder;
import com.pelraria.busniess.ocr.bean.VipRightsBean;
import com.pelraria.lib.common.utils.ScreenUtils;

import java.util.List;

public class ChangeTipsDialog extends BaseDialog {


    private ChangeTipsDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public interface ChangeTipsListener {
        void onChangeAll();

        void onChangeFive();
    }

    public static class Builder {
        private Context context;
        private ChangeTipsDialog dialog;
        RecyclerView recyclerView;
        private ChangeTipsListener listener;

        public Builder(Context context) {
            this.context = context;
        }


        public Builder create() {

            dialog = new ChangeTipsDialog(context, R.style.bottom_dialog);
            View layout = LayoutInflater.from(context).inflate(R.layout.dialog_change_vip, null);
            // Full screen width, with the height wrapping the content so the sheet grows with its
            // list.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.setContentView(layout, lp);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams windowlp = dialog.getWindow().getAttributes();
            windowlp.dimAmount = 0.2f;

            // The status bar color is read through AppEnv's context rather than the builder's
            // context.
            window.setStatusBarColor(AppEnv.getContext().getResources().getColor(R.color.white));
            dialog.getWindow().setAttributes(windowlp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Bottom gravity together with the full-width layout makes the dialog sit as a sheet
            // along the screen's lower edge.
            window.setGravity(Gravity.BOTTOM);
            ButterKnife.bind(Builder.this, layout);
            dialog.setOnDismissListener(dialog -> {
                unbindViews();
            });
            return Builder.this;
        }


        public Builder setListener(ChangeTipsListener listener) {
            this.listener = listener;
            return Builder.this;
        }


        /**
         * Call after create: recyclerView is null before binding, and then the list is silently
         * left unset. Each call installs a fresh layout manager and adapter, replacing any earlier
         * list.
         */
        public Builder setVipRights(List<VipRightsBean> vipRightsBeans) {
            if (recyclerView != null) {
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(new SimpleDelegateAdapter<VipRightsBean>(context, R.layout.item_dialog_change_vip, vipRightsBeans) {

                    @Override
                    protected void convert(CommonViewHolder holder, VipRightsBean item, int position) {
                        holder.setText2(R.id.tv_title, item.title);
                        holder.setText2(R.id.tv_tips, item.tips);
                    }
                });
            }
            return this;
        }


        /**
         * Example: a tap on tv_change_5 calls onChangeFive and a tap on v_change_all calls
         * onChangeAll, and either then dismisses. With no listener, any tap only dismisses.
         */
        public void onViewClicked(View view) {
            if (listener == null) {
                dismiss();
                return;
            }
            int id = view.getId();
            if (id == R.id.tv_change_5) {
                listener.onChangeFive();
            } else if (id == R.id.v_change_all) {
                listener.onChangeAll();
            }
            dismiss();
        }

        private void unbindViews() {
            ButterKnife.unbind(Builder.this);
        }

        /**
         * Nulling dialog after dismissing makes repeat dismiss and later show calls do nothing;
         * exceptions are swallowed.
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
         * Does nothing before create or after dismiss; exceptions from showing are swallowed.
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
