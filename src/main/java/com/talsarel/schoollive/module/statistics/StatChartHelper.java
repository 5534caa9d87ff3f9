/*
 * Fills MPAndroidChart charts for the statistics screens and sets how they look. The static set
 * methods turn a stats model's lists into entries whose x position is the list index. They also
 * install axis formatters that map each index back to the matching date or name, returning an
 * empty label outside the list. The instance style methods use the constructor's context for
 * colors and configure the axes, touch, animation and the no-data text. The line charts carry
 * classroom counts or student and teacher logins, the bar chart carries sign-in rates as percents,
 * and the radar chart carries name counts.
 */
package com.talsarel.schoollive.module.statistics;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassroomStats;
import com.talsarel.schoollive.model.LoginStats;
import com.talsarel.schoollive.model.NameCount;
import com.talsarel.schoollive.model.SignRateStats;

import java.util.ArrayList;
import java.util.List;

class StatChartHelper {
    private final Context context;

    StatChartHelper(Context context) {
        this.context = context;
    }

    /**
     * Draws classroomNum as one filled line, with point i at height classroomNum[i] and labeled on
     * the x-axis by dateTime[i]. The two lists are paired only by index, so if dateTime is
     * shorter, the extra points are left unlabeled.
     */
    static void setClassroomLineData(final Context context, final ClassroomStats classroomStats,
                                     LineChart lineChart) {

        final ArrayList<String> dateTimes = classroomStats.dateTime;
        ValueFormatter valueFormat = new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The axis value is truncated to an index, so 3.0 maps to dateTime[3]. Positions
                // before 0 or past the end of the list get an empty label.
                int index = (int) value;
                if (index < 0 || index >= dateTimes.size()) {
                    return "";
                }
                return dateTimes.get(index);
            }
        };

        lineChart.getXAxis().setValueFormatter(valueFormat);

        ArrayList<Entry> values = new ArrayList<>();
        BarEntry temp;
        for (int i = 0; i < classroomStats.classroomNum.size(); i++) {
            Integer integer = classroomStats.classroomNum.get(i);
            // BarEntry extends Entry, so it works as a line point here, with the index as x and
            // the classroom count as y.
            temp = new BarEntry(i, integer);
            values.add(temp);
        }

        // clear() drops the data and highlights left by the previous call before the new values
        // are applied.
        lineChart.clear();
        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            lineChart.getData().notifyDataChanged();
            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet lineDataSet = new LineDataSet(values, "");
            lineDataSet.setDrawValues(false);
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    // Values print as whole numbers, so 12.0 shows as 12.
                    return String.valueOf((int) value);
                }
            });
            lineDataSet.setDrawValues(false);
            lineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });
            lineDataSet.setColor(context.getResources().getColor(R.color.course_num_color));
            lineDataSet.setCircleColor(context.getResources().getColor(R.color.course_num_color));
            lineDataSet.setFillColor(context.getResources().getColor(R.color.x_axis_text_color));
            lineDataSet.setDrawFilled(true);
            // Fill alpha runs from 0 to 255, so 25 gives a faint fill under the line.
            lineDataSet.setFillAlpha(25);
            LineData lineData = new LineData(lineDataSet);
            lineChart.setData(lineData);
            lineChart.invalidate();
        }
    }

    /**
     * Builds one filled radar shape from nameCounts. Names become the labels around the web and
     * counts become the entry values, both kept in list order.
     */
    static void setRankRadarData(final Context context, final ArrayList<NameCount> nameCounts,
                                 RadarChart radarChart) {
        final List<String> strings = new ArrayList<>(nameCounts.size());
        for (int i = 0; i < nameCounts.size(); i++) {
            strings.add(nameCounts.get(i).name);
        }

        List<Integer> values = new ArrayList<>();
        for (int i = 0, size = nameCounts.size(); i < size; i++) {
            values.add(nameCounts.get(i).num);
        }

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float f, AxisBase axisBase) {
                int index = (int) f;
                if (index >= strings.size() || index < 0) {
                    return "";
                }

                return strings.get(index);
            }
        });
        xAxis.setTextColor(context.getResources().getColor(R.color.verticleTextColor));

        ArrayList<RadarEntry> entries = new ArrayList<>();
        RadarEntry temp;
        for (int i = 0; i < values.size(); i++) {
            // RadarEntry takes the value first, and the index is stored as the entry's data
            // object. The spoke an entry sits on comes from its position in the list.
            temp = new RadarEntry(values.get(i), i);
            entries.add(temp);
        }

        YAxis yAxis = radarChart.getYAxis();
        yAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getAxisLabel(float f, AxisBase axisBase) {
                int index = (int) f;
                return String.valueOf(index);
            }
        });

        // Asks for one y label per name without forcing that exact count, so the library may round
        // the steps.
        yAxis.setLabelCount(values.size(), false);

        RadarDataSet radarDataSet = new RadarDataSet(entries, "");
        radarDataSet.setDrawFilled(true);
        radarDataSet.setFillColor(context.getResources().getColor(R.color
                .radar_fill_color));
        // Alpha 255 makes the fill fully opaque.
        radarDataSet.setFillAlpha(255);

        radarDataSet.setLineWidth(1f);

        RadarData radarData = new RadarData(radarDataSet);
        // If every count is zero or below, yMax is at most 0, so the axis maximum is set to the
        // number of names instead. For example, five names that are all at zero give a scale from
        // 0 to 5. Otherwise the maximum is reset so the chart derives it from the data.
        if (radarData.getYMax() <= 0) {
            yAxis.setAxisMaximum(values.size());
        } else {
            yAxis.resetAxisMaximum();
        }

        radarData.setDrawValues(false);

        radarChart.setData(radarData);

        ((RadarData) radarChart.getData()).setLabels(strings);
        radarChart.invalidate();
    }

    /**
     * Draws signRate as one bar per index. The x-axis is labeled by dateTime and the left axis by
     * whole percents, which styleBarChart limits to 0 through 100.
     */
    static void setSignRateBarData(Context context, SignRateStats signRateStats,
                                   BarChart barChart) {

        final ArrayList<String> dateTimes = signRateStats.dateTime;
        ValueFormatter valueFormat = new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                if (index < 0 || index >= dateTimes.size()) {
                    return "";
                }
                return dateTimes.get(index);
            }
        };

        barChart.getXAxis().setValueFormatter(valueFormat);

        ValueFormatter formatter = new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                // The value is truncated, not rounded, before the sign is added, so 87.6 becomes
                // "87%".
                return ((int) value) + "%";
            }
        };
        barChart.getAxisLeft().setValueFormatter(formatter);

        barChart.clear();

        ArrayList<Float> signRate = signRateStats.signRate;
        ArrayList<BarEntry> values = new ArrayList<>();
        for (int i = 0, size = signRate.size(); i < size; i++) {
            Float aFloat = signRate.get(i);
            // Each Float is unboxed into a bar of height equal to the rate at x = i.
            BarEntry entry = new BarEntry(i, aFloat);
            values.add(entry);
        }

        if (barChart.getData() != null &&
                barChart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) barChart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            BarDataSet set1 = new BarDataSet(values, "");
            set1.setColors(context.getResources().getColor(R.color.course_num_color));
            set1.setHighlightEnabled(false);
            set1.setDrawValues(false);

            BarData data = new BarData(set1);
            barChart.setData(data);
            // setFitBars pads the x range by half a bar width on each side, so the first and last
            // bars are not cut off at the edges.
            barChart.setFitBars(true);
            barChart.invalidate();
        }
    }

    /**
     * Draws student and teacher login counts as two filled lines over the same dateTime labels.
     * Each list is mapped from index to x on its own, so the two lists may differ in length.
     */
    static void setLoginLineData(final Context context, final LoginStats loginStats,
                                 LineChart lineChart) {

        final ArrayList<String> dateTimes = loginStats.dateTime;
        ValueFormatter valueFormat = new ValueFormatter() {
            @Override
            public String getAxisLabel(float value, AxisBase axis) {
                int index = (int) value;
                if (index >= dateTimes.size() || index < 0) {
                    return "";
                }
                return dateTimes.get(index);
            }
        };

        lineChart.getXAxis().setValueFormatter(valueFormat);

        lineChart.clear();

        ArrayList<Entry> stuValues = new ArrayList<>();
        BarEntry temp;
        for (int i = 0, size = loginStats.stuLoginCount.size(); i < size; i++) {
            Integer integer = loginStats.stuLoginCount.get(i);
            temp = new BarEntry(i, integer);
            stuValues.add(temp);
        }

        ArrayList<Entry> teaValues = new ArrayList<>();
        for (int i = 0; i < loginStats.teaLoginCount.size(); i++) {
            Integer integer = loginStats.teaLoginCount.get(i);
            temp = new BarEntry(i, integer);
            teaValues.add(temp);
        }

        if (lineChart.getData() != null &&
                lineChart.getData().getDataSetCount() > 0) {
            LineDataSet set1 = (LineDataSet) lineChart.getData().getDataSetByIndex(0);
            LineDataSet set2 = (LineDataSet) lineChart.getData().getDataSetByIndex(1);

            set1.setValues(stuValues);
            set2.setValues(teaValues);

            lineChart.getData().notifyDataChanged();

            lineChart.notifyDataSetChanged();
        } else {
            LineDataSet stuLineDataSet = new LineDataSet(stuValues, "");
            stuLineDataSet.setDrawValues(false);

            stuLineDataSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });


            stuLineDataSet.setColor(context.getResources().getColor(R.color.course_num_color));
            stuLineDataSet.setCircleColor(context.getResources().getColor(R
                    .color.course_num_color));
            stuLineDataSet.setFillColor(context.getResources().getColor(R
                    .color.x_axis_text_color));
            stuLineDataSet.setDrawFilled(true);
            stuLineDataSet.setFillAlpha(25);

            LineDataSet teaSet = new LineDataSet(teaValues, "");
            teaSet.setDrawValues(false);
            teaSet.setColor(context.getResources().getColor(R.color.tea_num_color));
            teaSet.setCircleColor(context.getResources().getColor(R.color.tea_num_color));
            teaSet.setFillColor(context.getResources().getColor(R.color
                    .tea_fill_color));
            teaSet.setDrawFilled(true);
            teaSet.setFillAlpha(25);

            teaSet.setValueFormatter(new ValueFormatter() {
                @Override
                public String getFormattedValue(float value) {
                    return String.valueOf((int) value);
                }
            });

            // The student set is added first and the teacher set second, matching indexes 0 and 1
            // read in the update branch.
            LineData lineData = new LineData(stuLineDataSet, teaSet);
            lineChart.setData(lineData);
            lineChart.invalidate();
        }
    }

    /**
     * Sets up a line chart with only the left y-axis, starting at 0 and drawn with black grid
     * lines, and a bottom x-axis without grid lines. It turns off the legend, description and
     * double-tap zoom, and animates both axes over one second.
     */
    void styleLineChart(LineChart chart) {
        YAxis mLeftAxis = chart.getAxisRight();
        mLeftAxis.setEnabled(false);

        chart.setDrawBorders(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        // The fling deceleration coefficient lies in [0, 1). At 0.93 a drag keeps gliding briefly
        // after release.
        chart.setDragDecelerationFrictionCoef(0.93f);

        chart.setBackgroundColor(Color.WHITE);

        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);

        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(context.getResources()
                .getColor(android.R.color.darker_gray));

        chart.setDrawGridBackground(false);

        // A tap highlights the nearest value only when it is within 300 dp.
        chart.setMaxHighlightDistance(300);

        chart.setDoubleTapToZoomEnabled(false);

        chart.animateXY(1000, 1000);

        XAxis mXAxis = chart.getXAxis();
        mXAxis.setDrawGridLines(false);
        mXAxis.setEnabled(true);
        mXAxis.setLabelCount(6);

        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Granularity 1 keeps x labels on whole indexes. The date formatters in the set methods
        // rely on this because they truncate the value to an index.
        mXAxis.setGranularity(1f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.BLACK);
        // The minimum is fixed at 0, so counts are measured from the bottom edge even when all
        // values are high.
        leftAxis.setAxisMinimum(0f);
    }

    /**
     * Sets up the sign-rate bar chart. The left axis is fixed from 0 to 100 to match the percent
     * labels, the right axis and legend are hidden, and the bottom x-axis steps by one index with
     * about 7 labels.
     */
    void styleBarChart(BarChart hBarChart) {
        hBarChart.setDrawGridBackground(false);

        Easing.EasingFunction easing = Easing.Linear;
        hBarChart.animateY(1000, easing);
        hBarChart.animateX(1000, easing);

        hBarChart.setNoDataText("暂无数据");
        hBarChart.setPinchZoom(false);
        hBarChart.getDescription().setEnabled(false);
        hBarChart.setNoDataTextColor(context.getResources()
                .getColor(android.R.color.darker_gray));

        hBarChart.setTouchEnabled(true);
        hBarChart.setDragEnabled(true);
        hBarChart.setScaleEnabled(true);

        hBarChart.setDoubleTapToZoomEnabled(false);

        XAxis xAxis = hBarChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGranularity(1f);

        xAxis.setDrawGridLines(false);
        xAxis.setLabelCount(7);

        // Value text is drawn only while fewer than about 30 entries are visible.
        hBarChart.setMaxVisibleValueCount(30);

        YAxis leftAxis = hBarChart.getAxisLeft();

        YAxis rightAxis = hBarChart.getAxisRight();
        rightAxis.setEnabled(false);

        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(100f);
        // Keeps the top label, so 100 is printed at the upper edge.
        leftAxis.setDrawTopYLabelEntry(true);

        hBarChart.animateY(1500);

        // 隐藏legend
        Legend figureLegend = hBarChart.getLegend();
        figureLegend.setEnabled(false);
    }

    /**
     * Works like styleLineChart, but it does not set drag friction, an x label count or a label
     * count on the x-axis.
     */
    void styleSimpleLineChart(LineChart chart) {
        chart.setDrawBorders(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setBackgroundColor(Color.WHITE);

        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setPinchZoom(false);

        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(context.getResources()
                .getColor(android.R.color.darker_gray));

        chart.setDrawGridBackground(false);

        chart.setMaxHighlightDistance(300);

        chart.setDoubleTapToZoomEnabled(false);

        XAxis mXAxis = chart.getXAxis();
        mXAxis.setGranularity(1f);
        mXAxis.setDrawGridLines(false);
        mXAxis.setEnabled(true);
        mXAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setLabelCount(6, false);
        leftAxis.setTextColor(Color.BLACK);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.BLACK);
        leftAxis.setAxisMinimum(0f);

        // Granularity 1 stops the left axis from labeling fractional steps when counts are small.
        // For example, a maximum of 3 does not yield steps of 0.5.
        leftAxis.setGranularity(1f);


        chart.getAxisRight().setEnabled(false);

        chart.animateXY(1000, 1000);
    }

    /**
     * Sets up the radar chart's look. It uses grey axis text and grid, colorPrimary web lines, and
     * no legend, description, rotation or touch. The y-axis starts at 0, and the chart is sized to
     * a square after layout.
     */
    void styleRadarChart(RadarChart radarChart) {
        radarChart.setWebLineWidth(1f);
        radarChart.setRotationEnabled(false);
        radarChart.setWebColor(context.getResources()
                .getColor(R.color.colorPrimary));
        radarChart.getLegend().setEnabled(false);


        // 宽高一致，使雷达图为正方形
        radarChart.post(new Runnable() {
            @Override
            public void run() {
                // This runs after layout, so getWidth() returns the real width. Both sides take
                // that width, and the parameters are replaced with LinearLayout ones of that size.
                int w = radarChart.getWidth();
                int h = radarChart.getWidth();
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                radarChart.setLayoutParams(layoutParams);
            }
        });

        // 小块的颜色
        radarChart.setWebColorInner(context.getResources()
                .getColor(R.color.colorPrimary));
        radarChart.setWebLineWidthInner(0.5f);
        // Web alpha runs from 0 to 255, so 100 makes the web lines partly transparent.
        radarChart.setWebAlpha(100);

        // 隐藏描述
        radarChart.getDescription().setEnabled(false);
        // No extra padding is added around the web.
        radarChart.setExtraOffsets(0, 0, 0, 0);
        // 设置没有数据时的文字说明
        radarChart.setNoDataText("暂无数据");
        // 不触摸
        radarChart.setTouchEnabled(false);
        radarChart.setNoDataTextColor(context.getResources()
                .getColor(android.R.color.darker_gray));
        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
        xAxis.setTextColor(Color.parseColor("#a1a1a1"));
        xAxis.setGridColor(Color.parseColor("#a1a1a1"));
        xAxis.setDrawLabels(true);
        xAxis.setDrawAxisLine(false);


        YAxis yAxis = radarChart.getYAxis();
        yAxis.setEnabled(true);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(Color.parseColor("#a1a1a1"));
        yAxis.setGridColor(Color.parseColor("#a1a1a1"));
        yAxis.setDrawLabels(true);
        yAxis.setDrawTopYLabelEntry(false);
        yAxis.setAxisLineColor(Color.parseColor("#a1a1a1"));
        yAxis.setDrawZeroLine(true);
        // A minimum of 0 puts zero at the center of the web. It pairs with the fallback maximum in
        // setRankRadarData for the case where all counts are zero.
        yAxis.setAxisMinimum(0f);
    }
}
