/*
 * Formats chat-message times relative to the current date and decides whether two messages are
 * close enough in time to share one label; formatTime uses the device's default time zone and
 * locale.
 */
package com.welrivex.shop.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天消息时间工具类
 */
public class DateUtils {

    /**
     * Two messages closer than this (in ms) share one time label.
     */
    private static final long SAME_TIME_INTERVAL = 5 * 60 * 1000;

    /**
     * 消息时间：今天 "HH:mm"，昨天 "昨天 HH:mm"，今年 "MM-dd HH:mm"，更早 "yyyy-MM-dd HH:mm"
     */
    public static String formatTime(Date date) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTime(date);
        if (isSameDay(now, time)) {
            return new SimpleDateFormat("HH:mm").format(date);
        }
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to DAY_OF_YEAR rolls back across month and year ends, so on 1 January this
        // gives 31 December of the year before.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (isSameDay(yesterday, time)) {
            return "昨天 " + new SimpleDateFormat("HH:mm").format(date);
        }
        // Reached by any other date, future dates included.
        if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
            return new SimpleDateFormat("MM-dd HH:mm").format(date);
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
    }

    /**
     * 两个时间（毫秒）相差不到 5 分钟时算同一时间，后一条消息不再显示时间
     */
    public static boolean isSameTime(long time, long preTime) {
        // Symmetric in its arguments; a gap of exactly 300000 ms counts as a new time.
        return Math.abs(time - preTime) < SAME_TIME_INTERVAL;
    }

    /**
     * DAY_OF_YEAR repeats every year, so the year is compared too.
     */
    private static boolean isSameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
