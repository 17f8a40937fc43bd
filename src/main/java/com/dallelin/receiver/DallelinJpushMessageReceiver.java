/*
 * Handles push notifications: opening one reports the open and launches the matching in-app
 * action, and arrival refreshes the unread count. The helpers are static so other classes in the
 * package can reuse them.
 */
package com.dallelin.receiver;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.utils.MsgUtils;

/**
 * 极光推送回调的公共处理：点开通知打开对应消息，收到通知刷新未读数
 */
public class DallelinJpushMessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        openMessage(context, message);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        refreshUnread();
    }

    static void openMessage(Context context, NotificationMessage message) {
        // The open is reported to the push SDK before navigation, using the notification's id and
        // extras.
        JPushInterface.reportNotificationOpened(context, message.msgId, (byte) 0, message.notificationExtras);
        MsgUtils.startPushMsgAction(context, message.notificationExtras);
    }

    static void refreshUnread() {
        // The unread count is requested only when UserManger has a context, and no callback is
        // passed.
        if (UserManger.getInstance().getContext() != null) {
            UserManger.getInstance().getUnReadMsgCount(null);
        }
    }
}
