/*
 * A plain response holder; isSuccess needs code "0" and a non-empty data URL, and a null code
 * simply fails.
 */
package com.quaritor.photo.bean;

/**
 * The answer of the ID-photo endpoints (idPhoto, beauty, download): the usual envelope whose data
 * is the URL of the made picture.
 */
public class PhotoCreateDto {
    public String code;
    public String message;
    public String data;

    public boolean isSuccess() {
        return "0".equals(code) && data != null && !data.isEmpty();
    }
}
