/*
 * Formats and parses date strings in the fixed yyyy-MM-dd HH:mm:ss pattern, and turns time spans
 * into Chinese text such as relative ages and hour-minute differences. All spans come from
 * millisecond differences divided by the MINUTE, HOUR and DAY constants.
 */
package com.welmetro.dy.utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final String TAG = "DateUtils";
    private static final String PATTERN = "yyyy-MM-dd HH:mm:ss";
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * 当前时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getCurentTime() {
        return longToStringTime(System.currentTimeMillis());
    }

    public static String longToStringTime(long time) {
        return longToStringTime(time, PATTERN);
    }

    /**
     * A new SimpleDateFormat per call, since that class is not safe to share across threads.
     */
    public static String longToStringTime(long time, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    public static Date getDate(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
    }

    public static Date stringToDate(String time) throws ParseException {
        return getDate(time, PATTERN);
    }

    /**
     * Compares calendar days by formatting both dates as yyyyMMdd in the default time zone.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        return format.format(date1).equals(format.format(date2));
    }

    /**
     * 两个时间的差：type 1 返回"x天x小时"(不足一天为"x小时x分钟")，type 2 返回整小时数
     */
    public static String getTimeDifference(String startTime, String endTime, int type) {
        long diff;
        try {
            // Both strings must match PATTERN; a parse failure returns "0" whatever the type.
            diff = stringToDate(endTime).getTime() - stringToDate(startTime).getTime();
        } catch (ParseException e) {
            Log.e(TAG, "getTimeDifference: " + e.getMessage());
            return "0";
        }
        // Any type other than 2 takes the day/hour branch below.
        if (type == 2) {
            return String.valueOf(diff / HOUR);
        }
        // For a span of 26 h 30 min, days 1 and hours 2 give "1天2小时", and type 2 would return
        // "26"; a span of 3 h 5 min gives "3小时5分钟".
        long days = diff / DAY;
        long hours = diff % DAY / HOUR;
        if (days > 0) {
            return days + "天" + hours + "小时";
        }
        return hours + "小时" + diff % HOUR / MINUTE + "分钟";
    }

    /**
     * 相对时间：刚刚、n分钟前、n小时前、n天前，30天以上显示日期
     */
    public static String timeDiffText(Date date, Date now) {
        long diff = now.getTime() - date.getTime();
        // A future date gives a negative diff and so also returns "刚刚"; a 90-minute diff gives
        // "1小时前".
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 30 * DAY) {
            return diff / DAY + "天前";
        }
        return longToStringTime(date.getTime(), "yyyy-MM-dd");
    }

    /**
     * 秒数转 mm:ss，超过一小时为 HH:mm:ss
     */
    public static String convertSecondsToTime(long seconds) {
        // 3725 seconds gives h 1, m 2, s 5 and "01:02:05"; 125 seconds gives "02:05".
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        if (h > 0) {
            return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
        }
        return String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}
