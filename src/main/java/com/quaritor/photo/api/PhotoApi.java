/*
 * Wraps the ID photo server calls. Three fetches with no parameters answer through a
 * ResultCallback. Three upload calls send one file with the same form fields to different
 * endpoints and return the response parsed into the given class.
 */
package com.quaritor.photo.api;

import com.pelraria.business.ServerUrls;
import com.pelraria.business.common.model.ApiClient;
import com.pelraria.business.common.model.ResultCallback;
import com.pelraria.lib.common.utils.StringUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 证件照相关接口 Certificate photo interface
 */
public class PhotoApi {

    /**
     * The size list, power count and garment list each go to their own ServerUrls entry with a
     * null parameter map. Results arrive only through the callback.
     */
    public static <T> void requestPhotoSizes(ResultCallback<T> callback) {
        ApiClient.requestAsync(ServerUrls.photoSizeUrl, null, callback);
    }

    public static <T> void requestPowerCount(ResultCallback<T> callback) {
        ApiClient.requestAsync(ServerUrls.photoPowerCountUrl, null, callback);
    }

    public static <T> void requestGarments(ResultCallback<T> callback) {
        ApiClient.requestAsync(ServerUrls.photoGarmentUrl, null, callback);
    }

    /**
     * 制作证件照 Create the ID photo
     */
    public static <T> T requestPhotoCreate(String filePath, String photoNum, String colors, String garment, Class<T> classType) {
        // photoNum and backgroundColor are always put, whatever their value. garment is added only
        // when non-empty, so for example garment "" sends just the two fields.
        Map<String, String> paramP = new HashMap<>();
        paramP.put("photoNum", photoNum);
        paramP.put("backgroundColor", colors);
        if (!StringUtils.isEmpty(garment)) {
            paramP.put("garment", garment);
        }
        // The path is wrapped in a one-element list. The parsed response is returned directly
        // rather than through a callback, so the caller waits for it.
        return ApiClient.requestWithParams(ServerUrls.photoIdPhotoUrl, paramP, Collections.singletonList(filePath), null, classType);
    }

    /**
     * 美颜处理 Beauty processing
     */
    public static <T> T requestPhotoEdit(String filePath, String photoNum, String colors, String garment, Class<T> classType) {
        // Same fields as requestPhotoCreate; only the endpoint differs, ServerUrls.photoBeautyUrl.
        Map<String, String> paramP = new HashMap<>();
        paramP.put("photoNum", photoNum);
        paramP.put("backgroundColor", colors);
        if (!StringUtils.isEmpty(garment)) {
            paramP.put("garment", garment);
        }
        return ApiClient.requestWithParams(ServerUrls.photoBeautyUrl, paramP, Collections.singletonList(filePath), null, classType);
    }

    /**
     * 保存图片 Save photos
     */
    public static <T> T requestPhotoSave(String filePath, String photoNum, String colors, String garment, Class<T> classType) {
        // Same fields again, sent to ServerUrls.photoDownloadUrl.
        Map<String, String> paramP = new HashMap<>();
        paramP.put("photoNum", photoNum);
        paramP.put("backgroundColor", colors);
        if (!StringUtils.isEmpty(garment)) {
            paramP.put("garment", garment);
        }
        return ApiClient.requestWithParams(ServerUrls.photoDownloadUrl, paramP, Collections.singletonList(filePath), null, classType);
    }

}
