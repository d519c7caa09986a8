package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.a_2;
import com.chad.library.adapter.base.c_2;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;

/**
 * Only holders of view type 0 get the page binding below; other types are left to the base class.
 */
public class DocumentDetailAdapter extends a_2<DocumentDetailBean, c_2> {

    Context context;
    private boolean selectMode;

    public DocumentDetailAdapter(Context context, ArrayList<DocumentDetailBean> data, String query) {
        super(data);
        a(0, R.layout.item_document_detail);
        a(1, R.layout.item_document_detail_add);
        this.context = context;
    }

    protected void convertDocument(c_2 helper, DocumentDetailBean item) {
    }

    /**
     * Rebinds all rows so select marks appear or disappear at once.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }


    @Override
    protected void convert(c_2 helper, DocumentDetailBean item) {
        convertDocument(helper, item);
    }

    @Override
    public void onBindViewHolder(c_2 holder, int position) {
        // Base binding runs first, so the view updates below are applied after convert.
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == 0) {
            DocumentDetailBean bean = getData().get(position);
            if (bean != null) {
                // imgUrl is preferred; filePath is used only when imgUrl is empty.
                if (!StringUtils.isEmpty(bean.imgUrl)) {
                    ImageLoader.load(context, (ImageView) holder.b(R.id.iv_image), bean.imgUrl);
                } else {
                    ImageLoader.load(context, (ImageView) holder.b(R.id.iv_image), bean.filePath);
                }
                // The displayed number is one-based: position 0 shows 1.
                holder.a(R.id.tv_number, position + 1 + "");
                if (bean.isHasText) {
                    holder.a(R.id.tv_text_mark, true);
                    holder.a(R.id.tv_text_mark);
                } else {
                    holder.a(R.id.tv_text_mark, false);
                }
                // Both branches set the select icon and backgrounds again, because recycled
                // holders may carry state from the other mode.
                if (selectMode) {
                    // 更多模式显示选中状态
                    holder.a(R.id.iv_select_status, true);
                    if (bean.isSelect) {
                        holder.a(R.id.iv_select_status, R.drawable.ovel_ocr_login_selected);
                        holder.c(R.id.iv_cover, R.drawable.shape_stroke_4289c1_2);
                        holder.c(R.id.tv_number, R.drawable.shape_solid_4289c1_2);
                    } else {
                        holder.a(R.id.iv_select_status, R.drawable.ovel_ocr_login_normal);
                        holder.c(R.id.iv_cover, 0);
                        holder.c(R.id.tv_number, R.drawable.shape_solid_4d000000_2);
                    }
                } else {
                    holder.b(R.id.tv_number, true);
                    // 非更多模式，隐藏选中状态
                    holder.a(R.id.iv_select_status, false);
                    holder.c(R.id.tv_number, R.drawable.shape_solid_4d000000_2);
                    holder.c(R.id.iv_cover, 0);
                }
            }
        }
    }
}
