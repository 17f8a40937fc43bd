/*
 * Hosts a web page in an X5 web view activity and reports how long the user stays on it. Static
 * entry methods pack the url, title and display flags into extras and start the activity. onResume
 * closes the page when no user info is held; otherwise it stamps startTime, which onPause turns
 * into a duration report and then resets. Bridge events for QR scanning and NFC read/write arrive
 * through handleData and are either answered to the page or passed on to nfcAction.
 */
package com.dallelin.tradeJsBridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.x5client.X5WebViewActivity;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.trade.model.ZhugeModel;

import org.json.JSONObject;

public class TradeX5MaiDianWebViewActivity extends X5WebViewActivity {
    /**
     * 跳转打开指定页面
     * @param context
     * @param url
     * @param biaotiStr
     */
    public static void enterX5Page(Context context, String url, String biaotiStr) {

        // The title is shown as given, with toolbar flag 1 and not fullscreen; these are the same
        // extras as the two-argument overload apart from the title.
        Intent intent = new Intent();
        intent.setClass(context, TradeX5MaiDianWebViewActivity.class);
        intent.putExtras(getMyBundle(biaotiStr,url, false, 1, "", false, false, false));
        context.startActivity(intent);

    }
    public static void enterX5Page(Context context, String url) {

        Intent intent = new Intent();
        intent.setClass(context, TradeX5MaiDianWebViewActivity.class);
        intent.putExtras(getMyBundle("",url, false, 1, "", false, false, false));
        context.startActivity(intent);

    }

    /**
     * 跳转打开指定页面
     * @param context
     * @param url
     */
    public static void enterX5PageNoTitle(Context context, String url) {

        Intent intent = new Intent();
        intent.setClass(context, TradeX5MaiDianWebViewActivity.class);
        // Differs from enterX5Page only in fullscreen true and showToolbar 0; the title is empty.
        intent.putExtras(getMyBundle("",url, true, 0, "", false, false, false));
        context.startActivity(intent);

    }
    /**
     * Epoch millis of the last timed resume; 0 means no visit is being timed, so a pause without a
     * matching timed resume reports nothing.
     */
    private long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.white));
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.light_black));
        titleBarView.setBackIcon(R.mipmap.act_back_icon);


    }


    /**
     * Packs every launch option under fixed keys; the entry methods here pass an empty toolbar
     * colour and false for the three trailing flags.
     */
    public static Bundle getMyBundle(String common_title, String common_uri, boolean isfullscreen, int showToolbar, String toolbarBgColor, boolean isHomePage, boolean isSecretSceen, boolean isFromTradeApp) {
        Bundle bundle = new Bundle();
        bundle.putString("common_uri", common_uri);

        bundle.putString("common_title", common_title);
        bundle.putString("toolbarBgColor", toolbarBgColor);

        bundle.putBoolean("isfullscreen", isfullscreen);
        bundle.putBoolean("isHomePage", isHomePage);
        bundle.putInt("showToolbar", showToolbar);
        bundle.putBoolean("isSecretSceen", isSecretSceen);
        bundle.putBoolean("isFromTradeApp", isFromTradeApp);


        return bundle;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Without user info the page closes before the timer starts, so startTime stays 0 and the
        // following onPause skips the report.
        if(!GetServerModel.getServerModelBuidler().hasUserInfoBean()){
            finish();
            return;
        }
        if(nfcAction!=null) {
            nfcAction.enableForegroundDispatch();
        }
        startTime = System.currentTimeMillis();

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(nfcAction!=null) {

            nfcAction.closeNfc();
        }
        // Example: a resume at 10000 ms and a pause at 25000 ms reports the span 10000 to 25000
        // under the fixed event name; startTime is then zeroed so a second pause cannot report it
        // again.
        Long endTime = System.currentTimeMillis();
        if(startTime>0) {
            ZhugeModel.durationTime(this,"hyq-好用气-管家页面停留时长",startTime,endTime);
            startTime = 0;
        }

    }

    @Override
    public void handleData(MessageEvent event){
        super.handleData(event);
        // getTYPE() must be non-null. For a scan, the message is cast to a string and resolved by
        // HttpModelFunc.getUrl, and the outcome goes back to the page under the same trade.scanQR
        // name: on success the result text is added to the success object, on failure the status
        // and message are sent.
        if(event.getTYPE().equals("trade.scanQR")){

            String msg = (String) event.getMsg();
            new HttpModelFunc().getUrl(msg, new HttpModelFunc.INetCallBack() {

                @Override
                public void onNetSuccess(String result) {
                    JSONObject jsonObject = JsonUils.addParams(JsonUils.getSuccess(), "result", result);
                    baseJsFunc.jsCallBack("trade.scanQR", jsonObject);
                }

                @Override
                public void onNetFail(int failStatus, String resultMessage) {
                    baseJsFunc.jsCallBack("trade.scanQR", JsonUils.getFailMsg(failStatus, resultMessage));
                }
            });


        }else if(event.getTYPE().equals("hyn.nfcread")){

            // NFC requests are dropped silently when no nfcAction exists.
            if(nfcAction!=null){
                nfcAction.read(event.getMsg());
            }

        }else if(event.getTYPE().equals("hyn.nfcwrite")){
            if(nfcAction!=null){
                nfcAction.wite(event.getMsg());
            }
        }
    }



    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so back does not close the activity directly;
        // nativeCallBack decides what happens.
        nativeCallBack();
    }
}
