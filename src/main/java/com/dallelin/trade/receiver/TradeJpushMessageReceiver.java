/*
 * Handles push-service callbacks for the trade app by extending the shared receiver, and most
 * overrides only delegate to it. Successful alias results become EventBus events, with sequence 0
 * mapped to a login event and sequence 1 to a logout event. When a notification with extras
 * arrives while the foreground flag is set, its extras JSON opens an in-app dialog and the system
 * notification is removed before the superclass handles the arrival.
 */
package com.dallelin.trade.receiver;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.dallelin.eventMsg.MessageEvent;
import com.dallelin.receiver.DallelinJpushMessageReceiver;
import com.dallelin.trade.MyApplication;
import com.dallelin.trade.activity.dialog.GlobalDialogActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * @description 交易中心-极光推送
 */
public class TradeJpushMessageReceiver extends DallelinJpushMessageReceiver {

	private Context cx;
	/**
	 * 收到推送消息
	 */
	@Override
	public void onMessage(Context context, CustomMessage message) {
		super.onMessage(context, message);
	}


	/**
	 * 别名操作结果回调
	 * @param context
	 * @param message
	 */
	@Override
	public void onAliasOperatorResult(Context context, JPushMessage message){
		super.onAliasOperatorResult(context, message);
		cx=cx;
		// An error code of 0 means the alias call succeeded, and only then is an event posted.
		int code = message.getErrorCode();
		// The sequence tells the two alias calls apart: sequence 0 with code 0 posts
		// "jiguang_login_in". Any other sequence, such as 2, posts nothing.
		if(message.getSequence()==0&&code==0){//别名绑定的接口回调
			EventBus.getDefault().post(new MessageEvent("jiguang_login_in"));
		}
		if(message.getSequence()==1&&code==0){//别名绑定的接口回调
			EventBus.getDefault().post(new MessageEvent("jiguang_login_out"));
		}

	};

	/**
	 * 打开推送消息
	 */
	@Override
	public void onNotifyMessageOpened(Context context, NotificationMessage message) {
		super.onNotifyMessageOpened(context, message);
	}

	/**
	 * 推送消息送达
	 * 当收到通知时候，会调用onNotifyMessageArrived
	 */
	@Override
	public void onNotifyMessageArrived(Context context, NotificationMessage message) {
		// Both conditions must hold. If the foreground flag is false or extras are null, no dialog
		// opens and the notification is left to the superclass.
		if(MyApplication.isOnFOREGROUND && message.notificationExtras!=null){
			try {
				// Extras arrive as a JSON string. A parse failure throws into the empty catch
				// below, so no dialog is shown and no notification is cleared.
				JSONObject json  = new JSONObject(message.notificationExtras);
				// optString returns an empty string for a missing key, so absent fields reach the
				// dialog as "" rather than null.
				GlobalDialogActivity.enterDialog(context, json.optString("title"),
						json.optString("content"),json.optString("msgStyleType"),json.optString("msgType"),
						json.optString("uri"),json.optString("relId"),json.optString("userId"));
				// Runs only after the dialog call returns without throwing, so the user sees the
				// message once, as a dialog, instead of also in the tray.
				JPushInterface.clearNotificationById(context, message.notificationId);
			} catch (Exception e) {

			}
		}
		// Reached on every path, whether or not a dialog was shown or parsing failed.
		super.onNotifyMessageArrived(context, message);
	}

	@Override
	public void onMultiActionClicked(Context context, Intent intent) {

		super.onMultiActionClicked(context, intent);
	}

	@Override
	public Notification getNotification(Context context, NotificationMessage message) {

		return super.getNotification(context, message);
	}

	@Override
	public void onNotifyMessageDismiss(Context context, NotificationMessage message) {

		super.onNotifyMessageDismiss(context, message);
	}

	@Override
	public void onNotifyMessageUnShow(Context context, NotificationMessage message) {

		super.onNotifyMessageUnShow(context, message);
	}

	@Override
	public void onNotificationSettingsCheck(Context context, boolean isOn,
											int operation) {

		super.onNotificationSettingsCheck(context, isOn, operation);
	}

	@Override
	public boolean isNeedShowInAppMessage(Context context,
										  NotificationMessage notificationMessage, String inAppType) {
		return super.isNeedShowInAppMessage(context, notificationMessage,
				inAppType);
	}

	@Override
	public byte onCheckSspNotificationState(Context context, String accountKey) {
		return super.onCheckSspNotificationState(context, accountKey);
	}

	@Override
	public void onPullInAppResult(Context context, JPushMessage jPushMessage) {
		super.onPullInAppResult(context, jPushMessage);
	}
}
