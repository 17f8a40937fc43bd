/*
 * A mutable holder for a failure code and message passed to the business layer.
 */
package com.renladex.response;

/**
 * 请求失败时回调给业务层的错误码与错误信息
 */
public class FailResponse {
    private String failCode;
    private String failMsg;

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
