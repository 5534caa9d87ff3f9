/*
 * Shows one row per course category with its evalStat and evalNo texts and two bars, each bar as
 * wide as its count divided by a maxValue shared by every row. Counts arrive as strings and are
 * shown as given, while an unparsable count draws an empty bar. Bar widths are set by rewriting
 * the row layout's constraints at bind time.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseCategoryEval;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;

public class EvalStatAdapter extends SelectableRecyclerAdapter<CourseCategoryEval.CategoryItem, EvalStatViewHolder> {

    /**
     * Scale for both bars in every row; a count equal to it gives a percent width of 1.
     */
    private final int maxValue;

    EvalStatAdapter(Context context, int maxValue) {
        super(context);
        this.maxValue = maxValue;
    }


    @Override
    public EvalStatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_eval_stat_item, parent, false);
        return new EvalStatViewHolder(view);
    }


    /**
     * Any parse failure, including null text, yields 0, so a bad count draws an empty bar instead
     * of breaking the bind.
     */
    private int parseIntSafe(String nStr) {
        int n = 0;
        try {
            n = Integer.parseInt(nStr);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return n;
    }

    // 按百分比设置条形的宽度
    private void applyPercentWidth(ConstraintLayout constraintLayout, int viewId, float percent) {
        ConstraintSet constraintSet = new ConstraintSet();
        // Cloning copies the layout's current constraints first, so only viewId's percent width
        // changes when the set is applied back.
        constraintSet.clone(constraintLayout);
        constraintSet.constrainPercentWidth(viewId, percent);
        constraintSet.applyTo(constraintLayout);
    }

    @Override
    public void onBindViewHolder(EvalStatViewHolder holder, int position) {
        CourseCategoryEval.CategoryItem item = items.get(position);
        holder.categoryText.setText(item.course_category_name);
        holder.statValue.setText(item.evalStat);
        holder.noValue.setText(item.evalNo);
        int statInt = parseIntSafe(item.evalStat);
        int noInt = parseIntSafe(item.evalNo);

        // Example: evalStat "6" with maxValue 9 gives 0.667, so the stat bar spans two thirds of
        // its layout.
        float statPercent = statInt * 1f / maxValue;
        float noPercent = noInt * 1f / maxValue;
        applyPercentWidth(holder.statBarLayout, holder.statBar.getId(), statPercent);
        applyPercentWidth(holder.noBarLayout, holder.noBar.getId(), noPercent);
    }
}
