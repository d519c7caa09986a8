/*
 * Uses one Gson instance for every conversion and turns parse errors into null, or an empty list,
 * instead of exceptions.
 */
package com.pelraria.lib.common.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * JSON through one shared Gson. Malformed JSON is logged and gives null (an empty list for lists).
 */
public class GsonUtils {

    /**
     * Gson instances are thread-safe, so one static instance serves all callers.
     */
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null or empty json gives null from Gson without an exception.
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        try {
            return GSON.fromJson(json, clazz);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For generic types, such as the getType() of a TypeToken for Map<String, Integer>.
     */
    public static <T> T fromJson(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> ArrayList<T> fromJsonList(String json, Class<T> clazz) {
        // Empty input returns a new list at once, so callers never get null.
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        try {
            // Builds the runtime type ArrayList of clazz, so the elements become clazz objects
            // instead of Gson's default maps.
            Type type = TypeToken.getParameterized(ArrayList.class, clazz).getType();
            ArrayList<T> list = GSON.fromJson(json, type);
            // The JSON literal null parses to a null list, which is replaced by an empty one.
            return list != null ? list : new ArrayList<T>();
        } catch (JsonParseException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }
}
