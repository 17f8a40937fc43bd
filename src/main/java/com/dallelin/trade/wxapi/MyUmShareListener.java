/*
 * Share callback that turns each outcome into a short toast on the given activity: success,
 * cancel, or text taken from the error message.
 */
package com.dallelin.trade.wxapi;

import android.app.Activity;

import com.dallelin.trade.utils.ToastUtils;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 分享结果提示
 */
public class MyUmShareListener implements UMShareListener {
    private final Activity activity;

    public MyUmShareListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(SHARE_MEDIA media) {
    }

    @Override
    public void onResult(SHARE_MEDIA media) {
        ToastUtils.showS(activity, "分享成功");
    }

    /** 错误信息取 "错误信息：" 之后的部分，如未安装微信 */
    @Override
    public void onError(SHARE_MEDIA media, Throwable throwable) {
        // A null throwable or a null message becomes "", which then leads to the generic failure
        // text.
        String error = throwable == null || throwable.getMessage() == null ? "" : throwable.getMessage();
        // "错误信息：" is five characters long, so + 5 starts just after it. A message without that
        // marker shows "分享失败".
        ToastUtils.showS(activity, error.contains("错误信息：") ? error.substring(error.indexOf("错误信息：") + 5) : "分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA media) {
        ToastUtils.showS(activity, "分享取消");
    }
}
