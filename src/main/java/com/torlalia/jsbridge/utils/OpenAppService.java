/*
 * Opens another app from a JSON request whose params carry an app id, a package name and an app
 * URL. open first checks the request. A URL that starts with workbench-plugin goes through
 * PluginManger's version check before launch, and any other URL is launched directly. openAPP then
 * makes an explicit launch into the named package when the URL contains path anywhere, or sends a
 * plain view intent otherwise. Failures are shown to the user as short toasts instead of being
 * thrown.
 */
package com.torlalia.jsbridge.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.torlalia.jsbridge.bean.PluginJsBean;

public class OpenAppService {

    /**
     * 根据打开App 协议打开第三方App
     * params 中需包含：
     * 应用id "appid"
     * 应用包名 "packageName"
     * 应用地址 "appUrl"
     */

    public static void open(final Context context, String jsonParm) {

        //解析jsonParm
        PluginJsBean pluginJsBean = JsonUils.parseStringToGson(jsonParm, PluginJsBean.class);
        // If parsing failed or any of the three params is missing, the method stops here with a
        // toast, before anything is launched.
        if (pluginJsBean == null
                || pluginJsBean.getParams() == null
                || pluginJsBean.getParams().getAppid() == null
                || pluginJsBean.getParams().getAppUrl() == null
                || pluginJsBean.getParams().getPackageName() == null) {
            Toast.makeText(context, "参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        final String appUrl = pluginJsBean.getParams().getAppUrl();
        String appId = pluginJsBean.getParams().getAppid();
        String packageName = pluginJsBean.getParams().getPackageName();
        //判断是否是公司内部应用，是(检查版本，提示升级)、否(直接打开APP)

        if (appUrl.startsWith("workbench-plugin")) {
            PluginManger.getInstance().checkCanOpen(context, appId, packageName, new UICallBack() {
                @Override
                public void callback(Object object) {
                    // Only the exact String fail counts as failure. Any other callback value, null
                    // included, goes on to open the app.
                    if (object instanceof String && ((String) object).equals("fail")) {
                        Toast.makeText(context, "未获取到该应用信息,请稍后再试", Toast.LENGTH_SHORT).show();
                    } else {
                        openAPP(context, appUrl, packageName);
                    }
                }
            });
        } else {
            openAPP(context, appUrl, packageName);
        }
    }

    private static void openAPP(Context context, String appUrl, String packageName) {
        if (appUrl.contains("path")) {
            openAppWithPath(context, appUrl, packageName);
        } else {
            openAppWithUri(context, appUrl);

        }
    }

    private static void openAppWithPath(Context context, String appUrl, String packageName) {
        Bundle bundle = new Bundle();
        Uri uri = Uri.parse(appUrl);
        //目标Activity类名
        String host = uri.getHost();
        //携带参数
        String querys = uri.getQuery();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        //包名.路径
        intent.setComponent(new ComponentName(packageName, host));
        if (querys != null && !querys.equals("")) {
            // Each name=value pair becomes a string extra. For example, ?path=1&k gives path set
            // to 1 and k set to the empty string.
            String[] split = querys.split("&");
            for (String s : split) {
                String[] operate = s.split("=");
                bundle.putString(operate[0], operate.length > 1 ? operate[1] : "");
            }
            intent.putExtras(bundle);
        }
        // NEW_TASK is set because the context passed in need not be an Activity, and starting an
        // activity from a context that is not an Activity requires this flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // If no matching package or activity exists, this call throws and the error is shown
            // as a toast.
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "未找到该应用页面", Toast.LENGTH_SHORT).show();
        }
    }

    private static void openAppWithUri(Context context, String appUrl) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app handles the URL's scheme, this call throws and the catch below shows a
            // toast.
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "对应协议不一致，请查看", Toast.LENGTH_SHORT).show();
        }
    }

}
