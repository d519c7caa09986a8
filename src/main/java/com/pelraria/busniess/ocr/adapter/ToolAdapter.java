/*
 * Binds each tool's name and icon. For tools of type 2, it chooses between two badges based on the
 * user's membership and the limit flag in the config model. Both badge flags are false for members
 * and for every other tool type.
 */
package com.pelraria.busniess.ocr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.ToolItemBean;
import com.pelraria.busniess.ocr.model.MemberModel;
import com.pelraria.busniess.ocr.model.OcrConfigModel;

public class ToolAdapter extends BaseQuickAdapter<ToolItemBean, BaseViewHolder> {
    public ToolAdapter() {
        super(R.layout.item_tool);
    }

    protected void convertTool(BaseViewHolder helper, ToolItemBean item){
        helper.setText(R.id.tv_name, item.name);
        helper.setImageResource(R.id.iv_pic, item.resId);
        // type 2 的工具按会员状态显示免费或会员角标
        if (item.type == 2) {
            if (!MemberModel.getInstance().isVip()) {
                // When isLimited is true, iv_free gets true and iv_vip gets false; otherwise the
                // two flags are swapped, so exactly one of them is true for a non-member.
                if (OcrConfigModel.getInstance().isLimited()) {
                    helper.setGone(R.id.iv_free, true);
                    helper.setGone(R.id.iv_vip, false);
                } else {
                    helper.setGone(R.id.iv_free, false);
                    helper.setGone(R.id.iv_vip, true);
                }
            } else {
                helper.setGone(R.id.iv_vip, false);
                helper.setGone(R.id.iv_free, false);
            }
        } else {
            helper.setGone(R.id.iv_vip, false);
            helper.setGone(R.id.iv_free, false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, ToolItemBean item) {
        convertTool(helper, item);
    }
}
