/*
 * Shows departments in a selectable RecyclerView whose items are each one third of the screen
 * width wide. Every title view gets the adapter itself as its click listener and carries its
 * Department as the tag, so a click, real or simulated during binding, reaches the base class's
 * handling with the department it belongs to.
 */
package com.talsarel.schoollive.module.back;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsarel.schoollive.model.Department;
import com.drasalin.android.base.util.ScreenUtils;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;

class DepartmentAdapter extends SelectableRecyclerAdapter<Department, DepartmentViewHolder> {

    private LinearLayout.LayoutParams itemLayoutParams;

    DepartmentAdapter(Context context, OnItemClickListener<Department> listener) {
        super(context, listener);
    }

    /**
     * Computed on first use and shared by every item view afterwards; for a 1080-pixel-wide screen
     * each item is 360 pixels wide, with height wrapping its content.
     */
    private LinearLayout.LayoutParams getItemLayoutParams() {
        if (null == itemLayoutParams) {
            int[] size = ScreenUtils.getScreenSize(context);
            int width = (int) (size[0] / 3f);
            itemLayoutParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        return itemLayoutParams;
    }

    @Override
    public DepartmentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, 2131492980, null);
        view.setLayoutParams(getItemLayoutParams());
        return new DepartmentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DepartmentViewHolder holder, int position) {
        Department department = items.get(position);
        holder.titleText.setText(department.departmentName);
        //true select not here
        holder.titleText.setOnClickListener(this);
        holder.titleText.setTag(department);
        // The item at selectedPosition is marked selected and clicked in code, so the same
        // listener path runs as for a tap, with this department as the tag; all other items are
        // explicitly unselected because views are recycled.
        if (position == selectedPosition) {
            holder.titleText.setSelected(true);
            holder.titleText.performClick();
        } else {
            holder.titleText.setSelected(false);
        }
    }
}
