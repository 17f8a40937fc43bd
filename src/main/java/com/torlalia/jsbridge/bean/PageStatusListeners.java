/*
 * Holds the callback names a page registers for its resume and pause events, filled from JSON.
 */
package com.torlalia.jsbridge.bean;

/**
 * 页面注册的生命周期回调名：onResume / onPause
 */
public class PageStatusListeners {
    private String onResume;
    private String onPause;

    public String getOnResume() {
        return onResume;
    }

    public String getOnPause() {
        return onPause;
    }
}
