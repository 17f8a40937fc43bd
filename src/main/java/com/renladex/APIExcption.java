/*
 * An unchecked exception holding a result code and message from an API reply; the message is also
 * the exception message.
 */
package com.renladex;

/**
 * 接口返回的业务错误：错误码 + 错误信息
 */
public class APIExcption extends RuntimeException {
    private final String resultCode;
    private final String msg;

    public APIExcption(String resultCode, String msg) {
        super(msg);
        this.resultCode = resultCode;
        this.msg = msg;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getMsg() {
        return msg;
    }
}
