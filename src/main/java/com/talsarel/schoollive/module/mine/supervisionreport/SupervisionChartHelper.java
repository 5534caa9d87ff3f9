package com.talsarel.schoollive.module.mine.supervisionreport;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;

import c.a.a.a.c.a_2;
import c.a.a.a.c.b_2;
import c.a.a.a.c.c_2;
import c.a.a.a.c.m;
import c.a.a.a.c.o;
import c.a.a.a.c.p;
import c.a.a.a.c.q;
import c.a.a.a.c.t;
import c.a.a.a.c.u;
import c.a.a.a.c.v;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseCategoryEval;
import com.talsarel.schoollive.model.EvalResult;
import com.talsarel.schoollive.model.TeacherEvalResult;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Builds and fills the supervision report charts and the evaluation stat list. Every method works
 * on the views passed in; the helper keeps only the Context, which it uses for resource colors.
 */
class SupervisionChartHelper {

    private final Context context;

    SupervisionChartHelper(Context context) {
        this.context = context;
    }

    /**
     * Each value becomes one entry at x = its index, so x runs from 0 to size-1 with no gaps.
     */
    private a_2 buildBarData(CombinedChart chart, ArrayList<Integer> values) {
        a_2 barData = new a_2();

        List<c_2> entries = new ArrayList<>();
        for (int i = 0; i < values.size(); i++) {
            entries.add(new c_2(i, values.get(i)));
        }

        b_2 set = new b_2(entries, "bar1");
        set.W0(YAxis.AxisDependency.LEFT);
        set.X0(Color.parseColor("#0096FA"));
        set.c1(10f);

        barData.a(set);
        set.b1(Color.parseColor("#0096FA"));
        barData.y(0.3f);

        barData.v(true);

        // With 4 values the x positions are 0..3, and these two calls pass -0.5 and 3.5, half a
        // slot beyond the first and last bar. setCombinedChartData passes H a different value
        // afterwards.
        chart.getXAxis().I(-0.5f);
        chart.getXAxis().H((float) (entries.size() - 0.5));
        // "#" keeps no decimals, so a count of 12.0 is labelled "12次".
        DecimalFormat format = new DecimalFormat("#");
        barData.w(new c.a.a.a.d.f_2() {
            @Override
            public String f(float value) {
                return format.format(value) + "次";
            }
        });
        return barData;
    }

    private p buildLineData(ArrayList<Float> values) {
        p lineData = new p();
        List<o> entries = new ArrayList<>();

        for (int i = 0; i < values.size(); i++) {
            entries.add(new o(i, values.get(i)));
        }
        q set = new q(entries, "line1");
        set.W0(YAxis.AxisDependency.RIGHT);
        set.X0(Color.parseColor("#4BA986"));

        set.p1(Color.parseColor("#4BA986"));
        set.q1(2f);
        set.n1(1f);
        set.c1(10f);
        set.b1(Color.parseColor("#4BA986"));

        lineData.a(set);
        lineData.v(true);

        // "#.0" keeps one decimal: 4.56 shows as "4.6分", and 0.5 shows as ".5分" with no leading
        // zero.
        DecimalFormat format = new DecimalFormat("#.0");
        set.u(new c.a.a.a.d.f_2() {
            @Override
            public String f(float value) {
                return format.format(value) + "分";
            }
        });
        return lineData;
    }

    /**
     * Returns the first count colors in order. A count above 9 (the palette size) or below 0 makes
     * subList throw IndexOutOfBoundsException. Slices 6 and 9 get the same color.
     */
    private ArrayList<Integer> buildColors(int count) {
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
     * Largest parsable evalStat plus 20% headroom, rounded up: a max of 7 gives ceil(8.4) = 9.
     * Unparsable entries are skipped. An empty list gives 0, and so does a null list.
     */
    private int maxEvalCount(ArrayList<CourseCategoryEval.CategoryItem> items) {
        int max = 0;
        if (items != null) {
            for (CourseCategoryEval.CategoryItem item : items) {
                try {
                    int count = Integer.parseInt(item.evalStat);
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
     * Labels wrap by modulo, so any x maps into the list, and the -0.5 axis edge truncates to
     * index 0. An empty list makes the modulo throw ArithmeticException, which is caught, and
     * every label becomes "".
     */
    private void setupXAxisLabels(CombinedChart chart, ArrayList<String> labels) {
        final AxisBase xAxis = chart.getXAxis();
        xAxis.T(new c.a.a.a.d.f_2() {
            @Override
            public String f(float value) {
                try {
                    int count = labels.size();
                    return labels.get((int) value % count);
                } catch (Exception e) {
                    e.printStackTrace();
                    return "";
                }
            }
        });
        if (labels.size() == 3) {
            xAxis.Q(labels.size(), true);
        } else {
            xAxis.Q(labels.size() - 1, false);
        }
    }

    private void bindPieData(PieChart chart, List<v> entries, List<Integer> colors) {
        u dataSet = new u(entries, "");
        dataSet.Y0(colors);

        dataSet.w0(true);
        dataSet.c1(14f);
        dataSet.b1(Color.RED);
        dataSet.d1(Typeface.DEFAULT_BOLD);

        dataSet.p1(0.4f);
        dataSet.r1(0.4f);

        dataSet.q1(80f);
        dataSet.o1(Color.parseColor("#a1a1a1"));
        dataSet.s1(u.a_2.OUTSIDE_SLICE);
        dataSet.n1(false);
        dataSet.m1(0);
        dataSet.l1(5);

        t data = new t(dataSet);
        data.w(new c.a.a.a.d.e_2());

        chart.setData(data);
        chart.invalidate();
    }

    /**
     * Styling only. No data is set here, so the chart shows "暂无数据" until setCombinedChartData
     * supplies data.
     */
    void initCombinedChart(final CombinedChart chart) {
        // BAR comes before LINE, so the line is drawn on top of the bars.
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);
        chart.setDrawBorders(false);
        chart.getLegend().g(false);
        chart.setDragDecelerationFrictionCoef(0.93f);
        chart.setBackgroundColor(Color.WHITE);

        chart.getDescription().g(false);
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(false);
        chart.setNoDataText("暂无数据");

        chart.setNoDataTextColor(context.getResources().getColor(android.R.color.darker_gray));

        chart.setDrawGridBackground(false);
        chart.setMaxHighlightDistance(300);

        chart.setDoubleTapToZoomEnabled(false);//双击不缩放

        chart.g(1000, 1000);

        // x轴设置
        XAxis xAxis = chart.getXAxis();
        xAxis.g(true);
        xAxis.K(false);
        //设置x轴文字显示在什么位置
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

        xAxis.X(-60f);
        xAxis.h(R.color.gray_text);
        xAxis.N(1f);

        //y轴左
        YAxis axisLeft = chart.getAxisLeft();
        axisLeft.g(true);
        //继Y轴文字是否再轴外还是轴内
        axisLeft.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.G(Color.BLACK);
        axisLeft.h(R.color.gray_text);
        axisLeft.K(false);
        axisLeft.I(0f);
        axisLeft.Q(8, false);
        //y轴右
        YAxis axisRight = chart.getAxisRight();
        axisRight.g(true);
        axisRight.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        axisLeft.G(Color.BLACK);
        axisRight.h(R.color.gray_text);
        axisRight.K(false);
        axisRight.I(0f);
        axisRight.Q(8, false);
    }

    //横向柱状图
    void initHorizontalBarChart(HorizontalBarChart chart) {

        chart.getLegend().g(true);

        chart.setPinchZoom(true);
        chart.setSaveEnabled(false);

        chart.setDrawBarShadow(false);

        chart.setDrawValueAboveBar(true);

        chart.getDescription().g(false);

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
        l.I(false);
        l.K(8f);
        l.O(4f);

        XAxis xAxis = chart.getXAxis();
        xAxis.g(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.J(true);
        xAxis.K(false);
        xAxis.N(1f);

        YAxis left = chart.getAxisLeft();
        left.g(false);
        left.J(true);
        left.K(true);
        left.I(0f);

        YAxis right = chart.getAxisRight();
        right.g(false);

        chart.setFitBars(true);
        chart.h(2000);
    }

    void initPieChart(PieChart chart) {

        chart.setUsePercentValues(true);
        chart.getDescription().g(false);
        chart.setExtraOffsets(0, 2, 0, 2);

        chart.setDragDecelerationFrictionCoef(0.95f);

        //图例 Legend 设置
        chart.getLegend().g(true);

        Legend legend = chart.getLegend();
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.CENTER);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.O(7);
        legend.P(1f);
        legend.k(0f);
        legend.j(2f);

        legend.h(Color.parseColor("#a1a1a1"));
        legend.i(12);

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

        chart.i(1400, c.a.a.a.a.b_2.b);
    }


    /**
     * A null result clears the chart and leaves the labels as they were. Every string in
     * evalScores and evalNos must be numeric; unlike maxEvalCount, a bad one throws
     * NumberFormatException out of this method.
     */
    void setCombinedChartData(EvalResult result, CombinedChart chart) {
        if (result == null) {
            chart.k();
            return;
        }
        // The label formatter is installed before the data, so the first draw already uses the
        // college names.
        setupXAxisLabels(chart, result.collegeNames);

        m combinedData = new m();

        ArrayList<Float> lineData = new ArrayList<>();
        for (String evalScoreStr : result.evalScores) {
            lineData.add(Float.parseFloat(evalScoreStr));
        }
        combinedData.G(buildLineData(lineData));

        ArrayList<Integer> barData = new ArrayList<>();
        for (String evalNoStr : result.evalNos) {
            barData.add(Integer.parseInt(evalNoStr));
        }
        combinedData.F(buildBarData(chart, barData));
        // Runs after buildBarData, so this value replaces the one buildBarData passed to H.
        chart.getXAxis().H(combinedData.o() + 0.25f);

        chart.setData(combinedData);
        chart.invalidate();
    }

    /**
     * A null list clears the chart. Bars sit at x = 1..count, not from 0.
     */
    void setCourseCategoryChartData(HorizontalBarChart chart, final ArrayList<CourseCategoryEval.CategoryItem> items) {
        if (items == null) {
            chart.k();
            return;
        }
        final int count = items.size();
        ArrayList<c_2> entries1 = new ArrayList<>(count);

        // 横坐标从 1 开始
        for (int i = 0; i < count; i++) {
            // Parsed without a catch; a non-numeric category_no throws NumberFormatException.
            int category_no = Integer.parseInt(items.get(i).category_no);
            c_2 bar = new c_2(i + 1, category_no);
            entries1.add(bar);
        }
        b_2 dataSet = new b_2(entries1, "总课程数");
        a_2 data = new a_2(dataSet);
        chart.setData(data);
        chart.getDescription().g(false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getAxisLeft().g(false);
        chart.getXAxis().T(new c.a.a.a.d.f_2() {
            @Override
            public String f(float value) {
                int index = (int) value % count;
                return items.get(index).course_category_name;
            }
        });
        chart.invalidate();

    }

    /**
     * A null result clears the chart. A null teacherNo returns and leaves the chart unchanged.
     * evalLevelObj needs at least as many items as teacherNo, or get(i) throws. More than 9 items
     * makes buildColors throw.
     */
    void setTeacherPieChartData(TeacherEvalResult result, final PieChart chart) {
        if (result == null) {
            chart.k();
            return;
        }
        ArrayList<String> teacherNos = result.teacherNo;
        if (teacherNos == null)
            return;
        ArrayList<String> classNames = result.evalLevelObj;
        List<v> entries = new ArrayList<>();
        for (int i = 0, count = teacherNos.size(); i < count; i++) {
            // Parsed as int and then widened, so "2.5" throws NumberFormatException instead of
            // giving 2.5.
            float level = Integer.parseInt(teacherNos.get(i));
            String className = classNames.get(i);
            v value = new v(level, className);
            entries.add(value);
        }

        bindPieData(chart, entries, buildColors(teacherNos.size()));
    }

    /**
     * maxCount comes from the whole list before the adapter is built, because the adapter keeps it
     * fixed for every row.
     */
    void setEvalStatList(Context context, RecyclerView recyclerView, ArrayList<CourseCategoryEval.CategoryItem> items) {
        int maxCount = maxEvalCount(items);
        EvalStatAdapter adapter = new EvalStatAdapter(context, maxCount);
        recyclerView.setAdapter(adapter);

        adapter.setItems(items);

    }
}
