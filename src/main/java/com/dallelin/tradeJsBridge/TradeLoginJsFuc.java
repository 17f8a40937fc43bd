/*
 * Answers login-state and app-information calls from the trade H5 pages. system.relaunch clears
 * the stored user data and posts a relaunch event. system.getAppInfo builds a JSON reply holding
 * app, OS and auth details and returns it through the bridge callback. Other actions do nothing.
 */
package com.dallelin.tradeJsBridge;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.ScreenUtils;
import com.li.network.HttpRequest;
import com.lihang.R;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.utils.PhoneInfoTools;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 交易H5调用原生登录状态方法
 */
public class TradeLoginJsFuc extends BaseNativeJsFunc {


    @Override
    public void process(String paramsJson) {
        // Unlike TradeJsFunc, this switch has no outer catch. Only the getAppInfo body handles its
        // own exceptions.
        switch (getAction()){
            case "system.relaunch":
                // The user data is cleared before the relaunch event is posted, so its subscribers
                // start from an empty session. No reply goes to the page.
                UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                EventBus.getDefault().post(new MessageEvent("relaunch"));
                break;
            case "system.getAppInfo":
                JSONObject jsonObject1 = new JSONObject();
                try {
                    // The later put of "0" replaces this value, so the page receives the code as a
                    // string.
                    jsonObject1.put("code", 0);
                    JSONObject dataO = new JSONObject();
                    JSONObject appInfo = new JSONObject();

                    JSONObject osInfoInfo = new JSONObject();
                    JSONObject authInfoInfo = new JSONObject();
                    // isPad chooses "pad" or "phone" for os.deviceType.
                    boolean isPad = ScreenUtils.isPad(getJsBridge().getContext());
                    appInfo.put("appVersion", PhoneInfoTools.getVersionName(getJsBridge().getContext()));
                    appInfo.put("appName", getJsBridge().getContext().getResources().getString(R.string.app_name));
                    appInfo.put("appId", getJsBridge().getContext().getPackageName());
                    osInfoInfo.put("osName", "Android");
                    osInfoInfo.put("deviceType", isPad ? "pad" : "phone");
                    // This needs an authentication bean from UserManger. Any exception while
                    // building the reply sends 获取信息失败 instead.
                    authInfoInfo.put("grantCode", UserManger.getInstance().getAuthenticationBean().getGrantCode());
                    dataO.put("app", appInfo);
                    dataO.put("os", osInfoInfo);
                    // appVersion, appName and appId appear both inside data.app and directly on
                    // data, so pages reading either form get the same values.
                    dataO.put("appVersion", PhoneInfoTools.getVersionName(getJsBridge().getContext()));
                    dataO.put("appName", getJsBridge().getContext().getResources().getString(R.string.app_name));
                    dataO.put("appId", getJsBridge().getContext().getPackageName());
                    dataO.put("auth", authInfoInfo);
                    jsonObject1.put("code", "0");
                    jsonObject1.put("data", dataO);
                } catch (Exception e) {
                    getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("获取信息失败"));
                    // The return stops the partly built object from also being sent.
                    return;
                }
                getJsBridge().callBackHtmlVaule(getCallBack(), jsonObject1);
                break;
        }

    }
}
