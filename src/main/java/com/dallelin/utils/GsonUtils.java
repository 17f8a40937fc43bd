/*
 * Parses JSON text into an object of the given class through one shared Gson instance.
 */
package com.dallelin.utils;

import com.google.gson.Gson;

public class GsonUtils {
    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }
}
