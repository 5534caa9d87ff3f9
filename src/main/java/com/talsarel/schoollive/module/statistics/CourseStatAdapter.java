/*
 * Binds AcademyCourse items from the base adapter's items list into CourseViewHolder rows inflated
 * from item_stat_course. The name row shows the course name followed by the academy name in
 * parentheses, and highlightText tints the parenthesized part with colorPrimary. The count row
 * formats the course's num into the string resource given to the constructor. An empty value
 * leaves the matching view blank.
 */
package com.talsarel.schoollive.module.statistics;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.AcademyCourse;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;

/**
 * 课程统计列表Adapter
 */
class CourseStatAdapter extends SelectableRecyclerAdapter<AcademyCourse, CourseViewHolder> {

    /**
     * 计数文本的格式字符串资源ID
     */
    private int formatResId;

    CourseStatAdapter(Context context, int formatResId) {
        super(context);
        this.formatResId = formatResId;
    }

    /**
     * 将text中第一次出现的hightlight部分着色
     */
    private SpannableString highlightText(String text, String hightlight) {
        SpannableString spannableString = new SpannableString(text);
        int colorId = ContextCompat.getColor(context, R.color.colorPrimary);
        // Only the first match is tinted. For "Math(Sci)" with the highlight "(Sci)", start is 4
        // and the span covers 4 to 9. An empty highlight gives start 0 and a zero-length span, so
        // nothing is tinted.
        int start = text.indexOf(hightlight);
        spannableString.setSpan(new ForegroundColorSpan(colorId), start, start + hightlight.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public void onBindViewHolder(CourseViewHolder holder, int position) {
        AcademyCourse course = items.get(position);
        // The literal text "null" is handled like a missing name, so the name view is cleared.
        if (!TextUtils.isEmpty(course.courseName) && !"null".equals(course.courseName)) {
            StringBuilder builder = new StringBuilder();
            builder.append(course.courseName);
            String acname = "";
            if (!TextUtils.isEmpty(course.academyName)) {
                acname = "(" +
                        course.academyName +
                        ")";
            }
            builder.append(acname);

            // acname is appended after the course name, so highlightText finds it there, unless
            // the course name already contains the same text, in which case that earlier copy is
            // tinted instead.
            SpannableString spannableString = highlightText(builder.toString(), acname);
            holder.nameView.setText(spannableString);
        } else {
            holder.nameView.setText("");
        }
        if (!TextUtils.isEmpty(course.num)) {
            // course.num is the single format argument of the resource passed to the constructor.
            String countText = context.getString(formatResId, course.num);
            holder.countView.setText(countText);
        } else {
            holder.countView.setText("");
        }

    }

    @Override
    public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_stat_course, parent, false);
        return new CourseViewHolder(view);
    }
}
