/*
 * Holds the Context passed at construction and does nothing else with it.
 */
package com.pelraria.busniess.ocr.model;

import android.content.Context;

public class OcrImageTextInfoListModel {
    private Context context;

    public OcrImageTextInfoListModel(Context context) {
        this.context = context;
    }
}
