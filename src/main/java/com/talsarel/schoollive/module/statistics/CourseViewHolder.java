/*
 * Holds the name and count text views of an item_stat_course row, found once when the view is
 * created, so CourseStatAdapter only sets their text on each bind.
 */
package com.talsarel.schoollive.module.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

/**
 * 课程统计列表Adapter ViewHolder
 */
class CourseViewHolder extends RecyclerView.ViewHolder {
    /**
     * 课程名称
     */
    TextView nameView;

    /**
     * 课程计数
     */
    TextView countView;

    CourseViewHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.name_textView);
        countView = itemView.findViewById(R.id.count_textView);
    }
}
