/*
 * Checks whether a string is a plain decimal number with an optional sign and an optional
 * fraction.
 */
package com.dorsarex.baseui.utils;

import java.util.regex.Pattern;

/**
 * Description: 数字相关的工具类
 */
public class NumberUtils {

    /**
     * Needs digits on both sides of a dot, so "5." and ".5" fail, and exponents are not accepted.
     */
    private static final Pattern NUMBER = Pattern.compile("^[-+]?\\d+(\\.\\d+)?$");

    /**
     * 是否为数字字符串，如"5"、"-3"、"2.5"
     */
    public static boolean isNumber(String str) {
        return str != null && NUMBER.matcher(str.trim()).matches();
    }
}
