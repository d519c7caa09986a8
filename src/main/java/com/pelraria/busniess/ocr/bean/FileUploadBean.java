/*
 * Response with message, code and a list that pairs each uploaded file name with a file name.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.List;

public class FileUploadBean {

    public String message;
    public String code;
    public List<Data> data;

    public static class Data {
        public String uploadFileName;
        public String fileName;
    }
}
