/*
 * Dispatches one call from a web page by the action name the bridge base class reports, reading
 * the call's params string as JSON. Three routes recur. Some actions wrap parsed params in a
 * MessageEvent tagged with the same action string and post it on the default EventBus. Some act
 * directly on the bridge's activity, such as starting activities, changing the soft-input mode or
 * dismissing dialogs. Others build a JSON result and send it back to the page's callback.
 */
package com.dallelin.hyn.jsbridge;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.WindowManager;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.torlalia.jsbridge.utils.JsfuncUtlis;
import com.torlalia.jsbridge.utils.JsonUils;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyq.activity.LandscapeScreenWebViewActivity;
import com.dallelin.hyq.util.DialogxListUtil;
import com.dallelin.hyq.util.Keyboard4Utils;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.model.impl.LocationModelImp;
import com.dallelin.trade.utils.AppUtils;
import com.dallelin.trade.utils.UriUtils;
import com.dallelin.utils.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class HynJsFuc extends BaseNativeJsFunc {
    @Override
    public void process(String params){
        // Any exception from any branch, including a JSONException from malformed params, is only
        // printed here, so that branch sends the page no callback.
        try {
       switch (getAction()){
           case HynJsConstants.Hyn.REFUSHUSERINFO:
               // Parsed params become the payload of an event tagged with the same action
               // constant; no reply goes to the page from this branch.
               HynJsParams hynJsParams = JsonUils.parseStringToGson(params, HynJsParams.class);
               MessageEvent messageEvent =
                       new MessageEvent(HynJsConstants.Hyn.REFUSHUSERINFO, hynJsParams);
                EventBus.getDefault().post(messageEvent);
                break;
           case HynJsConstants.Hyn.NOTIFY:
                hynJsParams = JsonUils.parseStringToGson(params, HynJsParams.class);
                 messageEvent = new MessageEvent(HynJsConstants.Hyn.NOTIFY, hynJsParams);
                EventBus.getDefault().post(messageEvent);
               break;
           case HynJsConstants.Hyn.readNFC:
                HynNFCParams hynNfcParams = JsonUils.parseStringToGson(params, HynNFCParams.class);
                // The JS callback is attached to the params so whoever handles the event can reply
                // to the page; this method itself sends no reply.
                hynNfcParams.setJsCallBack(getCallBack());
                messageEvent = new MessageEvent(
                        HynJsConstants.Hyn.readNFC, hynNfcParams);
                EventBus.getDefault().post(messageEvent);
               break;
           case HynJsConstants.Hyn.writeNFC:
                hynNfcParams = JsonUils.parseStringToGson(params, HynNFCParams.class);
                hynNfcParams.setJsCallBack(getCallBack());
                 messageEvent = new MessageEvent(HynJsConstants.Hyn.writeNFC,
                         hynNfcParams);
                EventBus.getDefault().post(messageEvent);
               break;
            /**
             * 监听键盘高度变化，回调给当前调用
             */
           case HynJsConstants.Hyn.KEYBOARD:
                // Each call registers another listener on the activity, and each height change
                // goes to this call's callback as a string, e.g. a height of 300 arrives as "300".
                Keyboard4Utils.registerKeyboardHeightListener(getJsBridge().getmActivity(), new Keyboard4Utils.KeyboardHeightListener() {
                      @Override
                      public void onKeyboardHeightChanged(int height) {
                              getJsBridge().callBackHtml(getCallBack(), height + "");
                      }
                  }
                );
              break;
           case HynJsConstants.Hyn.NEWKEYBOARD:
               Keyboard4Utils.registerKeyboardHeightListener(getJsBridge().getmActivity(), new Keyboard4Utils.KeyboardHeightListener() {
                       @Override
                       public void onKeyboardHeightChanged(int height) {
                           // Unlike KEYBOARD, heights go to the fixed callback name
                           // keyboardHeightChange rather than to this call's callback.
                           getJsBridge().callBackHtml("keyboardHeightChange", height + "");
                       }
                   }
               );
               break;
            /**
             * 打开易气站首页，关闭自己
             */
           case HynJsConstants.Hyn.OPENHOMEPAGE:
                hynJsParams = JsonUils.parseStringToGson(params, HynJsParams.class);
                // The bridge's activity is closed before the event is posted, so showing the home
                // page is left to the event's receiver.
                JsfuncUtlis.close(getJsBridge().getmActivity());
                messageEvent = new MessageEvent(HynJsConstants.Hyn.OPENHOMEPAGE, hynJsParams);
                EventBus.getDefault().post(messageEvent);
                break;
            /**
             * 打开易气站指定页面
             * pageName String 必填 页面ID,包名＋类名
             */
           case HynJsConstants.Hyn.OPENNATIVEPAGE:
                try {
                    // Empty params do nothing. A missing pageName yields an empty string,
                    // Class.forName then throws, and the inner catch only prints it.
                    if(StringUtil.isNotEmpty(params)){
                    JSONObject jsonObject=new JSONObject(params);
                    String pageName = jsonObject.optString("pageName");
                    // pageName must be a fully qualified class name, because it is loaded by name
                    // and used as an explicit Intent target.
                    Class<?> clazz = Class.forName(pageName);
                    getJsBridge().getmActivity().startActivity(new Intent(getJsBridge().getmActivity(),clazz));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            /**
             * 打开自定义横屏页面
             * url String 必填 页面地址
             */
           case HynJsConstants.Hyn.OPENLANDSCAPEWEBVIEW:
                // There is no empty check here: empty or non-JSON params throw, and the outer
                // catch swallows it without a callback.
                JSONObject webViewObject = new JSONObject(params);

                String url =  webViewObject.optString("url");
                String title = webViewObject.optString("title");
                // optInt and optBoolean return 0 and false when a key is missing, so absent flags
                // mean no toolbar setting, not full screen and no close-on-back.
                int showWebViewToolbar = webViewObject.optInt("showWebViewToolbar");
                boolean isFullScreen = webViewObject.optBoolean("isFullScreen");
                boolean closeWhenBack = webViewObject.optBoolean("closeWhenBack");
                
                String toolbarBgColor = webViewObject.optString("toolbarBgColor");
                String toolbarTintColor = webViewObject.optString("toolbarTintColor");

                // withCredentials defaults to true, so unless the page sends false the url first
                // passes through UriUtils.getWorkBenchOpenUrl.
                boolean withCredentials = webViewObject.optBoolean("withCredentials",true);
                if(!TextUtils.isEmpty(url)){
                    Intent intent = new Intent();
                    intent.setClass(getJsBridge().getContext(), LandscapeScreenWebViewActivity.class);
                    intent.putExtras(LandscapeScreenWebViewActivity.getMyBundle(title,withCredentials? UriUtils.getWorkBenchOpenUrl(url):url ,isFullScreen,showWebViewToolbar,toolbarBgColor,false,false,closeWhenBack,toolbarTintColor,false));
                    getJsBridge().getmActivity().startActivity(intent);
                    // Success is reported as soon as the activity start is requested, not when the
                    // page loads.
                    getJsBridge().callBackHtmlVaule(getCallBack(),getSuccess());
                }else {
                    // An empty or missing url starts nothing and returns a failure message
                    // instead.
                    getJsBridge().callBackHtmlVaule(getCallBack(),getFailMsg("url不能为空"));
                }
                break;
            /**
             * 省市区地址转码
             */
           case HynJsConstants.Hyn.ADDRESSCONVERT:
               JSONObject addressObject = new JSONObject(params);
               String provinceCode =  addressObject.optString("provinceCode");
               String cityCode = addressObject.optString("cityCode");
               String countyCode = addressObject.optString("countyCode");
               // Each code is looked up on its own and the three names are joined with no
               // separator, e.g. names A, B and C give "ABC".
               LocationModelImp locationModelImp =  new LocationModelImp(false);
               String provinceName =   locationModelImp.getCityNameByCode(provinceCode,getJsBridge().getmActivity());
               String cityName =   locationModelImp.getCityNameByCode(cityCode,getJsBridge().getmActivity());
               String countyName =   locationModelImp.getCityNameByCode(countyCode,getJsBridge().getmActivity());
               String address = provinceName+cityName+countyName;
               // The address is added to the standard success object, so the page receives the
               // success fields plus address.
               JSONObject success = getSuccess();
               success.put("address",address);
               getJsBridge().callBackHtmlVaule(getCallBack(),success);
               break;

            case HynJsConstants.Hyn.HYNGETUSERINFO:
                // The stored user info string is returned as-is to this call's callback.
                getJsBridge().callBackHtmlVaule(getCallBack(), UserManger.getInstance().getUserInfoStr(getJsBridge().getmActivity().getApplicationContext()));
                break;
            //软键盘模式设为未指定
            case HynJsConstants.Hyn.HYNADJUSTUNSPECIFIED:
                getJsBridge().getmActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_UNSPECIFIED);
                break;
            case HynJsConstants.Hyn.HYNOPENONLINESERVICEPAGE:
                AppUtils.enterKefu(getJsBridge().getmActivity());
                break;
            case HynJsConstants.Hyn.HYNCLOSEH5DIALOG:
                // Only dialogs tracked under the tag H5Dialog are dismissed.
                DialogxListUtil.getInstance().dismissDialogByTag("H5Dialog");
                break;

            case HynJsConstants.Hyn.HYNCLOSEPRIVACYDIALOG:
                DialogxListUtil.getInstance().dismissPrivacyDialog();
                // The agree event carries no payload, so receivers act on its tag alone.
                EventBus.getDefault().post(new MessageEvent("HYQ_PRIVACY_AGREE",null));
                break;
            case HynJsConstants.Hyn.HYNISWECHATINSTALLED:
                PackageManager pckManager  = getJsBridge().getmActivity().getPackageManager();
                JSONObject hynIsWeChatInstalledJObject =  getSuccess();
                try {
                    // getPackageInfo throws when the package is absent, so reaching the next line
                    // means installed and entering the catch means not installed.
                    pckManager.getPackageInfo("com.tencent.mm", PackageManager.GET_ACTIVITIES);
                    hynIsWeChatInstalledJObject.put("isWeChatInstalled",true);
                } catch (Exception e) {
                    hynIsWeChatInstalledJObject.put("isWeChatInstalled",false);
                }
                // The result is sent in both cases, after which control runs into default and
                // leaves the switch.
                getJsBridge().callBackHtmlVaule(getCallBack(),hynIsWeChatInstalledJObject);


           default:
                break;
        }}catch (Exception e){
            e.printStackTrace();
        }

    }
}
