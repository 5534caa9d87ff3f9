/*
 * Fills a report screen with two weekly counts and a bar chart. onCreateView inflates the layout
 * and parses the two count strings into ints. It writes each count into a formatted string
 * resource, with the number recolored and enlarged, and then sets the chart's axes, touch handling
 * and animation. onActivityCreated later passes labels and values to showBarData, which turns each
 * value into a bar at its list index and labels the x axis from the same index. axisMax sets the
 * top of the left axis.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.drasalin.android.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows two weekly counts with the number in each highlighted, plus a bar chart. The public fields
 * must be set before the view is created: the counts before onCreateView, and the chart data
 * before onActivityCreated.
 */
public class SupervisionReportFragment extends BaseFragment {

    // 图表
    private BarChart barChart;

    private TextView firstCountView;

    private TextView secondCountView;

    /**
     * Both are read with Integer.parseInt in onCreateView, so a null or non-numeric value throws
     * NumberFormatException while the view is being created.
     */
    public String firstCount;
    public String secondCount;


    /**
     * Styles only the first occurrence of segment, found with indexOf. For example, content "12 of
     * 12" with segment "12" gets red 20dp text on characters 0 to 2 only. The true flag makes the
     * size density-independent.
     */
    private SpannableString highlightText(Context context, String content, String segment) {
        int start = content.indexOf(segment);
        int end = start + segment.length();
        final SpannableString spannableString = new SpannableString(content);
        final int color = ContextCompat.getColor(context, R.color.holo_red_light);

        spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(20, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Sets display, zoom and axis options but adds no data; showBarData supplies the entries and
     * the label formatters afterwards.
     */
    private void configureChart(BarChart barChart) {
        barChart.setDrawGridBackground(false);
        // 设置animation
        Easing.EasingFunction easing = Easing.Linear;
        barChart.animateY(1000, easing);
        barChart.animateX(1000, easing);
        // 没有数据的时候，显示“暂无数据”
        barChart.setNoDataText("暂无数据");
        // 不让x,y轴同时缩放
        barChart.setPinchZoom(false);
        // 不显示描述
        barChart.getDescription().setEnabled(false);

        barChart.setNoDataTextColor(requireActivity().getResources().getColor(android.R.color.darker_gray));

        barChart.setTouchEnabled(true);
        barChart.setDragEnabled(true);
        barChart.setScaleEnabled(true);
        barChart.setDoubleTapToZoomEnabled(false);
        barChart.animateY(1500);

        barChart.getLegend().setEnabled(false);

        XAxis xAxis = barChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // A granularity of 1 keeps x labels on whole positions, so each label maps to exactly one
        // bar index in showBarData's formatter.
        xAxis.setGranularity(1.0f);// 间隔为1
        xAxis.setDrawGridLines(false);
        // Asks for up to 8 labels without forcing that count, so the chart may draw fewer when
        // there are fewer bars.
        xAxis.setLabelCount(8, false);
        barChart.setMaxVisibleValueCount(30);

        AxisBase leftAxis = barChart.getAxisLeft();
        // The left axis starts at 0 so bars grow from zero. Its top is set from axisMax when data
        // arrives.
        leftAxis.setAxisMinimum(0);
        leftAxis.setLabelCount(8, false);
        // Only the left axis draws labels; the right one is switched off.
        AxisBase rightAxis = barChart.getAxisRight();
        rightAxis.setEnabled(false);
    }

    /**
     * Sets the plain text first and then replaces it with the styled copy. The highlight searches
     * for the number's decimal text, so it styles the first place that digit string appears in the
     * formatted sentence.
     */
    private void showCounts(int firstCount, int secondCount) {
        String f1 = getString(R.string.supervisor_count_in_week, firstCount);
        String f2 = getString(R.string.course_count_in_week, secondCount);
        firstCountView.setText(f1);
        secondCountView.setText(f2);


        firstCountView.setText(highlightText(firstCountView.getContext(), f1, firstCount + ""));
        firstCountView.setMovementMethod(LinkMovementMethod.getInstance());

        secondCountView.setText(highlightText(secondCountView.getContext(), f2, secondCount + ""));
        secondCountView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * These are read once, in onActivityCreated, and must be set before then. labels is indexed by
     * bar position, and axisMax becomes the left axis maximum.
     */
    public String reportTitle;
    public ArrayList<String> labels;
    public ArrayList<Integer> values;
    public int axisMax;

    private void showBarData(final ArrayList<String> labelList, final List<Integer> valueList) {

        XAxis xAxis = barChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The chart passes x positions as floats, which are truncated to a bar index. A
                // position of 2.0 shows labelList.get(2), and a position outside the list shows an
                // empty label.
                int i = (int) value;
                if (i < 0 || i >= labelList.size()) {
                    return "";
                }
                return labelList.get(i);
            }
        });

        AxisBase axisLeft = barChart.getAxisLeft();
        axisLeft.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                return (int) value + "%";
            }
        });

        barChart.clear();
        ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
        // Bar i sits at x = i, matching the index the x-axis formatter uses. Each Integer is
        // unboxed and widened, so value 7 at position 3 becomes BarEntry(3, 7f). A null element
        // throws on unboxing.
        for (int i = 0; i < valueList.size(); i++) {
            Object obj = valueList.get(i);
            entries.add(new BarEntry(i, (float) (int) obj));
        }

        int valueCount = valueList.size();


        // Fixes the top of the left axis at axisMax; the bottom stays at 0 from configureChart.
        barChart.getAxisLeft().setAxisMaximum(axisMax);
        barChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // The tick's own value, a whole count.
                return "" + (int) value;
            }
        });

        // When the chart already holds a data set, the first one is reused with the new entries.
        // Otherwise a new single-set BarData is built.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            BarDataSet barDataSet = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            // 然后将数据set进去
            barDataSet.setValues(entries);
            barDataSet.setDrawValues(true);

            barDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float v) {
                    return "" + (int) v;
                }
            });

            // The data is notified first so that its ranges are recomputed, and then the chart is
            // notified so it rebuilds its axes from those ranges.
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // 每一个BarDataSet代表一组数据
            BarDataSet barDataSet = new BarDataSet(entries, "");
            // A single color for every bar.
            barDataSet.setColors(getResources().getColor(R.color.colorPrimary));
            // 是否显示柱状图顶部值
            barDataSet.setDrawValues(true);
            // 是否绘制线条值的亮色。
            barDataSet.setHighlightEnabled(false);

            // 然后将柱子set进去
            BarData data = new BarData(barDataSet);

            barChart.setData(data);
            // Widens the x range by half a bar on each side, so the first and last bars are not
            // cut off at the edges.
            barChart.setFitBars(true); //设置比例图


            // The value above each bar is shown as a whole number, and each label is logged at
            // debug level as it is formatted.
            barDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    String str = "" + (int) value;
                    Logger.debug("str: " + str);
                    return str;
                }
            });


            // Redraws the chart with the newly set data.
            barChart.invalidate();
        }

    }

    /**
     * Inflates without a parent and stores the view references before showCounts and
     * configureChart use them. firstCount and secondCount must already be set; for example, "5"
     * becomes 5, and the digit 5 is then highlighted in the sentence.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = View.inflate(getContext(), R.layout.layout_supervision_report, null);
        barChart = (BarChart) v.findViewById(R.id.chart);

        firstCountView = (TextView) v.findViewById(R.id.firstCountView);
        secondCountView = (TextView) v.findViewById(R.id.secondCountView);


        showCounts(Integer.parseInt(firstCount), Integer.parseInt(secondCount));

        configureChart(barChart);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // This runs after onCreateView, so barChart is already found and configured before
        // showBarData gives it data.
        super.onActivityCreated(savedInstanceState);
        showBarData(labels, values);
    }


}
