/*
 * A failure result holding the request's mark, a failure code and a message; all three are fixed
 * at construction.
 */
package com.li.network.http.base;

/**
 * CommonRequest 失败时的错误信息
 */
public class FailMessageRes extends BaseRes {
    private String failCode;
    private String failMsg;

    public FailMessageRes(RequestMark mark, String failCode, String failMsg) {
        setRequestMark(mark);
        this.failCode = failCode;
        this.failMsg = failMsg;
    }

    public String getFailCode() {
        return failCode;
    }

    public String getFailMsg() {
        return failMsg;
    }
}
