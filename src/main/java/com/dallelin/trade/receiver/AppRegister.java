/*
 * On every broadcast it receives, creates a WeChat API object from the given context and registers
 * the app ID with it.
 */
package com.dallelin.trade.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        final IWXAPI api = WXAPIFactory.createWXAPI(context,null,false);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

}
