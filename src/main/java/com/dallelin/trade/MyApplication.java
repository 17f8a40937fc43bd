package com.dallelin.trade;

import android.app.Activity;
import android.os.Bundle;

import com.dallelin.AppConfigInit;
import com.dallelin.base.BaseApplication;
import com.dallelin.hyn.jsbridge.HynJsFuc;
import com.dallelin.iot.R;
import com.dallelin.trade.manger.TradeStanderManger;
import com.dallelin.share.WxApi;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.tradeJsBridge.TradeJsFunc;
import com.dallelin.tradeJsBridge.TradeLoginJsFuc;
import com.dallelin.util.AppThemeUtils;
import com.hjq.toast.Toaster;
import com.kongzue.dialogx.DialogX;
import com.li.network.HttpRequest;
import com.torlalia.jsbridge.JsFuncManger;

/**
 * 应用入口：初始化网络、日志、用户、图片加载、统计与崩溃处理，登记应用自己的 JS 方法，记录前后台
 */
public class MyApplication extends BaseApplication {
    /** 主页面是否打开着（双击返回退出时置为 false） */
    public static boolean isOpen;
    /** 应用是否在前台 */
    public static boolean isOnFOREGROUND;
    private boolean grayScaleTheme;
    private int startedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        Toaster.init(this);
        DialogX.init(this);
        HttpRequest.getInstance().init(this);
        ApplictaionConfig.init(this);
        UserManger.getInstance().init(this);
        // 微信分享在页面与 PDF 页直接取 WxApi，启动时先建好（WXEntryActivity 里同样的初始化）
        WxApi.getInstance().init(this, "YOUR_WECHAT_APP_ID", ApplictaionConfig.isCheckSignature(this));
        new AppConfigInit.Builder()
                .initContext(this)
                .initSdCardPath(getExternalFilesDir(null) == null ? getFilesDir() + "/" : getExternalFilesDir(null) + "/")
                .setImageLoaderConfig(true)
                .setUmengConfig(true, getPackageName(), getString(R.string.app_name))
                .setCrashHolder(true)
                .builder(this);
        TradeStanderManger.getInstance().init(this);
        registerJsFunc();
        registerActivityLifecycleCallbacks(new ForegroundCallbacks());
    }

    /** 应用自己的 JS 方法，按其常量的前缀或全名登记 */
    private void registerJsFunc() {
        JsFuncManger manger = JsFuncManger.getInstance();
        for (String name : new String[]{"trade", "auth", "claw", "pay", "webview.close",
                "system.checkUpdate", "system.updateAPP", "system.openWebView"}) {
            manger.addFunc(name, TradeJsFunc.class.getName());
        }
        manger.addFunc("system.relaunch", TradeLoginJsFuc.class.getName());
        manger.addFunc("system.getAppInfo", TradeLoginJsFuc.class.getName());
        manger.addFunc("hyn", HynJsFuc.class.getName());
    }

    /** 全局置灰（主页面按全局配置设置），之后打开的页面都置灰 */
    public void setGrayScaleTheme(boolean grayScaleTheme) {
        this.grayScaleTheme = grayScaleTheme;
    }

    private class ForegroundCallbacks implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            startedCount++;
            isOnFOREGROUND = true;
        }

        @Override
        public void onActivityStopped(Activity activity) {
            startedCount--;
            isOnFOREGROUND = startedCount > 0;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            if (grayScaleTheme) {
                AppThemeUtils.applyGrayScale(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
