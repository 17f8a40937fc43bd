package com.dallelin.tradeJsBridge;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.torlalia.jsbridge.utils.JsonUils;
import com.torlalia.jsbridge.x5client.SuperWebView;
import com.torlalia.jsbridge.x5client.X5WebViewActivity;
import com.torlalia.util.RecordUtil;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.hyn.HynUtils;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.LoadingActivity;
import com.dallelin.trade.manger.UserManger;

import org.json.JSONObject;

/**
 * Hosts the trade web pages in an X5 web view and keeps them tied to a logged-in session. Static
 * entry methods build launch extras and start the activity, and links opened from the page through
 * enterH5 start another instance. Each resume checks the session; if the user info, user message
 * or login flag is missing, the app restarts at LoadingActivity in a fresh task. Otherwise resume
 * enables NFC dispatch and installs a url listener that toggles the title bar's right image.
 * handleData answers QR scan and NFC bridge events.
 */
public class TradeX5WebViewActivity extends X5WebViewActivity {


    /**
     * 跳转打开指定页面
     * @param context
     * @param url
     * @param biaotiStr
     */
    public static void enterX5Page(Context context, String url, String biaotiStr) {

        Intent intent = new Intent();
        intent.setClass(context, TradeX5WebViewActivity.class);
        // The title is shown as given, with toolbar 1 and not fullscreen; the last three flags are
        // false.
        intent.putExtras(getMyBundle(biaotiStr,url, false, 1, "", false, false, false));
        context.startActivity(intent);

    }


    /**
     * 跳转打开指定页面
     * @param context
     * @param url
     */
    public static void enterX5Page(Context context, String url) {

        Intent intent = new Intent();
        intent.setClass(context, TradeX5WebViewActivity.class);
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
        intent.setClass(context, TradeX5WebViewActivity.class);
        // Same as the two-argument entry except fullscreen true and toolbar 0.
        intent.putExtras(getMyBundle("",url, true, 0, "", false, false, false));
        context.startActivity(intent);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleBarView.setBackgroundColor(getResources().getColor(R.color.white));
        titleBarView.getTitleView().setTextColor(getResources().getColor(R.color.light_black));
        titleBarView.setBackIcon(R.mipmap.act_back_icon);


    }


    /**
     * Hides the parent's static getMyBundle for calls made through this class; it fills the same
     * keys from the arguments in the order given.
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
    public void enterH5(String url){
        Intent intent = new Intent();
        intent.setClass(this, TradeX5WebViewActivity.class);
        // Uses the parent's getMyBundle, not this class's. A url containing the customer-support
        // marker is titled 在线客服; any other url, or an empty one, gets an empty title.
        intent.putExtras(X5WebViewActivity.getMyBundle(!TextUtils.isEmpty(url) && url.contains("support.example")?"在线客服":"",url, false, 1,
                "",false,false,false));
        startActivity(intent);
    }
    @Override
    public boolean checkisRecovery(){
        if(isRecovery()){
            Intent intent = new Intent(this, LoadingActivity.class);
            // NEW_TASK with CLEAR_TASK removes every activity in the task, this one included, so
            // back cannot return to a page without a session; returning true tells the caller this
            // activity is closing.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
            return true;
        }else{
            return false;
        }
    }

    /**
     * 是否需要重新进入app
     * @return
     */
    private boolean isRecovery(){

        // True if any one of three holds: no user info bean, no user message, or not logged in;
        // the checks run in that order and stop at the first hit.
        return !GetServerModel.getServerModelBuidler().hasUserInfoBean()||UserManger.getInstance().getUserMessage()==null||!UserManger.getInstance().isLogin();

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Repeats the checkisRecovery restart on every resume, so a session lost while the page
        // was in the background is caught on return.
        if(isRecovery()){
            Intent intent = new Intent(this, LoadingActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
            this.startActivity(intent);
            this.finish();
            return;
        }
        if(!GetServerModel.getServerModelBuidler().hasUserInfoBean()){
            finish();
            return;
        }
        if(nfcAction!=null) {
            nfcAction.enableForegroundDispatch();
        }
        // Installed on each resume. Only urls containing the partner marker change the right
        // image: with home in the url it is shown and opens the winning list page, otherwise it is
        // hidden; other urls leave it as it was.
        myWebView.setOnurlchangeListener(new SuperWebView.OnurlchangeListener() {
            @Override
            public void urlchange(String url) {
                if(url.contains("partner.example")){
                    if(url.contains("home")){
                        if(titleBarView!=null){
                            titleBarView.getRightImg().setVisibility(View.VISIBLE);
                            titleBarView.getRightImg().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    HynUtils.enterH5Page(TradeX5WebViewActivity.this,"https://shop.example/subPagesB/pages/ng-package/winningList");
                                }
                            });
                        }
                    }else{
                        if(titleBarView!=null){
                            titleBarView.getRightImg().setVisibility(View.GONE);
                        }
                    }
                }

            }
        });

    }

    @Override
    public void finish() {
        super.finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if(nfcAction!=null) {
            // Pairs with enableForegroundDispatch in onResume, so NFC is only active while the
            // page is in front.
            nfcAction.closeNfc();
        }

    }

    @Override
    public void handleData(MessageEvent event){
        super.handleData(event);
        // getTYPE() must be non-null. The scan message is cast to a string and resolved by
        // HttpModelFunc.getUrl; success sends the success object with the result text added, and
        // failure sends the status and message, both under the trade.scanQR name.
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


        }else  if(event.getTYPE().equals("hyn.nfcread")){

            // NFC read and write requests are ignored when no nfcAction exists.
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

        // super.onBackPressed is skipped, so back does not close the activity directly;
        // nativeCallBack decides what happens.
        nativeCallBack();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after the base teardown and stops any recording still going when the page is
        // destroyed.
        RecordUtil.getInstance().stopRecording();
    }
}
