package com.pelraria.busniess.ocr.adapter;

import com.chad.library.adapter.base.b_2;
import com.chad.library.adapter.base.c_2;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.PDFFileInfo;

import java.util.List;

public class PdfFileAdapter extends b_2<PDFFileInfo, c_2> {

    private int imageRes;

    /**
     * imgResId is stored once and passed for R.id.img in every row, so all rows share it.
     */
    public PdfFileAdapter(List<PDFFileInfo> files, int imgResId) {
        super(R.layout.item_pdf_file, files);
        imageRes = imgResId;
    }

    /**
     * Null items leave the row as it was.
     */
    protected void convertFile(c_2 helper, PDFFileInfo item) {
        if (item == null) {
            return;
        }
        helper.a(R.id.tv_name, item.getFileName());
        helper.a(R.id.tv_parent_name, item.getParentName());
        helper.a(R.id.img, imageRes);
    }

    @Override
    protected void convert(c_2 helper, PDFFileInfo item) {
        convertFile(helper, item);
    }
}
