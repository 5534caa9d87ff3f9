/*
 * Abstract ListView adapter base that holds a context and a replaceable item list, and reports a
 * count of zero while that list is null. It also offers a text binder that falls back to a
 * placeholder string resource when the text is null or empty. Subclasses supply getView, and
 * replacing the list through setItems notifies attached views.
 */
package com.drasalin.android.base.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.drasalin.android.base.R;

import java.util.ArrayList;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context context;
    protected ArrayList<T> items;

    public BaseListAdapter(Context context) {
        this(context, null);
    }

    public BaseListAdapter(Context context, ArrayList<T> items) {
        this.context = context;
        this.items = items;
    }

    public ArrayList<T> getItems() {
        return items;
    }

    public void setItems(ArrayList<T> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        // This assumes items has been set and position is in range; a null list throws here.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    protected void bindText(String text, TextView textView) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(R.string.base_text_for_null);
        }
    }
}
