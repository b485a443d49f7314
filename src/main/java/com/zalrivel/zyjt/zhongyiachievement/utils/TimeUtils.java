/*
 * Formats dates as year-and-month text.
 */
package com.zalrivel.zyjt.zhongyiachievement.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化（年-月）
 */
public class TimeUtils {

    /**
     * 当前月份，格式 yyyy-MM
     */
    public static String getTodayTime() {
        return getYEAR_MONTHTime(new Date());
    }

    /**
     * 所选日期的月份，格式 yyyy-MM
     */
    public static String getYEAR_MONTHTime(Date date) {
        // Each call makes a new formatter, so no SimpleDateFormat is shared across threads.
        // Locale.US keeps the digits ASCII, and month 3 prints as 03.
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(date);
    }
}
