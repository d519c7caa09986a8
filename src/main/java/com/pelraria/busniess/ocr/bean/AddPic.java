/*
 * Holds no data and reports item type 1 to a multi-type list adapter.
 */
package com.pelraria.busniess.ocr.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class AddPic implements MultiItemEntity {

    @Override
    public int getItemType() {
        return 1;
    }
}
