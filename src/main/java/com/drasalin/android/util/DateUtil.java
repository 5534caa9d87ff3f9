/*
 * Formats and parses dates and times, using four shared static patterns and some patterns built
 * per call. SimpleDateFormat keeps mutable state while it formats or parses, so every use of a
 * shared instance sits inside a synchronized block on that formatter or on the class. Parse
 * failures are printed and turned into null, zero or an empty string rather than thrown.
 */
package com.drasalin.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {

    private static SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    private static SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());

    static {
        new ThreadLocal<SimpleDateFormat>() {
            @Override
            protected SimpleDateFormat initialValue() {
                return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            }
        };
    }

    /**
     * %4d pads the year to width four with spaces, not zeros, so year 987 prints as " 987". Month
     * and day are zero-padded and printed as passed, with no 1-based adjustment.
     */
    public static String formatDateParts(int year, int month, int day) {
        return String.format("%4d-%02d-%02d", year, month, day);
    }

    public static String formatTimestamp(long timestamp, String format) {
        // A fresh formatter is built for each call, so no lock is needed. Its zone is fixed to the
        // "Hongkong" zone id, so the output does not follow the device's zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getTimeZone("Hongkong"));
        Date date = new Date(timestamp);
        return dateFormat.format(date);
    }

    /**
     * Returns null when the text does not start with a yyyy-MM-dd date. DateFormat.parse ignores
     * any text after a valid prefix.
     */
    public static Date parseDate(String date) {
        Date d = null;
        try {
            synchronized (dateFormat) {
                d = dateFormat.parse(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Parses in the device's default zone, unlike formatTimestamp, and returns 0 when parsing
     * fails.
     */
    public static long parseTimestamp(String time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        long ts = 0;
        try {
            ts = sdf.parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ts;
    }

    /**
     * Gives the HH:mm:ss part of the date, for example 14:05:09.
     */
    public static String formatTime(Date time) {
        synchronized (timeFormat) {
            return timeFormat.format(time);
        }
    }

    /**
     * 格式化成小时分钟格式
     */
    public static String formatToHourMinute(String date) {
        // Parses a full yyyy-MM-dd HH:mm:ss string and reformats it as HH:mm. Returns null when
        // parsing fails.
        String time = null;
        try {
            // Locks the class rather than one formatter because two shared formatters are used one
            // after the other. The static synchronized formatMonthDay takes the same class lock,
            // so the two never use dateTimeFormat at once.
            synchronized (DateUtil.class) {
                Date time_date = dateTimeFormat.parse(date);
                time = shortTimeFormat.format(time_date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * A parse failure gives an empty string here, not null. Calendar.MONTH is zero-based, so 1 is
     * added: a March date reads 2 and prints as 03.
     */
    public static synchronized String formatMonthDay(String dateString) {
        Date date = null;
        try {
            date = dateTimeFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return String.format("%02d", month) + "-" + String.format("%02d", day);
    }

    /**
     * Gives the current day in the default zone as yyyy-MM-dd.
     */
    public static String getCurrentDate() {
        synchronized (dateFormat) {
            return dateFormat.format(new Date());
        }
    }


    public static String formatDate(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    /**
     * Splits a second count into zero-padded hours, minutes and seconds: 3725 gives 01:02:05.
     * Hours are not wrapped at 24, so 90000 gives 25:00:00.
     */
    public static String formatSecondsToTime(int time) {
        int minutes = time / 60;
        int hours = minutes / 60;
        int seconds2 = time % 60;
        int minutes2 = minutes % 60;
        return String.format(Locale.getDefault(), "%1$02d:%2$02d:%3$02d", hours, minutes2, seconds2);
    }

    /**
     * Converts minutes to HH:mm, for example 135 gives 02:15. Hours are not capped.
     */
    public static String formatMinutesToTime(int minutes) {
        int hours = minutes / 60;
        minutes = minutes % 60;
        return String.format(Locale.getDefault(), "%1$02d:%2$02d", hours, minutes);
    }

}
