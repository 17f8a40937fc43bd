package com.dallelin.hyn.jsbridge;

/**
 * hyn.* 页面通知的参数（事件只需要类型，不读取内容）
 */
public class HynJsParams {
}
