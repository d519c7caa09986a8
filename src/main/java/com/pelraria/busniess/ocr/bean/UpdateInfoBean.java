/*
 * Response for an update check: a code, a message and a boolean result in data.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;

/**
 * 更新信息
 *
 */
public class UpdateInfoBean implements Serializable {

    public String code;
    public String message;
    public boolean data;// true-需要更新，false-无需更新
}
