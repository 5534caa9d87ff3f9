/*
 * Tests the statistics tab of the main activity, opened with the data server pointed at the test
 * server. One test checks the whole-school page's bubbles, charts, lists and titles, then moves a
 * start date two days back and expects the sign-rate chart to shrink to three entries. Another
 * chooses a college, checks its page, switches to a second college and moves one date range. The
 * last test reloads the college schedule with an empty list and expects the college sheet to have
 * no rows. Helpers find the nested college fragment, read bubble texts and set a date in the
 * latest date dialog.
 */
package com.talsarel.schoollive.module.statistics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.ChartData;
import com.talsarel.schoollive.MediaTestHelper;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.StartHelper;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.response.ErrorResponse;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/** The statistics tab, whole school and one college, each with a date range changed. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTabFragmentTest {
    @Rule
    public final StartHelper.Server school = new StartHelper.Server();
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        // A login keeps the data server's address the school's answer names.
        ServerUrls.getInstance().setBigDataIp(school.server.base() + "mingde/data/");
        // The tab is opened only after the address is set, so anything it requests on opening
        // already goes to the test server.
        main = MediaTestHelper.openTab(R.id.rbtn_data);
    }

    /**
     * -1 marks a chart with no data yet, so a wait comparing against a count keeps polling instead
     * of failing on null.
     */
    private static int entries(ChartData<?> data, int set) {
        return data == null ? -1 : data.getDataSetByIndex(set).getEntryCount();
    }

    /** The college page: the whole-school page stays in the tab, hidden, and its rows use some of the same ids. */
    private StatisticsFragment college() {
        // Searches each top-level fragment's children and returns the first StatisticsFragment
        // found, or null if the college page has not been added yet.
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            for (Fragment child : tab.getChildFragmentManager().getFragments()) {
                if (child instanceof StatisticsFragment) {
                    return (StatisticsFragment) child;
                }
            }
        }
        return null;
    }

    private View collegePage() {
        // getView is called on college's result, so this throws NullPointerException if no college
        // fragment exists yet.
        return college().getView();
    }

    /** "number name" of each bubble in the container. */
    private static List<String> bubbles(ViewGroup container, int numberId, int nameId) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < container.getChildCount(); i++) {
            View bubble = container.getChildAt(i);
            // Children without a number view are skipped, so other views in the container add no
            // entries.
            if (bubble.findViewById(numberId) != null) {
                // Each entry is the number, a space, then the name; for example, the number 200
                // and its label make the last whole-school entry.
                out.add(((TextView) bubble.findViewById(numberId)).getText() + " " + ((TextView) bubble.findViewById(nameId)).getText());
            }
        }
        return out;
    }

    /** Picks the day two days before today in the date dialog now shown. */
    private static String pickTwoDaysAgo() {
        // Calendar.getInstance uses the device's default time zone, so "two days ago" is counted
        // in local time.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -2);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, which is what updateDate expects, so it is passed
        // unchanged.
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // %tF formats the Calendar as year-month-day with dashes, the form compared against the
        // date views and accepted by LocalDate.parse.
        return String.format("%tF", day);
    }

    @Test
    public void wholeSchoolDataAndARangeChanged() throws Exception {
        RadarChart radar = main.findViewById(R.id.rc);
        BarChart signRate = main.findViewById(R.id.bc);
        LineChart logins = main.findViewById(R.id.lc);
        LineChart classrooms = main.findViewById(R.id.datachart);
        // All four charts must have data before any assertion runs, so the wait checks every one
        // of them.
        StartHelper.idleUntil(() -> radar.getData() != null && signRate.getData() != null
                && logins.getData() != null && classrooms.getData() != null);

        // Bubbles are compared in container order, each as its number followed by its name.
        assertEquals(Arrays.asList("5 教室", "5 教师", "6 课程", "5 班级", "200 学生"),
                bubbles(main.findViewById(R.id.rl_piechart_root), R.id.tv_pos_num, R.id.tv_pos_name));
        assertEquals(Arrays.asList("直播课堂", "录播课堂", "课堂笔记", "课堂课件"), radar.getData().getLabels());
        // The study list leaves out the lessons' coursewares.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rv_stu_vis_curr)).getAdapter().getItemCount());
        assertEquals("Colleges with the most lessons (top 3)", ((TextView) main.findViewById(R.id.tv_college_most_title)).getText().toString());
        assertEquals("2", ((TextView) main.findViewById(R.id.tv_teacher_num)).getText().toString());
        // Notes per college: 计算机学院's lessons have 51 of them.
        assertEquals("Most notes (top 3)", ((TextView) main.findViewById(R.id.tv_stu_notes_most_title)).getText().toString());
        View notes = ((RecyclerView) main.findViewById(R.id.rv_stu_notes_most)).getChildAt(0);
        assertEquals("计算机学院", ((TextView) notes.findViewById(R.id.tv_college_name)).getText().toString());
        assertEquals("51 notes", ((TextView) notes.findViewById(R.id.tv_pos_num)).getText().toString());
        // Each range starts on the last seven days.
        assertEquals(7, entries(signRate.getData(), 0));
        assertEquals(7, entries(logins.getData(), 1));
        assertEquals(7, entries(classrooms.getData(), 0));

        main.findViewById(R.id.begin_time2).performClick();
        String day = pickTwoDaysAgo();
        // Two days ago through today is 3 days, so the sign-rate chart shrinks from 7 entries to
        // 3.
        StartHelper.idleUntil(() -> entries(signRate.getData(), 0) == 3);
        assertEquals(day, ((TextView) main.findViewById(R.id.begin_time2)).getText().toString());
    }

    @Test
    public void collegeChosenWithItsDataAndRanges() throws Exception {
        // The looper is idled after the click so the college fragment is attached before
        // collegePage looks for it.
        main.findViewById(R.id.st_xuqiu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = collegePage();
        TextView collegeName = page.findViewById(R.id.tv_college_name);
        RadarChart radar = page.findViewById(R.id.chart_rank_radar);
        LineChart classrooms = page.findViewById(R.id.chart_classroom_line);
        StartHelper.idleUntil(() -> radar.getData() != null && classrooms.getData() != null
                && ((LineChart) page.findViewById(R.id.chart_teacher_line)).getData() != null
                && ((BarChart) page.findViewById(R.id.chart_bar_of_course_active)).getData() != null);
        // The college shown first is the default one, and its name view is also what opens the
        // college sheet further down.
        assertEquals("计算机学院", collegeName.getText().toString());
        ViewGroup bubbles = page.findViewById(R.id.rel_statistics_bubble_container);
        assertEquals(Arrays.asList("3 教室", "3 教师", "4 课程", "3 班级", "120 学生"),
                bubbles(bubbles, R.id.tv_school_text1, R.id.tv_school_text2));
        assertEquals("Most active courses (top 4)", ((TextView) page.findViewById(R.id.tv_academy_course)).getText().toString());
        assertEquals("1", ((TextView) page.findViewById(R.id.tv_teacher_count)).getText().toString());
        // Notes per course of the college: 人工智能导论 has 15.
        assertEquals("Most notes (top 4)", ((TextView) page.findViewById(R.id.tv_notes_most)).getText().toString());
        View notes = ((RecyclerView) page.findViewById(R.id.rv_course_most)).getChildAt(0);
        assertEquals("人工智能导论", ((TextView) notes.findViewById(R.id.name_textView)).getText().toString());
        assertEquals("15 notes", ((TextView) notes.findViewById(R.id.count_textView)).getText().toString());
        assertEquals(7, entries(classrooms.getData(), 0));

        // The wait compares by reference, so it ends as soon as the radar holds any new data
        // object.
        Object before = radar.getData();
        collegeName.performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        StartHelper.clickText(sheet.getWindow().getDecorView(), "外国语学院");
        StartHelper.idleUntil(() -> radar.getData() != before);
        assertEquals("外国语学院", collegeName.getText().toString());
        assertEquals(Arrays.asList("1 教室", "1 教师", "1 课程", "1 班级", "35 学生"),
                bubbles(bubbles, R.id.tv_school_text1, R.id.tv_school_text2));

        JYDDateView range = page.findViewById(R.id.vg_date_range_3);
        range.findViewById(R.id.tv_fn_start).performClick();
        String day = pickTwoDaysAgo();
        // The range shows its days in Hong Kong time, so its end may already be the device's tomorrow.
        long days = ChronoUnit.DAYS.between(LocalDate.parse(day), LocalDate.parse(range.getEnd())) + 1;
        StartHelper.idleUntil(() -> entries(classrooms.getData(), 0) == days);
        assertEquals(day, range.getStart());
    }

    @Test
    public void collegeSheetDropsRowsOfAnEmptyReload() throws Exception {
        main.findViewById(R.id.st_xuqiu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView collegeName = collegePage().findViewById(R.id.tv_college_name);
        StartHelper.idleUntil(() -> "计算机学院".equals(collegeName.getText().toString()));
        collegeName.performClick();
        // The sheet is opened once with the loaded colleges and then dismissed, so the second
        // opening shows whether rows were dropped, rather than a sheet that was never filled.
        ShadowDialog.getLatestDialog().dismiss();

        // Calls the schedule callback directly with an empty list and an ErrorResponse, the same
        // as a reload that returned nothing.
        college().onScheduleList(new ArrayList<>(), new ErrorResponse());
        collegeName.performClick();
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.ll_content);
        // ll_content is looked up on the newest dialog, which is the sheet opened just above.
        assertEquals(0, rows.getChildCount());
    }
}
