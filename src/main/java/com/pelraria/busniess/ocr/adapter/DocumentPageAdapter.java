/*
 * Binds document pages into list rows that each have two layouts, a PDF card and a picture block,
 * and showPdf picks one of them for every row. Each page image is loaded from imgUrl, or from
 * filePath when imgUrl is empty. The watermark label follows showWatermark on every PDF card, but
 * in picture mode only on the last row. setShowWatermark rebinds all rows after changing the flag.
 */
package com.pelraria.busniess.ocr.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.DocumentDetailBean;
import com.pelraria.lib.common.image.ImageLoader;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.List;

public class DocumentPageAdapter extends BaseQuickAdapter<DocumentDetailBean, BaseViewHolder> {

    Context context;
    private boolean showPdf;
    private boolean showWatermark;

    public DocumentPageAdapter(Context context, boolean showPdf, boolean showWatermark) {
        super(R.layout.item_share_pdf_pic);
        this.context = context;
        this.showPdf = showPdf;
        this.showWatermark = showWatermark;
    }

    public void setDocuments(List<DocumentDetailBean> documents) {
        this.setNewData(documents);
    }

    /**
     * Empty, so convert adds nothing of its own; the layout choice, the image and the watermark
     * are all set in onBindViewHolder after super has run.
     */
    protected void convertDetail(BaseViewHolder holder, DocumentDetailBean bean){

    }

    @Override
    protected void convert(BaseViewHolder holder, DocumentDetailBean bean) {
        convertDetail(holder, bean);
    }



    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        DocumentDetailBean bean = getItem(position);
        if (bean == null) {
            return;
        }
        // showPdf goes to the PDF card and its negation to the picture block, so the two always
        // get opposite flags.
        holder.setGone(R.id.cv_pdf_item, showPdf);
        holder.setGone(R.id.cl_pic_item, !showPdf);
        if (showPdf) {
            holder.setGone(R.id.tv_pdf_watermark, showWatermark);
            if (!StringUtils.isEmpty(bean.imgUrl)) {
                ImageLoader.load(context,(ImageView) holder.getView(R.id.iv_pdf),bean.imgUrl);
            } else {
                ImageLoader.load(context,(ImageView) holder.getView(R.id.iv_pdf),bean.filePath);
            }
        } else {
            ImageLoader.load(context,(ImageView) holder.getView(R.id.iv_pic),bean.imgUrl);
            // imgUrl is used when it is non-empty, and the local filePath is the fallback.
            if (!StringUtils.isEmpty(bean.imgUrl)) {
                ImageLoader.load(context,(ImageView) holder.getView(R.id.iv_pic),bean.imgUrl);
            } else {
                ImageLoader.load(context,(ImageView) holder.getView(R.id.iv_pic),bean.filePath);
            }

            // Only the last row takes showWatermark; for example, with 3 pages position 2 gets it
            // and positions 0 and 1 get false.
            if (getData().size() > 0 && position == getData().size() - 1) {
                holder.setGone(R.id.tv_pic_watermark, showWatermark);
            } else {
                holder.setGone(R.id.tv_pic_watermark, false);
            }
        }
    }

    public void setShowWatermark(boolean showWatermark) {
        // notifyDataSetChanged rebinds every row, because the flag is only read in
        // onBindViewHolder.
        this.showWatermark = showWatermark;
        notifyDataSetChanged();
    }
}
