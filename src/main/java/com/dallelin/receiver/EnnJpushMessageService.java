package com.dallelin.receiver;

import android.content.Context;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

/**
 * 极光推送回调（服务形式），与 DallelinJpushMessageReceiver 同样处理通知的打开与到达
 */
public class EnnJpushMessageService extends JPushMessageService {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        DallelinJpushMessageReceiver.openMessage(context, message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        DallelinJpushMessageReceiver.refreshUnread();
    }
}
