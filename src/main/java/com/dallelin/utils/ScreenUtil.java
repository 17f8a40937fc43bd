/*
 * Converts dp to pixels and reads the screen density and pixel size from the current display
 * metrics.
 */
package com.dallelin.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5, which becomes 28.
        return (int) (dpValue * getDensity1(context) + 0.5f);
    }

    public static float getDensity1(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
