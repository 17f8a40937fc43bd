/*
 * Handles intents delivered from WeChat, creating the shared WxApi client first if it does not
 * exist yet. onCreate and onNewIntent both hand the intent to that client with this activity as
 * the handler. The client then calls onReq or onResp. Both callbacks close the activity, so it
 * never stays on screen.
 */
package com.dallelin.trade.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.dallelin.share.WxApi;
import com.dallelin.trade.ApplictaionConfig;
import com.dallelin.trade.utils.MsgUtils;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The WxApi singleton may not be set up yet when WeChat starts this activity, so it is
        // initialised here before handleIntent is used.
        if (WxApi.getInstance().getApi() == null) {
            WxApi.getInstance().init(getApplicationContext(), "YOUR_WECHAT_APP_ID",
                    ApplictaionConfig.isCheckSignature(getApplicationContext()));
        }
        WxApi.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // This repeats the onCreate guard, because a reused instance can receive a new intent
        // before the client exists.
        if (WxApi.getInstance().getApi() == null) {
            WxApi.getInstance().init(getApplicationContext(), "YOUR_WECHAT_APP_ID",
                    ApplictaionConfig.isCheckSignature(getApplicationContext()));
        }
        WxApi.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // 4: 微信展示消息请求
        if(req.getType() == 4){
            if(req instanceof ShowMessageFromWX.Req){
                MsgUtils.startPushMsgAction(this,((ShowMessageFromWX.Req) req).message.messageExt);
            }
        }
        // The activity finishes after any request, whether or not it was forwarded.
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        finish();
    }

}
