/*
 * Thin wrappers over Umeng page statistics and web sharing. share builds a web card with a title,
 * a description and an optional thumbnail. It then sends the card to the chosen platform, and the
 * listener receives the outcome.
 */
package com.dallelin.util;

import android.app.Activity;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 友盟统计与分享
 */
public class UmengUtils {
    public static void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    /** 分享网页；thumb 为缩略图地址，可为空 */
    public static void share(String url, String title, String desc, String thumb, Activity activity,
                             SHARE_MEDIA media, UMShareListener listener) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(desc);
        // A null or empty thumb leaves the card without an image.
        if (thumb != null && thumb.length() > 0) {
            web.setThumb(new UMImage(activity, thumb));
        }
        new ShareAction(activity).setPlatform(media).withMedia(web).setCallback(listener).share();
    }
}
