/*
 * Shows four background colors in a one-row grid with one of them selected, starting with the
 * first. A tap on an unselected color clears the old bean's flag, reports the color through
 * setSelectColor, marks the new bean and redraws the grid. setSelectColor turns a position into a
 * six-digit hex color string for ColorListener.
 */
package com.quaritor.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.photo.bean.PhotoBackBean;
import com.quaritor.scanner.R;

import java.util.ArrayList;

public class PhotoBackView extends RecyclerView {

    private ArrayList<PhotoBackBean> colorList = new ArrayList<>();
    private ColorListener listener;
    /**
     * The bean whose isSelect is true; it starts at index 0.
     */
    private PhotoBackBean selectedBean;
    BaseQuickAdapter adapter;

    public PhotoBackView(
        Context context) {
        super(context);
        initColors();
        initAdapter();
    }

    public PhotoBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initColors();
        initAdapter();
    }

    private void initColors() {
        if (colorList == null) {
            colorList = new ArrayList<>();
        }
        colorList.clear();
        // The order matters, because setSelectColor maps positions 0 to 3 to colors in this same
        // order.
        selectedBean = new PhotoBackBean(R.drawable.ic_back_red, true);
        colorList.add(selectedBean);
        PhotoBackBean blueBean = new PhotoBackBean(R.drawable.ic_back_blue, false);
        colorList.add(blueBean);
        PhotoBackBean whiteBean = new PhotoBackBean(R.drawable.ic_back_white, false);
        colorList.add(whiteBean);
        PhotoBackBean greyBean = new PhotoBackBean(R.drawable.ic_back_grey, false);
        colorList.add(greyBean);
    }

    private void initAdapter() {
        adapter = new BaseQuickAdapter<PhotoBackBean, BaseViewHolder>(R.layout.item_photo_back, colorList) {

            @Override
            protected void convert(BaseViewHolder holder, PhotoBackBean item) {
                holder.setImageResource(R.id.iv_color, item.resId);
                holder.setVisible(R.id.iv_cover, item.isSelect);
            }
        };
        setAdapter(adapter);
        // Four columns put all colors in one row.
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter.setOnItemClickListener(this::onItemClick);
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Guards against a position past the end of the list.
        if (colorList == null || colorList.size() - 1 < position) {
            return;
        }
        PhotoBackBean bean = colorList.get(position);
        // Tapping the selected color fires no callback.
        if (bean.isSelect) {
            return;
        }
        if (selectedBean != null) {
            selectedBean.isSelect = false;
        }

        // The listener is told before the selection fields change, so inside the callback
        // selectedBean still refers to the previous bean.
        setSelectColor(position);

        selectedBean = bean;
        bean.isSelect = true;
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }

    }

    /**
     * Public, so callers can report a color by position without changing the highlight. Positions
     * outside 0 to 3 send nothing, and so does a null listener. Example: position 2 sends
     * "FFFFFF".
     */
    public void setSelectColor(int position) {
        if (listener != null) {
            switch (position) {
                case 0: // 红色
                    listener.onColorSelected("FB6B67");
                    break;
                case 1: // 蓝色
                    listener.onColorSelected("67BBFB");
                    break;
                case 2: // 白色
                    listener.onColorSelected("FFFFFF");
                    break;
                case 3: // 灰色
                    listener.onColorSelected("CBCBCB");
                    break;
            }
        }
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    /**
     * Abstract with an empty default, so callers override only what they use.
     */
    public static abstract class ColorListener {

        public void onColorSelected(String color) {

        }
    }
}
