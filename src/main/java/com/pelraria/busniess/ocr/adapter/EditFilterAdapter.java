/*
 * Shows filter choices, each with a name and a preview bitmap, from items supplied through
 * setFilters. The selected filter shows its cover view and a drawable behind its name; unselected
 * filters hide the cover and use a translucent black label.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.EditFilterBean;

import java.util.List;

/**
 * 文档操作-滤镜适配器
 */
public class EditFilterAdapter extends BaseQuickAdapter {
    Context context;

    public EditFilterAdapter(Context context) {
        super(R.layout.item_edit_filter);
        this.context = context;
    }

    public void setFilters(List<EditFilterBean> filters) {
        setNewData(filters);
    }

    protected void convertFilter(BaseViewHolder helper, EditFilterBean filter) {
        helper.setText(R.id.tv_filter_name, filter.name);
        helper.setImageBitmap(R.id.iv_filter_type, filter.bitmap);
        // Both the cover and the label background are set in each branch, so a recycled row never
        // keeps the previous filter's look.
        if (filter.isSelect) {
            helper.setGone(R.id.v_cover, true);
            helper.setBackgroundRes(R.id.tv_filter_name, R.drawable.shape_solid_417ff9_2);
        } else {
            helper.setGone(R.id.v_cover, false);
            // The ARGB value is black at alpha 0x66, about 40% opacity.
            helper.setBackgroundColor(R.id.tv_filter_name, Color.parseColor("#66000000"));
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        EditFilterBean filter = (EditFilterBean) item;
        convertFilter(helper, filter);
    }
}
