/*
 * Status bar helpers: one reads the system status bar height, the other sets or clears the
 * light-status-bar flag that gives dark icons.
 */
package com.dallelin.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarCompat {
    public static int getStatusBarHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Returns 0 when the platform dimen is not found.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    /** dark 为 true 时状态栏文字为黑色 */
    public static void setAndroidNativeLightStatusBar(Activity activity, boolean dark) {
        if (activity == null) return;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only this one flag changes; any other system UI flags already set are kept.
        flags = dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
