package com.drasalin.android.scrollable;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Feeds a ScrollablePanel: getRowCount() rows, the header row (row 0) included, each with the
 * header column (column 0) and getColumnCount() columns after it. Every cell gets a holder of its
 * view type.
 */
public abstract class ScrollablePanelAdapter {

    public abstract int getRowCount();

    public abstract int getColumnCount();

    public int getItemViewType(int row, int column) {
        return 0;
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column);
}
