/*
 * A lazily created singleton reads the version of an installed internal plugin and passes it, with
 * the app id, to UpdateManager, which reports the result to the caller's UICallBack.
 */
package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class PluginManger {

    private static PluginManger instance;

    private PluginManger() {
    }

    /**
     * The method is synchronized, so concurrent first calls still share one instance.
     */
    public synchronized static PluginManger getInstance() {
        if (instance == null) {
            instance = new PluginManger();
        }
        return instance;
    }

    /**
     * 检查内部插件是否能够打开  先判断安装情况  再判断版本更新
     */
    public void checkCanOpen(Context context, String appId, String packageName, UICallBack
            uiCallBack) {
        PackageInfo packageInfo = AppUtils.isAvilible(context, packageName);
        String version = null;
        // When AppUtils.isAvilible returns null, the version stays null and the update check still
        // runs with it.
        if (packageInfo != null) {
            version = packageInfo.versionName;
        }
        isLastVersion(context, appId, version, uiCallBack);
    }

    /**
     * 通过 UpdateManager 检查该应用版本，结果回调给 uiCallBack
     */
    public void isLastVersion(final Context context, String appId, String versionName, final
    UICallBack uiCallBack) {
        UpdateManager.getInstance().checkUpdate(context, false, appId, versionName, uiCallBack);
    }
}
