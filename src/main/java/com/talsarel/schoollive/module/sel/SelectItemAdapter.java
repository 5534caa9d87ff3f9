/*
 * Renders the picker's mixed list of SectionHeader rows and real items in a ListView, using two
 * row layouts with view holders. Header rows show their letter and are disabled, so they can't be
 * selected. Item rows show the name field read by reflection and carry the item object as the
 * TextView's tag. The activity's click listener reads that tag to return the item.
 */
package com.talsarel.schoollive.module.sel;

import android.content.Context;
import android.os.Parcelable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.drasalin.android.base.widget.BaseListAdapter;
import com.drasalin.android.util.Logger;

/**
 * Adapter for {@code SelectItemActivity}
 *
 */
class SelectItemAdapter extends BaseListAdapter<Parcelable> {


    private View.OnClickListener itemClickListener;
    private Pair<String, String> fieldNames;// 1st=id, 2nd=name

    SelectItemAdapter(Context context, Pair<String, String> fieldNames) {
        // Rows are supplied later through setItems from the activity.
        super(context, null);
        this.fieldNames = fieldNames;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types match the 0 and 1 returned by getItemViewType, so ListView recycles a
        // header view only into a header row and an item view only into an item row.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        Parcelable item = items.get(position);
        return (item instanceof SectionHeader) ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        Parcelable item = items.get(position);
        // Disabling header positions stops ListView from treating taps on a letter row as a
        // selection.
        return !(item instanceof SectionHeader);
    }

    private String getItemText(int position) {
        Parcelable item = items.get(position);
        String text = null;
        if (item instanceof SectionHeader) {
            SectionHeader header = (SectionHeader) item;
            text = header.letter;
        } else {
            // Reads the name field found from the first item of the activity's list.
            text = ParcelableFieldHelper.getFieldValue(item, fieldNames.second);
        }
        return text;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Parcelable item = items.get(position);

        int type = getItemViewType(position);
        ItemHolder itemHolder = null;
        HeaderHolder headerHolder = null;
        if (null == convertView) {
            if (type == 0) {
                convertView = View.inflate(context, R.layout.item_select_header, null);
                headerHolder = new HeaderHolder();
                headerHolder.textView = (TextView) convertView.findViewById(R.id.sectionTitle);
                convertView.setTag(headerHolder);
            } else if (type == 1) {
                convertView = View.inflate(context, R.layout.item_select_item, null);
                itemHolder = new ItemHolder();
                itemHolder.textView = (TextView) convertView.findViewById(R.id.item);
                convertView.setTag(itemHolder);
            } else {
                Logger.error("unknown type 1: " + type);
            }
        } else {
            // A recycled view carries the holder of its own view type, because ListView passes
            // convertViews only of the same type.
            if (type == 0) {
                headerHolder = (HeaderHolder) convertView.getTag();
            } else if (type == 1) {
                itemHolder = (ItemHolder) convertView.getTag();
            } else {
                Logger.error("unknown type 2: " + type);
            }
        }

        String text = getItemText(position);
        if (type == 0) {
            headerHolder.textView.setText(text);
        } else if (type == 1) {
            itemHolder.textView.setText(text);
            // The listener goes on the TextView, and the tag set next is what the activity's
            // onItemClick reads back.
            itemHolder.textView.setOnClickListener(itemClickListener);
            itemHolder.textView.setTag(item);// 把选项对象作tag
        } else {
            Logger.error("unknown type 3: " + type);
        }

        return convertView;
    }

    private class HeaderHolder {
        TextView textView;
    }

    private class ItemHolder {
        TextView textView;
    }

}
