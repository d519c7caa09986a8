/*
 * Holds one page type choice with a display name, its type number and whether it is selected.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

/**
 * 页面大小bean(自动、a4、a3等)
 *
 */
public class PageTypeBean implements Serializable {

    public String name;
    public int pageType;
    public boolean isSelect;
}
