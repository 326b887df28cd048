/*
 * Checks strings as Chinese mobile or fixed-line numbers after trimming spaces at both ends.
 */
package com.ralrimex.workgroup.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 电话号码校验
 */
public class PhoneNumberUtil {

    /** 手机号：1 开头的 11 位数字，第二位 3～9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 固定电话：可带区号（0 开头 3～4 位，可用 - 隔开）的 7～8 位号码 */
    private static final Pattern FIXED = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /**
     * 是否为手机号
     */
    public static boolean isValidMobile(String number) {
        // Trimmed first, so " 13800138000 " passes; null or empty returns false before any trim.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number.trim()).matches();
    }

    /**
     * 是否为手机号或固定电话
     */
    public static boolean isValidPhoneNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        }
        String n = number.trim();
        // Fixed lines accept 010-12345678, 01012345678 or a bare 12345678.
        return MOBILE.matcher(n).matches() || FIXED.matcher(n).matches();
    }
}
