/*
 * Holds the views of one evaluation-count row, looked up once when the row is created: the
 * category label, the two count texts, and the two bars with the ConstraintLayouts that
 * EvalStatAdapter re-constrains to size them.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;

class EvalStatViewHolder extends RecyclerView.ViewHolder {
    TextView categoryText;
    View statBar;
    View noBar;
    TextView statValue, noValue;
    /**
     * Containers whose constraints are cloned and reapplied to set each bar's percent width.
     */
    ConstraintLayout statBarLayout, noBarLayout;

    EvalStatViewHolder(View view) {
        super(view);
        categoryText = view.findViewById(R.id.categoryNameText);
        statBar = view.findViewById(R.id.statBarView);
        noBar = view.findViewById(R.id.noBarView);
        statValue = view.findViewById(R.id.statValue);
        noValue = view.findViewById(R.id.noValue);
        statBarLayout = view.findViewById(R.id.statBarLayout);
        noBarLayout = view.findViewById(R.id.noBarLayout);
    }
}
