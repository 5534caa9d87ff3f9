/*
 * Shows departments and classes as a row of selectable labels, each one third of the screen size's
 * first dimension wide. onCreateViewHolder inflates a row and gives it shared, lazily built layout
 * params. onBindViewHolder sets the label text from whichever of the two types the item is. It
 * also stores the item as the label's tag and routes clicks to this adapter. The row at
 * selectedPosition is clicked programmatically during binding, so selection handling runs again
 * whenever that row is rebound.
 */
package com.talsarel.schoollive.module.live;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassInfo;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.model.NamedItem;
import com.drasalin.android.base.util.ScreenUtils;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;

class DepartmentClassAdapter extends SelectableRecyclerAdapter<NamedItem, ItemViewHolder> {
    private LinearLayout.LayoutParams itemParams;

    DepartmentClassAdapter(Context context, SelectableRecyclerAdapter.OnItemClickListener<NamedItem> listener) {
        super(context, listener);
    }

    /**
     * Built once and cached in itemParams, so every row shares one params object. The width is one
     * third of ScreenUtils.getScreenSize(context)[0], truncated to int: 1080 gives 360, and 1000
     * gives 333.
     */
    private LinearLayout.LayoutParams createItemParams() {
        if (itemParams == null) {
            int width = (int) (ScreenUtils.getScreenSize(context)[0] / 3f);
            itemParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return itemParams;
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        // Only Department and ClassInfo items get text, a tag and a listener. A recycled holder
        // bound to any other NamedItem keeps the text and tag it last showed.
        NamedItem item = items.get(position);
        if (item instanceof Department) {
            Department department = (Department) item;
            String name = department.departmentName;
            holder.label.setText(name);
            holder.label.setTag(department);
            holder.label.setOnClickListener(this);
        } else if (item instanceof ClassInfo) {
            ClassInfo clazz = (ClassInfo) item;
            String name = clazz.className;
            holder.label.setText(name);
            holder.label.setTag(clazz);
            holder.label.setOnClickListener(this);
        }
        // Both branches clear the selected state first. For the selected row, performClick then
        // fires the click listener set above, which is this adapter, with the item in the label's
        // tag.
        if (position == selectedPosition) {
            holder.label.setSelected(false);
            holder.label.performClick();
        } else {
            holder.label.setSelected(false);
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        View view = View.inflate(context, R.layout.live_item, null);
        view.setLayoutParams(createItemParams());

        return new ItemViewHolder(view);
    }
}
