package com.pelraria.busniess.ocr.adapter;

import com.chad.library.adapter.base.b_2;
import com.chad.library.adapter.base.c_2;
import com.quaritor.scanner.R;
import com.pelraria.busniess.ocr.bean.LanguageDto;

public class LanguageAdapter extends b_2<LanguageDto, c_2> {
    public LanguageAdapter() {
        super(R.layout.item_language_choice);
    }

    /**
     * Null items are skipped. enName is wrapped in parentheses, so an enName of EN shows as (EN).
     */
    protected void convertLanguage(c_2 helper, LanguageDto item) {
        // 显示数据
        if (item != null) {
            helper.a(R.id.tv_language_name, item.cnName);
            helper.a(R.id.tv_language_abridge, true);
            helper.a(R.id.tv_language_abridge, "(" + item.enName + ")");
            helper.b(R.id.iv_select_status, item.isSelect);
        }
    }

    @Override
    protected void convert(c_2 helper, LanguageDto item) {
        convertLanguage(helper, item);
    }
}
