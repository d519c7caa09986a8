/*
 * Lists languages for selection, one row per LanguageDto, with a tick on selected entries.
 */
package com.pelraria.busniess.ocr.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.LanguageDto;

public class LanguageAdapter extends BaseQuickAdapter<LanguageDto, BaseViewHolder> {
    public LanguageAdapter() {
        super(R.layout.item_language_choice);
    }

    protected void convertLanguage(BaseViewHolder helper, LanguageDto item) {
        // 显示数据
        if (item != null) {
            helper.setText(R.id.tv_language_name, item.cnName);
            helper.setGone(R.id.tv_language_abridge, true);
            // The English name is wrapped in parentheses, so enName "English" becomes "(English)".
            helper.setText(R.id.tv_language_abridge, "(" + item.enName + ")");
            // setVisible hides the tick with INVISIBLE, so it keeps its space and rows stay
            // aligned.
            helper.setVisible(R.id.iv_select_status, item.isSelect);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageDto item) {
        convertLanguage(helper, item);
    }
}
