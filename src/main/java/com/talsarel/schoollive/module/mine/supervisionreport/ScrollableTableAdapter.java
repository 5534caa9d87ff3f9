/*
 * Feeds a ScrollablePanel grid from row headers, column headers, a row-major matrix of cell
 * strings and a title. Grid position (0,0) is the title corner, column 0 holds row headers, row 0
 * holds column headers, and every other (row, column) reads cellValues[row-1][column-1], so each
 * data list is indexed one less than the grid. The setters store the lists and notify nothing, so
 * sizes come from whatever lists are held when the panel asks. When all columns fit the screen
 * width, header and cell views are widened to share it, and even grid rows get a light tint.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.util.StorageUtils;
import com.drasalin.android.scrollable.ScrollablePanel;
import com.drasalin.android.scrollable.ScrollablePanelAdapter;
import com.drasalin.android.util.ScreenWidthUtil;

import java.util.ArrayList;
import java.util.List;

public class ScrollableTableAdapter extends ScrollablePanelAdapter {

    private List<String> rowHeaders = new ArrayList<>();
    private List<String> columnHeaders = new ArrayList<>();
    /**
     * Outer list is rows and inner lists are columns; it needs one inner list per row header, each
     * with at least getColumnCount() entries.
     */
    private ArrayList<ArrayList<String>> cellValues = new ArrayList<>();

    /**
     * 70dp and 50dp converted to pixels once at construction; with screenWidth they decide whether
     * columns are stretched.
     */
    private final int firstColumnWidth;
    private final int cellWidth;
    private final int screenWidth;
    private String title;

    public ScrollableTableAdapter(ScrollablePanel scrollablePanel) {
        this.firstColumnWidth = StorageUtils.dpToPx(scrollablePanel.getContext(), 70);
        this.cellWidth = StorageUtils.dpToPx(scrollablePanel.getContext(), 50);
        this.screenWidth = ScreenWidthUtil.getScreenWidth(scrollablePanel.getContext());
    }

    private static final class LeftHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public LeftHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.rowHeaderText);
        }
    }

    /**
     * Non-static so its constructor can call the adapter's computeColumnWidth; the width is set
     * once when the view is created, not on each bind.
     */
    private class TopHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public TopHeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.headerText);
            int columnWidth = computeColumnWidth();
            if (columnWidth > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = columnWidth;
                itemView.setLayoutParams(layoutParams);
            }

        }

    }

    /**
     * Widened by the same rule as TopHeaderViewHolder, so each cell lines up with its column
     * header.
     */
    private class CellViewHolder extends RecyclerView.ViewHolder {
        public TextView cellText;
        public View cellRoot;

        public CellViewHolder(View itemView) {
            super(itemView);
            cellRoot = itemView;
            cellText = itemView.findViewById(R.id.cellText);
            int columnWidth = computeColumnWidth();
            if (columnWidth > 0) {
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                layoutParams.width = columnWidth;
                itemView.setLayoutParams(layoutParams);
            }
        }

    }

    private static final class CornerViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public CornerViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
        }
    }

    // 所有列能在屏幕内放下时平分剩余宽度，否则返回 -1 保持原宽度
    private int computeColumnWidth() {
        // Example: screen 1080px, first column 210px, cells 150px and 4 columns give 210 + 600 =
        // 810, which fits, so each column gets (1080 - 210) / 4 = 217px.
        int columnCount = getColumnCount();
        int totalColumnWidth = firstColumnWidth + columnCount * cellWidth;
        if (totalColumnWidth <= screenWidth) {
            return (screenWidth - firstColumnWidth) / columnCount;

        } else {
            return -1;
        }
    }

    private void bindCorner(CornerViewHolder viewHolder, String title) {
        viewHolder.titleText.setText(title);
    }

    private void bindLeftHeader(int row, LeftHeaderViewHolder viewHolder) {
        // Left headers start at grid row 1 because (0,0) is the corner, hence the minus one.
        String headerText = rowHeaders.get(row - 1);
        if (headerText != null && row > 0) {
            viewHolder.headerText.setText(headerText);
            // Even grid rows, which are odd data indexes, get the tint; bindCell uses the same
            // test so a header matches its row of cells.
            if (row % 2 == 0) {
                viewHolder.headerText.setBackgroundColor(Color.parseColor("#EFF9F4"));
            } else {
                viewHolder.headerText.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private void bindTopHeader(int column, TopHeaderViewHolder viewHolder) {
        String headerText = columnHeaders.get(column - 1);
        if (headerText != null) {
            viewHolder.headerText.setText(headerText);
        }
    }


    private void bindCell(int row, int column, CellViewHolder viewHolder) {
        // A null value skips both the tint and the text for that cell.
        String cellValue = cellValues.get(row - 1).get(column - 1);
        if (cellValue != null) {

            if (row % 2 == 0) {
                viewHolder.cellRoot.setBackgroundColor(Color.parseColor("#EFF9F4"));
            } else {
                viewHolder.cellRoot.setBackgroundColor(Color.TRANSPARENT);
            }

            viewHolder.cellText.setText(cellValue);
        }
    }

    @Override
    public int getColumnCount() {
        // Unlike getRowCount, no header slot is added; computeColumnWidth treats this as the
        // number of data columns.
        return columnHeaders.size();
    }

    // 4: 左上角标题，0: 左侧表头，1: 顶部表头，2: 单元格
    @Override
    public int getItemViewType(int row, int column) {
        if (column == 0 && row == 0) {
            return 4;
        } else if (column == 0) {
            return 0;
        } else if (row == 0) {
            return 1;
        } else {
            return 2;
        }

    }

    @Override
    public int getRowCount() {
        // Plus one for the column-header row at grid row 0.
        return rowHeaders.size() + 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int row, int column) {
        // Uses the same type codes as onCreateViewHolder, so each cast matches the holder created
        // for that position.
        int viewType = getItemViewType(row, column);
        switch (viewType) {
            case 0: {
                bindLeftHeader(row, (LeftHeaderViewHolder) holder);
                break;
            }
            case 1: {
                bindTopHeader(column, (TopHeaderViewHolder) holder);
                break;
            }
            case 2: {
                bindCell(row, column, (CellViewHolder) holder);
                break;
            }
            case 4: {
                bindCorner((CornerViewHolder) holder, title);
                break;
            }
            default:
                throw new IllegalArgumentException("error viewType: " + viewType);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision_report_left_header_item, parent, false);
                return new LeftHeaderViewHolder(itemView);
            }
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision_report_top_header_item, parent, false);
                return new TopHeaderViewHolder(itemView);
            }
            case 2: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision_report_cell_item, parent, false);
                return new CellViewHolder(itemView);
            }
            case 4: {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision_report_title_item, parent, false);
                return new CornerViewHolder(itemView);
            }
        }
        // An unknown type still gets a plain cell holder here, while binding the same type throws.
        return new CellViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_supervision_report_cell_item, parent, false));
    }


    /**
     * The list is stored as passed, so later changes by the caller show on the next bind.
     */
    public void setColumnHeaders(List<String> columnHeaders) {
        this.columnHeaders = columnHeaders;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCellValues(ArrayList<ArrayList<String>> cellValues) {
        this.cellValues = cellValues;
    }

    public void setRowHeaders(List<String> rowHeaders) {
        this.rowHeaders = rowHeaders;
    }
}
