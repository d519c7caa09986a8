package com.pelraria.business.analytics.event;

import android.text.TextUtils;

import com.xm.xmlog.LogReporter;
import com.xm.xmlog.model.LogEvent;

/**
 * 事件日志记录工具类
 */
public class EventLogger {
    

    /**
     * 记录通用事件
     * @param category 事件类别
     * @param action 事件操作
     * @param key 事件键
     * @param extparams1 扩展参数1
     * @param extparams2 扩展参数2
     * @param extparams3 扩展参数3
     */
    public static void logEvent(String category, String action, String key, 
                              String extparams1, String extparams2, String extparams3) {
        // Events with a null or empty category are dropped without any report. The other arguments
        // are passed to the builder unchanged, even when null.
        if (TextUtils.isEmpty(category)) {
            return;
        }
        
        // 使用Builder模式创建事件
        LogEvent event = new LogEvent.Builder()
                .setCategory(category)
                .setAction(action)
                .setKey(key)
                .setExtParam1(extparams1)
                .setExtParam2(extparams2)
                .setExtParam3(extparams3)
                .build();
        
        LogReporter.getInstance().report(event);
    }
    
    /**
     * 记录页面事件的便捷方法
     * @param pageCode 页面编码
     * @param actionType 动作类型
     * @param extparams 扩展参数
     */
    public static void logPageEvent(String pageCode, String actionType, String extparams) {
        if (TextUtils.isEmpty(pageCode)) {
            return;
        }
        
        // Page events fix action to "page", carry actionType in extra param 2 and extparams in
        // extra param 3, and set key and extra param 1 to empty strings.
        LogEvent event = new LogEvent.Builder()
                .setCategory(pageCode)
                .setAction("page")
                .setExtParam2(actionType)
                .setExtParam1("")
                .setKey("")
                .setExtParam3(extparams)
                .build();
        
        LogReporter.getInstance().report(event);
    }
}
