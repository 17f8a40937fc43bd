/*
 * Dispatches the page's system.* actions. process parses the JSON argument into a SystemParamsBean
 * once, then switches on getAction() to the matching branch. Some branches answer at once through
 * callBackHtml or callBackHtmlVaule, some hand work to the bridge handler as a Message or a
 * Runnable, and some start activities or external services. Unknown actions fall through to an
 * empty default and get no reply.
 */
package com.torlalia.jsbridge.system;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Toast;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.AppUtils;
import com.torlalia.jsbridge.utils.FileUtil;
import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.utils.OpenAppService;
import com.torlalia.jsbridge.utils.UICallBack;
import com.torlalia.jsbridge.utils.UpdateManager;
import com.torlalia.jsbridge.x5client.X5WebViewActivity;
import com.dallelin.utils.PhoneInfoTools;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 系统本身的调用
 */
public class SystemJsFunc extends BaseNativeJsFunc {

    @Override
    public void process(String s) {
        /**
         * system.InterceptKeycodeBack  拦截返回键
         * system.getVersionName       获取当前版本的版本名称。
         * system.getVersionCode        获取当前版本的版本号。
         * system.systemWebView         打开原生应用内浏览器。
         * system.loadUrlWithRefer      携带Referer加载Url。
         * system.showToast             在当前页面中显示原生的Toast提示
         * system.saveToFile            存储数据
         * system.readFromFile          读取数据
         * system.openWebView           打开webView
         * system.openApp               跳转到原生app
         * system.checkUpdate           检查是否有更新
         *
         *
         *
         * system.getPlatformVersion    获取系统版本
         * system.closeApp              退出程序
         *
         */
        SystemParamsBean jsBean = JsonUils.parseStringToGson(s,SystemParamsBean.class);
        // The bean parsed above feeds every branch that takes arguments; branches such as
        // getVersionName ignore it.
        switch (getAction()) {
            case "system.InterceptKeycodeBack":
                // The bridge handler receives what 17 with the callback in obj and again in the
                // bundle, together with the page's isGlobal flag.
                Message keyMsg = new Message();
                keyMsg.what = 17;
                keyMsg.obj = getCallBack();
                Bundle bundle = new Bundle();
                bundle.putString("keyCode", "system.InterceptKeycodeBack");
                bundle.putString("callback", getCallBack());
                bundle.putBoolean("isGlobal", jsBean.isGlobal());
                keyMsg.setData(bundle);
                getJsBridge().getmHandler().sendMessage(keyMsg);
                break;
            case "system.getVersionName":
                getJsBridge().callBackHtml(getCallBack(), PhoneInfoTools.getVersionName(getJsBridge().getContext()));
                break;
            case "system.getVersionCode":
                // The version code is turned into text by concatenating it with an empty string,
                // because callBackHtml takes a string.
                getJsBridge().callBackHtml(getCallBack(), "" + PhoneInfoTools.getVersionCode(getJsBridge().getContext()));
                break;
            case "system.getPlatformVersion":
                getJsBridge().callBackHtml(getCallBack(), PhoneInfoTools.getSdkVersion());
                break;
            case "system.systemWebView":
                // Sends what 20 with the URL as obj to the bridge handler; no callback is sent to
                // the page from this branch.
                Message msg = new Message();
                msg.what = 20;
                msg.obj = jsBean.getUrl();
                getJsBridge().getmHandler().sendMessage(msg);
                break;
            case "system.loadUrlWithRefer":
                // Referer is passed as an extra request header, and the loadUrl overload is chosen
                // for either the platform WebView or the Tencent X5 WebView; any other view type
                // loads nothing.
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", jsBean.getRefer());
                if (getJsBridge().getmWebview() instanceof WebView) {
                    ((WebView) getJsBridge().getmWebview()).loadUrl(jsBean.getUrl(), extraHeaders);

                } else if (getJsBridge().getmWebview() instanceof com.tencent.smtt.sdk.WebView) {
                    ((com.tencent.smtt.sdk.WebView) getJsBridge().getmWebview()).loadUrl(jsBean.getUrl(), extraHeaders);

                }
                break;
            case "system.showToast":
                // The toast is shown by a runnable posted to the bridge handler, and a missing or
                // empty text shows nothing.
                getJsBridge().getmHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (jsBean != null && !TextUtils.isEmpty(jsBean.getText())) {
                            Toast.makeText(getJsBridge().getmActivity(), jsBean.getText(),Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                break;
            case "system.saveToFile":
                String appId = jsBean.getAppId();
                String text = jsBean.getText();
                String key = jsBean.getKey();
                // Data is stored per appId and key, and the integer status from saveStringToFile
                // is sent to the page as a string.
                int code = FileUtil.saveStringToFile(getJsBridge().getContext(), appId, text, key);
                getJsBridge().callBackHtml(getCallBack(), code + "");
                break;
            case "system.readFromFile":
                String aid = jsBean.getAppId();
                String key2 = jsBean.getKey();

                // Reads the value stored under the same appId and key and sends it back unchanged.
                String valueStr = FileUtil.readStringFromFile(getJsBridge().getContext(), aid,key2);
                getJsBridge().callBackHtml(getCallBack(), valueStr);
                break;
            case "system.openWebView":
                String webUrl = jsBean.getUrl();
                String title = jsBean.getTitle();
                int showWebViewToolbar = jsBean.getShowWebViewToolbar();
                boolean fullScreen = jsBean.isFullScreen();
                boolean closeWhenBack = jsBean.isCloseWhenBack();
                boolean isSelectEnable = jsBean.isSelectEnable();
                String toolbarBgColor = jsBean.getToolbarBgColor();
                String toolbarTintColor = jsBean.getToolbarTintColor();
                // Only a non-empty URL opens X5WebViewActivity; success is reported right after
                // startActivity, before the new page has loaded.
                if (!TextUtils.isEmpty(webUrl)) {
                    Intent intent = new Intent();
                    intent.setClass(getJsBridge().getContext(), X5WebViewActivity.class);
                    intent.putExtras(X5WebViewActivity.getMyBundle(title, webUrl, fullScreen, showWebViewToolbar, toolbarBgColor, false, false, closeWhenBack, toolbarTintColor, isSelectEnable));
                    getJsBridge().getmActivity().startActivity(intent);
                    getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                } else {
                    getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("url不能为空"));
                }
                break;
            case "system.openApp":
                // The raw argument string, not the parsed bean, is passed to OpenAppService.
                OpenAppService.open(getJsBridge().getmActivity(), getOriginalStr());
                break;
            case "system.checkUpdate":

                // With a callback, the update check result goes to the page; without one, the
                // two-argument checkUpdate is called with true and nothing is reported back.
                if (getCallBack() != null) {
                    UpdateManager.getInstance().checkUpdate(getJsBridge().getmActivity(),
                            false, getJsBridge().getContext().getPackageName(), PhoneInfoTools.getVersionName(getJsBridge().getmActivity()), new UICallBack() {
                                @Override
                                public void callback(Object data) {
                                    UpdateManager.AppVersionInfo resultData = (UpdateManager.AppVersionInfo) data;
                                    JSONObject jo = getSuccess();
                                    try {
                                        if (resultData != null) {
                                            // Only a comparison result of 1 reports isUpdate
                                            // false; every other result, including 0, sets it true
                                            // and adds the latest version, download link and
                                            // remarks.
                                            int a = AppUtils.versionComparison(resultData.getVersionCode(), PhoneInfoTools.getVersionName(getJsBridge().getmActivity()));
                                            jo.put("isUpdate", a == 1 ? false : true);
                                            jo.put("lastVersion", resultData.getVersionCode());
                                            jo.put("downloadLink", resultData.getAndroidFileUrl());
                                            jo.put("versionMark", resultData.getRemarks());
                                        } else {
                                            // A null result means no version info came back, which
                                            // is reported as no update with no other fields.
                                            jo.put("isUpdate", false);
                                        }
                                    } catch (Exception e) {

                                    }
                                    // Sent even if filling the object threw, in which case it
                                    // carries only the fields set before the failure.
                                    getJsBridge().callBackHtmlVaule(getCallBack(), jo);
                                }
                            });
                } else {
                    UpdateManager.getInstance().checkUpdate(getJsBridge().getmActivity(), true);
                }
                break;
            case "system.closeApp":
                // finishAffinity finishes this activity and every activity below it in the current
                // task that shares its affinity.
                getJsBridge().getmActivity().finishAffinity();
                break;
            default:
        }

    }
}
