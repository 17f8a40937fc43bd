/*
 * Static log wrappers that write to Android Log only when the global switch and the per-level
 * switch are both on; the one-argument forms use the tag "LogUtil".
 */
package com.dallelin.utils;

import android.util.Log;

/**
 * 日志工具，开关由 ApplictaionConfig 按是否可调试设置
 */
public class LogUtil {
    /**
     * All switches start false, so nothing is logged until both isDebug and a level flag are set.
     */
    public static boolean isDebug = false;
    public static boolean D = false;
    public static boolean I = false;
    public static boolean E = false;
    private static final String TAG = "LogUtil";

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf passes a null message as the text "null".
        if (isDebug && I) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isDebug && D) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (isDebug && E) Log.e(tag, String.valueOf(msg));
    }
}
