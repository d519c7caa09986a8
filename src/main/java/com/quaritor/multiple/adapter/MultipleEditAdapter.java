/*
 * Binds each item of the edit pager into its TailoringView page. The cast in convert expects every
 * item to be a PhotoUploadBean.
 */
package com.quaritor.multiple.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.album.PhotoUploadBean;
import com.quaritor.office.view.TailoringView;
import com.quaritor.scanner.R;

import java.util.List;

public class MultipleEditAdapter extends BaseQuickAdapter {

    public MultipleEditAdapter(List data) {
        super(R.layout.item_multiple_edit, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTailoringView(helper, (PhotoUploadBean) item);
    }


    /**
     * 绑定裁剪控件
     */
    protected void bindTailoringView(BaseViewHolder helper, PhotoUploadBean item) {
        TailoringView tailoringView = (TailoringView) helper.getView(R.id.tailoringView);
        // Called again on every notifyItemChanged, so the view picks up bean changes such as a new
        // enhancePath.
        tailoringView.bindUploadBean(item);
    }
}
