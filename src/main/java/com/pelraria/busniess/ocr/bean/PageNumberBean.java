/*
 * Holds one page number option: a display name, a number type, and whether it is selected.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

/**
 * 页码和页码对齐方式的bean
 *
 */
public class PageNumberBean implements Serializable {

    public String name;
    public int numberType;
    public boolean isSelect;
}
