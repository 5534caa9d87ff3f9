/*
 * Styles and fills MPAndroidChart views for the supervision report: a combined chart of
 * per-college evaluation counts as bars and scores as a line, a horizontal bar chart of
 * category_no per course category, a pie chart of teacherNo values labelled by evalLevelObj, and
 * the evaluation-count list through EvalStatAdapter. Each chart type has an init method that sets
 * styling and a set method that parses string data and binds it. A null result clears the chart's
 * values. The stored context is used for colors in the init methods.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseCategoryEval;
import com.talsarel.schoollive.model.EvalResult;
import com.talsarel.schoollive.model.TeacherEvalResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class SupervisionChartHelper {

    private final Context context;

    SupervisionChartHelper(Context context) {
        this.context = context;
    }

    /**
     * Bars sit at x = 0..n-1 in input order on the left axis, the same x positions buildLineData
     * uses, so each college's bar and point share a slot.
     */
    private BarData buildBarData(CombinedChart chart, ArrayList<Integer> values) {
        BarData barData = new BarData();

        List<BarEntry> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new BarEntry(i, values.get(i)));
        }

        BarDataSet set = new BarDataSet(entries, "bar1");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(Color.parseColor("#0096FA"));
        set.setValueTextSize(10f);

        barData.addDataSet(set);
        set.setValueTextColor(Color.parseColor("#0096FA"));
        // Bar width is in x units, so each bar takes 0.3 of its one-unit slot.
        barData.setBarWidth(0.3f);

        barData.setDrawValues(true);

        // With 4 values the x positions are 0..3, and these two calls pass -0.5 and 3.5, half a
        // slot beyond the first and last bar. setCombinedChartData passes setAxisMaximum a different value
        // afterwards.
        chart.getXAxis().setAxisMinimum(-0.5f);
        chart.getXAxis().setAxisMaximum((float) (entries.size() - 0.5));
        // The "#" pattern drops decimals, so a value of 12.0 is drawn as "12次".
        DecimalFormat format = new DecimalFormat("#");
        barData.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "次";
            }
        });
        return barData;
    }

    /**
     * Points use the right axis, so scores get a scale separate from the counts on the left.
     */
    private LineData buildLineData(ArrayList<Float> values) {
        LineData lineData = new LineData();
        List<Entry> entries = new ArrayList<>();

        for (int i = 0; i < values.size(); i++) {
            entries.add(new Entry(i, values.get(i)));
        }
        LineDataSet set = new LineDataSet(entries, "line1");
        set.setAxisDependency(YAxis.AxisDependency.RIGHT);
        set.setColor(Color.parseColor("#4BA986"));

        set.setCircleColor(Color.parseColor("#4BA986"));
        set.setCircleRadius(2f);
        set.setCircleHoleRadius(1f);
        set.setValueTextSize(10f);
        set.setValueTextColor(Color.parseColor("#4BA986"));

        lineData.addDataSet(set);
        lineData.setDrawValues(true);

        // One decimal place is kept, e.g. 86.46 is drawn as "86.5分".
        DecimalFormat format = new DecimalFormat("#.0");
        set.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return format.format(value) + "分";
            }
        });
        return lineData;
    }

    private ArrayList<Integer> buildColors(int count) {
        // Nine fixed colors; the first count are returned in order, so count must lie between 0
        // and 9.
        Integer[] colors =  {Color.parseColor("#00A160"),
                Color.parseColor("#0099F9"),
                Color.parseColor("#00DCF1"),
                Color.parseColor("#00E9B4"),
                Color.parseColor("#00D563"),
                Color.parseColor("#58a9f5"),
                Color.parseColor("#aa63fa"),
                Color.parseColor("#496cef"),
                Color.parseColor("#58a9f5")};
        ArrayList<Integer> colorSet = new ArrayList<>(count);
        colorSet.addAll(Arrays.asList(colors).subList(0, count));
        return colorSet;
    }

    /**
     * Largest parsable evalStat or evalNo (both bars share the scale) plus 20% headroom, rounded
     * up: a max of 7 gives ceil(8.4) = 9. Unparsable entries are skipped. An empty list gives 0,
     * and so does a null list.
     */
    private int maxEvalCount(ArrayList<CourseCategoryEval.CategoryItem> items) {
        int max = 0;
        if (items != null) {
            for (CourseCategoryEval.CategoryItem item : items) {
                try {
                    int count = Math.max(Integer.parseInt(item.evalStat), Integer.parseInt(item.evalNo));
                    max = Math.max(max, count);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return (int) Math.ceil(max * 1.2f);
        }
        return 0;
    }

    /**
     * Maps an x value to labels[(int) x % size], so bars at 0..n-1 get their own label and larger
     * positions wrap to the start; any failure, such as an empty list, gives a blank label.
     */
    private void setupXAxisLabels(CombinedChart chart, ArrayList<String> labels) {
        final AxisBase xAxis = chart.getXAxis();
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    int count = labels.size();
                    return labels.get((int) value % count);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });
        // Three labels ask for three axis labels and any other size asks for one fewer, with force
        // off so the axis may choose its own steps.
        if (labels.size() == 3) {
            xAxis.setLabelCount(labels.size(), false);
        } else {
            xAxis.setLabelCount(labels.size() - 1, false);
        }
    }

    /**
     * Values are drawn outside each slice on a two-part leader line and formatted by
     * PercentFormatter, which pairs with the percent mode initPieChart turns on.
     */
    private void bindPieData(PieChart chart, List<PieEntry> entries, List<Integer> colors) {
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);

        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(14f);
        dataSet.setValueTextColor(Color.RED);
        dataSet.setValueTypeface(Typeface.DEFAULT_BOLD);

        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.4f);

        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLineColor(Color.parseColor("#a1a1a1"));
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setValueLineVariableLength(false);
        dataSet.setSliceSpace(0);
        dataSet.setSelectionShift(5);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter());

        chart.setData(data);
        chart.invalidate();
    }

    void initCombinedChart(final CombinedChart chart) {
        // Bars draw first, so the line and its value labels stay on top.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawBorders(false);
        chart.getLegend().setEnabled(false);
        chart.setDragDecelerationFrictionCoef(0.93f);
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().setEnabled(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setNoDataText("暂无数据");

        chart.setNoDataTextColor(context.getResources().getColor(android.R.color.darker_gray));

        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);

        chart.setDoubleTapToZoomEnabled(false);//双击不缩放

        chart.animateXY(1000, 1000);

        // x轴设置
        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setDrawGridLines(false);
        //设置x轴文字显示在什么位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        // Tilting labels by 60 degrees lets neighbouring college names overlap less.
        xAxis.setLabelRotationAngle(-60f);
        xAxis.setTextColor(context.getResources().getColor(R.color.gray_text));
        // Granularity 1 keeps axis labels on whole x values, which setupXAxisLabels turns into
        // list indexes.
        xAxis.setGranularity(1f);

        //y轴左
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.setEnabled(true);
        //继Y轴文字是否再轴外还是轴内
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.setAxisLineColor(Color.BLACK);
        axisLeft.setTextColor(context.getResources().getColor(R.color.gray_text));
        axisLeft.setDrawGridLines(false);
        // Both y axes start at 0, so bar heights and scores are measured from zero.
        axisLeft.setAxisMinimum(0f);
        axisLeft.setLabelCount(8, false);
        //y轴右
        YAxis axisRight = chart.getAxisRight();
        axisRight.setEnabled(true);
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisRight.setAxisLineColor(Color.BLACK);
        axisRight.setTextColor(context.getResources().getColor(R.color.gray_text));
        axisRight.setDrawGridLines(false);
        axisRight.setAxisMinimum(0f);
        axisRight.setLabelCount(8, false);
    }

    //横向柱状图
    void initHorizontalBarChart(HorizontalBarChart chart) {

        chart.getLegend().setEnabled(true);

        chart.setPinchZoom(true);
        chart.setSaveEnabled(false);

        chart.setDrawBarShadow(false);

        chart.setDrawValueAboveBar(true);

        chart.getDescription().setEnabled(false);

        chart.setDragEnabled(false);
        chart.setScaleYEnabled(false);
        chart.setScaleXEnabled(false);

        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(context.getResources().getColor(android.R.color.darker_gray));
        chart.setMaxVisibleValueCount(6);
        chart.setDrawGridBackground(false);

        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setFormSize(8f);
        l.setXEntrySpace(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setEnabled(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);

        YAxis left = chart.getAxisLeft();
        left.setEnabled(false);
        left.setDrawAxisLine(true);
        left.setDrawGridLines(true);
        left.setAxisMinimum(0f);

        YAxis right = chart.getAxisRight();
        right.setEnabled(false);

        // Pads the x range by half a bar width on each side, so the first and last bars are drawn
        // whole.
        chart.setFitBars(true);
        chart.animateY(2000);
    }

    void initPieChart(PieChart chart) {

        // Percent mode turns each slice's value into its share of the total.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(false);
        chart.setExtraOffsets(0, 2, 0, 2);

        chart.setDragDecelerationFrictionCoef(0.95f);

        //图例 Legend 设置
        chart.getLegend().setEnabled(true);

        Legend legend = chart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setXEntrySpace(7);
        legend.setYEntrySpace(1f);
        legend.setYOffset(0f);
        legend.setXOffset(2f);

        legend.setTextColor(Color.parseColor("#a1a1a1"));
        legend.setTextSize(12);

        chart.setNoDataText("暂无数据");
        chart.setNoDataTextColor(context.getResources().getColor(android.R.color.darker_gray));

        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);

        chart.setHoleRadius(15f);//半径
        chart.setTransparentCircleColor(Color.WHITE);//效果图中间半透明部分颜色
        chart.setTransparentCircleAlpha(110);
        chart.setTransparentCircleRadius(30f);

        chart.setDrawCenterText(true);

        chart.setRotationAngle(0);
        // enable rotation of the chart by touch
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        chart.animateY(1400, Easing.EaseInQuad);
    }


    /**
     * Entry i of evalScores, evalNos and collegeNames share x = i; a non-numeric score or count
     * throws NumberFormatException out of this method.
     */
    void setCombinedChartData(EvalResult result, CombinedChart chart) {
        if (result == null) {
            chart.clearValues();
            return;
        }
        setupXAxisLabels(chart, result.collegeNames);

        CombinedData combinedData = new CombinedData();

        ArrayList<Float> lineData = new ArrayList<>();
        for (String evalScoreStr : result.evalScores) {
            lineData.add(Float.parseFloat(evalScoreStr));
        }
        combinedData.setData(buildLineData(lineData));

        ArrayList<Integer> barData = new ArrayList<>();
        for (String evalNoStr : result.evalNos) {
            barData.add(Integer.parseInt(evalNoStr));
        }
        combinedData.setData(buildBarData(chart, barData));
        // Runs after buildBarData, so this value replaces the one buildBarData passed to setAxisMaximum.
        chart.getXAxis().setAxisMaximum(combinedData.getXMax() + 0.25f);

        chart.setData(combinedData);
        chart.invalidate();
    }

    /**
     * Bars sit at x = 1..n with height category_no; a non-numeric category_no throws
     * NumberFormatException, and an empty list binds an empty data set.
     */
    void setCourseCategoryChartData(HorizontalBarChart chart, final ArrayList<CourseCategoryEval.CategoryItem> items) {
        if (items == null) {
            chart.clearValues();
            return;
        }
        final int count = items.size();
        ArrayList<BarEntry> entries1 = new ArrayList<>(count);

        // 横坐标从 1 开始
        for (int i = 0; i < count; i++) {
            int category_no = Integer.parseInt(items.get(i).category_no);
            BarEntry bar = new BarEntry(i + 1, category_no);
            entries1.add(bar);
        }
        BarDataSet dataSet = new BarDataSet(entries1, "总课程数");
        BarData data = new BarData(dataSet);
        chart.setData(data);
        chart.getDescription().setEnabled(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().setEnabled(false);
        chart.getXAxis().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Bar x = i + 1 shows item i.
                int index = ((int) value - 1 + count) % count;
                return items.get(index).course_category_name;
            }
        });
        chart.invalidate();

    }

    /**
     * teacherNo[i] becomes slice i's value and evalLevelObj[i] its label, so evalLevelObj needs at
     * least as many entries; a null teacherNo returns without clearing the chart.
     */
    void setTeacherPieChartData(TeacherEvalResult result, final PieChart chart) {
        if (result == null) {
            chart.clearValues();
            return;
        }
        ArrayList<String> teacherNos = result.teacherNo;
        if (teacherNos == null)
            return;
        ArrayList<String> classNames = result.evalLevelObj;
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0, count = teacherNos.size(); i < count; i++) {
            // Parsed as int and then widened, so decimal text throws instead of being rounded.
            float level = Integer.parseInt(teacherNos.get(i));
            String className = classNames.get(i);
            PieEntry value = new PieEntry(level, className);
            entries.add(value);
        }

        bindPieData(chart, entries, buildColors(teacherNos.size()));
    }

    /**
     * The scale is computed from the same items before binding, so a bar from an item whose two
     * counts both parsed spans at most about 1/1.2, or 83%, of its layout.
     */
    void setEvalStatList(Context context, RecyclerView recyclerView, ArrayList<CourseCategoryEval.CategoryItem> items) {
        int maxCount = maxEvalCount(items);
        EvalStatAdapter adapter = new EvalStatAdapter(context, maxCount);
        recyclerView.setAdapter(adapter);

        adapter.setItems(items);

    }
}
