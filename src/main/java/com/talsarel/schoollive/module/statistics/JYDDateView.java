/*
 * Date-range picker row that inflates view_date_range. Its two texts hold the start and end dates.
 * Each setter formats a timestamp as "yyyy-MM-dd" into its own text. The getters read that text
 * back unchanged, so callers get the formatted strings, not timestamps. Taps are passed to
 * whatever listener was set for each text.
 */
package com.talsarel.schoollive.module.statistics;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.drasalin.android.util.DateUtil;

import java.util.Calendar;

/**
 * A date range shown as two texts, start (tv_fn_start) and end (tv_fn_end), as "yyyy-MM-dd". It
 * starts on the last seven days, today included; a tap on either text goes to its listener.
 */
public class JYDDateView extends LinearLayout {

    private TextView startText;
    private TextView endText;

    public JYDDateView(Context context) {
        this(context, null);
    }

    public JYDDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_date_range, this);
        startText = findViewById(R.id.tv_fn_start);
        endText = findViewById(R.id.tv_fn_end);

        // The end is set first from now. The same Calendar is then moved back 6 days for the
        // start, which counts seven days with today included. If today is the 10th, the range is
        // the 4th to the 10th.
        Calendar calendar = Calendar.getInstance();
        setEndDate(calendar.getTimeInMillis());
        calendar.add(Calendar.DATE, -6);
        setStartDate(calendar.getTimeInMillis());
    }

    public String getStart() {
        return startText.getText().toString();
    }

    public String getEnd() {
        return endText.getText().toString();
    }

    /**
     * Only the date part is shown; the time of day in timestamp is dropped by the pattern.
     */
    public void setStartDate(long timestamp) {
        startText.setText(DateUtil.formatTimestamp(timestamp, "yyyy-MM-dd"));
    }

    public void setEndDate(long timestamp) {
        endText.setText(DateUtil.formatTimestamp(timestamp, "yyyy-MM-dd"));
    }

    public void setOnStartListener(View.OnClickListener listener) {
        startText.setOnClickListener(listener);
    }

    public void setOnEndListener(View.OnClickListener listener) {
        endText.setOnClickListener(listener);
    }
}
