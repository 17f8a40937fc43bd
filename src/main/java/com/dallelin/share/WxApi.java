package com.dallelin.share;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信开放平台接口：应用内共用一个，init 时注册应用
 */
public class WxApi {
    private static final WxApi INSTANCE = new WxApi();
    private IWXAPI api;

    public static WxApi getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId, boolean checkSignature) {
        api = WXAPIFactory.createWXAPI(context, appId, checkSignature);
        api.registerApp(appId);
    }

    /** init 之前为 null */
    public IWXAPI getApi() {
        return api;
    }
}
