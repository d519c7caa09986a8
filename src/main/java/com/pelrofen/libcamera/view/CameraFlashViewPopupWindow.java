/*
 * Offers the same three flash modes as CameraFlashView (off, on and auto, with off selected
 * first), but inside a PopupWindow shown below a given ViewGroup. The constructor fills dataList,
 * inflates the content with no parent and binds the adapter to that list. It then sets the popup
 * to full width and content height, gives it an animation and makes it close on an outside touch.
 * A row tap moves the selection mark, then calls onFlashSelect and the mode callback that matches
 * the tapped position.
 */
package com.pelrofen.libcamera.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.imageprocessdemo.R;
import com.pelrofen.libcamera.bean.FlashModeDataBean;
import com.pelraria.business.AppEnv;

import java.util.ArrayList;

/**
 * PopupWindow形式的闪光灯选择view，默认关闭
 */
public class CameraFlashViewPopupWindow extends PopupWindow {
    public RecyclerView recyclerView;
    public ArrayList<FlashModeDataBean> dataList = new ArrayList<>();

    /**
     * Content view inflated without a parent and handed to the popup by setContentView.
     */
    private View rootView;
    /**
     * Anchor for showTargetDown; the popup drops down from it with zero offsets.
     */
    private ViewGroup viewGroup;
    private BaseQuickAdapter<FlashModeDataBean, BaseViewHolder> baseQuickAdapter; //Adapter实体
    /**
     * Row 0 is off, so the popup first shows off as selected. An out-of-range value leaves no row
     * marked.
     */
    private int index = 0; //默认选择位置
    private Context context;

    private OnFlashClickListener onFlashClickListener;

    public CameraFlashViewPopupWindow(Context context, ViewGroup viewGroup) {
        super(context);
        this.context = context;
        this.viewGroup = viewGroup;
        initData();
        initView();
    }

    public void showTargetDown() {
        showAsDropDown(viewGroup, 0, 0, Gravity.BOTTOM);
    }

    /**
     * Positions 0, 1 and 2 become off, on and auto, and the click handler relies on that order to
     * pick the mode callback.
     */
    private void initData() {
        for (int i = 0; i < 3; i++) {
            FlashModeDataBean cameraxFlashDataBean = new FlashModeDataBean();
            switch (i) {
                case 0:
                    cameraxFlashDataBean.setName(AppEnv.getContext().getString(R.string.s_close));
                    cameraxFlashDataBean.setResSrc(R.drawable.ic_camera_flash_off);
                    break;
                case 1:
                    cameraxFlashDataBean.setName(AppEnv.getContext().getString(R.string.s_open));
                    cameraxFlashDataBean.setResSrc(R.drawable.ic_camera_flash_on);
                    break;
                case 2:
                    cameraxFlashDataBean.setName(AppEnv.getContext().getString(R.string.s_auto));
                    cameraxFlashDataBean.setResSrc(R.drawable.ic_camera_flash_auto);
                    break;
            }
            dataList.add(cameraxFlashDataBean);
        }
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.layout_view_camerax_flash, null);
        recyclerView = rootView.findViewById(R.id.rv_flash);
        baseQuickAdapter = new BaseQuickAdapter<FlashModeDataBean, BaseViewHolder>(R.layout.layout_view_camerax_flash_item, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final FlashModeDataBean item) {
                if (item == null) return;
                // Captured when the row is bound; the click handler uses it both for the selection
                // and to choose the mode callback.
                int position = helper.getLayoutPosition(); //位置
                boolean selected = position == index; //是否被选择
                TextView tv_flash = helper.getView(R.id.tv_flash);
                tv_flash.setText(item.getName());
                ImageView iv_show = helper.getView(R.id.iv_falsh_show);
                iv_show.setImageResource(item.getResSrc());
                ImageView iv_flash_select = helper.getView(R.id.iv_flash_select);
                if (selected) {
                    iv_flash_select.setImageResource(R.drawable.icon_single_selected);
                } else {
                    iv_flash_select.setImageResource(R.drawable.icon_single_select);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Moves the mark before any callback runs, and it moves even when no
                        // listener is set.
                        setSelection(position);
                        if (onFlashClickListener != null) {
                            onFlashClickListener.onFlashSelect(item, position);
                            // Example: tapping the third row gives position 2, so
                            // onFlashSelect(item, 2) runs and then onFlashAuto.
                            if (position == 0) {
                                onFlashClickListener.onFlashOff();
                            } else if (position == 1) {
                                onFlashClickListener.onFlashOn();
                            } else if (position == 2) {
                                onFlashClickListener.onFlashAuto();
                            }
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);

        // The background drawable, plus outside-touchable and focusable, lets a tap outside the
        // popup or the back key dismiss it. Unlike the filter popup, no dismiss listener is set
        // here.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true); //设置触摸区域
        setFocusable(true); //设置获取焦点
        setTouchable(true); //可点击

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setAnimationStyle(R.style.CameraxAnimTheme); //动画
        setContentView(rootView);
    }

    /**
     * Rebinds every row so only the row at the new index shows the selected image; the listener is
     * not called.
     */
    public void setSelection(int index) {
        this.index = index;
        baseQuickAdapter.notifyDataSetChanged();
    }

    public void setOnFlashClickListener(OnFlashClickListener onFlashClickListener) {
        this.onFlashClickListener = onFlashClickListener;
    }

    public interface OnFlashClickListener {
        void onFlashSelect(FlashModeDataBean cameraxFlashDataBean, int index);

        void onFlashOn();

        void onFlashOff();

        void onFlashAuto();
    }
}
