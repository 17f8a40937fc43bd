/*
 * Keeps the stopped flag, a registration id and the alias in a private preferences file rather
 * than on a push server, unlike JPush. Alias calls answer on the main thread. Each receiver and
 * service the app declares for RECEIVE_MESSAGE or SERVICE_MESSAGE is newly constructed and its
 * onAliasOperatorResult called. Classes that cannot be constructed are skipped silently.
 */
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.service.JPushMessageReceiver;
import cn.jpush.android.service.JPushMessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the JPush client (cn.jpush.android, not served here). It reaches no push server:
 * the alias and the stopped flag are kept on the device, results go to the app's own
 * JPushMessageReceiver / JPushMessageService declared in the manifest (actions RECEIVE_MESSAGE /
 * SERVICE_MESSAGE), and notifications are the app's own.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";
    static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    static final String ACTION_SERVICE_MESSAGE = "cn.jpush.android.intent.SERVICE_MESSAGE";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).apply();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).apply();
    }

    /** A device id made once per installation. */
    public static String getRegistrationID(Context context) {
        String id = prefs(context).getString("registrationId", null);
        if (id == null) {
            // Unlike JPush, whose id comes from its server, this id is made locally as a random
            // UUID without dashes (32 hex characters). It is kept until app data is cleared.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registrationId", id).apply();
        }
        return id;
    }

    /** Without a push server there is never a connection. */
    public static boolean getConnectionState(Context context) {
        return false;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        aliasResult(context, new JPushMessage(alias, sequence, 0));
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        aliasResult(context, new JPushMessage(null, sequence, 0));
    }

    public static void getAlias(Context context, int sequence) {
        aliasResult(context, new JPushMessage(prefs(context).getString("alias", null), sequence, 0));
    }

    public static void clearAllNotifications(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }

    public static void clearNotificationById(Context context, int notificationId) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }

    /** Reports the opening to the push server; there is none here. */
    public static void reportNotificationOpened(Context context, String msgId, byte romType, String msg) {
    }

    private static void aliasResult(final Context context, final JPushMessage message) {
        final Context app = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(() -> {
            for (Object handler : handlers(app)) {
                if (handler instanceof JPushMessageReceiver) {
                    ((JPushMessageReceiver) handler).onAliasOperatorResult(app, message);
                } else {
                    ((JPushMessageService) handler).onAliasOperatorResult(app, message);
                }
            }
        });
    }

    /** New instances of the app's declared push handlers. */
    static List<Object> handlers(Context context) {
        List<Object> handlers = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        Intent receiver = new Intent(ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        Intent service = new Intent(ACTION_SERVICE_MESSAGE).setPackage(context.getPackageName());
        List<String> names = new ArrayList<>();
        for (ResolveInfo info : pm.queryBroadcastReceivers(receiver, 0)) names.add(info.activityInfo.name);
        for (ResolveInfo info : pm.queryIntentServices(service, 0)) names.add(info.serviceInfo.name);
        for (String name : names) {
            try {
                handlers.add(Class.forName(name).getDeclaredConstructor().newInstance());
            } catch (Exception ignored) {
            }
        }
        return handlers;
    }
}
