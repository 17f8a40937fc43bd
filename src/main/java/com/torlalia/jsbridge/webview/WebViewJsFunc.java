package com.torlalia.jsbridge.webview;

import android.os.Bundle;
import android.os.Message;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.bean.PageStatusListeners;
import com.torlalia.jsbridge.utils.JsonUils;

import org.json.JSONObject;

/**
 * webview.*：页面控制所在的容器（标题栏、状态栏、返回拦截、页面生命周期回调、刷新、关闭），经容器的 Handler 执行
 * <ul>
 * <li>webview.showTitleBar / hideTitleBar：3 / 4</li>
 * <li>webview.setStatusBarHidden {isHidden:"1"}：11</li>
 * <li>webview.setStatusBar {statusBarColor, statusTextColor("0" 深色字)}：12</li>
 * <li>webview.interceptBack：17，返回键改为回调页面的 callback</li>
 * <li>webview.setPageListeners {onResume, onPause}：49</li>
 * <li>webview.reload：11111；webview.close：关闭页面</li>
 * </ul>
 */
public class WebViewJsFunc extends BaseNativeJsFunc {
    public static final int SHOW_TITLE_BAR = 3;
    public static final int HIDE_TITLE_BAR = 4;
    public static final int STATUS_BAR_HIDDEN = 11;
    public static final int STATUS_BAR = 12;
    public static final int INTERCEPT_BACK = 17;
    public static final int PAGE_LISTENERS = 49;
    public static final int RELOAD = 11111;

    @Override
    public void process(String params) {
        JSONObject json;
        try {
            json = params == null || params.isEmpty() ? new JSONObject() : new JSONObject(params);
        } catch (Exception e) {
            json = new JSONObject();
        }
        Message msg = Message.obtain();
        switch (getAction()) {
            case "webview.showTitleBar":
                msg.what = SHOW_TITLE_BAR;
                break;
            case "webview.hideTitleBar":
                msg.what = HIDE_TITLE_BAR;
                break;
            case "webview.setStatusBarHidden":
                msg.what = STATUS_BAR_HIDDEN;
                msg.obj = json.optString("isHidden", "0");
                break;
            case "webview.setStatusBar":
                msg.what = STATUS_BAR;
                Bundle data = new Bundle();
                data.putString("statusBarColor", json.optString("statusBarColor"));
                data.putString("statusTextColor", json.optString("statusTextColor"));
                msg.setData(data);
                break;
            case "webview.interceptBack":
                msg.what = INTERCEPT_BACK;
                msg.obj = getCallBack();
                break;
            case "webview.setPageListeners":
                msg.what = PAGE_LISTENERS;
                msg.obj = JsonUils.parseStringToGson(params, PageStatusListeners.class);
                break;
            case "webview.reload":
                msg.what = RELOAD;
                break;
            case "webview.close":
                getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                getJsBridge().getmActivity().finish();
                return;
            default:
                getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("不支持的方法:" + getAction()));
                return;
        }
        getJsBridge().getmHandler().sendMessage(msg);
        if (msg.what != INTERCEPT_BACK) {
            getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
        }
    }
}
