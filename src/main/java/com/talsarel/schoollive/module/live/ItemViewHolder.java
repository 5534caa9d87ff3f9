/*
 * Holds the tvname label of a live_item row, looked up once, for DepartmentClassAdapter to bind.
 */
package com.talsarel.schoollive.module.live;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

class ItemViewHolder extends RecyclerView.ViewHolder {
    TextView label;

    ItemViewHolder(View view) {
        super(view);
        label = (TextView) view.findViewById(R.id.tvname);
    }
}
