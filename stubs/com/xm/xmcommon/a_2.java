/*
 * Stand-in for the maker's obfuscated common-parameter SDK (com.xm.xmcommon, not published).
 * Names are kept as the project calls them. Values are read plainly off the device and Build.
 */
package com.xm.xmcommon;

import com.xm.xmcommon.c.e;

import java.util.Map;

/** The SDK configuration; built with {@link a_3}. */
public class a_2 {
    final String deviceId;
    final Map<String, String> appParams;
    final boolean debug;
    final e provider;

    private a_2(a_3 builder) {
        this.deviceId = builder.deviceId;
        this.appParams = builder.appParams;
        this.debug = builder.debug;
        this.provider = builder.provider;
    }

    /** Builder: a(deviceId), b(app params), a(debug), a(provider), a() builds. */
    public static class a_3 {
        private String deviceId;
        private Map<String, String> appParams;
        private boolean debug;
        private e provider;

        public a_3 a(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public a_3 b(Map<String, String> appParams) {
            this.appParams = appParams;
            return this;
        }

        public a_3 a(boolean debug) {
            this.debug = debug;
            return this;
        }

        public a_3 a(e provider) {
            this.provider = provider;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
