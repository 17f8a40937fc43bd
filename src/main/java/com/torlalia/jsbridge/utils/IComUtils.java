/*
 * Network status helpers: a local IPv4 lookup, the active network's transport type, a connectivity
 * check and a reachability ping. The type and connectivity checks both read the active network's
 * capabilities through one private helper.
 */
package com.torlalia.jsbridge.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 网络状态
 */
public class IComUtils {
    /** 本机 IPv4 地址（非回环），没有时返回 "" */
    public static String getLocalIPAddress(Context context) {
        try {
            // Interfaces and their addresses are scanned in system order, and the first
            // non-loopback IPv4 address wins; IPv6 addresses are skipped.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Also returned when interface enumeration throws.
        return "";
    }

    /** 当前网络类型：WIFI、MOBILE、ETHERNET，无网络为 NONE */
    public static String getCurrentNetworkType(Context context) {
        NetworkCapabilities caps = capabilities(context);
        if (caps == null) return "NONE";
        // Transports are checked in this order, so a network that reports both Wi-Fi and cellular
        // returns WIFI. VPN-only or Bluetooth-only networks return OTHER.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET";
        return "OTHER";
    }

    public static boolean isNetworkConnect(Context context) {
        // True whenever an active network exists; it does not test whether that network reaches
        // the internet.
        return capabilities(context) != null;
    }

    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getNetworkCapabilities can return null for a network that has just gone away, and
        // callers then read that as no network.
        return cm.getActiveNetwork() == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    /** 地址在 3 秒内可达 */
    public static boolean pingIpAddress(String ip) {
        try {
            // A host name is resolved first, and a DNS failure gives false. isReachable then waits
            // up to 3000 ms, blocking the calling thread for the whole lookup and wait.
            return InetAddress.getByName(ip).isReachable(3000);
        } catch (Exception e) {
            return false;
        }
    }
}
