/*
 * Converts JSON from a JsonReader into a given type through one shared Gson instance.
 */
package com.hr.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

public class GsonUtil {
    /**
     * Holder idiom: Gson is created once, on first use of fromJson, and JVM class initialization
     * makes that creation thread-safe.
     */
    private static class GsonHolder {
        private static Gson gson = new Gson();
    }

    private static Gson getGson() {
        return GsonHolder.gson;
    }

    public static <T> T fromJson(JsonReader json, Type type) {
        return getGson().fromJson(json, type);
    }
}
