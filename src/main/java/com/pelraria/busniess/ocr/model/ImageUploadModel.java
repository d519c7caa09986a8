/*
 * Uploads a base64-encoded JPEG avatar and reports either the image URL assigned by the server or
 * an error message to an ImageUploadView.
 */
package com.pelraria.busniess.ocr.model;

import android.content.Context;
import android.text.TextUtils;

import com.quaritor.scanner.R;
import com.pelraria.business.AppEnv;
import com.pelraria.business.ServerUrls;
import com.pelraria.business.network.HttpRequests;
import com.pelraria.business.network.ResultCallback;
import com.pelraria.busniess.ocr.contract.upload.ImageUploadView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageUploadModel {
    
    private ImageUploadView callback;
    private Context context;

    public ImageUploadModel(ImageUploadView callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    /**
     * base64格式头像图片上传到服务器并获取网络地址
     * @param base64Pic
     */
    public void uploadImage(String base64Pic){
        Map<String,String> params = new HashMap<>();
        // A null or empty string leaves params empty, so the request is still sent, just with no
        // image field. The data-URI prefix is added here, so callers pass bare base64.
        if (base64Pic != null && !TextUtils.isEmpty(base64Pic)){
            params.put("base64Img", "data:image/jpeg;base64," + base64Pic);
        }

        //上传头像函数
        HttpRequests.postAsync(ServerUrls.uploadHeadPortraitUrl, params, new ResultCallback() {
            @Override
            public void onSuccess(String response) {
                // An empty response ends silently; the view gets neither success nor error.
                if (TextUtils.isEmpty(response)) {
                    return;
                }
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    String code = jsonObj.optString("code");
                    String message = jsonObj.optString("message");

                    // Only code "0" counts as success. Any other code forwards the server's
                    // message, which optString turns into "" when it is absent.
                    if ("0".equals(code)){
                        // data holds a nested object; optString returns its text, which is parsed
                        // again. If data is missing, optString gives "" and the JSONObject
                        // constructor throws, which lands in the generic error branch below.
                        String data = jsonObj.optString("data");
                        JSONObject jsonData = new JSONObject(data);
                        String imgUrl = jsonData.optString("url");
                        if (callback == null){return;}
                        callback.onUploadSuccess(imgUrl);
                    }else {
                        if (callback == null){return;}
                        callback.onUploadError(message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (callback == null){return;}
                    callback.onUploadError(AppEnv.getContext().getResources().getString(R.string.s_error_reporting));
                }
            }

            @Override
            public void onFailure(String error) {
                if (callback == null){return;}
                callback.onUploadError(error);
            }
        });
    }
}
