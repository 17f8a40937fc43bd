/*
 * A generic reply envelope holding a code, a message and a typed data payload, filled by the JSON
 * converter.
 */
package com.renladex.response;

/**
 * 交易接口的统一返回：code 为 SUCCESS_CODE 时 data 有效，否则 message 为错误信息
 */
public class BaseResponse<T> {
    public static final String SUCCESS_CODE = "1000";
    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isSuccess() {
        // The constant comes first, so a missing code gives false instead of throwing.
        return SUCCESS_CODE.equals(code);
    }
}
