/*
 * Resolves the distribution channel name from Walle channel info in the APK, falling back to a
 * string resource when none is found or it is empty.
 */
package com.pelraria.business.app.params;

import android.content.Context;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.pelraria.business.R;
import com.pelraria.lib.common.utils.StringUtils;

/**
 * ChannelUtils是一个工具类，提供获取应用渠道的方法getChannel(Context context)。
 */
public class ChannelUtils {
    private static boolean initialized; //标记是否已经初始化过

    /**
     * 通过walle读取渠道号，读取不到时使用默认渠道
     */
    public static String getChannel(Context context) {
        if (context == null) {
            // A null context returns null, not the fallback resource.
            return null;
        }
        String channel = "";
        ChannelInfo channInfo = WalleChannelReader.getChannelInfo(context);
        if (channInfo != null) {
            channel = channInfo.getChannel();
        }
        if (StringUtils.isEmpty(channel)) {
            channel = context.getString(R.string.m);
        }

        return channel;
    }

    public static void setInitialized(boolean initialized) {
        ChannelUtils.initialized = initialized;
    }
}
