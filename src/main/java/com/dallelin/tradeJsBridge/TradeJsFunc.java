/*
 * Dispatches actions invoked from the trade H5 pages to native code. process switches on the
 * action name and parses paramsJson with org.json. It then responds by posting EventBus
 * MessageEvents, updating UserManger state, launching activities or replying through the bridge
 * callback. Action names come from TradeJsConstants plus a few literal system.* strings, and
 * unmatched actions do nothing. An exception thrown while the switch runs is caught once at the
 * end and answered with 处理失败, unless the case has its own catch.
 */
package com.dallelin.tradeJsBridge;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.view.ScanQRCodeActivity;
import com.li.network.HttpRequest;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.bean.VersionBean;
import com.dallelin.intelligent.ClawManger;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.LoginActivity;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.manger.TradeUpdateManager;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.utils.ShareUtils;
import com.dallelin.trade.utils.UriUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 交易H5调用Natvie方法实现类
 */
public class TradeJsFunc extends BaseNativeJsFunc {

    @Override
    public void process(String paramsJson) {
        try {
            // getAction and getCallBack come from BaseNativeJsFunc and identify which call is
            // being served.
            switch (getAction()) {
                //订单重新刷新列表，列表回到顶部
                case TradeJsConstants.TRADE.NOTIFY:
                    // An empty paramsJson skips all notify handling without replying.
                    if (StringUtil.isNotEmpty(paramsJson)) {
                        JSONObject paramsJsonObject = new JSONObject(paramsJson);
                        // optString returns an empty string when "name" is absent, and an empty
                        // name matches none of the checks below.
                        String name = paramsJsonObject.optString("name");
                        //eSign签署成功,之前确认订单页面通过Hyn打开的H5页面，返回判断是否是电子签署成功
                        if (StringUtil.isQualsStr(name, TradeJsConstants.NOTIFY_ESIGN_SUCCESS)) {
                            EventBus.getDefault().post(new MessageEvent("h5_xieyi_refush"));
                        }
                        //订单更改完成，告知原生刷新
                        if (StringUtil.isQualsStr(name, TradeJsConstants.NOTIFY_CHANGE_SUCCESS) ||
                                StringUtil.isQualsStr(name, TradeJsConstants.NOTIFY_CHANGE_REFUSE) ||
                                StringUtil.isQualsStr(name, TradeJsConstants.NOTIFY_CHANGE_CONFIRM)||
                                StringUtil.isQualsStr(name, TradeJsConstants.NOTIFY_ACTION_SUCCESS)) {
                            // The EventBus event carries the notify name itself, so subscribers
                            // compare against the same constants.
                            EventBus.getDefault().post(new MessageEvent(name));
                        }
                        // A tenant switch updates the tenant only when data.authTenantId is
                        // non-empty, then returns straight away.
                        if(StringUtil.isQualsStr(name, TradeJsConstants.NOTIFY_CHANGE_AuthTenantId)){
                            JSONObject jsonObject = paramsJsonObject.optJSONObject("data");
                            if(jsonObject!=null){
                                if(StringUtil.isNotEmpty(jsonObject.optString("authTenantId"))){
                                   UserManger.getInstance().setTenantId(jsonObject.optString("authTenantId"));
                                }
                            }
                            return;
                        }
                    }
                    break;
                case "webview.close":
                    // The main activity is kept open, and any other host activity is finished.
                    if (getJsBridge().getmActivity() instanceof TradeMainActivity){
                    }else{
                        getJsBridge().getmActivity().finish();
                    }
                    break;
                case  TradeJsConstants.AUTH.SWITCHTENANT:
                    // If paramsJson is not valid JSON, this throws and the outer catch reports
                    // 处理失败. An empty tenantId leaves the current tenant unchanged.
                    JSONObject object =   new JSONObject(paramsJson);
                    if(StringUtil.isNotEmpty(object.optString("tenantId"))){
                        UserManger.getInstance().setTenantId(object.optString("tenantId"));
                    }
                    break;
                case TradeJsConstants.CLAW.INITED:
                    JSONObject cInitedJson = new JSONObject(paramsJson);
                    // getBoolean throws when chatInitiated is missing or not a boolean, which
                    // leads to the failure reply instead of a silent skip.
                    boolean chatInitiated = cInitedJson.getBoolean("chatInitiated");
                    if (chatInitiated) {
                        // The status update uses the logged-in customer's mobile number, so user
                        // info must already be loaded here.
                        ClawManger.getInstance().updateStatus(UserManger.getInstance().getUserMessage().getCustomer().getCustomerMobile());
                        EventBus.getDefault().post(new MessageEvent("CLAW_CHAT_INITIATED"));
                    }
                    break;
                case TradeJsConstants.TRADE.SCAN_QR:
                    // The callback is stored under the same action string that goes into the
                    // scanner's bundle, because the scan result arrives after this call has
                    // returned.
                    getJsBridge().saveJsCallBack(TradeJsConstants.TRADE.SCAN_QR, getCallBack());
                    Intent intent4 = new Intent();
                    intent4.setClass(getJsBridge().getmActivity(), ScanQRCodeActivity.class);
                    Bundle bundle = ScanQRCodeActivity.getMuBundle(TradeJsConstants.TRADE.SCAN_QR);
                    intent4.putExtras(bundle);
                    getJsBridge().getmActivity().startActivity(intent4);
                    break;
                case TradeJsConstants.TRADE.LOGIN:
                    //前端触发重新登录
                    LogUtil.i("zdydebug", "前端触发重新登录");
                    // Stored user info is cleared before login_out is posted, so subscribers see a
                    // logged-out state.
                    UserManger.getInstance().clearALLInfo(HttpRequest.getInstance().getContext());
                    EventBus.getDefault().post(new MessageEvent("login_out"));
                    Intent intent = new Intent();
                    intent.setClass(getJsBridge().getmActivity(), LoginActivity.class);
                    getJsBridge().getmActivity().startActivity(intent);
                    if(getJsBridge().getmActivity()!=null){
                        // TradeMainActivity is left open under the login screen, and other hosts
                        // are closed.
                        if(!(getJsBridge().getmActivity() instanceof TradeMainActivity)){
                            getJsBridge().getmActivity().finish();
                        }
                    }
                    break;
                case TradeJsConstants.TRADE.GETUSERINFO:
                    // The user info string is returned as it is. Unlike GETSESSIONINFO, it is not
                    // wrapped in a success object.
                    getJsBridge().callBackHtmlVaule(getCallBack(), UserManger.getInstance().getUserInfoStr(getJsBridge().getmActivity().getApplicationContext()));
                    break;
                case TradeJsConstants.TRADE.GETSESSIONINFO:
                    // The reply is getSuccess() with a data object of auth tokens, session id and
                    // customer fields. A failure in any getter sends 获取信息失败 through the local
                    // catch.
                    JSONObject jsonObjectSuccess = getSuccess();
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("grantCode", UserManger.getInstance().getAuthenticationBean().getGrantCode());
                        jsonObject.put("ennUnifiedAuthorization", UserManger.getInstance().getAuthenticationBean().getEnnUnifiedAuthorization());
                        jsonObject.put("ennUnifiedCsrfToken", UserManger.getInstance().getAuthenticationBean().getEnnUnifiedCsrfToken());
                        jsonObject.put("tenantId",UserManger.getInstance().getAuthenticationBean().getTenantId());
                        jsonObject.put("JSESSIONID", UserManger.getInstance().getToken());
                        jsonObject.put("customerParentId", UserManger.getInstance().getParentId());
                        jsonObject.put("customerId",UserManger.getInstance().getCustomerId(false));
                        jsonObject.put("customerName",UserManger.getInstance().getCustomerName());
                        jsonObjectSuccess.put("data", jsonObject);
                        getJsBridge().callBackHtmlVaule(getCallBack(), jsonObjectSuccess);
                    } catch (Exception e) {
                        getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("获取信息失败"));
                    }
                    // The return skips the rest of the method; the reply has already been sent.
                    return;

                case TradeJsConstants.TRADE.GETSESSIONID:
                    getJsBridge().callBackHtml(getCallBack(), UserManger.getInstance().getToken());
                    break;
                // This passes the mini program name, path, extraData and the isRelease flag (false
                // when absent) to ShareUtils.enterWeixin, and sends no callback reply.
                case TradeJsConstants.PAY.PAYWEIXIN:
                    if (StringUtil.isNotEmpty(paramsJson)) {
                        JSONObject object1 = new JSONObject(paramsJson);
                        String miniWxName = object1.optString("miniWXName");
                        String path = object1.optString("path");
                        String extraData = object1.optString("extraData");
                        boolean isRelease = object1.optBoolean("isRelease");
                        ShareUtils.enterWeixin(getJsBridge().getmActivity(), miniWxName, path,extraData,isRelease);
                    }
                    break;
                case TradeJsConstants.TRADE.openNativePage:
                    if (StringUtil.isNotEmpty(paramsJson)) {
                        JSONObject param = new JSONObject(paramsJson);
                        String url = param.optString("url");
                        // Only the two known url values trigger navigation. Other values just fall
                        // through to the reply below.
                        if (StringUtil.isQualsStr(url, TradeJsConstants.SWITCH_TEADE_MAIN_PAGE)) {
                            EventBus.getDefault().post(new MessageEvent("main_page_type_NATIVE"));
                        }else if(StringUtil.isQualsStr(url,TradeJsConstants.BACK_TRADE_MAIN_PAGE)){
                            EventBus.getDefault().post(new MessageEvent("back_main_news_tab"));
                            Intent intent2 = new Intent(getJsBridge().getmActivity(), TradeMainActivity.class);
                            getJsBridge().getmActivity().startActivity(intent2);
                        }
                    }
                    // Every openNativePage call answers with the session token, whatever url was
                    // sent.
                    getJsBridge().callBackHtml(getCallBack(), UserManger.getInstance().getToken());
                    break;
                case TradeJsConstants.TRADE.openH5Page:
                    JSONObject object2 = new JSONObject(paramsJson);
                    String type = object2.optString("type");
                    String url = object2.optString("url");
                    // For type "hyn", a url without "http" is treated as relative and gets the
                    // fixed portal prefix. For example, "orders/list" becomes the prefix followed
                    // by "orders/list".
                    if(StringUtil.isQualsStr(type, "hyn")){
                        if(!url.contains("http")){
                            url = "https://portal.example/"+url;
                        }
                    }
                    // All openH5Page urls, hyn or not, pass through HynUtils.modfiyUrl before the
                    // X5 page opens.
                    TradeX5WebViewActivity.enterX5Page(getJsBridge().getmActivity(), HynUtils.modfiyUrl(url));
                    break;
                case "system.checkUpdate":
                    // With a callback, the version check result goes back to the page as isUpdate
                    // plus the version fields. The break stops the native dialog path below from
                    // also running.
                    if (getCallBack() != null) {
                        TradeUpdateManager.getInstance().checkVesion(getJsBridge().getmActivity(), new TradeUpdateManager.VersionCallBack() {
                            @Override
                            public void versionInfo(boolean b, VersionBean versionBean) {
                                // When versionBean is null, only isUpdate is sent. A failed put is
                                // ignored and the partial object is still returned.
                                JSONObject jsonObject = getSuccess();
                                try {
                                    jsonObject.put("isUpdate", b);
                                    if (versionBean != null) {
                                        jsonObject.put("lastVersion", versionBean.getAppVersionNo());
                                        jsonObject.put("downloadLink", versionBean.getAppDownloadLink());
                                        jsonObject.put("versionMark", versionBean.getRemake());
                                    }
                                } catch (Exception e) {

                                }
                                getJsBridge().callBackHtmlVaule(getCallBack(), jsonObject);
                            }
                        });
                        break;
                    }
                    // Without a callback, native UI reports the result: an update dialog when one
                    // is available, otherwise a short soft_update_no toast.
                    TradeUpdateManager.getInstance().checkVesion(getJsBridge().getmActivity(), new TradeUpdateManager.VersionCallBack() {
                        @Override
                        public void versionInfo(boolean b, VersionBean versionBean) {
                            if (b && versionBean != null) {
                                TradeUpdateManager.getInstance().showUpdatDiloag(getJsBridge().getmActivity(), versionBean);
                            } else {
                                Toast.makeText(getJsBridge().getmActivity(), R.string.soft_update_no, Toast.LENGTH_SHORT).show();
                            }

                        }
                    });
                    break;
                // An empty paramsJson is ignored. Otherwise the downloadLink value, empty if
                // absent, goes to updateAPP.
                case "system.updateAPP":
                    if (StringUtil.isNotEmpty(paramsJson)) {
                        String downLoadUrl = new JSONObject(paramsJson).optString("downloadLink");
                        TradeUpdateManager.getInstance().updateAPP(getJsBridge().getmActivity(), downLoadUrl);
                    }
                    break;
                case "system.openWebView":
                    JSONObject object3 = new JSONObject(paramsJson);
                    String fullurl = object3.optString("url");
                    String title = object3.optString("title");
                    //获取selectEnable参数
                    boolean selectEnable = object3.optBoolean("selectEnable");
                    //获取showToolbar参数
                    int showToolbar = object3.optInt("showWebViewToolbar");
                    //获取isFullScreen参数
                    boolean isFullScreen = object3.optBoolean("isFullScreen");
                    //获取closeWhenBack参数
                    boolean closeWhenBack = object3.optBoolean("closeWhenBack");
                    //获取toolbarBgColor参数
                    String toolbarBgColor = object3.optString("toolbarBgColor");
                    //获取toolbarTintColor参数
                    String toolbarTintColor = object3.optString("toolbarTintColor");
                    // withCredentials defaults to true, so the url passes through
                    // UriUtils.getWorkBenchOpenUrl unless the page sends false.
                    boolean withCredentials = object3.optBoolean("withCredentials", true);
                    if(!TextUtils.isEmpty(fullurl)){
                        Intent intent5 = new Intent();
                        intent5.setClass(getJsBridge().getContext(), TradeX5WebViewActivity.class);
                        String url2=  withCredentials?UriUtils.getWorkBenchOpenUrl(fullurl):fullurl;
                        Bundle bundle1 = TradeX5WebViewActivity.getMyBundle(title, url2, isFullScreen,showToolbar,toolbarBgColor, false,  false,closeWhenBack,toolbarTintColor,selectEnable);
                        intent5.putExtras(bundle1);
                        getJsBridge().getmActivity().startActivity(intent5);
                        // Success is reported as soon as the activity is started, not when the
                        // page finishes loading.
                        getJsBridge().callBackHtmlVaule(getCallBack(), getSuccess());
                    }else{
                        // An empty url is rejected with url不能为空, and no activity starts.
                        getJsBridge().callBackHtmlVaule(getCallBack() ,  getFailMsg("url不能为空"));
                    }
                    break;
            }
        } catch (Exception e) {
            // Any exception from parsing or from a case body ends here with a single 处理失败 reply to
            // the current callback.
            getJsBridge().callBackHtmlVaule(getCallBack(), getFailMsg("处理失败"));
        }
    }
}
