/*
 * Extends the shared JPush message service to act on alias results and on notifications that
 * arrive while the app is in the foreground. A successful alias result with the expected sequence
 * shows a pop tip whose button copies the alias to the clipboard. Arriving notifications have
 * their extras parsed with Gson into HyqJPushBean. The code field then decides whether the
 * notification is cleared and whether a MessageEvent is posted on the default EventBus. The other
 * callbacks only delegate to the parent class.
 */
package com.dallelin.trade.receiver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.google.gson.Gson;
import com.kongzue.dialogx.dialogs.PopTip;
import com.kongzue.dialogx.interfaces.OnDialogButtonClickListener;
import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.iot.R;
import com.dallelin.receiver.EnnJpushMessageService;
import com.dallelin.trade.MyApplication;
import com.dallelin.trade.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 极光推送消息处理
 */
public class HyqJpushMessageService extends EnnJpushMessageService {

    private Context appContext;
    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        appContext = appContext;
        // The tip appears only when the result carries sequence 1654 and error code 0; any other
        // result is left to the parent handler alone.
        if(jPushMessage.getSequence() == 1654 && jPushMessage.getErrorCode() == 0){
            PopTip.show(R.mipmap.ico_dialogx_success,jPushMessage.getAlias(),"复制")
                    .setButton(new OnDialogButtonClickListener<PopTip>() {
                        @Override
                        public boolean onClick(PopTip baseDialog, View v) {
                            // Copies the alias from the captured result, then confirms with a
                            // second short tip.
                            AppUtils.copyToClipboard(context,jPushMessage.getAlias());
                            PopTip.show("复制完成").iconSuccess();
                            return false;
                        }
                    })
                    .showLong();
        }
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        // Extras are handled only while MyApplication.isOnFOREGROUND is true and the extras string
        // is present; otherwise the notification goes straight to the parent.
        if(MyApplication.isOnFOREGROUND && notificationMessage.notificationExtras!=null ) {
            try {
                // Parsing into a JSONObject first makes malformed extras throw before Gson runs,
                // which ends in the empty catch and leaves the notification as it is.
                JSONObject jsonExtras = new JSONObject(notificationMessage.notificationExtras);
                Gson gson = new Gson();
                HyqJPushBean hyqJPushBean = gson.fromJson(notificationMessage.notificationExtras, HyqJPushBean.class);
                // A null code makes the string switch throw, which is caught the same way, so
                // nothing is cleared or posted.
                switch (hyqJPushBean.getCode()) {
                    case "msgCode_001":
                        JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                        break;
                    // This code leaves the notification shown and posts no event.
                    case "msgCode_002":
                        break;
                    case "msgCode_003":
                        EventBus.getDefault().post(new MessageEvent("HYQ_JPUSH_003", hyqJPushBean));
                        JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                        break;
                    // Any unlisted code is both posted under HYQ_JPUSH_DEFAULT and removed from
                    // the tray, so subscribers receive the whole bean.
                    default:
                        EventBus.getDefault().post(new MessageEvent("HYQ_JPUSH_DEFAULT", hyqJPushBean));
                        JPushInterface.clearNotificationById(context, notificationMessage.notificationId);
                        break;
                }
            } catch (Exception e) {
            }
        }
        // The parent callback runs in every case, after any clearing done above.
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        super.onMultiActionClicked(context, intent);
    }

    @Override
    public Notification getNotification(Context context, NotificationMessage notificationMessage) {
        return super.getNotification(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageDismiss(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageUnShow(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageUnShow(context, notificationMessage);
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean b, int i) {
        super.onNotificationSettingsCheck(context, b, i);
    }

    @Override
    public boolean isNeedShowNotification(Context context, NotificationMessage notificationMessage, String s) {
        return super.isNeedShowNotification(context, notificationMessage, s);
    }
}
