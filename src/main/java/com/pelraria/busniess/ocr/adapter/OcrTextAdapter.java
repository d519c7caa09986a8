/*
 * Shows the image of each OCR text result in a list row, loading the edited file when the item has
 * been edited and the original URL otherwise.
 */
package com.pelraria.busniess.ocr.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.OcrImageTextInfoBean;

import java.util.List;

public class OcrTextAdapter extends BaseQuickAdapter<OcrImageTextInfoBean, BaseViewHolder> {
    public OcrTextAdapter(List data) {
        super(R.layout.item_text_indentify_result, data);
    }

    protected void convertResult(BaseViewHolder helper, OcrImageTextInfoBean item){
        ImageView iv = (ImageView) helper.getView(R.id.photo_view);
        // Glide's dontAnimate turns off the transition, so a rebound row swaps its image at once.
        Glide.with(mContext).load(item.isHasEdit() ? item.getEditPath() : item.getOriginalUrl()).dontAnimate().into(iv);
    }

    @Override
    protected void convert(BaseViewHolder helper, OcrImageTextInfoBean item) {
        convertResult(helper,item);
    }
}
