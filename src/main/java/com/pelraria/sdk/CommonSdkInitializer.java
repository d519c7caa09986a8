/*
 * Starts and stops the XmCommon library. initXmCommon builds a config from the stored Umeng device
 * ID, AppParams and a CommonParamsProvider, then registers it with the application. release shuts
 * down two library entry points, and both methods swallow exceptions.
 */
package com.pelraria.sdk;

import android.app.Application;

import com.pelraria.business.app.info.AppParams;
import com.pelraria.business.app.params.AppDataRefresher;
import com.pelraria.business.utils.CommonParamsProvider;
import com.xm.xmcommon.a_2;
import com.xm.xmcommon.b_2;

/**
 * 通用组件初始化
 */
public class CommonSdkInitializer {

    /**
     * 初始化XmCommon库
     */
    public static void initXmCommon(Application application) {
        if (application == null) {
            return;
        }
        try {
            a_2 config = new a_2.a_3()
                    .a(AppDataRefresher.getUmDeviceId())
                    .b(AppParams.get())
                    .a(false)
                    .a(new CommonParamsProvider())
                    .a();
            b_2.a().a(application, config);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    public static void release() {
        try {
            b_2.a().b();
            // Runs only if the first call did not throw.
            com.xm.xmlog.b_2.a().b();
        } catch (Exception e) {
            // 忽略异常
        }
    }
}
