/*
 * Handles JPush broadcasts by action: it re-sets the alias after a reconnect, logs registration
 * and custom messages, reposts arriving trade notifications as its own local notification, and
 * routes taps. A local notification carries a broadcast PendingIntent with
 * INTENT_OPEN_ACTIVITY_FLAG and the original extras, so a tap returns to onReceive and takes the
 * same branch as a JPush open. That branch starts TradeMainActivity when the extras hold no code,
 * and otherwise passes the extras string to MsgUtils.
 */
package com.dallelin.trade.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.dallelin.base.BaseApplication;
import com.dallelin.hyn.net.GetServerModel;
import com.dallelin.iot.R;
import com.dallelin.trade.activity.TradeMainActivity;
import com.dallelin.trade.manger.UserManger;
import com.dallelin.trade.utils.MsgUtils;
import com.dallelin.utils.LogUtil;
import com.dallelin.utils.StringUtil;

import org.json.JSONObject;

/**
 * 接收Jpush消息
 */
public class JPushMsgForTradeReceiver extends BroadcastReceiver {

    /**
     * Set by getBoadcastInent and matched in onReceive, linking a local notification tap back to
     * this receiver.
     */
    private static final String INTENT_OPEN_ACTIVITY_FLAG = "com.dallelin.trade.openactivity";
    private static final String TAG = "JPush";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {

            // The alias is set again to the user's id only when a user is logged in, the
            // broadcast's flag is true, and getConnectionState returns true.
            if (UserManger.getInstance().isLogin() && bundle.getBoolean(JPushInterface.EXTRA_CONNECTION_CHANGE) && JPushInterface.getConnectionState(context)) {
                //连接状态变化时重新设置别名
                UserManger.getInstance().setAlias(context, GetServerModel.getServerModelBuidler().getUserInfoBean().getUserId());
            }

        } else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {

            LogUtil.i(TAG, "JPush 用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {

            LogUtil.i(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //发送本地通知
            try {
                // A missing or malformed EXTRA_EXTRA string throws here and is caught below, so no
                // local notification is posted.
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // The contains check scans the whole JSON text, so "code" appearing only inside a
                // value passes it and getString then throws into the catch.
                if (StringUtil.isNotEmpty(json.toString()) && StringUtil.isNotEmpty(json.toString()) && json.toString().contains("code")) {
                    notifyTradeMsg(context, json.getString("code"), bundle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()) || INTENT_OPEN_ACTIVITY_FLAG.equals(intent.getAction())) {
            //没有code时打开应用主界面，否则按推送内容跳转
            try {
                JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                // With no code, the main screen opens with no extras and the handler returns.
                if (!StringUtil.isNotEmpty(json.toString()) || !json.toString().contains("code")) {

                    context.startActivity(getAppIntent(context, null, TradeMainActivity.class, "com.dallelin.trade.activity.TradeMainActivity"));
                    return;
                }
                // Code 2007 ends here without starting anything; every other code goes to MsgUtils
                // with the raw extras text.
                if (!json.getString("code").equals("2007")) {
                    MsgUtils.startPushMsgAction(context, bundle.getString(JPushInterface.EXTRA_EXTRA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {

            // 富媒体回调，暂不处理
        }
    }

    /**
     * 发送交易通知
     *
     * @param context
     * @param code
     */
    private synchronized void notifyTradeMsg(Context context, String code, Bundle bundle) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification.Builder(context)
                .setContentText(bundle.getString(JPushInterface.EXTRA_ALERT))
                .setSmallIcon(R.drawable.share_icon)
                .setContentIntent(getBoadcastInent(context, bundle, bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID))).build();
        notification.when = System.currentTimeMillis();
        // Sound is added to the defaults, while the flags assignment replaces any flags the
        // builder set with auto-cancel alone, so a tap removes the notification.
        notification.defaults |= Notification.DEFAULT_SOUND;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // The push's notification id serves as both the post id and the PendingIntent request
        // code, so pushes with different ids get separate intents.
        notificationManager.notify(bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID), notification);

    }

    /**
     * 获取一个广播意图,并携带推送消息的参数
     *
     * @param context
     * @param bundle
     * @param notificationId 通知id
     * @return
     */
    private PendingIntent getBoadcastInent(Context context, Bundle bundle, int notificationId) {
        Intent intent = new Intent();
        // Copying the whole bundle lets the tap branch in onReceive read EXTRA_EXTRA again.
        intent.putExtras(bundle);
        intent.setAction(INTENT_OPEN_ACTIVITY_FLAG);
        intent.setPackage(context.getPackageName());
        // FLAG_ONE_SHOT lets the intent fire once; FLAG_IMMUTABLE stops the sender from filling in
        // its contents, and Android 12 and later require a mutability flag.
        return PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    }

    private Intent getChangeIntent(Context context, Class<?> cls, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFormAPP", true);
        intent.putExtras(bundle);
        // When BaseApplication.numberAcCount is above zero the target class is started directly;
        // otherwise a launcher-style intent for the named component is built, and both carry
        // isFormAPP set to true.
        if (BaseApplication.numberAcCount > 0) {
            intent.setClass(context, cls);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setComponent(new ComponentName(context.getPackageName(), className));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return intent;
    }

    /**
     * 获取一个Intent
     *
     * @param context
     * @param bundle
     * @param cls
     * @param className
     * @return
     */
    private Intent getAppIntent(Context context, Bundle bundle, Class cls, String className) {

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);

        if (null != bundle) {
            launchIntent.putExtras(bundle);
        }
        // Above zero, NEW_TASK with CLEAR_TOP brings an existing instance of cls forward and drops
        // activities on top of it; NEW_TASK is needed because a receiver context has no task of
        // its own.
        if (BaseApplication.numberAcCount > 0) {
            launchIntent.setClass(context, cls);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        } else {
            // At zero, the intent mimics a launcher start, so RESET_TASK_IF_NEEDED brings up the
            // app's task the way the home screen would.
            launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            launchIntent.setComponent(new ComponentName(context.getPackageName(), className));
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        }
        return launchIntent;
    }
}
