/*
 * Sends analytics events through the MobclickAgent SDK. A static page tag records which page is
 * current. The click and photo methods send only when the caller's tag equals that current tag and
 * the event id contains one of the known substrings. Callers must therefore call setPageTag when a
 * page becomes current, or those events are dropped.
 */
package com.pelraria.busniess.ocr.stat;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    /**
     * Starts empty, so tag-gated events are sent only for callers that also pass an empty tag,
     * until setPageTag is called.
     */
    private static String pageTag = "";

    public static String getPageTag() {
        return pageTag;
    }

    public static void setPageTag(String str) {
        pageTag = str;
    }

    /**
     * Sends a map holding the single key actType.
     */
    private static void sendEvent(Context context, String eventId, String actType) {
        Map<String, Object> map = new HashMap<>();
        map.put("actType", actType);
        MobclickAgent.onEventObject(context, eventId, map);
    }

    private static void sendMapEvent(Context context, String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, eventId, map);
    }

    /**
     * Not gated by page tag or event id; it always sends.
     */
    public static void trackEvent(Context context, String eventId, String actType) {
        sendEvent(context, eventId, actType);
    }

    // Events are only sent while the given page tag is the current one
    public static void trackClick(Context context, String eventId, String actType, String pageTag) {
        // Every branch does the same thing, so the effect is to send when the id contains ocr,
        // idscan, photo, pic_excel or scan and the tags match. For example, "home_ocr_btn" with
        // the current tag "home" is sent, but with "settings" it is dropped. TextUtils.equals
        // treats two nulls as equal.
        if (eventId.contains("ocr") && TextUtils.equals(pageTag, getPageTag())) {
            sendEvent(context, eventId, actType);
        } else if (eventId.contains("idscan") && TextUtils.equals(pageTag, getPageTag())) {
            sendEvent(context, eventId, actType);
        } else if (eventId.contains("photo") && TextUtils.equals(pageTag, getPageTag())) {
            sendEvent(context, eventId, actType);
        } else if (eventId.contains("pic_excel") && TextUtils.equals(pageTag, getPageTag())) {
            sendEvent(context, eventId, actType);
        } else if (eventId.contains("scan") && TextUtils.equals(pageTag, getPageTag())) {
            sendEvent(context, eventId, actType);
        }
    }

    public static void trackClickWithParams(Context context, String eventId, Map<String, Object> paramsMap, String pageTag) {
        // A null map is replaced with a new one. Otherwise the caller's own map is changed, and
        // actType is overwritten with "click" even when the event is not sent.
        if (paramsMap == null) {
            paramsMap = new HashMap<>();
        }
        paramsMap.put("actType", "click");
        if (eventId.contains("ocr") && TextUtils.equals(pageTag, getPageTag())) {
            sendMapEvent(context, eventId, paramsMap);
        } else if (eventId.contains("idscan") && TextUtils.equals(pageTag, getPageTag())) {
            sendMapEvent(context, eventId, paramsMap);
        } else if (eventId.contains("photo") && TextUtils.equals(pageTag, getPageTag())) {
            sendMapEvent(context, eventId, paramsMap);
        } else if (eventId.contains("pic_excel") && TextUtils.equals(pageTag, getPageTag())) {
            sendMapEvent(context, eventId, paramsMap);
        } else if (eventId.contains("scan") && TextUtils.equals(pageTag, getPageTag())) {
            sendMapEvent(context, eventId, paramsMap);
        }
    }

    public static void trackPhotoEvent(Context context, String eventId, String size, String color, String cloth, String beauty, String pageTag) {
        // Only ids containing "photo" pass, and the page tags must match.
        if (eventId.contains("photo") && TextUtils.equals(pageTag, getPageTag())) {
            trackBeautyEvent(context, eventId, size, color, cloth, beauty);
        }
    }

    /**
     * Sends the four choices as separate keys, with no actType.
     */
    private static void trackBeautyEvent(Context context, String eventId, String size, String color, String cloth, String beauty) {
        Map<String, Object> map = new HashMap<>();
        map.put("size", size);
        map.put("color", color);
        map.put("cloth", cloth);
        map.put("beauty", beauty);
        MobclickAgent.onEventObject(context, eventId, map);
    }
}
