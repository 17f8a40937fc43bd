package cn.jpush.android.api;

/**
 * Stand-in for JPush's in-app (custom) message (cn.jpush.android, not served here).
 */
public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
