/*
 * Date helpers built on SimpleDateFormat with the China locale. A parse failure gives 0 or the
 * input string instead of throwing.
 */
package com.dallelin.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {
    public static long getLongTimeForCurrent() {
        return System.currentTimeMillis();
    }

    public static String getCurrentDate(String format) {
        // A new formatter is made for each call, so no formatter is shared between threads.
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /** 按格式解析成毫秒，解析失败返回 0 */
    public static long getLongTimeForDataS(String date, String format) {
        try {
            // A null date or an unparsable one throws inside the try and gives 0, which looks the
            // same as the epoch.
            return new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 把 fromFormat 的日期转成 toFormat，解析失败原样返回 */
    public static String getDateStringByFormat(String date, String fromFormat, String toFormat) {
        try {
            Date d = new SimpleDateFormat(fromFormat, Locale.CHINA).parse(date);
            return new SimpleDateFormat(toFormat, Locale.CHINA).format(d);
        } catch (Exception e) {
            // An input that does not fit fromFormat, or an invalid pattern, is returned unchanged.
            return date;
        }
    }
}
