/*
 * Thin static wrappers over ApiClient.requestAsync for two OCR endpoints. queryTask sends no
 * parameters to ocrSurplusUrl, and uploadBase64 sends the given picture string under the key
 * imageBase64 to ocrExcelUrl. Results reach the caller's callback, typed by T.
 */
package com.quaritor.office.ocr;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;

import java.util.HashMap;

public class OcrApi {

    public static <T> void queryTask(ResultCallback<T> callback) {
        ApiClient.requestAsync(ServerUrls.ocrSurplusUrl, null, callback);
    }

    public static <T> void uploadBase64(String pictureData, ResultCallback<T> callback) {
        HashMap<String, String> params = new HashMap<>();
        params.put("imageBase64", pictureData);
        ApiClient.requestAsync(ServerUrls.ocrExcelUrl, params, callback);
    }

}
