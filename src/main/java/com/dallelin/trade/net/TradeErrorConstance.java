/*
 * String codes for local network failures; they are compared as text, not as numbers.
 */
package com.dallelin.trade.net;

/**
 * 本地网络错误的错误码
 */
public class TradeErrorConstance {
    public static final String UnknownHost = "-1001";
    public static final String socketTimeOut = "-1002";
    public static final String connectException = "-1003";
    public static final String unknownException = "-1005";
}
