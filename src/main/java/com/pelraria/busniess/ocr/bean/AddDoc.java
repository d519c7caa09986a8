/*
 * Response with message, code and the created docId nested in data.
 */
package com.pelraria.busniess.ocr.bean;

public class AddDoc {

    public String message;
    public String code;
    public Data data;

    public static class Data {
        public String docId;
    }
}
