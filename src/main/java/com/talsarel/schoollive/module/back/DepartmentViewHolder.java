/*
 * Holds the single title view of a department item, found once by id when the holder is created,
 * so binding needs no further lookups.
 */
package com.talsarel.schoollive.module.back;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

class DepartmentViewHolder extends RecyclerView.ViewHolder {

    TextView titleText;

    DepartmentViewHolder(View itemView) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(R.id.content);
    }
}
