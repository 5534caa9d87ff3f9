/*
 * Holds three text views of a statistics row, found once by id when the view is created, so an
 * adapter can set a title, a middle text and a value on each bind.
 */
package com.talsarel.schoollive.module.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

/**
 * 统计列表Adapter ViewHolder
 */
class StatViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;
    TextView middleView;
    TextView valueView;

    StatViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.name_textView);
        middleView = itemView.findViewById(R.id.text_textView);
        valueView = itemView.findViewById(R.id.count_textView);
    }
}
