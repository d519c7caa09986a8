/*
 * Selectable language entry with an id plus Chinese and English names.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

/**
 * 语言选择
 */

public class LanguageDto implements Serializable {
    public boolean isSelect;
    public int id;
    public String cnName;
    public String enName;
}
