/*
 * Supplies Retrofit builders that all share one lazily created OkHttpClient. Before each request,
 * that client's interceptor copies the current user's three authentication values into headers.
 * The singleton is reached through getRetrofitBuilder, and callers then set their own base URL
 * with getIntelligent.
 */
package com.dallelin.hyn.net;

import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.net.NetApiConfig;
import com.dallelin.trade.net.bean.user.AuthenticationBean;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;

/**
 * 好用气与智能助理接口的 Retrofit：请求带上统一认证信息，返回原始 ResponseBody 交给各 TransFormer 解析
 */
public class HynRetrofitBuilder {
    private static HynRetrofitBuilder instance;
    private OkHttpClient client;

    /**
     * Synchronized, so concurrent first calls cannot create two instances.
     */
    public static synchronized HynRetrofitBuilder getRetrofitBuilder() {
        if (instance == null) {
            instance = new HynRetrofitBuilder();
        }
        return instance;
    }

    /**
     * Each call returns a fresh builder with only the shared client and RxJava 3 adapter attached.
     * The caller still has to call build and create.
     */
    public Retrofit.Builder getIntelligent(String baseUrl) {
        return new Retrofit.Builder().baseUrl(baseUrl).client(getClient())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create());
    }

    /**
     * Created on first use and then reused, so every Retrofit built here shares one connection
     * pool and interceptor chain.
     */
    private synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(chain -> {
                        Request.Builder request = chain.request().newBuilder();
                        // Auth headers are added only once UserManger has a context. Otherwise the
                        // request is sent unchanged, and String.valueOf writes a null value as the
                        // text "null".
                        if (UserManger.getInstance().getContext() != null) {
                            AuthenticationBean auth = UserManger.getInstance().getAuthenticationBean();
                            request.header("ennUnifiedAuthorization", String.valueOf(auth.getEnnUnifiedAuthorization()))
                                    .header("ennUnifiedCsrfToken", String.valueOf(auth.getEnnUnifiedCsrfToken()))
                                    .header("tenantId", String.valueOf(auth.getTenantId()));
                        }
                        return chain.proceed(request.build());
                    });
            // NetApiConfig.redirect gets the builder before build, so whatever it configures
            // becomes part of the single shared client.
            NetApiConfig.redirect(builder);
            client = builder.build();
        }
        return client;
    }
}
