/*
 * Shows PageSizeBean choices in item_page_size rows through BaseQuickAdapter, marking the selected
 * one with a stroked background and the rest with a solid one.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.PageSizeBean;

import java.util.List;

public class PageSizeAdapter extends BaseQuickAdapter {

    Context context;

    public PageSizeAdapter(Context context) {
        super(R.layout.item_page_size);
        this.context = context;
    }

    public void setData(List<PageSizeBean> pageNumberBeans) {
        setNewData(pageNumberBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PageSizeBean bean = (PageSizeBean) item;
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, PageSizeBean bean) {
        helper.setText(R.id.tv_size_name, bean.name);

        // setGone shows the view only when its flag is true, so auto sizes hide the size text.
        // Fixed sizes show it as width*height in mm; for example, 210 and 297 give "210*297mm".
        if(bean.isAuto){
            helper.setGone(R.id.tv_size_number, false);
        }else{
            helper.setGone(R.id.tv_size_number, true);
            helper.setText(R.id.tv_size_number, bean.pageWidth + "*" + bean.pageHeight + "mm");
        }
        if (bean.isSelect) {
            helper.itemView.setBackgroundResource(R.drawable.shape_stroke_4289c1_3);
        } else {
            helper.itemView.setBackgroundResource(R.drawable.shape_solid_f6f6f6_3);
        }
    }
}
