/*
 * Opens a web page in a screen locked to landscape, recolors the inherited title bar, and answers
 * page bridge messages for QR scanning and NFC. The two static entry methods build launch extras
 * with getMyBundle and start the activity. onResume and onPause turn NFC foreground dispatch on
 * and off through nfcAction whenever it exists. handleData resolves "trade.scanQR" through
 * HttpModelFunc and answers the page with baseJsFunc.jsCallBack, and it hands NFC read and write
 * messages to nfcAction. Back presses go to nativeCallBack instead of the default handling.
 */
package com.dallelin.hyq.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.x5client.X5WebViewActivity;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.iot.R;
import com.dallelin.tradeJsBridge.HttpModelFunc;

import org.json.JSONObject;

public class LandscapeScreenWebViewActivity extends X5WebViewActivity {

    /**
     * Starts the screen with an empty title, isFullscreen false and showToolbar 1; every other
     * flag is false.
     */
    public static void enterX5Page(Context context, String url){
        Intent intent = new Intent();
        intent.setClass(context, LandscapeScreenWebViewActivity.class);
        final Bundle bundle = getMyBundle("",url, false,1,"",  false, false,false);
        intent.putExtras( bundle);
        context.startActivity(intent);
    }
    /**
     * Same as enterX5Page except that isFullscreen is true and showToolbar is 0.
     */
    public static void enterX5PageNoTitle(Context context, String url){
        Intent intent = new Intent();
        intent.setClass(context, LandscapeScreenWebViewActivity.class);
        final Bundle bundle = getMyBundle("",url, true,0,"",  false, false,false);
        intent.putExtras( bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The orientation request and the title bar styling both run after super.onCreate, so they
        // act on the screen the parent has already set up.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.white));
        titleBarView.setBackIcon(R.mipmap.white_back_btn);
    }

    /**
     * Puts the eight launch options under fixed string keys. Callers pass them by position (title,
     * url, fullscreen, toolbar flag, toolbar color, home page, secret screen, from trade app), so
     * the argument order must be kept.
     */
    public static Bundle getMyBundle(String title, String url, boolean isFullscreen, int showToolbar, String toolbarBgColor,  boolean isHomePage, boolean isSecretSceen,boolean isFromTradeApp) {
        Bundle bundle = new Bundle();
        bundle.putString("common_uri", url);
        bundle.putString("common_title", title);
        bundle.putString("toolbarBgColor", toolbarBgColor); //设置顶部标题栏背景色
        bundle.putBoolean("isfullscreen", isFullscreen);
        bundle.putBoolean("isHomePage",isHomePage); //是否首页
        bundle.putInt("showToolbar", showToolbar);
        bundle.putBoolean("isSecretSceen",isSecretSceen);
        bundle.putBoolean("isFromTradeApp",isFromTradeApp);
        return bundle;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // nfcAction may be null, so NFC dispatch is enabled only when it exists; onPause closes it
        // again to keep the pair balanced.
        if (nfcAction!=null){
            nfcAction.enableForegroundDispatch();
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (nfcAction!=null){
            nfcAction.closeNfc();
        }
    }


    @Override
    public void handleData(MessageEvent event) {
        super.handleData(event);

        // The message is cast to String and resolved over the network. Success wraps the returned
        // text under "result" in the success JSON. Failure passes the code and text to getFailMsg.
        // Both outcomes answer the page under the same "trade.scanQR" name.
        if (event.getTYPE().equals("trade.scanQR")){
            String msg = (String) event.getMsg();
            new HttpModelFunc().getUrl(msg, new HttpModelFunc.INetCallBack() {
                @Override
                public void onNetSuccess(String msg) {
                    JSONObject successJson = JsonUils.getSuccess();
                    JSONObject jsonObject = JsonUils.addParams(successJson, "result",msg);
                    baseJsFunc.jsCallBack("trade.scanQR", jsonObject);
                }

                @Override
                public void onNetFail(int code, String msg) {
                    baseJsFunc.jsCallBack("trade.scanQR", JsonUils.getFailMsg(code, msg));
                }
            });

        }else if (event.getTYPE().equals("hyn.nfcread")){
            if (nfcAction!=null){
                nfcAction.read(event.getMsg());
            }
        }else if (event.getTYPE().equals("hyn.nfcwrite")){
            if (nfcAction!=null) {
                nfcAction.wite(event.getMsg());
            }
        }
    }


    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the screen closes only if nativeCallBack does it.
        nativeCallBack();
    }
}
