/*
 * Sends CommonRequest objects asynchronously through one lazily built OkHttpClient with a 15 s
 * connect timeout and a 60 s read timeout.
 */
package com.li.network;

import com.dallelin.trade.net.NetApiConfig;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * 发送 CommonRequest 的共用 OkHttpClient
 */
public class CommonOkHTTPClient {
    /**
     * Built on first use and then reused by every request, which shares its connection pool.
     */
    private static OkHttpClient client;

    /**
     * The lock makes concurrent first calls build only one client.
     */
    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS);
            // This must run before build(), because a built OkHttpClient cannot be changed.
            NetApiConfig.redirect(builder);
            client = builder.build();
        }
        return client;
    }

    public static Call request(CommonRequest request, Callback callback, Map<String, Object> params) {
        Call call = getClient().newCall(request.getRequest());
        // enqueue returns at once; the callback runs later on an OkHttp worker thread, not the
        // main thread.
        call.enqueue(callback);
        return call;
    }
}
