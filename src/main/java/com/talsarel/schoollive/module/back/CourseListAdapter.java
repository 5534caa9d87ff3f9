/*
 * Builds each row of a lesson list from a LessonRecord: a month-day date, an optional lesson date,
 * a begin-to-end time range, and two icon buttons whose drawables depend on whether the lesson has
 * a video. Rows are recycled through a holder stored as the row view's tag, so child views are
 * looked up once per inflated row and later calls only rebind values. The comment button's own
 * colour list is captured at inflation so every later binding can start from it.
 */
package com.talsarel.schoollive.module.back;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.LessonRecord;
import com.drasalin.android.base.widget.BaseListAdapter;
import com.drasalin.android.util.DateUtil;

/**
 * 获取视频列表的适配器
 */
class CourseListAdapter extends BaseListAdapter<LessonRecord> {

    /**
     * The base class keeps the context and the items list that getView reads by position.
     */
    CourseListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseViewHolder holder;
        if (convertView == null) {
            // A null convertView means there is no row to reuse, so a new one is inflated and its
            // holder is filled once and attached as the tag.
            convertView = View.inflate(context, 2131492995, null);
            holder = new CourseViewHolder();
            holder.dateText = (TextView) convertView.findViewById(R.id.date);
            holder.lessonDateText = (TextView) convertView.findViewById(R.id.lesson_date);
            holder.timeText = (TextView) convertView.findViewById(R.id.time);
            holder.videoIcon = (TextView) convertView.findViewById(R.id.btn_replay);
            holder.commentText = (TextView) convertView.findViewById(R.id.btn_comment);
            // This is read before any binding changes the colour, so it holds the layout's own
            // colours; the reset further down depends on this order.
            holder.commentColors = holder.commentText.getTextColors();
            convertView.setTag(holder);
        } else {
            holder = (CourseViewHolder) convertView.getTag();
        }
        LessonRecord course = items.get(position);
        String flag = course.comment_flag;
        String date = DateUtil.formatMonthDay(course.begin_time);
        holder.dateText.setText(date);
        // Both branches set the text, so a recycled row never shows an earlier row's lesson date;
        // a null or empty date becomes three spaces.
        if (TextUtils.isEmpty(course.lesson_date)) {
            holder.lessonDateText.setText("   ");
        } else {
            holder.lessonDateText.setText(course.lesson_date);
        }
        String beginTime = DateUtil.formatToHourMinute(course.begin_time);
        String endTime = DateUtil.formatToHourMinute(course.end_time);
        // The format string gets two arguments, the begin and end times, each formatted to hour
        // and minute by DateUtil.
        holder.timeText.setText(context.getString(2131689749, beginTime, endTime));
        int drawableId;
        // A getVideo of 0 selects one drawable and any other value selects the other; the same
        // test is repeated below for the comment button.
        if (course.getVideo == 0) {
            drawableId = 2131230839;
        } else {
            drawableId = 2131230838;
        }
        holder.videoIcon.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        if (course.getVideo == 0) {
            drawableId = 2131230815;
        } else {
            drawableId = 2131230814;
        }
        holder.commentText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
        // Only the flags "0" and "1" change the text. The "1" branch also recolours the text and
        // clears the drawable set just above, so it must stay after that call; a reused row starts
        // from the text's own colour.
        holder.commentText.setTextColor(holder.commentColors);
        if ("0".equals(flag)) {
            holder.commentText.setText(2131689509);
        } else if ("1".equals(flag)) {
            holder.commentText.setText(2131689502);
            holder.commentText.setTextColor(androidx.core.content.ContextCompat.getColor(context, 2131099716));
            holder.commentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        return convertView;
    }

    /**
     * One instance per inflated row view, cached as its tag; it holds the five text views and the
     * comment button's original colours.
     */
    private static class CourseViewHolder {

        TextView dateText;
        TextView lessonDateText;
        TextView timeText;
        TextView videoIcon;
        TextView commentText;
        ColorStateList commentColors;

    }
}
