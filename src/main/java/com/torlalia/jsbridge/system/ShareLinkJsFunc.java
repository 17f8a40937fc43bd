/*
 * Shares a web link through the Umeng social SDK for the page. process reads title, description,
 * thumbnail, link and scene from the JSON argument and passes them to UmengUtils.share together
 * with a listener. A scene of 1 selects a WeChat chat, and any other value selects the WeChat
 * moments circle. The listener only logs or shows toasts on the main thread, and nothing is
 * reported back to the page callback.
 */
package com.torlalia.jsbridge.system;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torlalia.jsbridge.BaseNativeJsFunc;
import com.hjq.toast.Toaster;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.dallelin.util.UmengUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import org.json.JSONObject;

public class ShareLinkJsFunc extends BaseNativeJsFunc {

    @Override
    public void process(String s) {
        try {
            JSONObject json = new JSONObject(s);
            String title = json.optString("title");
            String description = json.optString("description");
            String thumbImage = json.optString("thumbImage");
            String webUrl = json.optString("webUrl");
            // optInt yields 0 when scene is missing, which selects the moments circle.
            int scene = json.optInt("scene");
            UmengUtils.share(webUrl, title, description, thumbImage, getJsBridge().getmActivity(), scene == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE, new MyUmShareListener());

        } catch (Exception e) {
            // Failures here are only logged; the page receives no reply.
            LogUtil.d("分享失败", String.valueOf(e));
        }
    }

    static class MyUmShareListener implements UMShareListener {
        /**
         * Bound to the main looper so Toaster.show runs on the UI thread whichever thread the SDK
         * calls back on; msg.obj must be a String.
         */
        private Handler hanlde = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg != null) {
                    Toaster.show((String) msg.obj);
                }
            }
        };

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtil.d("分享开始", share_media.toString());
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            share_media.toString();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.d("分享错误", share_media.toString());
            if (throwable == null) {
                return;
            }
            String error = throwable.getMessage();
            if (StringUtil.isNotEmpty(error)) {
                if (error.contains("错误信息：")) {
                    // Keeps only the text after the marker; the offset 5 is the marker's length in
                    // characters, so a message ending in "错误信息：token expired" shows "token
                    // expired" as the toast.
                    error = error.substring(error.indexOf("错误信息：") + 5);
                    if (StringUtil.isNotEmpty(error)) {
                        Message mesage = new Message();
                        mesage.obj = error;
                        mesage.what = 1;
                        // Error and cancel toasts are both posted with a 200 ms delay;
                        // handleMessage does not read the what values 1 and 2.
                        hanlde.sendMessageDelayed(mesage, 200);
                    }
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Message mesage = new Message();
            mesage.obj = "分享取消";
            mesage.what = 2;
            hanlde.sendMessageDelayed(mesage, 200);
        }
    }
}
