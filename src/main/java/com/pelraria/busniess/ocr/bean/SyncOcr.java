/*
 * Response envelope whose data maps each document id to its recognized text.
 */
package com.pelraria.busniess.ocr.bean;

import java.util.Map;

public class SyncOcr {

    public String code;
    public String message;
    public Map<String, String> data; // <文档id, ocr内容>

}
