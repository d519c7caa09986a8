/*
 * Builds a fresh map of common request parameters on each call: package name, version name,
 * version code as text, and channel. When AppEnv has no context it returns an empty map rather
 * than failing.
 */
package com.pelraria.business.app.info;

import android.content.Context;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.params.ChannelUtils;
import com.pelraria.busniess.ocr.util.AppVersionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用级公共参数（包名、版本、渠道），交给XmCommon库拼入公共请求参数。
 */
public class AppParams {

    public static Map<String, String> get() {
        Map<String, String> params = new HashMap<>();
        Context context = AppEnv.getContext();
        if (context == null) {
            return params;
        }
        params.put("pkg", context.getPackageName());
        params.put("appver", AppVersionUtils.getVersionName(context));
        params.put("appvercode", String.valueOf(AppVersionUtils.getVersionCode(context)));
        String channel = ChannelUtils.getChannel(context);
        // A null channel is stored as "" so the map never holds a null value.
        params.put("channel", channel == null ? "" : channel);
        return params;
    }
}
