/*
 * Shows PageNumberBean choices in item_page_number rows through BaseQuickAdapter. Each row is
 * drawn from its bean alone: isSelect picks dark or light text and the selected or unselected
 * icon, and numberType decides whether tv_type_number shows and how far it sits from the left.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.PageNumberBean;
import com.pelraria.business.utils.DensityUtils;

import java.util.List;

public class PageNumberAdapter extends BaseQuickAdapter {

    Context context;

    public PageNumberAdapter(Context context) {
        super(R.layout.item_page_number);
        this.context = context;
    }


    /**
     * Hands the list to setNewData, which redraws all rows; selection state lives in the beans the
     * caller passes.
     */
    public void setData(List<PageNumberBean> pageNumberBeans) {
        setNewData(pageNumberBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PageNumberBean bean = (PageNumberBean) item;
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, PageNumberBean bean) {
        helper.setText(R.id.tv_type_name, bean.name);

        TextView view = helper.getView(R.id.tv_type_number);

        if (bean.isSelect) {
            helper.setTextColor(R.id.tv_type_name, context.getResources().getColor(R.color.color_333333));
            helper.setTextColor(R.id.tv_type_number, context.getResources().getColor(R.color.color_333333));
            helper.setImageResource(R.id.iv_number_type, R.drawable.ic_page_select);
        } else {
            helper.setTextColor(R.id.tv_type_name, context.getResources().getColor(R.color.color_999999));
            helper.setTextColor(R.id.tv_type_number, context.getResources().getColor(R.color.color_999999));
            helper.setImageResource(R.id.iv_number_type, R.drawable.ic_page_unselect);
        }

        // numberType 0 hides the number, while 1, 2 and 3 show it with a left margin of 8, 30 and
        // 48 passed through DensityUtils.dp2px. Any other value shows it with the margin the view
        // already has, which for a recycled row is the one set at its last binding.
        if (bean.numberType == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
            if (bean.numberType == 1) {
                constraintLayoutParams.leftMargin = DensityUtils.dp2px(context,8);
            } else if (bean.numberType == 2) {
                constraintLayoutParams.leftMargin = DensityUtils.dp2px(context,30);
            } else if(bean.numberType==3){
                constraintLayoutParams.leftMargin = DensityUtils.dp2px(context,48);
            }
            // Setting the params back makes the view lay itself out again with the changed margin.
            view.setLayoutParams(constraintLayoutParams);
        }

    }
}
