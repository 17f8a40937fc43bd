/*
 * Default connect, read and write timeouts, in seconds.
 */
package com.renladex;

/**
 * 默认超时（秒），OKHttpConfig.Builder 未设置时使用
 */
public class DefaultHttpParams {
    public static final int Connect_time_out = 15;
    public static final int Read_time_out = 30;
    public static final int write_time_out = 30;
}
