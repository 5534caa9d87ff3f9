/*
 * Abstract RecyclerView adapter that holds an item list, tracks a selected position and a selected
 * item view, and serves as the click listener for item views. A click reads the item from the
 * clicked view's tag and finds its index by equals. It then marks that view selected and passes
 * the item and index to the optional listener. For this to work, item views need their item as tag
 * and this adapter as their click listener.
 */
package com.drasalin.android.base.widget;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 通用 可选中的 RecyclerView Adapter.
 *
 */
public abstract class SelectableRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener {
    public static interface OnItemClickListener<T>
    {
        void onItemClick(View v, T item, int position); //把 item 传递回去
    }
    protected int selectedPosition;
    private View selectedView;
    private OnItemClickListener<T> listener;
    protected Context context;
    protected ArrayList<T> items;

    public SelectableRecyclerAdapter(Context context) {
        this(context, null, null);
    }

    /**
     * 设置当前选中的 View
     *
     * @param view the selected item view.
     */
    private void setSelectedView(View view) {
        // Only one view stays selected: the previous one is cleared before the new one is flagged.
        if(selectedView != null)
            selectedView.setSelected(false);
        view.setSelected(true);
        this.selectedView = view;
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // indexOf compares with equals, so duplicate items resolve to the first match and an item
        // not in the list gives -1.
        this.selectedPosition = getPosition((T) tag); //记录下选中的 position 位移
        setSelectedView(v);

        if(listener != null)
            listener.onItemClick(v, (T)tag, getPosition((T) tag));
    }  //点击 选中， 并调用用户提供的回调函数

    public ArrayList<T> getItems() {
        return items;
    }

    public int getPosition(T item) {
        return items.indexOf(item);
    }

    public void setItems(ArrayList<T> items) {
        setItemsAt(items, 0);
    }

    /**
     *   设置数据并指定选中的 position，越界时重置为 0
     */
    public void setItemsAt(ArrayList<T> items, int position) {
        this.items = items;
        this.selectedPosition = position;

        // Example: with 3 items, position 5 becomes 0; with a null list the given position is
        // kept.
        if(items != null && position >= items.size())
            this.selectedPosition = 0; //数组越界
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public SelectableRecyclerAdapter(Context context, OnItemClickListener<T> listener) {
        this(context, listener, null);
    }

    public SelectableRecyclerAdapter(Context context, OnItemClickListener<T> listener, ArrayList<T> items) {
        this.context = context;
        this.listener = listener;
        this.items = items;
    }
}
