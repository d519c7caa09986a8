/*
 * Maps activity names to codes read from an XML asset, parsed on the first lookup and then cached
 * in a static map for the rest of the process.
 */
package com.pelraria.business.stats.config;

import android.content.Context;
import android.util.Xml;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

/**
 * 活动码加载和存储，包含从配置文件加载活动码
 */
public class ActivityCodes {
    private static HashMap<String, String> activityCodes;

    /**
     * 从assets配置文件加载活动码
     */
    private static HashMap<String, String> loadActivityCodes(Context context) {
        // This map is returned even after an exception, so a read or parse failure leaves an empty
        // or partly filled map that is cached and never reloaded.
        HashMap<String, String> codes = new HashMap<>();
        try {
            // 从assets读取配置文件
            InputStream inputStream = context.getAssets().open("statistics/statistics_activity.xml");
            
            // 使用XmlPullParser解析XML
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(inputStream, "utf-8");
            
            int eventType = parser.getEventType();
            String name = null;
            String code = null;
            
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Each activity start tag adds name to code. A missing code attribute
                        // stores null, a missing name skips the element, and a repeated name keeps
                        // the last code.
                        if ("activity".equals(parser.getName())) {
                            name = parser.getAttributeValue(null, "name");
                            code = parser.getAttributeValue(null, "code");
                            if (name != null) {
                                codes.put(name, code);
                            }
                        }
                        break;
                }
                eventType = parser.next();
            }
            
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return codes;
    }

    /**
     * 根据活动名称获取活动码
     */
    public static String getActivityCode(Context context, String activityName) {
        // Loading runs only while the cache is null; loadActivityCodes never returns null, so it
        // runs once.
        if (activityCodes == null) {
            activityCodes = loadActivityCodes(context);
        }
        // An unknown name and a name listed without a code both give null.
        return activityCodes != null && activityCodes.containsKey(activityName) 
            ? activityCodes.get(activityName) 
            : null;
    }
}
