package com.pelraria.business.app.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.pelraria.business.AppEnv;
import com.pelraria.business.app.params.ChannelUtils;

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
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("appver", info.versionName == null ? "" : info.versionName);
            params.put("appvercode", String.valueOf(info.versionCode));
        } catch (Exception e) {
            params.put("appver", "");
            params.put("appvercode", "0");
        }
        String channel = ChannelUtils.getChannel(context);
        params.put("channel", channel == null ? "" : channel);
        return params;
    }
}
