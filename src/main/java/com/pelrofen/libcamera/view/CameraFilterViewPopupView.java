/*
 * Shows the same horizontal filter list as CameraFilterView, but inside a PopupWindow anchored
 * below a given ViewGroup. The constructor inflates the content without a parent and builds the
 * adapter over dataList. It also sets the popup to full width and content height, gives it an
 * animation and makes it close on an outside touch. Row taps move the highlighted index and call
 * onFilterListener; any dismissal calls onFilterPopupDismissListener on the same listener.
 */
package com.pelrofen.libcamera.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelrofen.imageprocessdemo.R;
import com.pelrofen.libcamera.bean.CameraFilterDataBean;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * PopupView形式的滤镜模块
 */
public class CameraFilterViewPopupView extends PopupWindow {
    public RecyclerView recyclerView; //RecycleView实体
    public ArrayList<CameraFilterDataBean> dataList = new ArrayList<>(); //滤镜数据集合

    /**
     * Anchor for showTargetDown; the popup opens as a drop-down from this view.
     */
    private ViewGroup viewGroup; //挂载的ViewGroup
    private BaseQuickAdapter<CameraFilterDataBean, BaseViewHolder> baseQuickAdapter; //Adapter实体
    /**
     * Highlighted row position. Only a row whose layout position equals it is highlighted, so an
     * out-of-range value highlights nothing.
     */
    private int index = 2; //默认选择位置
    private Context context;

    private CameraFilterListener mCameraFilterListener;

    public CameraFilterViewPopupView(Context context, ViewGroup viewGroup) {
        super(context);
        this.context = context;
        this.viewGroup = viewGroup;
        initView();
    }

    public void showTargetDown() {
        // Zero x and y offsets, so the popup is placed against the anchor with no shift.
        showAsDropDown(viewGroup, 0, 0, Gravity.BOTTOM);
    }

    public void setFilterDatas(List<CameraFilterDataBean> filterDatas) {
        baseQuickAdapter.setNewData(filterDatas);
    }

    private void initView() {
        // Inflated with a null parent because the PopupWindow owns this content; setContentView
        // attaches it below.
        View rootView = View.inflate(context, R.layout.layout_view_camerax_filter, null);
        recyclerView = rootView.findViewById(R.id.rv_filter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        baseQuickAdapter = new BaseQuickAdapter<CameraFilterDataBean, BaseViewHolder>(R.layout.layout_view_camerax_filter_item, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final CameraFilterDataBean item) {
                if (item == null) return;
                TextView tv_name = helper.getView(R.id.tv_item_filter);
                tv_name.setText(item.getFilterName());
                ImageView iv_filter = helper.getView(R.id.img_filter);
                ImageLoader.loadAny(context, iv_filter, item.getFilterImsSrc());
                // Captured at bind time; the click handler uses it to update the selection and to
                // report the tapped row.
                int position = helper.getLayoutPosition(); //位置
                boolean selected = position == index; //是否被选择

                View view_filter = helper.getView(R.id.view_filter);
                TextView tv_filter = helper.getView(R.id.tv_item_filter);
                if (selected) {
                    view_filter.setVisibility(View.VISIBLE);
                    tv_filter.setTextColor(Color.parseColor("#417FF9"));
                } else {
                    tv_filter.setTextColor(Color.parseColor("#88F9F9F9"));
                    view_filter.setVisibility(View.GONE);
                }
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelection(position);
                        if (mCameraFilterListener != null) {
                            mCameraFilterListener.onFilterListener(item, position);
                        }
                    }
                });
            }
        };
        recyclerView.setAdapter(baseQuickAdapter);
        // A background drawable, together with outside-touchable and focusable, lets a tap outside
        // the popup or the back key dismiss it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true); //设置触摸区域
        setFocusable(true); //设置获取焦点
        setTouchable(true); //可点击

        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);

        setAnimationStyle(R.style.CameraxAnimTheme); //动画
        setContentView(rootView);
        // Dismissal is reported only if a listener is set at that moment.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (mCameraFilterListener != null) {
                    mCameraFilterListener.onFilterPopupDismissListener();
                }
            }
        });
    }

    /**
     * Rebinds every row so only the row at the new index is highlighted. It needs the adapter,
     * which the constructor creates, and it does not call the listener.
     */
    public void setSelection(int index) {
        this.index = index;
        baseQuickAdapter.notifyDataSetChanged();
    }

    public void setCameraFilterListener(CameraFilterListener mCameraFilterListener) {
        this.mCameraFilterListener = mCameraFilterListener;
    }

    public interface CameraFilterListener {
        void onFilterListener(CameraFilterDataBean cameraFilterDataBean, int position);

        void onFilterPopupDismissListener();
    }
}
