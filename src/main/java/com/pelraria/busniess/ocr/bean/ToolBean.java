/*
 * Holds one tool entry: id, name and icon are public, while the sort, delete flag and time fields
 * are private strings.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

/**
 * 工具图标bean
 *
 */
public class ToolBean implements Serializable {

    public int id;
    public String name;
    public String icon;
    private String sort;
    private String isDel;
    private String createTime;
    private String updateTime;
}
