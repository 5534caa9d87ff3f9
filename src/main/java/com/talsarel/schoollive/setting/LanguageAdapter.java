/*
 * Shows each LanguageItem as a name beside a radio button and checks only the row at the stored
 * selected position. setItemsAndSelection replaces both the items and that position. getView
 * reuses recycled rows through a ViewHolder kept in the view's tag.
 */
package com.talsarel.schoollive.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.drasalin.android.base.widget.BaseListAdapter;

import java.util.ArrayList;

class LanguageAdapter extends BaseListAdapter<LanguageItem> {

    private int selectedPosition;

    LanguageAdapter(Context context) {
        super(context);
    }

    public void setItemsAndSelection(ArrayList<LanguageItem> resources, int selectedPosition) {
        super.setItems(resources);
        this.selectedPosition = selectedPosition;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View resultView;
        final ViewHolder holder;

        // A new row is inflated only when no recycled view is offered; otherwise its holder comes
        // back from the tag set here.
        if (convertView == null) {
            holder = new ViewHolder();
            resultView = View.inflate(context, R.layout.simple_item_radio, null);
            holder.titleText = resultView.findViewById(R.id.tv_name);
            holder.radioButton = resultView.findViewById(R.id.rb_item);
            resultView.setTag(holder);
        } else {
            resultView = convertView;
            holder = (ViewHolder) resultView.getTag();
        }

        // Both branches set the checked state, because a recycled row may still be checked from an
        // earlier position.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }
        final LanguageItem dataItem = items.get(position);
        holder.titleText.setText(dataItem.name);
        return resultView;
    }

    private static class ViewHolder {

        TextView titleText;
        RadioButton radioButton;
    }
}
