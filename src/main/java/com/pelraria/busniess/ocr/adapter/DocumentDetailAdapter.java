/*
 * Binds a grid of scanned document pages with two item types: type 0 is a page and type 1 uses the
 * add layout. The library's convert hook calls an empty convertDocument, so all page binding
 * happens in onBindViewHolder after the base binding. selectMode switches every page between two
 * looks: one shows the selection tick with a highlighted cover and number, the other is a plain
 * numbered thumbnail.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.ArrayList;

public class DocumentDetailAdapter extends BaseMultiItemQuickAdapter<DocumentDetailBean, BaseViewHolder> {

    Context context;
    private boolean selectMode;

    public DocumentDetailAdapter(Context context, ArrayList<DocumentDetailBean> data, String query) {
        super(data);
        // The library chooses the layout from each item's type value.
        addItemType(0, R.layout.item_document_detail);
        addItemType(1, R.layout.item_document_detail_add);
        this.context = context;
    }

    protected void convertDocument(BaseViewHolder helper, DocumentDetailBean item) {
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        // Rebinds every item so all pages switch mode at once.
        notifyDataSetChanged();
    }


    @Override
    protected void convert(BaseViewHolder helper, DocumentDetailBean item) {
        convertDocument(helper, item);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (holder.getItemViewType() == 0) {
            DocumentDetailBean bean = getData().get(position);
            if (bean != null) {
                // A non-empty imgUrl takes priority; filePath is used only when the URL is empty.
                if (!StringUtils.isEmpty(bean.imgUrl)) {
                    ImageLoader.load(context, (ImageView) holder.getView(R.id.iv_image), bean.imgUrl);
                } else {
                    ImageLoader.load(context, (ImageView) holder.getView(R.id.iv_image), bean.filePath);
                }
                // One-based page label: position 4 shows 5.
                holder.setText(R.id.tv_number, position + 1 + "");
                if (bean.isHasText) {
                    // In this library setGone with true shows the view; addOnClickListener routes
                    // taps on the mark to the adapter's child click listener.
                    holder.setGone(R.id.tv_text_mark, true);
                    holder.addOnClickListener(R.id.tv_text_mark);
                } else {
                    holder.setGone(R.id.tv_text_mark, false);
                }
                if (selectMode) {
                    // 更多模式显示选中状态
                    holder.setGone(R.id.iv_select_status, true);
                    if (bean.isSelect) {
                        holder.setImageResource(R.id.iv_select_status, R.drawable.ovel_ocr_login_selected);
                        // Selected pages get a stroked cover and a solid number background;
                        // unselected ones clear the cover background by passing 0.
                        holder.setBackgroundRes(R.id.iv_cover, R.drawable.shape_stroke_4289c1_2);
                        holder.setBackgroundRes(R.id.tv_number, R.drawable.shape_solid_4289c1_2);
                    } else {
                        holder.setImageResource(R.id.iv_select_status, R.drawable.ovel_ocr_login_normal);
                        holder.setBackgroundRes(R.id.iv_cover, 0);
                        holder.setBackgroundRes(R.id.tv_number, R.drawable.shape_solid_4d000000_2);
                    }
                } else {
                    // Outside select mode every page looks the same whatever its isSelect value.
                    holder.setVisible(R.id.tv_number, true);
                    // 非更多模式，隐藏选中状态
                    holder.setGone(R.id.iv_select_status, false);
                    holder.setBackgroundRes(R.id.tv_number, R.drawable.shape_solid_4d000000_2);
                    holder.setBackgroundRes(R.id.iv_cover, 0);
                }
            }
        }
    }
}
