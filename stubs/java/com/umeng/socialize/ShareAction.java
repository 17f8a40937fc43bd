package com.umeng.socialize;

import android.app.Activity;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * Stand-in for Umeng share's ShareAction (com.umeng.socialize, not served here). It hands the
 * web page to WeChat through the served WeChat open SDK; without WeChat it reports the error the
 * way Umeng does ("错误信息：" followed by the reason).
 */
public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA media;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA media) {
        this.media = media;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) listener.onStart(media);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, null);
        if (!api.isWXAppInstalled()) {
            if (listener != null) listener.onError(media, new Throwable("错误码：2008 错误信息：没有安装微信"));
            return;
        }
        // The web page's thumbnail is never put on the message, while Umeng sends it to WeChat as
        // the page thumbnail.
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = web.toUrl();
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = web.getTitle();
        message.description = web.getDescription();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = media == SHARE_MEDIA.WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        // Here onResult fires as soon as WeChat accepts the request, not when the share has
        // finished, unlike Umeng, which waits for WeChat's reply.
        boolean sent = api.sendReq(req);
        if (listener != null) {
            if (sent) listener.onResult(media);
            else listener.onError(media, new Throwable("错误信息：分享失败"));
        }
    }
}
