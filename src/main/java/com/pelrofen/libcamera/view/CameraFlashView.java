/*
 * Lets the user pick one of three fixed flash modes (off, on and auto), shown in a RecyclerView
 * inside a FrameLayout, with off selected at first. Each constructor fills dataList in that order,
 * then inflates the layout and binds an adapter to the same list. Tapping a row moves the
 * selection mark and calls the listener twice. First onFlashSelect gets the item and position,
 * then onFlashOff, onFlashOn or onFlashAuto is chosen by that position.
 */
package com.pelrofen.libcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.imageprocessdemo.R;
import com.pelrofen.libcamera.bean.FlashModeDataBean;
import com.pelraria.business.AppEnv;

import java.util.ArrayList;

/**
 * 闪光灯选择view，默认关闭
 */
public class CameraFlashView extends FrameLayout {
    public RecyclerView recyclerView;
    /**
     * Public and shared with the adapter; the order of its entries decides which position the
     * click handler treats as which flash mode.
     */
    public ArrayList<FlashModeDataBean> dataList = new ArrayList<>();

    private BaseQuickAdapter<FlashModeDataBean, BaseViewHolder> baseQuickAdapter; //Adapter实体
    /**
     * Position 0 is the off row, so the view starts with off marked.
     */
    private int index = 0; //默认选择位置
    private Context context;

    private OnFlashClickListener onFlashClickListener;

    public CameraFlashView(@NonNull Context context) {
        super(context);
        this.context = context;
        initData();
        initView();
    }

    public CameraFlashView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initData();
        initView();
    }

    public CameraFlashView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initData();
        initView();
    }

    /**
     * Positions 0, 1 and 2 become off, on and auto. Labels come from string resources through the
     * context AppEnv returns, not the view's own context.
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
        inflate(context, R.layout.layout_view_camerax_flash, this);
        recyclerView = findViewById(R.id.rv_flash);
        baseQuickAdapter = new BaseQuickAdapter<FlashModeDataBean, BaseViewHolder>(R.layout.layout_view_camerax_flash_item, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final FlashModeDataBean item) {
                if (item == null) return;
                // The layout position also serves as the flash-mode key: the click handler maps 0
                // to off, 1 to on and 2 to auto, matching the order initData adds them.
                int position = helper.getLayoutPosition(); //位置
                boolean selected = position == index; //是否被选择
                TextView tv_flash = helper.getView(R.id.tv_flash);
                tv_flash.setText(item.getName());
                ImageView iv_show = helper.getView(R.id.iv_falsh_show);
                iv_show.setImageResource(item.getResSrc());
                ImageView iv_flash_select = helper.getView(R.id.iv_flash_select);
                // Only the row whose position equals index gets the selected image; every other
                // row gets the unselected one, so rebinding clears an old mark.
                if (selected) {
                    iv_flash_select.setImageResource(R.drawable.icon_single_selected);
                } else {
                    iv_flash_select.setImageResource(R.drawable.icon_single_select);
                }
                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The mark moves even when no listener is set; the callbacks run only when
                        // one is set.
                        setSelection(position);
                        if (onFlashClickListener != null) {
                            onFlashClickListener.onFlashSelect(item, position);
                            // Example: tapping the second row gives position 1, so
                            // onFlashSelect(item, 1) runs and then onFlashOn.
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
    }

    /**
     * Moves the mark without calling the listener. notifyDataSetChanged rebinds every row so the
     * previous mark clears.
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
