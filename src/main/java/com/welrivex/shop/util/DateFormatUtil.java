/*
 * Formats the current time or a given Date with a SimpleDateFormat pattern, building a new
 * formatter on every call so that no instance is shared between threads.
 */
package com.welrivex.shop.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static String formatNow(String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }

    public static String format(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(date);
    }

}
