/*
 * Describes one clothes entry for ClothesView; getItemType returns type, so the multi-type adapter
 * picks either the empty-slot layout or the image layout.
 */
package com.quaritor.photo.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ClothesBean implements MultiItemEntity {

    public ClothesBean(int resId, boolean isSelect) {
        this.resId = resId;
        this.isSelect = isSelect;
    }

    public static final int CLOTHES_SELECT = 0;
    public static final int CLOTHES_EMPTY = 1;

    @Override
    public int getItemType() {
        return type;
    }

    public String imgNum;
    public int resId;
    public boolean isSelect;
    /**
     * Defaults to CLOTHES_EMPTY, so an entry uses the empty-slot layout unless type is set to
     * CLOTHES_SELECT.
     */
    public int type = CLOTHES_EMPTY;
    public String imgurl;
}
