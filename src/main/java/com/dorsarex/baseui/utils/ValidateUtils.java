/*
 * Checks form input as a mobile number, an email address or an http(s) URL. Each check trims the
 * string and runs a full-match pattern, and null is rejected.
 */
package com.dorsarex.baseui.utils;

import java.util.regex.Pattern;

/**
 * Description: 表单输入校验工具类
 */
public class ValidateUtils {

    /**
     * 手机号：1开头的11位数字，第二位为3-9
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL = Pattern.compile(
            "^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /**
     * 以http://或https://开头、后面不含空白的地址
     */
    private static final Pattern URL = Pattern.compile("^https?://[^\\s/?#]+[^\\s]*$", Pattern.CASE_INSENSITIVE);

    /**
     * 是否为手机号（两端空白不计）
     */
    public static boolean isMobileNum(String str) {
        return matches(MOBILE, str);
    }

    /**
     * 是否为邮箱地址
     */
    public static boolean isEmail(String str) {
        return matches(EMAIL, str);
    }

    /**
     * 是否为http(s)网址
     */
    public static boolean isUrl(String str) {
        return matches(URL, str);
    }

    /**
     * Trimming means the patterns' anchors apply to the text without surrounding whitespace.
     */
    private static boolean matches(Pattern pattern, String str) {
        return str != null && pattern.matcher(str.trim()).matches();
    }
}
