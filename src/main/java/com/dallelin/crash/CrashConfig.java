/*
 * Static directory paths. A null SDCARDCRASH sends crash logs to the cache directory.
 */
package com.dallelin.crash;

/**
 * 本地目录：由 AppConfigInit.initSdCardPath 设置
 */
public class CrashConfig {
    public static String SDCARDHOME;
    public static String SDCARDCACHE;
    public static String SDCARDCRASH;
}
