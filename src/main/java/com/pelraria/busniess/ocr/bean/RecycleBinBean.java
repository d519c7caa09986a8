/*
 * Holds recycle bin sync data: a version number and the list of DirectoryBean entries in the bin.
 * Both are plain fields with getters and setters, and the list is returned as stored, not copied.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 同步回收站信息
 *
 */

public class RecycleBinBean implements Serializable {

    private int recycleVersion; // 回收站版本
    private List<DirectoryBean> recycleList;

    public int getRecycleVersion() {
        return recycleVersion;
    }

    public void setRecycleVersion(int recycleVersion) {
        this.recycleVersion = recycleVersion;
    }

    public List<DirectoryBean> getRecycleList() {
        return recycleList;
    }

    public void setRecycleList(List<DirectoryBean> recycleList) {
        this.recycleList = recycleList;
    }
}
