/*
 * Response for a file upload: a code, a message, and a nested Data holding the file name, URLs, an
 * aboutTime value and a status.
 */
package com.pelraria.busniess.ocr.bean;

/**
 * 上传文件返回bean
 *
 */
public class UploadFileBean {

    public String code;
    public String message;
    public Data data;


    public static class Data {
        public String fileName;
        public String fileUrl;
        public int aboutTime;
        public String url;
        public int status;
    }
}
