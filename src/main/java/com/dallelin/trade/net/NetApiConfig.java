/*
 * Holds the fixed service addresses plus an optional override, read from a system property, that
 * rewrites the scheme, host and port of each request. redirect(Builder) installs an interceptor
 * that passes every URL through redirect(String).
 */
package com.dallelin.trade.net;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * 服务器地址
 */
public class NetApiConfig {
    /** 交易接口与图片地址前缀 */
    public static final String SERVERADDRS = "https://trade-api.example/trade/";
    /** 登录、短信、注册接口 */
    public static final String BASEURL = "https://trade-api.example/trade/";
    /** 配置中心，也是网页 cookie 的域 */
    public static final String VESIONADDRSS = "https://config-center.example/";
    /** 好用气接口 */
    public static final String HYNADDRS = "https://hyn-api.example/hyn/";
    /** 电子签章开通页 */
    public static final String ESIGNOPEN = "https://h5.example/pages/esign/open";
    /** 授权委托书模板 */
    public static final String AUTHWEITUOSHU = SERVERADDRS + "static/template/auth_weituoshu.pdf";
    /** 法人身份证明书模板 */
    public static final String AUTHCARDNUMBER = SERVERADDRS + "static/template/auth_card_number.pdf";

    /**
     * 设置项：系统属性 easygas.server（如 http://127.0.0.1:8080）非空时，所有接口请求改发到该地址，
     * 路径与参数不变。未设置时按原地址请求。
     */
    public static String server() {
        // The property is read on each call, so a change applies to the next request. An empty
        // value means no override.
        return System.getProperty("easygas.server", "");
    }

    /** 设置项：系统属性 easygas.speech（如 wss://127.0.0.1:18796/audio）非空时，语音识别连到该地址；未设置时按原地址 */
    public static String speechServer() {
        return System.getProperty("easygas.speech", "");
    }

    /** 给 OkHttp 加上按设置改写地址的拦截器 */
    public static void redirect(OkHttpClient.Builder builder) {
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            // The request is rebuilt with only its URL changed, so the method, headers and body
            // are kept.
            return chain.proceed(request.newBuilder().url(redirect(request.url().toString())).build());
        });
    }

    /** 按设置改写一个地址（也用于不经 OkHttp 的图片下载） */
    public static String redirect(String url) {
        // An empty or unparsable setting, or an unparsable URL, gives null here, and the URL is
        // returned unchanged.
        HttpUrl target = server().isEmpty() ? null : HttpUrl.parse(server());
        HttpUrl given = HttpUrl.parse(url);
        if (target == null || given == null) {
            return url;
        }
        // Only the scheme, host and port are replaced; the path and query stay. Example: a setting
        // of http with port 8080 turns an https request for /trade/login?x=1 into http on the
        // setting's host, port 8080, with the same path and query. A setting with no port gets the
        // scheme's default, 80 for http.
        return given.newBuilder().scheme(target.scheme()).host(target.host()).port(target.port()).build().toString();
    }
}
