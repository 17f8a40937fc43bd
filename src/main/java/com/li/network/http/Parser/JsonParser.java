/*
 * A singleton that turns JSON text into an object of a given class through one shared Gson
 * instance.
 */
package com.li.network.http.Parser;

import com.google.gson.Gson;

/**
 * JSON 转 Java 对象
 */
public class JsonParser {
    private static final JsonParser INSTANCE = new JsonParser();
    private final Gson gson = new Gson();

    public static JsonParser getInstance() {
        return INSTANCE;
    }

    public <T> T parser2javaBean(String json, Class<T> cls) {
        // Malformed JSON makes Gson throw JsonSyntaxException, which reaches the caller.
        return gson.fromJson(json, cls);
    }
}
