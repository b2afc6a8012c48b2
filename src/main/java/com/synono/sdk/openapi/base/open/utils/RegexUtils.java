/*
 * Checks strings against two fixed patterns: a mainland China mobile number and text made only of
 * basic-block Chinese characters.
 */
package com.synono.sdk.openapi.base.open.utils;

import java.util.regex.Pattern;

/**
 * 正则工具
 */
public class RegexUtils {
    //中国大陆手机号：1开头，第二位3-9，共11位
    private static final Pattern MOBILE_EXACT = Pattern.compile("^1[3-9]\\d{9}$");
    //汉字（基本区）
    private static final Pattern ZH = Pattern.compile("^[\\u4e00-\\u9fa5]+$");

    /**
     * 是否是手机号（精确），null或空为false
     */
    public static boolean isMobileExact(CharSequence input) {
        // matches() requires the whole input to fit, so "13812345678" passes while a 12-digit
        // string or one with a +86 prefix fails; the empty string also fails.
        return input != null && MOBILE_EXACT.matcher(input).matches();
    }

    /**
     * 是否全部是汉字，null或空为false
     */
    public static boolean isZh(CharSequence input) {
        // The range stops at U+9FA5, so spaces, digits, Chinese punctuation or characters outside
        // this block make the result false.
        return input != null && ZH.matcher(input).matches();
    }
}
