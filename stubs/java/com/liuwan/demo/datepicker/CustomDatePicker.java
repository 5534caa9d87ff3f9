// Stand-in for the liuwan "CustomDatePicker" demo picker (com.liuwan.demo.datepicker), which no registry
// serves: a platform date dialog limited to the picker's bounds that hands back the picked day and the tag.
package com.liuwan.demo.datepicker;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

public class CustomDatePicker {

    public interface Callback {
        void onTimeSelected(long timestamp, Object tag);
    }

    private final Context context;
    private final Callback callback;
    private final long beginTime;
    private final long endTime;
    private boolean cancelable = true;
    private boolean canShowPreciseTime;
    private boolean scrollLoop = true;
    private boolean canShowAnim = true;

    public CustomDatePicker(Context context, Callback callback, long beginTimestamp, long endTimestamp) {
        this.context = context;
        this.callback = callback;
        this.beginTime = beginTimestamp;
        this.endTime = endTimestamp;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /** Only dates are picked here; the flag is kept. */
    public void setCanShowPreciseTime(boolean canShowPreciseTime) {
        this.canShowPreciseTime = canShowPreciseTime;
    }

    public void setScrollLoop(boolean scrollLoop) {
        this.scrollLoop = scrollLoop;
    }

    public void setCanShowAnim(boolean canShowAnim) {
        this.canShowAnim = canShowAnim;
    }

    /**
     * Opens on the given "yyyy-MM-dd" date (kept within the bounds); the pick is reported as the
     * day's start with the same tag object.
     */
    public void show(String dateStr, final Object tag) {
        long time = DateFormatUtils.str2Long(dateStr, false);
        time = Math.max(beginTime, Math.min(endTime, time));
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        DatePickerDialog dialog = new DatePickerDialog(context, (view, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            picked.clear();
            picked.set(year, month, day);
            callback.onTimeSelected(picked.getTimeInMillis(), tag);
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.getDatePicker().setMinDate(beginTime);
        dialog.getDatePicker().setMaxDate(endTime);
        dialog.setCancelable(cancelable);
        dialog.show();
    }
}
