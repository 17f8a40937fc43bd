/*
 * Screen helpers: a tablet check based on the configuration's screen size class, and width and
 * height taken from ScreenUtil.
 */
package com.torlalia.jsbridge.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.dallelin.utils.ScreenUtil;

/**
 * 屏幕
 */
public class ScreenUtils {
    /** 平板：屏幕尺寸为 large 及以上 */
    public static boolean isPad(Context context) {
        // Masks out the size bits and compares them with LARGE, so large and xlarge screens count
        // as pads while normal and small screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getWidth(Activity activity) {
        return ScreenUtil.getWidth(activity);
    }

    public static int getHeight(Activity activity) {
        return ScreenUtil.getHeight(activity);
    }
}
