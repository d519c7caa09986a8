/*
 * Picture entry with a title, image URL, jump URL and link type, usable only when isValid passes.
 */
package com.pelraria.busniess.ocr.bean;

import android.text.TextUtils;

import com.pelraria.busniess.ocr.util.LinkOpener;

import java.io.Serializable;

public class BasePicBean implements Serializable {

    public String title;
    public String imgUrl;
    public String jumpUrl;
    public int urlType;// 跳转链接类型

    public boolean isValid() {
        // TextUtils.isEmpty treats null as empty, so unset URLs fail; LinkOpener must also accept
        // urlType.
        return !TextUtils.isEmpty(imgUrl) && !TextUtils.isEmpty(jumpUrl) && LinkOpener.isValidLinkType(urlType);
    }
}
