/*
 * Single-method callback for an asynchronous result, which is either data or the string "fail".
 */
package com.torlalia.jsbridge.utils;

/**
 * 异步结果回调：失败时为 "fail"
 */
public interface UICallBack {
    void callback(Object data);
}
