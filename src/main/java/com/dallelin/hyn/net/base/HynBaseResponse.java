package com.dallelin.hyn.net.base;

/**
 * 好用气接口的返回：success 为 true 时成功，否则 errorCode/errorMsg 为错误
 */
public class HynBaseResponse {
    private boolean success;
    private String errorCode;
    private String errorMsg;
    private String message;
}
