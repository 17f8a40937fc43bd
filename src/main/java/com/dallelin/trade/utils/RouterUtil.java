/*
 * Singleton helper for page navigation. intent and intentResult start an activity of the given
 * class with optional extras. The enter methods open web pages, either through the X5 web activity
 * with or without a native title bar, or through HynUtils.
 */
package com.dallelin.trade.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dallelin.hyn.HynUtils;
import com.dallelin.tradeJsBridge.TradeX5WebViewActivity;

/**
 * 页面跳转
 */
public class RouterUtil {
    /**
     * Created eagerly, so getIntance always returns this same instance.
     */
    private static final RouterUtil INSTANCE = new RouterUtil();

    public static RouterUtil getIntance() {
        return INSTANCE;
    }

    public void intent(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // A null bundle is skipped, and the target starts without extras.
        if (bundle != null) intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    public void intentResult(Activity activity, Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(activity, cls);
        if (bundle != null) intent.putExtras(bundle);
        // The result comes back to the calling activity's onActivityResult with requestCode.
        activity.startActivityForResult(intent, requestCode);
    }

    /** 全屏网页（由页面自己画标题） */
    public void enterH5Page(Activity activity, String url) {
        TradeX5WebViewActivity.enterX5PageNoTitle(activity, url);
    }

    /** 带原生标题栏的网页 */
    public void enterH5PageWithToolBar(Activity activity, String url, String title) {
        TradeX5WebViewActivity.enterX5Page(activity, url, title);
    }

    /** 好用气网页：带上登录参数 */
    public void enterHynH5Page(Activity activity, String url) {
        HynUtils.enterH5Page(activity, url);
    }
}
