/*
 * Shows filter entries in a horizontal RecyclerView inside a LinearLayout and highlights one
 * selected row. Every constructor inflates the layout and builds the adapter over dataList, so
 * setFilterDatas and setSelection work right after construction. Tapping a row stores its position
 * as index and rebinds the rows so only that one is highlighted. It then passes the item and
 * position to the registered listener.
 */
package com.pelrofen.libcamera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
 * 相机滤镜模块(水平方向RecycleView显示)
 */
public class CameraFilterView extends LinearLayout {
    public RecyclerView recyclerView; //RecycleView实体
    public ArrayList<CameraFilterDataBean> dataList = new ArrayList<>(); //滤镜数据集合

    private BaseQuickAdapter<CameraFilterDataBean, BaseViewHolder> baseQuickAdapter; //Adapter实体
    /**
     * Position of the highlighted row, compared with each row's layout position during binding.
     * With fewer than three items, or after any out-of-range setSelection, no row is highlighted.
     */
    private int index = 2; //默认选择位置
    private Context context;

    private CameraFilterListener mCameraFilterListener; //滤镜点击操作监听

    public CameraFilterView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CameraFilterView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public CameraFilterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * Replaces the adapter's data but keeps index, so the highlight falls on whatever item now
     * sits at that position.
     */
    public void setFilterDatas(List<CameraFilterDataBean> filterDatas) {
        baseQuickAdapter.setNewData(filterDatas);
    }

    private void initView() {
        inflate(context, R.layout.layout_view_camerax_filter, this);
        recyclerView = findViewById(R.id.rv_filter);
        baseQuickAdapter = new BaseQuickAdapter<CameraFilterDataBean, BaseViewHolder>(R.layout.layout_view_camerax_filter_item, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final CameraFilterDataBean item) {
                if (item == null) return;
                TextView tv_name = helper.getView(R.id.tv_item_filter);
                tv_name.setText(item.getFilterName());
                ImageView iv_filter = helper.getView(R.id.img_filter);
                ImageLoader.loadAny(context, iv_filter, item.getFilterImsSrc());
                // Captured at bind time and used by the click handler both to move the selection
                // and to report the tapped position.
                int position = helper.getLayoutPosition(); //位置
                boolean selected = position == index; //是否被选择

                View view_filter = helper.getView(R.id.view_filter);
                // Uses the same view id as tv_name, so the selection colour goes onto the filter
                // name. The selected row gets blue text and a visible view_filter marker; other
                // rows get translucent light text and the marker hidden.
                TextView tv_filter = helper.getView(R.id.tv_item_filter);
                if (selected) {
                    view_filter.setVisibility(VISIBLE);
                    tv_filter.setTextColor(Color.parseColor("#417FF9"));
                } else {
                    tv_filter.setTextColor(Color.parseColor("#88F9F9F9"));
                    view_filter.setVisibility(GONE);
                }
                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection is updated before the listener runs, and it still changes
                        // when no listener is set.
                        setSelection(position);
                        if (mCameraFilterListener != null) {
                            mCameraFilterListener.onFilterListener(item, position);
                        }
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(baseQuickAdapter);
    }

    /**
     * notifyDataSetChanged rebinds the rows so the old highlight clears and the new one appears.
     * It needs the adapter, which every constructor creates through initView.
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
    }
}
