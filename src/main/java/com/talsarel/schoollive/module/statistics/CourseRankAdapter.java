/*
 * Binds AcademyCourse rows to course-ranking items: the course name as the title, the academy name
 * in the middle view, and a count formatted with the string resource given to the constructor.
 * onCreateViewHolder inflates a row and wraps it in a StatViewHolder. onBindViewHolder fills that
 * holder's three text views from items and clears each one whose source value is missing.
 */
package com.talsarel.schoollive.module.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.AcademyCourse;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;

class CourseRankAdapter extends SelectableRecyclerAdapter<AcademyCourse, StatViewHolder> {

    private int formatResId;

    CourseRankAdapter(Context context, int resId) {
        super(context);
        formatResId = resId;
    }

    @Override
    public StatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_course_stat, viewGroup, false);
        StatViewHolder holder = new StatViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(StatViewHolder viewHolder, int position) {
        AcademyCourse courseStat = items.get(position);
        String text;

        // An empty name, or the literal text "null", clears the view's text.
        if (!TextUtils.isEmpty(courseStat.courseName) && !"null".equals(courseStat.courseName)) {
            viewHolder.titleView.setText(courseStat.courseName);
        } else {
            viewHolder.titleView.setText("");
        }

        // The same empty-or-"null" rule as the title applies here; a valid name is wrapped in
        // full-width parentheses, so Arts shows as （Arts）.
        if (!TextUtils.isEmpty(courseStat.academyName) && !"null".equals(courseStat.academyName)) {
            text = "（" + courseStat.academyName + "）";
            viewHolder.middleView.setText(text);
        } else {
            viewHolder.middleView.setText("");
        }

        // num is checked only for emptiness, not for the text "null", before it fills the single
        // argument of formatResId.
        if (!TextUtils.isEmpty(courseStat.num)) {
            text = context.getString(formatResId, courseStat.num);
            viewHolder.valueView.setText(text);
        } else {
            viewHolder.valueView.setText("");
        }
    }
}
