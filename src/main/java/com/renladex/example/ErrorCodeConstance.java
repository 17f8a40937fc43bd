/*
 * Local error codes for network failures (unknown host, timeout, refused connection, HTTP error
 * and others). They are negative, so they cannot be confused with a server code such as "1000".
 */
package com.renladex.example;

/**
 * 本地网络错误的错误码
 */
public class ErrorCodeConstance {
    public static final String UnknownHost = "-1001";
    public static final String socketTimeOut = "-1002";
    public static final String connectException = "-1003";
    public static final String httpException = "-1004";
    public static final String otherException = "-1005";
}
