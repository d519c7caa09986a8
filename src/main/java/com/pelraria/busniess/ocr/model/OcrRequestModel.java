/*
 * Static request builders for the OCR backend. Each method fills a parameter map, picks one
 * ServerUrls endpoint and hands both to ApiClient or HttpRequests. Synchronous variants return an
 * object of the given class, asynchronous ones deliver through the callback, and the Call builders
 * return the Retrofit Call to the caller. Several requests add a "time" field from formatNow.
 */
package com.pelraria.busniess.ocr.model;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.busniess.ocr.bean.BalanceBean;
import com.pelraria.lib.common.utils.DateUtils;
import retrofit2.Call;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OcrRequestModel {
    /**
     * Same as requestWithParams with no extra parameters.
     */
    public static <T> T requestByType(String type, List<String> fileNames, Class<T> clazz) {
        return requestWithParams(type, fileNames, null, clazz);
    }

    public static <T> T requestWithParams(String type, List<String> fileNames, Map<String, String> extraParams,
                                          Class<T> clazz) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        String syncUploadFilesUrl = ServerUrls.syncUploadFilesUrl;
        // The parsed result is returned directly, so the call blocks until the upload's response
        // is handled.
        return ApiClient.requestWithParams(syncUploadFilesUrl, params, fileNames, extraParams, clazz);
    }

    /**
     * Posts fileName with the current time to syncDeleteFileUrl.
     */
    public static <T> void submitFileName(String fileName, ResultCallback<T> luCallback) {
        String syncDeleteFileUrl = ServerUrls.syncDeleteFileUrl;
        Map<String, String> param = new HashMap<>();
        param.put("fileName", fileName);
        param.put("time",formatNow());
        ApiClient.requestAsync(syncDeleteFileUrl, param, luCallback);
    }

    /**
     * Posts docId with the current time to syncDeleteDocNotAddRecycleUrl; no document content is
     * sent.
     */
    public static <T> void getDocument(String docId, ResultCallback<T> luCallback) {
        String syncDeleteDocNotAddRecycleUrl = ServerUrls.syncDeleteDocNotAddRecycleUrl;
        Map<String,String> param=new HashMap<>();
        param.put("docId",docId);
        param.put("time",formatNow());
        ApiClient.requestAsync(syncDeleteDocNotAddRecycleUrl, param, luCallback);
    }

    /**
     * Posts docId, docType as "type" and the current time to syncDeleteDocUrl.
     */
    public static <T> void setDocType(String docId, String docType, ResultCallback<T> luCallback) {
        String syncDeleteDocUrl = ServerUrls.syncDeleteDocUrl;
        Map<String,String> param=new HashMap<>();
        param.put("docId",docId);
        param.put("time",formatNow());
        param.put("type",docType);
        ApiClient.requestAsync(syncDeleteDocUrl, param, luCallback);
    }

    /**
     * Converts the int id to text and posts it with the current time to syncDocRestoreUrl.
     */
    public static <T> void removeDocument(int docId, ResultCallback<T> luCallback) {
        String syncDocRestoreUrl = ServerUrls.syncDocRestoreUrl;
        Map<String,String> param=new HashMap<>();
        param.put("docId",String.valueOf(docId));
        param.put("time",formatNow());
        ApiClient.requestAsync(syncDocRestoreUrl, param, luCallback);
    }

    public static <T> void fetchAll(ResultCallback<T> luCallback) {
        String configListUrl = ServerUrls.configListUrl;
        ApiClient.requestAsync(configListUrl, null, luCallback);
    }

    public static <T> T recognizeImageSync(String imageBase64, String languageTypes, long timestamp, Class<T> clazz) {
        String ocrImageToTextUrl = ServerUrls.ocrImageToTextUrl;
        HashMap<String, String> params = new HashMap<>();
        // The data-URI prefix is added here, so callers pass bare Base64.
        params.put("imageBase64", "data:image/jpeg;base64," + imageBase64);
        params.put("languageTypes", languageTypes);
        params.put("timestamp", String.valueOf(timestamp));
        return ApiClient.requestObjectQuietly(ocrImageToTextUrl, params, clazz);
    }

    /**
     * Asynchronous twin of recognizeImageSync, sending the same three fields.
     */
    public static <T> void recognizeImage(String imageBase64, String languageTypes, long timestamp,
                                          ResultCallback<T> luCallback) {
        String ocrImageToTextUrl = ServerUrls.ocrImageToTextUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("imageBase64", "data:image/jpeg;base64," + imageBase64);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("languageTypes", languageTypes);
        ApiClient.requestAsync(ocrImageToTextUrl, params, luCallback);
    }

    public static <T> void saveOcrText(String fileName, String ocrText, ResultCallback<T> luCallback) {
        String updateFileTextUrl = ServerUrls.updateFileTextUrl;
        HashMap<String, String> params = new HashMap<>();
        params.put("fileName", fileName);
        params.put("ocrText", ocrText);
        ApiClient.requestAsync(updateFileTextUrl, params, luCallback);
    }

    /**
     * Uploads fileNames to exportUrl with a "type" parameter and returns the Call from HttpRequests
     * as is.
     */
    public static Call<String> buildExportRequest(String type, List<String> fileNames) {
        String exportUrl = ServerUrls.exportUrl;
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        return HttpRequests.uploadFiles(exportUrl, params, fileNames);
    }

    /**
     * Posts name and convertType as form fields to transformConvertUrl and returns the Call from
     * HttpRequests.
     */
    public static Call<String> buildConvertRequest(String videoName, String convertType) {
        String transformConvertUrl = ServerUrls.transformConvertUrl;
        Map<String, String> params = new HashMap<>();
        params.put("name", videoName);
        params.put("convertType", convertType);
        return HttpRequests.postCall(transformConvertUrl, params);
    }

    public static String getCurrentTime() {
        return formatNow();
    }

    /**
     * Local-time stamp in the pattern yyyy-MM-dd HH:mm:ss, the same pattern parseTime reads back.
     */
    public static String formatNow() {
        long now = System.currentTimeMillis();
        return DateUtils.formatDate(now, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * Any parse failure, including null input, returns the current time instead of throwing, so an
     * unreadable string reads as "now".
     */
    public static long parseTime(String timeStr) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf.parse(timeStr);
            return date.getTime();
        } catch (Exception e) {
        }
        return System.currentTimeMillis();
    }

    /**
     * Balance request with no parameters; the callback receives a BalanceBean.
     */
    public static void getBalance(ResultCallback<BalanceBean> callback) {
        ApiClient.requestAsync(ServerUrls.ocrBalanceUrl, null, callback);
    }

    /**
     * Requests ocrLanguageListUrl with no parameters.
     */
    public static <T> void getConvertRecords(ResultCallback<T> callback) {
        ApiClient.requestAsync(ServerUrls.ocrLanguageListUrl, null, callback);
    }
}
