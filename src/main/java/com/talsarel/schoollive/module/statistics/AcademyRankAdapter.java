/*
 * Binds AcademyCourse rows to RecyclerView items, showing each academy name and a count formatted
 * with a string resource chosen when the adapter is built. SelectableRecyclerAdapter supplies the
 * context and the items list. onCreateViewHolder inflates a row and wraps it in an
 * AcademyViewHolder, and onBindViewHolder fills that holder's two text views.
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

class AcademyRankAdapter extends SelectableRecyclerAdapter<AcademyCourse, AcademyViewHolder> {

    private int formatResId;

    AcademyRankAdapter(Context context, int resId) {
        super(context);
        formatResId = resId;
    }

    @Override
    public AcademyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself; passing
        // the parent still lets the row's layout params be built for it.
        View view = LayoutInflater.from(context).inflate(R.layout.item_college_stat, viewGroup, false);
        AcademyViewHolder viewHolder = new AcademyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(AcademyViewHolder viewHolder, int position) {
        AcademyCourse course = items.get(position);
        String number;

        // An empty name, or the literal text "null", clears the view's text.
        if (!TextUtils.isEmpty(course.academyName) && !"null".equals(course.academyName)) {
            viewHolder.nameView.setText(course.academyName);
        } else {
            viewHolder.nameView.setText("");
        }

        if (!TextUtils.isEmpty(course.num)) {
            // formatResId must name a format string with one argument, which num fills; an empty
            // num clears the count view instead.
            number = context.getString(formatResId, course.num);
            viewHolder.countView.setText(number);
        } else {
            viewHolder.countView.setText("");
        }
    }
}
