/*
 * Holds one membership right as a title and a tip text, both set in the constructor.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * 会员权益bean
 *
 */
public class VipRightsBean {

    public String title;
    public String tips;

    public VipRightsBean(String title, String tips) {
        this.title = title;
        this.tips = tips;
    }
}
