/*
 * Holds the count and name text views of an item_rank_name_count cell, found once when RankAdapter
 * creates the view, so each bind only sets their text.
 */
package com.talsarel.schoollive.module.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

/**
 * 排名列表Adapter ViewHolder
 */
class RankViewHolder extends RecyclerView.ViewHolder {
    /**
     * 计数
     */
    TextView numView;

    /**
     * 名称
     */
    TextView nameView;

    RankViewHolder(View itemView) {
        super(itemView);
        numView = itemView.findViewById(R.id.count_textView);
        nameView = itemView.findViewById(R.id.rank_name_textView);
    }
}
