/*
 * Supplies OkHttp configs for the trade API: a default one, and an upload one with longer
 * timeouts. Both share one interceptor that adds the login session cookie.
 */
package com.dallelin.trade.net;

import com.renladex.OKHttpConfig;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.utils.StringUtil;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 交易接口的 OkHttp 配置：请求带上登录会话
 */
public class OKHttpConfigUtils {
    /** 上传文件的超时（秒） */
    private static final int UPLOAD_TIME_OUT = 120;

    public static OKHttpConfig getOKHttpConfig() {
        return new OKHttpConfig.Builder().setInterceptor(SESSION).setHttps(true).builder();
    }

    public static OKHttpConfig getOKHttpConfigForUpload() {
        // Only the read and write timeouts are raised to 120 seconds, for slow file uploads.
        return new OKHttpConfig.Builder().setInterceptor(SESSION).setHttps(true)
                .setReadTimeOut(UPLOAD_TIME_OUT).setWriteTimeOut(UPLOAD_TIME_OUT).builder();
    }

    /** 已登录时带上会话 cookie */
    private static final Interceptor SESSION = chain -> {
        Request.Builder builder = chain.request().newBuilder();
        // The token is read on each request, so a login or logout affects later requests on the
        // same client. With no context, no cookie is sent.
        String token = UserManger.getInstance().getContext() == null ? "" : UserManger.getInstance().getToken();
        if (StringUtil.isNotEmpty(token)) {
            // header() replaces any Cookie header already on the request.
            builder.header("Cookie", "JSESSIONID=" + token);
        }
        return chain.proceed(builder.build());
    };
}
