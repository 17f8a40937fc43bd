/*
 * Handles responses WeChat returns to this package: a mini-program launch result is forwarded over
 * EventBus, and the activity closes on every response.
 */
package com.ralrovel.easygas.uat.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.umeng.socialize.weixin.view.WXCallbackActivity;
import com.dallelin.eventMsg.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends WXCallbackActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String value = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            // postSticky keeps the event for subscribers that register later, e.g. a screen
            // resumed after WeChat returns.
            EventBus.getDefault().postSticky(new MessageEvent("miniprogramback",value));
        }
        finish();

    }



}
