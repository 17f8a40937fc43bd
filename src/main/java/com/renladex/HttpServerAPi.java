/*
 * Returns a Retrofit service built through a new RequestClinet on every call, so nothing is cached
 * between calls.
 */
package com.renladex;

/**
 * 取得 Retrofit 接口实例
 */
public class HttpServerAPi {
    public static <T> T getApiServer(OKHttpConfig config, String baseUrl, Class<T> service) {
        return new RequestClinet<>(config, baseUrl, service).getApiService();
    }
}
