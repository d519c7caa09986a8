/*
 * Lists PDF files in one row layout, showing each file's name and parent name with the same icon
 * on every row.
 */
package com.pelraria.busniess.ocr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.PDFFileInfo;

import java.util.List;

public class PdfFileAdapter extends BaseQuickAdapter<PDFFileInfo, BaseViewHolder> {

    private int imageRes;

    public PdfFileAdapter(List<PDFFileInfo> files, int imgResId) {
        super(R.layout.item_pdf_file, files);
        imageRes = imgResId;
    }

    protected void convertFile(BaseViewHolder helper, PDFFileInfo item) {
        // Null entries are left unbound.
        if (item == null) {
            return;
        }
        helper.setText(R.id.tv_name, item.getFileName());
        helper.setText(R.id.tv_parent_name, item.getParentName());
        // imageRes comes from the constructor and is identical for every row.
        helper.setImageResource(R.id.img, imageRes);
    }

    @Override
    protected void convert(BaseViewHolder helper, PDFFileInfo item) {
        convertFile(helper, item);
    }
}
