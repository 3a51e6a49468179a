/*
 * Time helpers working in Unix seconds: getCurrentTime returns them, the formatters multiply by
 * 1000 to get milliseconds for SimpleDateFormat in the default time zone, and getTimeRange turns a
 * past timestamp into a relative label.
 */
package com.prisavia.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtils {

    private static final String pattern_minute = "yyyy-MM-dd HH:mm";
    private static final String pattern_date = "yyyy.MM.dd";
    private static final String pattern_short_date = "yy.MM.dd";
    private static final String pattern_dash_date = "yyyy-MM-dd";

    private static final int seconds_of_1minute = 60;
    private static final int seconds_of_1hour = 3600;
    private static final int seconds_of_1day = 86400;
    /**
     * A year here is 12 periods of 30 days, so 360 days or 31,104,000 seconds.
     */
    private static final int seconds_of_30days = 30 * seconds_of_1day;
    private static final int seconds_of_1year = 12 * seconds_of_30days;

    public static long getCurrentTime() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getFormattedTime(long time) {
        return new SimpleDateFormat(pattern_minute).format(time * 1000);
    }

    public static String getFormattedDate(long time) {
        return new SimpleDateFormat(pattern_date).format(time * 1000);
    }

    public static String getShortFormattedDate(long time) {
        return new SimpleDateFormat(pattern_short_date).format(time * 1000);
    }

    public static String getDashFormattedDate(long time) {
        return new SimpleDateFormat(pattern_dash_date).format(time * 1000);
    }

    public static String getTimeRange (long time) {
        String result = "";

        Date currentTime = new Date(System.currentTimeMillis());
        long currentSeconds = currentTime.getTime() / 1000;
        // The seconds difference is cast to int; a timestamp in the future gives a negative delta,
        // which falls into the first branch, e.g. -120 s gives -2 minutes.
        int deltaSeconds = (int) (currentSeconds - time);
        // Under an hour shows whole minutes (150 s gives 2), under a day whole hours (7,200 s
        // gives 2), under 360 days month and day only, and anything older the short yy.MM.dd date.
        if (deltaSeconds < seconds_of_1hour) {
            result = deltaSeconds / seconds_of_1minute + "分钟前更新";
        } else if (deltaSeconds < seconds_of_1day) {
            result = deltaSeconds / seconds_of_1hour + "小时前更新";
        } else if (deltaSeconds < seconds_of_1year) {
            result = new SimpleDateFormat("MM.dd").format(time * 1000);
        } else if (deltaSeconds >= seconds_of_1year) {
            result = new SimpleDateFormat(pattern_short_date).format(time * 1000);
        }

        return result;
    }
}
