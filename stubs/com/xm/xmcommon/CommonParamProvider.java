/*
 * Stand-in for the maker's obfuscated common-parameter SDK (com.xm.xmcommon, not published).
 * Names are kept as the project calls them. Values are read plainly off the device and Build.
 */
package com.xm.xmcommon;

import com.xm.xmcommon.c.e;

import java.util.HashMap;
import java.util.Map;

/** The common parameters in two parts: the device/app part and the user part. */
public final class CommonParamProvider {
    private CommonParamProvider() {
    }

    /** Device and app values: ids, os, screen, brand, model, and the app params of the config. */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("imei", c_2.h());
        params.put("oaid", c_2.i());
        params.put("os", "android");
        params.put("osversion", c_2.b());
        params.put("screen", c_2.l());
        params.put("brand", c_2.m());
        params.put("model", c_2.n());
        params.put("deviceid", c_2.x());
        params.put("devicetoken", c_2.y());
        a_2 config = b_2.a().config();
        if (config != null && config.appParams != null) {
            params.putAll(config.appParams);
        }
        return params;
    }

    /** User values from the app's provider (empty before the SDK is initialised). */
    public static Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        a_2 config = b_2.a().config();
        e provider = config == null ? null : config.provider;
        if (provider == null) {
            return params;
        }
        params.put("token", nonNull(provider.a()));
        params.put("uid", nonNull(provider.b()));
        params.put("username", nonNull(provider.c()));
        params.put("isguest", provider.d() ? "1" : "0");
        params.put("sex", nonNull(provider.e()));
        params.put("regts", nonNull(provider.g()));
        params.put("lt", nonNull(provider.h()));
        Map<String, String> extra = provider.i();
        if (extra != null) {
            params.putAll(extra);
        }
        return params;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
