/*
 * Binds each ChangeHistoryBean into an item_change_history row. convert delegates to
 * bindHistoryItem, which sets the name, the time, a status label with its colour, the selection
 * icon and row background, and a file type icon. The select icon is registered as a child click
 * view, so taps on it go to the activity's child click listener and not to the row click listener.
 */
package com.quaritor.docchange.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.docchange.bean.ChangeHistoryBean;
import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;

public class ChangeHistoryAdapter extends BaseQuickAdapter<ChangeHistoryBean, BaseViewHolder> {

    public ChangeHistoryAdapter() {
        super(R.layout.item_change_history);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ChangeHistoryBean item) {
        bindHistoryItem(helper,item);
    }

    /**
     * A null item leaves the recycled row exactly as its previous binding set it.
     */
    protected void bindHistoryItem(@NonNull BaseViewHolder helper, ChangeHistoryBean item) {
        if(item == null){
            return;
        }
        helper.setText(R.id.tv_name,item.showName);
        helper.setText(R.id.tv_time,item.createTime);
        // Status 0 and 3 both show the converting label in grey, 1 shows the finished label in
        // blue, and 2 shows the error label in red.
        if(item.status == 0 || item.status == 3){
            helper.setText(R.id.tv_change_tips,AppEnv.getContext().getString(R.string.s_changing));
            helper.setTextColor(R.id.tv_change_tips,AppEnv.getContext().getResources().getColor(R.color.color_999999));
        }else if(item.status == 1 ){
            helper.setText(R.id.tv_change_tips,AppEnv.getContext().getString(R.string.s_change_finish));
            helper.setTextColor(R.id.tv_change_tips,AppEnv.getContext().getResources().getColor(R.color.color_417FF9));
        }else if(item.status == 2){
            helper.setText(R.id.tv_change_tips,AppEnv.getContext().getString(R.string.s_change_error));
            helper.setTextColor(R.id.tv_change_tips,AppEnv.getContext().getResources().getColor(R.color.color_ff2121));
        }

        // Selected rows get the checked icon and a tinted background; unselected rows get the
        // empty icon and a white background.
        if(item.isSelect){
            helper.setImageResource(R.id.iv_select,R.drawable.icon_check_true);
            helper.itemView.setBackgroundColor(AppEnv.getContext().getResources().getColor(R.color.color_417FF9_5));
        }else {
            helper.setImageResource(R.id.iv_select,R.drawable.ic_change_h_unselect);
            helper.itemView.setBackgroundColor(AppEnv.getContext().getResources().getColor(R.color.white));
        }

        // Only 1, 3 and 5 have their own icons; any other convertType, such as 0 or 4, falls
        // through to the PDF icon.
        if(item.convertType == 1){
            helper.setImageResource(R.id.iv_type,R.drawable.ic_change_h_xls);
        }else if(item.convertType == 3){
            helper.setImageResource(R.id.iv_type,R.drawable.ic_change_h_word);
        }else if(item.convertType == 5){
            helper.setImageResource(R.id.iv_type,R.drawable.ic_change_h_ppt);
        }else {
            helper.setImageResource(R.id.iv_type,R.drawable.ic_change_h_pdf);
        }
        //选择按钮作为子控件交给条目子控件点击处理
        helper.addOnClickListener(R.id.iv_select);

    }
}
