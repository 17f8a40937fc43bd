/*
 * Holds the server's time as returned, a string.
 */
package com.dallelin.hyn.bean;

/**
 * 服务器时间
 */
public class ServerTime {
    private String systemTime;

    public String getSystemTime() {
        return systemTime;
    }
}
