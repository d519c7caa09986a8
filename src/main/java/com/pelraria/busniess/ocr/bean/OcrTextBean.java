/*
 * Response envelope for text recognition: a code, a message, and the recognized results for each
 * image.
 */
package com.pelraria.busniess.ocr.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * ocr文字识别结果bean
 *
 */
public class OcrTextBean implements Serializable {

    public String code;
    public String message;
    public ArrayList<OcrImageToTextBean> data;
}
