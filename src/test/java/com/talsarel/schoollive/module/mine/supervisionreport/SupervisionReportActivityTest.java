/*
 * Builds the supervision report screen and waits until its three charts have data and its course
 * tabs exist, all filled from the test server's answers. It checks the title and how the
 * status-bar tint follows the top window inset. It then checks the college bars and line, the
 * teacher pie, the course category bars and their labels, and the first category page's counts and
 * chart. Last, it opens both detail screens from the report's buttons and reads the scrollable
 * panel's cells through text, which walks the panel's nested view groups by position.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Insets;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.android.material.tabs.TabLayout;
import com.drasalin.android.scrollable.ScrollablePanel;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The supervision report's four answers in its charts, tabs and detail table. */
@RunWith(RobolectricTestRunner.class)
public class SupervisionReportActivityTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();

    /** The y values of a chart's data set. */
    private static List<Float> ys(ChartData<?> data, int set) {
        // Reads each entry's y in index order from one data set. It serves bar, line and pie data
        // alike, since all of them are ChartData.
        List<Float> out = new ArrayList<>();
        DataSet<?> dataSet = data.getDataSetByIndex(set);
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            out.add(dataSet.getEntryForIndex(i).getY());
        }
        return out;
    }

    /** A cell's text, found in the panel's parts: corner, header row, header column, cell rows. */
    private static String text(ScrollablePanel panel, int row, int column) {
        // The panel's first child has two parts: a top strip holding the corner and the header
        // row, and a body holding the header column and the cell rows.
        ViewGroup root = (ViewGroup) panel.getChildAt(0);
        ViewGroup top = (ViewGroup) root.getChildAt(0);
        // The body's second child is unwrapped once to reach the container of the header column
        // and the row area.
        ViewGroup body = (ViewGroup) ((ViewGroup) root.getChildAt(1)).getChildAt(0);
        ViewGroup part;
        if (row == 0) {
            // Row 0 lies in the top strip: column 0 is the corner, and the other columns are in
            // the header row inside one more wrapper.
            part = column == 0 ? (ViewGroup) top.getChildAt(0) : (ViewGroup) ((ViewGroup) top.getChildAt(1)).getChildAt(0);
        } else if (column == 0) {
            part = (ViewGroup) body.getChildAt(0);
        } else {
            // A cell row: the row area, unwrapped once more, holds one view group per data row, so
            // row r is found at r - 1.
            part = (ViewGroup) ((ViewGroup) ((ViewGroup) body.getChildAt(1)).getChildAt(0)).getChildAt(row - 1);
        }
        // Position within the part. Header cells start at column 1, so column c is at c - 1 and
        // the corner is at 0. The header column lists rows from 1, and a cell row lists columns
        // from 1. For example, row 3, column 5 reads index 4 of the third cell row.
        int index = row == 0 ? Math.max(column - 1, 0) : column == 0 ? row - 1 : column - 1;
        // Returns null when the part has too few children, as for row 4 of a college table with
        // three rows.
        return index < part.getChildCount() ? ((TextView) part.getChildAt(index)).getText().toString() : null;
    }

    @Test
    public void reportFillsChartsTabsAndDetailTable() throws Exception {
        SupervisionReportActivity report = Robolectric.buildActivity(SupervisionReportActivity.class).setup().get();
        CombinedChart collegeChart = report.findViewById(R.id.collegeChart);
        PieChart teacherChart = report.findViewById(R.id.teacherChart);
        HorizontalBarChart courseChart = report.findViewById(R.id.courseChart);
        TabLayout tabs = report.findViewById(R.id.courseTabLayout);
        // Each of the four is filled only after the server answers, so the wait covers all of
        // them.
        StartHelper.idleUntil(() -> collegeChart.getData() != null && teacherChart.getData() != null
                && courseChart.getData() != null && tabs.getTabCount() > 0);

        assertEquals("2026秋季学期评分规则", ((TextView) report.findViewById(R.id.tv_supervision_report_title)).getText().toString());
        // The status-bar tint ends where the top inset moves the title bar down (none here, then 36 px).
        ViewGroup decor = (ViewGroup) report.getWindow().getDecorView();
        int[] titleAt = new int[2];
        // Runs first with no inset and then with 36 px. Each time, the title's top in the window
        // and the height of the decor's last child, the tint view, must both equal the inset.
        for (int inset : new int[] {0, 36}) {
            // Dispatches a fresh insets object with only a top system window inset, then requests
            // a layout so positions update on the idle.
            decor.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(0, inset, 0, 0)).build());
            decor.requestLayout();
            shadowOf(Looper.getMainLooper()).idle();
            report.findViewById(R.id.title).getLocationInWindow(titleAt);
            assertEquals(inset, titleAt[1]);
            assertEquals(inset, decor.getChildAt(decor.getChildCount() - 1).getHeight());
        }
        // Colleges: bars of evaluation counts, a line of average scores, the names under them.
        assertEquals(Arrays.asList(2f, 1f, 2f), ys(collegeChart.getData().getBarData(), 0));
        assertEquals(Arrays.asList(80.5f, 92f, 76f), ys(collegeChart.getData().getLineData(), 0));
        XAxis collegeAxis = collegeChart.getXAxis();
        // Label index 1 names the second college.
        assertEquals("外国语学院", collegeAxis.getValueFormatter().getAxisLabel(1, collegeAxis));
        assertEquals(report.getResources().getColor(R.color.gray_text), collegeAxis.getTextColor());
        // The count formatter appends 次 to the whole number, so 2 gives 2次.
        assertEquals("2次", collegeChart.getData().getBarData().getDataSetByIndex(0).getValueFormatter().getFormattedValue(2f));
        // Teachers by level, drawn as shares of all teachers.
        assertEquals(Arrays.asList(1f, 1f, 2f, 0f, 0f), ys(teacherChart.getData(), 0));
        // Levels with zero count stay as entries, so there are five entries and index 2 is
        // labelled 中等.
        assertEquals("中等", ((PieEntry) teacherChart.getData().getDataSetByIndex(0).getEntryForIndex(2)).getLabel());
        // Percent values show each count as a share of the total: 2 of the 4 teachers gives 50
        // percent.
        assertTrue(teacherChart.isUsePercentValuesEnabled());
        // Course categories: bar i + 1 is labelled with category i.
        assertEquals(Arrays.asList(3f, 2f, 1f), ys(courseChart.getData(), 0));
        XAxis courseAxis = courseChart.getXAxis();
        // The first bar sits at x 1, so axis label 1 names category 0 and label 3 names the last
        // of the three.
        assertEquals(1f, courseChart.getData().getDataSetByIndex(0).getEntryForIndex(0).getX(), 0f);
        assertEquals("专业必修课", courseAxis.getValueFormatter().getAxisLabel(1, courseAxis));
        assertEquals("选修课", courseAxis.getValueFormatter().getAxisLabel(3, courseAxis));

        // One tab per category; the first page shows its counts and its teachers per level.
        assertEquals(3, tabs.getTabCount());
        // Tab 1 is the second category.
        assertEquals("公共基础课", tabs.getTabAt(1).getText().toString());
        SupervisionReportFragment page = null;
        // The page is picked from the activity's fragments by its reportTitle, cat1. If none
        // matched, page would stay null and getView below would fail the test.
        for (Fragment fragment : report.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SupervisionReportFragment && "cat1".equals(((SupervisionReportFragment) fragment).reportTitle)) {
                page = (SupervisionReportFragment) fragment;
            }
        }
        View pageView = page.getView();
        // The first category page shows 2 supervisors and 3 evaluated courses.
        assertEquals("Supervisors this week: 2", ((TextView) pageView.findViewById(R.id.firstCountView)).getText().toString());
        assertEquals("Courses evaluated this week: 3", ((TextView) pageView.findViewById(R.id.secondCountView)).getText().toString());
        BarChart pageChart = pageView.findViewById(R.id.chart);
        // Its teachers per level use the same five-level order as the pie, with two teachers at
        // level index 2.
        assertEquals(Arrays.asList(0f, 0f, 2f, 0f, 0f), ys(pageChart.getData(), 0));
        assertEquals("中等", pageChart.getXAxis().getValueFormatter().getAxisLabel(2, pageChart.getXAxis()));

        // The colleges' detail: a row per college, a column per measure and per level.
        report.findViewById(R.id.collegeChartDetailBtn).performClick();
        // The detail screen is built by hand from the captured intent.
        Intent intent = shadowOf(report).getNextStartedActivity();
        SupervisionReportDetailActivity detail = Robolectric.buildActivity(SupervisionReportDetailActivity.class, intent).setup().get();
        ScrollablePanel panel = detail.findViewById(R.id.panel);
        // Header row: the corner reads 学院, column 5 is the measure 方差, and column 10 is the level
        // 不及格. Row 3 is the third college, with variance 144.0 and a count of 1 in column 9.
        assertEquals("学院", text(panel, 0, 0));
        assertEquals("方差", text(panel, 0, 5));
        assertEquals("不及格", text(panel, 0, 10));
        assertEquals("机械工程学院", text(panel, 3, 0));
        assertEquals("144.0", text(panel, 3, 5));
        assertEquals("1", text(panel, 3, 9));
        // There is no fourth college, so row 4's header cell is absent.
        assertEquals(null, text(panel, 4, 0));

        // The categories' detail: 专业必修课 has 3 courses, 2 of them evaluated (机械制图 twice).
        report.findViewById(R.id.rateChartDetailBtn).performClick();
        intent = shadowOf(report).getNextStartedActivity();
        panel = Robolectric.buildActivity(SupervisionReportDetailActivity.class, intent).setup().get().findViewById(R.id.panel);
        // Row 1 is 专业必修课: column 2 holds its 2 evaluated courses, and column 3 holds 66, which
        // matches 2 of 3 as a percent with the fraction dropped.
        assertEquals("2", text(panel, 1, 2));
        assertEquals("66", text(panel, 1, 3));
    }
}
