/*
 * Server config values: picture size, recycle-bin retention time, h5 version and the limited
 * string.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

public class ConfigListBean implements Serializable {

    public int picture_size;//图片大小
    public int limit_size; //删除回收站文档保留时间
    public String h5_version;//h5版本号

    public String limited;
}
