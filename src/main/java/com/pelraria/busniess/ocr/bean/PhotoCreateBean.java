/*
 * Response for ID photo generation: a code, a message, and a data part holding two image URLs.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * 证件照生成bean
 *
 */
public class PhotoCreateBean {

    public String code;
    public String message;
    public Data data;


    public static class Data {
        //美颜后网络地址
        public String beautyImage;
        //证件照网络地址
        public String idPhotoImage;
    }
}
