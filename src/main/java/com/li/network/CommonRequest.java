/*
 * The base type for OkHttp requests: it holds the request's mark and result callback, and
 * subclasses supply the URL, build the okhttp Request and send it.
 */
package com.li.network;

import com.li.network.http.ICallback;
import com.li.network.http.base.RequestMark;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;

/**
 * 基于 OkHttp 的请求：子类给出地址与 Request，requestServer 发出请求
 */
public abstract class CommonRequest {
    /**
     * Identifies this request, so a result can be traced back to the request that sent it.
     */
    protected final RequestMark mark;
    protected final ICallback callback;
    /** 请求附加参数，交给 CommonOkHTTPClient */
    protected Map<String, Object> mHttpClientPramas = new HashMap<>();

    public CommonRequest(RequestMark mark, ICallback callback) {
        this.mark = mark;
        this.callback = callback;
    }

    public abstract String getUrl();

    public abstract Request getRequest();

    public abstract Call requestServer();
}
