/*
 * Validates mobile, fixed-line and private numbers against fixed patterns and colors error hint
 * text red.
 */
package com.ralrimex.workgroup.utils;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Pattern;

/**
 * 号码校验与输入框错误提示
 */
public class Utils {

    /** 手机号：1 开头的 11 位数字，第二位 3～9 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 固定电话：可带区号（0 开头 3～4 位，可用 - 隔开）的 7～8 位号码 */
    private static final Pattern TELPHONE = Pattern.compile("^(0\\d{2,3}-?)?[1-9]\\d{6,7}$");

    /** 私号：字母开头，6～20 位字母、数字或下划线 */
    private static final Pattern PRIVATE_NO = Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{5,19}$");

    /** 错误提示文字的颜色 */
    private static final int TEXT_ERROR_COLOR = Color.RED;

    /**
     * 是否为手机号
     */
    public static boolean isMobile(String number) {
        // No trimming here, unlike PhoneNumberUtil, so " 13800138000" with a leading space is
        // rejected.
        return !TextUtils.isEmpty(number) && MOBILE.matcher(number).matches();
    }

    /**
     * 是否为固定电话号码
     */
    public static boolean isTelphone(String number) {
        return !TextUtils.isEmpty(number) && TELPHONE.matcher(number).matches();
    }

    /**
     * 是否为合法的私号
     */
    public static boolean isPrivateNo(String privateNo) {
        // a_1234 passes with six characters; 1abcde fails for starting with a digit, and a
        // 21-character name fails for length.
        return !TextUtils.isEmpty(privateNo) && PRIVATE_NO.matcher(privateNo).matches();
    }

    /**
     * 把提示文字染成错误色，供 EditText.setError 使用
     */
    public static CharSequence getTextErrorColor(String text) {
        // Null becomes an empty string so the span is built over zero characters instead of
        // failing.
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        // The span covers the whole text, so every character of the hint is red.
        span.setSpan(new ForegroundColorSpan(TEXT_ERROR_COLOR), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
