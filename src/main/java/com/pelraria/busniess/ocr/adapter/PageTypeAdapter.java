/*
 * Shows PageTypeBean choices in item_page_type rows through BaseQuickAdapter. Each binding sets
 * the label color from isSelect, then resizes iv_page_type and picks its icon from pageType and
 * isSelect, so one layout can draw different page shapes.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.PageTypeBean;
import com.pelraria.business.utils.DensityUtils;

import java.util.List;

public class PageTypeAdapter extends BaseQuickAdapter {

    Context context;

    public PageTypeAdapter(Context context) {
        super(R.layout.item_page_type);
        this.context = context;
    }

    public void setData(List<PageTypeBean> pageNumberBeans) {
        setNewData(pageNumberBeans);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PageTypeBean bean = (PageTypeBean) item;
        bindItem(helper, bean);
    }

    protected void bindItem(BaseViewHolder helper, PageTypeBean bean) {
        helper.setText(R.id.tv_page_type, bean.name);
        ImageView view = helper.getView(R.id.iv_page_type);
        // These params are edited in place and written back only inside the pageType branches
        // below.
        ConstraintLayout.LayoutParams constraintLayoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // Here isSelect sets only the label color; the icon's selected state is chosen inside each
        // pageType branch.
        if(bean.isSelect){
            helper.setTextColor(R.id.tv_page_type, context.getResources().getColor(R.color.color_333333));
        }else{
            helper.setTextColor(R.id.tv_page_type, context.getResources().getColor(R.color.color_999999));
        }

        // pageType 0 and 2 both give a frame 60 wide and 70 high with bottom margin 6 and the
        // ic_page icons. pageType 1 gives a frame 68 wide and 56 high with bottom margin 13 and
        // the ic_page_v icons. All sizes are the values passed to DensityUtils.dp2px. Any other
        // pageType leaves the size and icon as they were at the view's last binding.
        if (bean.pageType == 0) {
            constraintLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);
            constraintLayoutParams.height = DensityUtils.dp2px(context, 70);
            constraintLayoutParams.width = DensityUtils.dp2px(context, 60);
            view.setLayoutParams(constraintLayoutParams);
            if (bean.isSelect) {
                view.setImageResource(R.drawable.ic_page_select);
            } else {
                view.setImageResource(R.drawable.ic_page_unselect);
            }
        } else if (bean.pageType == 1) {
            constraintLayoutParams.bottomMargin = DensityUtils.dp2px(context, 13);
            constraintLayoutParams.height = DensityUtils.dp2px(context, 56);
            constraintLayoutParams.width = DensityUtils.dp2px(context, 68);
            view.setLayoutParams(constraintLayoutParams);
            if (bean.isSelect) {
                view.setImageResource(R.drawable.ic_page_v_select);
            } else {
                view.setImageResource(R.drawable.ic_page_v_unselect);
            }

        } else if (bean.pageType == 2) {
            constraintLayoutParams.bottomMargin = DensityUtils.dp2px(context, 6);
            constraintLayoutParams.height = DensityUtils.dp2px(context, 70);
            constraintLayoutParams.width = DensityUtils.dp2px(context, 60);
            view.setLayoutParams(constraintLayoutParams);
            if (bean.isSelect) {
                view.setImageResource(R.drawable.ic_page_select);
            } else {
                view.setImageResource(R.drawable.ic_page_unselect);
            }
        }
    }
}
