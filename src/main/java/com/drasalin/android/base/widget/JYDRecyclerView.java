/*
 * RecyclerView that shows either itself or an optional empty view, depending on the adapter's item
 * count. It keeps one observer registered on whichever adapter is current and moves it when the
 * adapter is swapped. The empty state is checked again on full changes, insertions, removals,
 * adapter swaps and when the empty view is set.
 */
package com.drasalin.android.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class JYDRecyclerView extends RecyclerView {
    private View emptyView;

    public JYDRecyclerView(Context context) {
        super(context);
    }

    public JYDRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JYDRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    ///recycleview不会自动根据数据来隐藏item  所以都需要自己去判断显示
    private final AdapterDataObserver dataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Full data-set changes refresh the empty state here. Range notifications such as
            // notifyItemInserted do not reach this method.
            updateEmptyState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyState();
        }


    };

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is read before super.setAdapter replaces it, so the observer can be
        // detached and the previous adapter no longer drives this view.
        Adapter oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(dataObserver);
        }


        super.setAdapter(adapter);

        if (adapter != null) {
            adapter.registerAdapterDataObserver(dataObserver);
        }
        updateEmptyState();
    }
    //显示空白的tips view
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyState();
    }

    private void updateEmptyState() {
        // Nothing happens until both an empty view and an adapter exist. With zero items the empty
        // view is shown and this list is GONE; otherwise it is the reverse.
        if (emptyView != null && getAdapter() != null) {
            boolean showEmpty = getAdapter().getItemCount() == 0;
            emptyView.setVisibility(showEmpty ? VISIBLE : GONE);
            setVisibility(showEmpty ? GONE : VISIBLE);
        }
    }
}
