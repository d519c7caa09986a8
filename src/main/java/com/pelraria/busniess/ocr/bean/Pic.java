/*
 * Wraps an image path as a list item for a multi-type adapter.
 */
package com.pelraria.busniess.ocr.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 扫描超市可使用的pic
 *
 */
public class Pic implements MultiItemEntity {
    public String path;

    public Pic() {
    }

    /**
     * Always 0, so every Pic uses the same item view type.
     */
    @Override
    public int getItemType() {
        return 0;
    }
}
