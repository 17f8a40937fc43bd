/*
 * Null-tolerant string checks and conversions: emptiness, equality, mobile and landline formats,
 * integers, Chinese characters and http(s) prefixes. Each regex except the Chinese one is compiled
 * once.
 */
package com.dallelin.utils;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {
    /** 手机号：1 开头的 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** 固定电话（区号可带 -）或手机号 */
    private static final Pattern TEL = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}$");
    /**
     * An optional minus sign followed by digits only: "-12" matches, while "1.5", "+3" and "" do
     * not.
     */
    private static final Pattern NUMBER = Pattern.compile("^-?\\d+$");

    public static boolean isEmpty(String str) {
        // Whitespace-only input and the literal "null" both count as empty: "  " and "null" are
        // empty, "NULL" is not.
        return str == null || str.trim().length() == 0 || "null".equals(str);
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** 两个字符串都不为空且相等 */
    public static boolean isQualsStr(String str1, String str2) {
        // Two nulls give false here, while equals below gives true. Two empty strings give true.
        return str1 != null && str1.equals(str2);
    }

    public static boolean equals(String str1, String str2) {
        // Null-safe equality, with null equal only to null.
        return str1 == null ? str2 == null : str1.equals(str2);
    }

    public static boolean isPhone(String str) {
        return str != null && MOBILE.matcher(str).matches();
    }

    public static boolean isMobileNo(String str) {
        return isPhone(str);
    }

    /** 固定电话或手机号 */
    public static boolean isTel(String str) {
        // TEL accepts an optional 0-led area code and then 7 or 8 digits, such as "010-12345678"
        // or "12345678". An 11-digit mobile number fails TEL and is matched by isPhone instead.
        return str != null && (TEL.matcher(str).matches() || isPhone(str));
    }

    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str).matches();
    }

    /** 转为整数，不是数字时返回 0 */
    public static int toInt(String str) {
        try {
            // Null input, non-digits and values outside the int range (such as "3000000000") all
            // fall into the catch and return 0; " 42 " gives 42.
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 是否含有汉字 */
    public static boolean isContainChinese(String str) {
        // Compiles the pattern on every call and reports true on the first matching character.
        return str != null && Pattern.compile("[\u4e00-\u9fa5]").matcher(str).find();
    }

    /** 是否为网址 */
    public static boolean isWebStr(String str) {
        return str != null && (str.startsWith("http://") || str.startsWith("https://"));
    }
}
