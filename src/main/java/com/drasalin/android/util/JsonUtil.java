/*
 * Converts between JSON text and objects through one shared Gson instance, which is built in the
 * static block below. Every method delegates to that instance.
 */
package com.drasalin.android.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <p>文件描述：JSON辅助类<p>
 */

public class JsonUtil {

    private static Gson gson;

    static {
        // Built once at class load; the pattern passed to setDateFormat matches DateUtil's date-time pattern.
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        gson = gsonBuilder.create();
    }

    public static final <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static final <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    /**
     * Parsing into the raw Map type leaves Gson to choose the value types. Nested objects come
     * back as maps and numbers come back as Double.
     */
    public static final Map<String, Object> toMap(String json) {
        return fromJson(json, Map.class);
    }

    public static final String toJson(Object src) {
        return gson.toJson(src);
    }
}
