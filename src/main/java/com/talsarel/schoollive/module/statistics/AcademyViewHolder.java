/*
 * Holds the name and count text views of one statistics row, looked up once when the holder is
 * built so binding does not search the layout again.
 */
package com.talsarel.schoollive.module.statistics;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

class AcademyViewHolder extends RecyclerView.ViewHolder {
    TextView nameView, countView;

    AcademyViewHolder(View view) {
        super(view);

        nameView = (TextView) view.findViewById(R.id.tv_college_name);
        countView = (TextView) view.findViewById(R.id.tv_pos_num);
    }
}
