/*
 * Turns a past timestamp in milliseconds into a localized update-time text. It picks the largest
 * unit that fits and truncates the count to a whole number.
 */
package com.drasalin.android.util;

import android.content.Context;

/**
 * <p>文件描述：更新时间转换<p>
 */

public class TimeAgoUtil {

    public static String getTimeAgo(Context context, long timeAgo) {

        // A timestamp at the current moment or in the future gives an empty string.
        timeAgo = System.currentTimeMillis() - timeAgo;
        if (timeAgo <= 0) {
            return "";
        }
        String result;
        String ago;

        // Under 10 seconds gives the just-now text. Otherwise the count is truncated within its
        // band: 150000 ms falls in the minute band, and 150000 / 60000 gives 2 plus the minute
        // unit.
        if (timeAgo < 10000) {
            return context.getString(R.string.util_last_update_just_now);
        } else if (timeAgo < 60 * 1000) {
            ago = context.getString(R.string.util_unit_second);
            result = timeAgo / 1000 + ago;
        } else if (timeAgo < 60 * 60 * 1000) {
            ago = context.getString(R.string.util_unit_minute);
            result = timeAgo / (60 * 1000) + ago;
        } else if (timeAgo < 24 * 60 * 60 * 1000) {
            ago = context.getString(R.string.util_unit_hour);
            result = timeAgo / (60 * 60 * 1000) + ago;
        } else if (timeAgo < 30 * 24 * 60 * 60 * 1000L) {
            ago = context.getString(R.string.util_unit_day);
            result = timeAgo / (24 * 60 * 60 * 1000) + ago;
        } else if (timeAgo < 12 * 30 * 24 * 60 * 60 * 1000L) {
            ago = context.getString(R.string.util_unit_month);
            result = timeAgo / (30 * 24 * 60 * 60 * 1000L) + ago;
        } else {
            ago = context.getString(R.string.util_unit_year);
            result = timeAgo / (12 * 30 * 24 * 60 * 60 * 1000L) + ago;
        }
        return context.getString(R.string.util_last_update, result);
    }
}
