/*
 * Shows a scrollable table whose title, corner label, row headers, column headers and cells all
 * arrive as intent extras. start packs these values, and onCreate reads them back, sets the title
 * bar, then feeds them to a ScrollableTableAdapter on the panel. readIntent must run first because
 * both later steps read the fields it fills.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.drasalin.android.scrollable.ScrollablePanel;
import com.drasalin.android.util.JsonUtil;

import java.util.ArrayList;

public class SupervisionReportDetailActivity extends BaseActivity {

    private ArrayList<String> leftData;
    private ArrayList<ArrayList<String>> tableData;
    private String leftCorner;
    private String title;
    private ArrayList<String> titleData;

    /**
     * Extra keys here must match those in readIntent. The nested rows travel as one JSON string
     * because a list of string lists is not a direct extra type.
     */
    public static void start(Context context, String title,
                             String leftCorner,
                             ArrayList<String> leftData,
                             ArrayList<String> titleData,
                             String jsonTable) {
        Intent i = new Intent(context, SupervisionReportDetailActivity.class);
        i.putExtra("com.talsarel.schoollive.title", title);
        i.putExtra("com.talsarel.schoollive.left.corner", leftCorner);
        i.putStringArrayListExtra("com.talsarel.schoollive.left.data", leftData);
        i.putStringArrayListExtra("com.talsarel.schoollive.title.data", titleData);
        i.putExtra("com.talsarel.schoollive.table.data", jsonTable);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492916);

        readIntent();
        initTitleBar();
        initPanel();
    }

    private void readIntent() {
        Intent i = this.getIntent();
        if (i != null) {
            title = i.getStringExtra("com.talsarel.schoollive.title");
            leftCorner = i.getStringExtra("com.talsarel.schoollive.left.corner");
            leftData = i.getStringArrayListExtra("com.talsarel.schoollive.left.data");
            titleData = i.getStringArrayListExtra("com.talsarel.schoollive.title.data");
            String tbData = i.getStringExtra("com.talsarel.schoollive.table.data");
            // The TypeToken keeps the generic type ArrayList<ArrayList<String>> so the JSON is
            // parsed back into nested string lists.
            tableData = (ArrayList<ArrayList<String>>) JsonUtil.fromJson(tbData, new TypeToken<ArrayList<ArrayList<String>>>() { }.getType());
        }
    }

    private void initTitleBar() {
        TitleNavBarView title = (TitleNavBarView)findViewById(R.id.title);
        title.setMessage(this.title);
        // The cancel button closes the table and returns to the report.
        title.setCancelButton("", -1, this::onCancelClick);
        title.setOkButtonVisibility(View.VISIBLE);
        title.setCancelButtonVisibility(View.VISIBLE);
    }

    private void onCancelClick(View view) {
        finish();
    }

    /**
     * The corner label tops the row headers. Rows come from leftData and columns from titleData,
     * and tableData supplies the cells row by row.
     */
    private void initPanel() {
        ScrollablePanel panel = (ScrollablePanel) findViewById(R.id.panel);

        // 设置适配器
        ScrollableTableAdapter adapter = new ScrollableTableAdapter(panel);
        adapter.setTitle(leftCorner);
        adapter.setRowHeaders(leftData);
        adapter.setColumnHeaders(titleData);
        adapter.setCellValues(tableData);
        panel.setPanelAdapter(adapter);
    }
}
