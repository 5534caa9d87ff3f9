package com.drasalin.android.util;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * <p>文件描述：JSON辅助类<p>
 */

public class JsonUtil {

    private static c.b.a.f_2 gson;

    static {
        // Built once at class load; the pattern passed to c matches DateUtil's date-time pattern.
        c.b.a.g gsonBuilder = new c.b.a.g();
        gsonBuilder.c("yyyy-MM-dd HH:mm:ss");
        gson = gsonBuilder.b();
    }

    public static final <T> T fromJson(String json, Class<T> classOfT) {
        return gson.i(json, classOfT);
    }

    public static final <T> T fromJson(String json, Type typeOfT) {
        return gson.j(json, typeOfT);
    }

    public static final Map<String, Object> toMap(String json) {
        // Passes the raw Map.class, so value types are whatever the parser chooses.
        return fromJson(json, Map.class);
    }

    public static final String toJson(Object src) {
        return gson.r(src);
    }
}
