package com.torlalia.jsbridge.constant;

/**
 * JS 桥共用的值
 */
public class JsConstants {
    /** NFC 读写结果回复给页面时用的回调名（device.openNFC 时设置） */
    public static String callBackHtmlName;
}
