/*
 * Static NFC helpers. init looks up the adapter and stores it in shared static state.
 * enableForegroundDispatch routes tapped tags back to the same activity, and closeNfc stops that.
 * readNFCId reads the tag id from the resulting intent. Both dispatch calls do nothing until init
 * has found an adapter.
 */
package com.torlalia.jsbridge.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.Toast;

/**
 * NFC：页面在前台时接收刷卡，读取卡片 id
 */
public class NfcUtils {
    /**
     * Shared by all callers; the most recent init decides its value.
     */
    private static NfcAdapter adapter;

    public static void init(Activity activity) {
        adapter = NfcAdapter.getDefaultAdapter(activity);
        // Both checks only show a toast. When NFC is just disabled, the adapter is still stored.
        if (adapter == null) {
            Toast.makeText(activity, "设备不支持NFC", Toast.LENGTH_SHORT).show();
        } else if (!adapter.isEnabled()) {
            Toast.makeText(activity, "请在系统设置中先启用NFC功能", Toast.LENGTH_SHORT).show();
        }
    }

    public static void enableForegroundDispatch(Activity activity) {
        if (adapter == null) return;
        // SINGLE_TOP with the activity's own class delivers the tag to the running instance
        // instead of starting a new one.
        Intent intent = new Intent(activity, activity.getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_MUTABLE is needed because the system adds the tag extras to this intent.
        PendingIntent pending = PendingIntent.getActivity(activity, 0, intent, PendingIntent.FLAG_MUTABLE);
        // Null filters and tech lists catch every tag while the activity is in front; Android
        // requires this call while the activity is resumed.
        adapter.enableForegroundDispatch(activity, pending, null, null);
    }

    public static void closeNfc(Activity activity) {
        if (adapter != null) adapter.disableForegroundDispatch(activity);
    }

    /** 卡片 id 的十六进制大写，如 "04A1B2C3"；不是刷卡时返回 null */
    public static String readNFCId(Intent intent) {
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        if (tag == null) return null;
        StringBuilder sb = new StringBuilder();
        // Each id byte becomes two uppercase hex digits. %02X formats a byte as unsigned, so 0xA1
        // gives "A1" rather than a negative value.
        for (byte b : tag.getId()) sb.append(String.format("%02X", b));
        return sb.toString();
    }
}
