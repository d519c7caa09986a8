package com.pelraria.business.update.bean;

/**
 * Response of tool/version: code 0 with the update in data.
 */
public class CheckInfo {
    private int code;
    private String message;
    private OtaInfo data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public OtaInfo getData() {
        return data;
    }
}
