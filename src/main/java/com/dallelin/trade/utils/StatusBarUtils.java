/*
 * Status bar helpers. setStatusBarDarkFont goes through ImmersionBar, while setStatusBarColor sets
 * the window's status bar colour directly.
 */
package com.dallelin.trade.utils;

import android.app.Activity;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 状态栏颜色与文字颜色
 */
public class StatusBarUtils {
    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init();
    }

    public static void setStatusBarColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }
}
