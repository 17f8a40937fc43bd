package cn.jpush.android.api;

/**
 * Stand-in for JPush's notification (cn.jpush.android, not served here).
 */
public class NotificationMessage {
    public int notificationId;
    public String msgId;
    public String notificationTitle;
    public String notificationContent;
    /** JSON text of the extras the sender attached */
    public String notificationExtras;
}
