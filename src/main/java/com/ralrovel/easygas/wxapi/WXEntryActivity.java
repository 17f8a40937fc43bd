/*
 * Overrides the base entry activity's reply handling: a mini-program launch reply is posted over
 * EventBus with its extMsg, and any reply finishes the activity.
 */
package com.ralrovel.easygas.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.dallelin.eventMsg.MessageEvent;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends com.dallelin.trade.wxapi.WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            String value = ((WXLaunchMiniProgram.Resp) resp).extMsg;
            EventBus.getDefault().postSticky(new MessageEvent("miniprogramback",value));
        }
        // Finishes for all reply types, not only mini-program ones.
        finish();

    }



}
