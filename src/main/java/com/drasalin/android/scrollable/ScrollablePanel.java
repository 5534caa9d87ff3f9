package com.drasalin.android.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A table that keeps its header row (row 0) at the top and its header column (column 0) at the
 * left, while the cells scroll both ways; the header row scrolls sideways with the cells and the
 * header column up and down with them.
 *
 * <pre>
 * corner | header row        (header row scrolls sideways with the cells)
 * -------+------------------
 * header | cells             (inside one vertical scroll)
 * column |
 * </pre>
 */
public class ScrollablePanel extends FrameLayout {

    private final LinearLayout cornerLayout;
    private final LinearLayout headerRowLayout;
    private final LinearLayout headerColumnLayout;
    private final LinearLayout cellsLayout;
    private final SyncScrollView headerRowScroll;
    private final SyncScrollView cellsScroll;

    public ScrollablePanel(Context context) {
        this(context, null);
    }

    public ScrollablePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout top = new LinearLayout(context);
        cornerLayout = new LinearLayout(context);
        headerRowScroll = new SyncScrollView(context);
        headerRowLayout = new LinearLayout(context);
        headerRowScroll.addView(headerRowLayout);
        top.addView(cornerLayout);
        top.addView(headerRowScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        ScrollView bodyScroll = new ScrollView(context);
        LinearLayout body = new LinearLayout(context);
        headerColumnLayout = new LinearLayout(context);
        headerColumnLayout.setOrientation(LinearLayout.VERTICAL);
        cellsScroll = new SyncScrollView(context);
        cellsLayout = new LinearLayout(context);
        cellsLayout.setOrientation(LinearLayout.VERTICAL);
        cellsScroll.addView(cellsLayout);
        body.addView(headerColumnLayout);
        body.addView(cellsScroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bodyScroll.addView(body);

        root.addView(top);
        root.addView(bodyScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        addView(root);

        headerRowScroll.partner = cellsScroll;
        cellsScroll.partner = headerRowScroll;
    }

    /**
     * Builds every cell from the adapter: one holder per cell, created in the row that shows it and
     * bound at once.
     */
    public void setPanelAdapter(ScrollablePanelAdapter adapter) {
        cornerLayout.removeAllViews();
        headerRowLayout.removeAllViews();
        headerColumnLayout.removeAllViews();
        cellsLayout.removeAllViews();
        // The row count includes the header row; the column count leaves out the header column,
        // which every row has besides.
        int rows = adapter.getRowCount();
        int columns = adapter.getColumnCount() + 1;
        for (int row = 0; row < rows; row++) {
            LinearLayout cellRow = cellsLayout;
            if (row > 0) {
                cellRow = new LinearLayout(getContext());
                cellsLayout.addView(cellRow);
            }
            for (int column = 0; column < columns; column++) {
                ViewGroup parent;
                if (column == 0) {
                    parent = row == 0 ? cornerLayout : headerColumnLayout;
                } else {
                    parent = row == 0 ? headerRowLayout : cellRow;
                }
                RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(row, column));
                adapter.onBindViewHolder(holder, row, column);
                parent.addView(holder.itemView);
            }
        }
    }

    /** A sideways scroll that moves its partner along with it. */
    private static class SyncScrollView extends HorizontalScrollView {
        SyncScrollView partner;

        SyncScrollView(Context context) {
            super(context);
            setHorizontalScrollBarEnabled(false);
        }

        @Override
        protected void onScrollChanged(int l, int t, int oldl, int oldt) {
            super.onScrollChanged(l, t, oldl, oldt);
            if (partner != null && partner.getScrollX() != l) {
                partner.scrollTo(l, 0);
            }
        }
    }
}
