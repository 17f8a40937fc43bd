/*
 * Masks personal data for display. Names keep their first character, and also their last when they
 * have three or more. Phone-like strings keep their first three and last four characters, with
 * asterisks in between.
 */
package com.dallelin.hyq.util;

import android.text.TextUtils;

import com.dallelin.utils.StringUtil;

public class EncipherUtils {
    /**
     * The input is trimmed first, so "  Ab " gives "A*", and "Abcd" gives "A" + 2 stars + "d" =
     * "A**d".
     */
    public static String desensitizeName(String realName) {
        //空格处理
        realName = realName.trim();
        if (StringUtil.isEmpty(realName)) {
            return "";
        }
        int nameLen = realName.length();
        // 单字名返回原始值
        if (nameLen == 1) {
            return realName;
        }
        // 两字名替换第二个字
        if (nameLen == 2) {
            return realName.substring(0, 1) + "*";
        }

        // 三字及以上名字处理
        return realName.substring(0, 1) +
                getAsterisk(nameLen - 2) +
                realName.substring(nameLen - 1);
    }

    /**
     * 生成星号字符串
     */
    private static String getAsterisk(int count) {
        StringBuilder stars = new StringBuilder();
        for (int i = 0; i < count; i++) {
            stars.append("*");
        }
        return stars.toString();
    }

    /**
     * 手机号脱敏方法
     * @param fullPhone 手机号
     * @return 脱敏后的格式为：前3位****后4位
     */
    public static String desensitizePhone(String fullPhone) {
        if (TextUtils.isEmpty(fullPhone)) return "";
        final int effectiveLength = 7; // 最少需要7位来保留前3后4
        final int length = fullPhone.length();
        if (length <= effectiveLength) {
            return fullPhone; // 长度不足无需脱敏
        }
        StringBuilder sb = new StringBuilder();
        sb.append(fullPhone.substring(0, 3));
        // One star per character beyond seven, e.g. "12345678901" gets 11 - 7 = 4 stars:
        // "123****8901".
        for (int i = 0; i < length - effectiveLength; i++) {
            sb.append("*");
        }
        sb.append(fullPhone.substring(length - 4));
        return sb.toString();
    }
}
