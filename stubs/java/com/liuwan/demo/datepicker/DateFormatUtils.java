// Stand-in for the liuwan date picker's DateFormatUtils (com.liuwan.demo.datepicker), which no registry serves.
package com.liuwan.demo.datepicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormatUtils {

    /** "yyyy-MM-dd" (or "yyyy-MM-dd HH:mm" with showTime) to milliseconds; 0 when it does not parse. */
    public static long str2Long(String dateStr, boolean showTime) {
        String pattern = showTime ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(dateStr).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
