/*
 * Builds an OkHttpClient from OKHttpConfig's timeouts and optional interceptor, then a Retrofit
 * instance, and keeps the service proxy it creates.
 */
package com.renladex;

import com.dallelin.trade.net.NetApiConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 按 OKHttpConfig 创建 OkHttp 与 Retrofit，返回接口实例
 */
public class RequestClinet<T> {
    private final T apiService;

    public RequestClinet(OKHttpConfig config, String baseUrl, Class<T> service) {
        // The config values are taken as seconds.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.getConnectTimeOut(), TimeUnit.SECONDS)
                .readTimeout(config.getReadTimeOut(), TimeUnit.SECONDS)
                .writeTimeout(config.getWriteTimeOut(), TimeUnit.SECONDS);
        // The interceptor is added only when one is configured.
        if (config.getInterceptor() != null) {
            builder.addInterceptor(config.getInterceptor());
        }
        // Runs after the interceptor is added and before build(), so the built client includes
        // both.
        NetApiConfig.redirect(builder);
        // Gson converts the bodies, and the RxJava3 adapter lets service methods return RxJava
        // types. Retrofit rejects a baseUrl that does not end in "/".
        apiService = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .build()
                .create(service);
    }

    public T getApiService() {
        return apiService;
    }
}
