/*
 * Shows a horizontal, full-width list of camera filters in a popup below an anchor view, each row
 * with a name, an image and a highlighted look for the selected position. The constructor builds
 * the list and popup settings once through initView; setFilters then supplies the items and show
 * displays the popup. A tap on a row moves the highlight through setSelectedIndex, which redraws
 * every row, and then reports the filter and its position to the listener, which also hears when
 * the popup is dismissed.
 */
package com.quaritor.camear.view;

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
import com.quaritor.camear.R;
import com.quaritor.camear.bean.CameraFilterDataBean;
import com.pelraria.lib.common.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CameraFilterPopup extends PopupWindow {

    //构造函数传入
    private Context context;
    public RecyclerView recyclerView;
    private BaseQuickAdapter<CameraFilterDataBean, BaseViewHolder> adapter;
    public ArrayList<CameraFilterDataBean> filters = new ArrayList<>();
    /**
     * Adapter position of the highlighted row; it starts at 2, so the third row is highlighted
     * before any tap, and a value outside the list leaves no row highlighted.
     */
    private int selectedIndex = 2;
    private CameraFilterPopup.CameraFilterListener listener;
    private ViewGroup anchorView;

    public interface CameraFilterListener {
        void onFilterSelected(CameraFilterDataBean filter, int index);

        void onDismissed();
    }


    public CameraFilterPopup(Context context,ViewGroup anchorView) {
        super(context);
        this.context = context;
        this.anchorView=anchorView;
        initView();
    }

    public void show(){
        showAsDropDown(anchorView,0,0,Gravity.BOTTOM);
    }

    /**
     * The selected index is kept as it is, so after new data it may point at a different filter or
     * past the end of the list.
     */
    public void setFilters(List<CameraFilterDataBean> filters) {
        adapter.setNewData(filters);
    }


    private void initView() {
        View view = View.inflate(context, R.layout.b, null);
        recyclerView = view.findViewById(R.id.i);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BaseQuickAdapter<CameraFilterDataBean, BaseViewHolder>(R.layout.c, filters) {
            @Override
            protected void convert(BaseViewHolder helper, CameraFilterDataBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, CameraFilterDataBean filter) {
                if (filter == null) return;

                TextView tv = helper.getView(R.id.l);
                tv.setText(filter.getFilterName());
                ImageView imageView=helper.getView(R.id.b);
                ImageLoader.loadAny(context,imageView,filter.getFilterImsSrc());
                // Captured when the row is bound, so the click handler reports the position the
                // row had at its last bind.
                final int position = helper.getLayoutPosition();
                final boolean b = position == selectedIndex;

                final View selectedBg=helper.getView(R.id.m);
                final TextView tvFloorName=helper.getView(R.id.l);
                // Every row sets both the background visibility and the text color, so a reused
                // row never keeps a highlight from an earlier bind.
                if(b){
                    selectedBg.setVisibility(View.VISIBLE);
                    tvFloorName.setTextColor(Color.parseColor("#417FF9"));
                }else {
                    tvFloorName.setTextColor(Color.parseColor("#88F9F9F9"));
                    selectedBg.setVisibility(View.GONE);
                }

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The highlight is updated before the listener is told.
                        setSelectedIndex(position);
                        if (listener != null) {
                            listener.onFilterSelected(filter, position);
                        }
                    }
                });

            }
        };
        recyclerView.setAdapter(adapter);

        // With a background drawable set and outside touches enabled, a touch outside the popup
        // dismisses it, and that dismissal reaches onDismissed through the listener below.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setFocusable(true);
        setTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.a);
        setContentView(view);

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(listener!=null){
                    listener.onDismissed();
                }
            }
        });
    }


    /**
     * No range check is made; every row is rebound so both the old and the new selection redraw.
     */
    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
        adapter.notifyDataSetChanged();
    }

    public void setFilterListener(CameraFilterPopup.CameraFilterListener l) {
        this.listener = l;
    }



}
