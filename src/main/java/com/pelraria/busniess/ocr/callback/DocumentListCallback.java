/*
 * Callback that receives a list of document details once loading succeeds.
 */
package com.pelraria.busniess.ocr.callback;

import com.pelraria.busniess.ocr.bean.DocumentDetailBean;

import java.util.ArrayList;

public interface DocumentListCallback {
    void onSuccess(ArrayList<DocumentDetailBean> documentList);
}
