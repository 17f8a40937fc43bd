/*
 * The base result type, carrying the RequestMark of the request that produced it so a shared
 * callback can tell results apart.
 */
package com.li.network.http.base;

/**
 * CommonRequest 返回结果的基类，带有发出它的请求标识
 */
public class BaseRes {
    private RequestMark requestMark;

    public RequestMark getRequestMark() {
        return requestMark;
    }

    public void setRequestMark(RequestMark requestMark) {
        this.requestMark = requestMark;
    }
}
