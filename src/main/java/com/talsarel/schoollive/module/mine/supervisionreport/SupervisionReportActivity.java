/*
 * Shows a supervision evaluation report for one scoring rule picked from a server-supplied list.
 * onCreate wires the title, three charts, a list and a tab pager, then fetches the rule list. The
 * first rule's name goes into the title and its id drives three requests. Their callbacks
 * (onCourse, onChat, onRoom) store the results in collegeData, teacherData and courseData and
 * redraw the matching view. Tapping the title opens a picker whose choice repeats the three
 * requests, and a sequence counter drops replies from older picks. The detail buttons turn the
 * stored results into string tables and hand them to SupervisionReportDetailActivity.
 */
package com.talsarel.schoollive.module.mine.supervisionreport;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.callback.ChatCallback;
import com.talsarel.schoollive.callback.CourseCallback;
import com.talsarel.schoollive.callback.RoomCallback;
import com.talsarel.schoollive.model.CourseCategoryEval;
import com.talsarel.schoollive.model.EvalResult;
import com.talsarel.schoollive.model.ScoreRuleResult;
import com.talsarel.schoollive.model.TeacherEvalResult;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BaseFragmentActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

// 督导评教报告页面，统一展示学院、教师和课程维度的图表交互
public class SupervisionReportActivity extends BaseFragmentActivity implements CourseCallback, ChatCallback, RoomCallback {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleText;
    private CombinedChart collegeChart;
    private PieChart teacherChart;
    private HorizontalBarChart courseChart;
    private RecyclerView recyclerView;

    /**
     * Configures each chart right after lookup and later binds the reply data to it; onCreate
     * creates it before any chart or data call.
     */
    private SupervisionChartHelper chartHelper;

    /**
     * Stays null until a rule list with at least one entry arrives; showRuleDialog checks it to
     * decide between reloading and building the picker.
     */
    private ArrayList<ScoreRuleResult.ScoreRule> scoreRules;
    /**
     * Built lazily on the first title tap once rules are held, then reused on every later tap.
     */
    private ActionSheetDialog<ScoreRuleResult.ScoreRule> rulePicker;

    /**
     * Latest reply for each dimension; a failed reply stores null, and the matching detail handler
     * then returns without opening anything.
     */
    private EvalResult collegeData;
    private TeacherEvalResult teacherData;
    private CourseCategoryEval courseData;
    /**
     * Incremented once per queryRuleData call; each of that call's three callbacks captures the
     * value and applies its reply only if the counter has not moved since.
     */
    private int ruleRequestSeq;

    // 启动督导评教报告页面
    public static void start(Fragment fragment, User user) {
        // The user is sent under the extra key "com.talsarel.schoollive.10", and whatever reads it
        // must use the same key.
        Intent intent = new Intent(fragment.getContext(), SupervisionReportActivity.class);
        intent.putExtra("com.talsarel.schoollive.10", user);
        fragment.requireActivity().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492915);
        initTitleBar();
        chartHelper = new SupervisionChartHelper(this);

        titleText = (TextView) findViewById(R.id.tv_supervision_report_title);
        // A tap on the report title opens the rule picker.
        titleText.setOnClickListener(this::onTitleClick);

        collegeChart = (CombinedChart) findViewById(R.id.collegeChart);
        chartHelper.initCombinedChart(collegeChart);

        teacherChart = (PieChart) findViewById(R.id.teacherChart);
        chartHelper.initPieChart(teacherChart);

        courseChart = (HorizontalBarChart) findViewById(R.id.courseChart);
        chartHelper.initHorizontalBarChart(courseChart);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        initRecyclerView();

        // Course-category tabs are bound to the pager later, in renderCourseTabs, once category
        // data arrives.
        tabLayout =  (TabLayout) findViewById(R.id.courseTabLayout);
        tabLayout.setTabMode(TabLayout.MODE_AUTO);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        viewPager =  (ViewPager) findViewById(R.id.courseViewPager);

        // Runs last so every view looked up above exists before the reply can touch titleText or
        // the charts.
        loadScoreRules();
    }

    @Override
    public void onChat(TeacherEvalResult result, ErrorResponse error) {
        teacherData = result;
        chartHelper.setTeacherPieChartData(result, teacherChart);
    }

    @Override
    public void onCourse(EvalResult result, ErrorResponse error) {
        collegeData = result;
        chartHelper.setCombinedChartData(result, collegeChart);
    }

    @Override
    public void onRoom(CourseCategoryEval result, ErrorResponse error) {
        courseData = result;
        if (result == null) {
            if (!TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showLong(error.ERRMSG);
            } else {
                ToastUtil.showLong("暂无课程分类数据");
            }
        }
        chartHelper.setCourseCategoryChartData(courseChart, result == null ? null : result.courseCategoryForTable);
        chartHelper.setEvalStatList(this, recyclerView, result == null ? null : result.courseCategoryForTable);
        renderCourseTabs(result);
    }

    /**
     * Fetches the list of scoring rules; onCreate calls it, and so does showRuleDialog when no
     * rules are held yet.
     */
    private void loadScoreRules() {
        ApiRequester.getInstance().queryEvalTrend((result, response) -> {
            onScoreRulesLoaded(result, response);
        });
    }

    /**
     * Example: rule A is picked (seq 1), then rule B before A's replies arrive (seq 2). A late
     * reply for A sees 1 ≠ 2 and is dropped, so charts never mix two rules.
     */
    private void queryRuleData(ScoreRuleResult.ScoreRule rule) {
        // Only responses to the most recently requested rule are applied.
        final int seq = ++ruleRequestSeq;
        ApiRequester.getInstance().queryCollegeEval(rule.id, new CourseCallback() {
            @Override
            public void onCourse(EvalResult result, ErrorResponse error) {
                if (seq == ruleRequestSeq) SupervisionReportActivity.this.onCourse(result, error);
            }
        });
        ApiRequester.getInstance().queryTeacherEval(rule.id, new ChatCallback() {
            @Override
            public void onChat(TeacherEvalResult result, ErrorResponse error) {
                if (seq == ruleRequestSeq) SupervisionReportActivity.this.onChat(result, error);
            }
        });
        ApiRequester.getInstance().queryCourseCategoryEval(rule.id, new RoomCallback() {
            @Override
            public void onRoom(CourseCategoryEval result, ErrorResponse error) {
                if (seq == ruleRequestSeq) SupervisionReportActivity.this.onRoom(result, error);
            }
        });
    }

    /**
     * A null result is ignored silently. An empty list leaves scoreRules unchanged and requests
     * nothing, so the report stays blank until a title tap triggers another load.
     */
    private void onScoreRulesLoaded(ScoreRuleResult result, ErrorResponse response) {
        if(result == null) {
            return;
        }
        if(ListUtil.isNotEmpty(result.scoreRuleList)) {
            scoreRules = result.scoreRuleList;
            titleText.setText(scoreRules.get(0).name);
            queryRuleData(scoreRules.get(0));
        }
    }

    /**
     * With no rules held, a tap only starts a reload and shows nothing; the picker appears on a
     * later tap after the rules have arrived.
     */
    private void showRuleDialog() {
        if (rulePicker == null) {
            if(ListUtil.isNullOrEmpty(scoreRules)) {
                loadScoreRules();
                return;
            } else {
                buildRuleDialog();
            }
        }
        rulePicker.show();
    }

    private void buildRuleDialog() {
        ActionSheetDialog.ActionSheetBuilder actionSheetDialogStyleIOS7 = new ActionSheetDialog.ActionSheetBuilder(this);
        actionSheetDialogStyleIOS7.setTitleRes(2131689761);
        rulePicker = (ActionSheetDialog<ScoreRuleResult.ScoreRule>) actionSheetDialogStyleIOS7.create();
        // categoryClickListener is an instance field initializer, so it is already set when the
        // activity is constructed, before this runs.
        rulePicker.setOnItemSelectedListener(categoryClickListener);
        rulePicker.setItems(scoreRules);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
    }

    private void initTitleBar() {
        TitleNavBarView title = (TitleNavBarView)this.findViewById(R.id.title);
        title.setMessage("督导评教报告");
        title.setCancelButtonVisibility(View.VISIBLE);
        title.setOkButtonVisibility(View.VISIBLE);
        // The cancel button closes the report.
        title.setCancelButton("", 0, v -> onCancelClick(v));
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onTitleClick(View view) {
        showRuleDialog();
    }

    /**
     * A picked rule first becomes the title text, then its id is used to request all three data
     * sets.
     */
    private final ActionSheetDialog.ItemClickListener<ScoreRuleResult.ScoreRule> categoryClickListener = new ActionSheetDialog.ItemClickListener<ScoreRuleResult.ScoreRule>() {
        @Override
        public void onItemClick(ScoreRuleResult.ScoreRule item, int which) {
            titleText.setText(item.name);
            queryRuleData(item);
        }
    };

    /**
     * Builds one SupervisionReportFragment per entry in courseCategoryForTable. Each gets its
     * level counts from categoryNoMap, keyed by course_category_id and parsed to ints, or [0] if
     * absent. Its totals come from categoryStateMap, or "0" if absent.
     */
    private void renderCourseTabs(CourseCategoryEval result) {
        if(result == null) {
            ToastUtil.showLong("课程评教结果为空");
            return;
        }
        ArrayList<CourseCategoryEval.CategoryItem> courseCategoryForTable = result.courseCategoryForTable;
        ArrayList<String> evalLevelObj = result.evalLevelObj;
        if (courseCategoryForTable != null) {
            // axisMax for every page is the largest numeric category_no; non-numeric values are
            // logged and skipped. For "12", "30" and "x" it is 30, and with no numeric value it
            // stays 0.
            int totalNum = 0;
            for (CourseCategoryEval.CategoryItem item : courseCategoryForTable) {
                try {
                    String category_no = item.category_no;
                    int i = Integer.parseInt(category_no);
                    totalNum = Math.max(i, totalNum);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int count = courseCategoryForTable.size();
            ArrayList<Fragment> fragments = new ArrayList<Fragment>();
            for (int i=0; i<count; i++) {
                String cName = courseCategoryForTable.get(i).course_category_id;
                ArrayList<Integer> values = new ArrayList<>();
                values.add(0);
                ArrayList<String> items = (result.categoryNoMap == null) ? null : result.categoryNoMap.get(cName);
                if(items != null) values = toIntegerList(items);
                SupervisionReportFragment fragment = new SupervisionReportFragment();
                CourseCategoryEval.CategoryState state = (result.categoryStateMap==null) ? null : result.categoryStateMap.get(cName);
                fragment.reportTitle = cName;
                fragment.firstCount = (state==null) ? "0" : state.allNo;
                fragment.secondCount = (state==null) ? "0" : state.evalNo;
                fragment.labels = evalLevelObj;
                fragment.values = values;
                fragment.axisMax = totalNum;
                fragments.add(fragment);
            }

            PagerAdapter adapter = new SupervisionPagerAdapter(this.getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // setupWithViewPager creates one tab per adapter page. The adapter gives no page
            // titles, so the loop below labels each tab with its category name by index.
            tabLayout.setupWithViewPager(viewPager);
            for (int i=0; i<count; i++) {
                CourseCategoryEval.CategoryItem item = courseCategoryForTable.get(i);
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                Objects.requireNonNull(tab);
                tab.setText(item.course_category_name);
            }
        }
    }

    // 课程评价结果详情页
    private void showCourseDetail() {
        if(courseData==null || courseData.categoryNoMap==null) return;
        ArrayList<String> topHeaders = new ArrayList<>(2);
        topHeaders.add("教师数");
        topHeaders.add("比率(%)");

        ArrayList<String> bottomHeaders = new ArrayList<>();
        bottomHeaders.add("被评课\n程数");
        bottomHeaders.add("评教\n次数");
        bottomHeaders.addAll(courseData.evalLevelObj);

        ArrayList<String> line1 = new ArrayList<>(bottomHeaders.size());
        int allNum = 0;

        ArrayList<String> line2 = new ArrayList<>(bottomHeaders.size());
        line2.add("");
        line2.add("");

        HashMap<String, CourseCategoryEval.CategoryState> stateMap = courseData.categoryStateMap;
        // The visible fragment is fetched back from the adapter's list by the pager's current
        // index, and its reportTitle keys categoryNoMap.
        int curItem = viewPager.getCurrentItem();
        PagerAdapter adapter = this.viewPager.getAdapter();
        SupervisionReportFragment fragment = null;
        if(adapter instanceof SupervisionPagerAdapter) {
            Fragment f = ((SupervisionPagerAdapter) adapter).getItem(curItem);
            if(f instanceof SupervisionReportFragment) {
                fragment = (SupervisionReportFragment)f;
            }
        }
        if(fragment != null) {
            line1.add(fragment.firstCount);
            line1.add(fragment.secondCount);
            ArrayList<String> evals = courseData.categoryNoMap.get(fragment.reportTitle);
            if(ListUtil.isNotEmpty(evals)) {
                line1.addAll(evals);
                allNum = parseIntSafe(fragment.firstCount);
                for(int i=0; i<evals.size(); i++) {
                    int n = parseIntSafe(evals.get(i));
                    // Integer division truncates: a firstCount of "40" and a level count of "7"
                    // give 7*100/40 = 17. A zero or unparsable total gives 0.
                    String rate = "" + (allNum==0 ? 0 : n*100/allNum);
                    line2.add(rate);
                }
            }
        }

        ArrayList<ArrayList<String>> data = new ArrayList<>();
        data.add(line1);
        data.add(line2);

        SupervisionReportDetailActivity.start(this, "课程评价结果",
                "课程类型",
                topHeaders,
                bottomHeaders,
                JsonUtil.toJson(data));
    }

    // 教师得分详情页
    private void showTeacherDetail() {
        if(teacherData==null || ListUtil.isNullOrEmpty(teacherData.teacherNo)) {
            return;
        }
        ArrayList<String> topHeaders = new ArrayList<>(2);
        topHeaders.add("教师数");
        topHeaders.add("比率(%)");

        ArrayList<String> bottomHeaders = new ArrayList<>();
        bottomHeaders.add("总数");
        bottomHeaders.addAll(teacherData.evalLevelObj);

        ArrayList<String> line1 = new ArrayList<>(bottomHeaders.size());
        line1.add(teacherData.allNo);
        if(ListUtil.isNotEmpty(teacherData.teacherNo)) {
            line1.addAll(teacherData.teacherNo);
        } else {
            int count = bottomHeaders.size() - 1;
            for(int i=0; i<count; i++) {
                line1.add("");
            }
        }

        ArrayList<String> line2 = new ArrayList<>(bottomHeaders.size());
        line2.add("");
        if(ListUtil.isNotEmpty(teacherData.teacherState)) {
            line2.addAll(teacherData.teacherState);
        } else {
            int count = bottomHeaders.size() - 1;
            for(int i=0; i<count; i++) {
                line2.add("");
            }
        }

        ArrayList<ArrayList<String>> data = new ArrayList<>();
        data.add(line1);
        data.add(line2);

        SupervisionReportDetailActivity.start(this, "教师得分情况",
                "",
                topHeaders,
                bottomHeaders,
                JsonUtil.toJson(data));
    }

    // 各学院评教情况详情页
    private void showCollegeDetail() {
        if(collegeData == null) {
            return;
        }
        ArrayList<String> leftData = collegeData.collegeNames;
        ArrayList<String> headers = new ArrayList<>();
        headers.add("被评\n次数");
        headers.add("平均\n得分");
        headers.add("最高分");
        headers.add("最低分");
        headers.add("方差");
        for(ArrayList<String> levels : collegeData.evalLevelList) {
            headers.add(levels.get(0));
        }
        ArrayList<ArrayList<String>> tableData = new ArrayList<>();
        for(String s : leftData) {
            HashMap<String, String> map = findCollegeEvalMap(s, collegeData.evalStateListForTable);
            // A college with no matching entry gets a "0" in every header column.
            if(map == null) {
                ArrayList<String> value = new ArrayList<>();
                int columns = headers.size();
                for(int i=0; i<columns; i++) {
                    value.add("0");
                }
                tableData.add(value);
            } else {
                String evalNo = map.get("evalNo");
                String evalScore = map.get("evalScore");
                String maxScore = map.get("maxScore");
                String minScore = map.get("minScore");
                String varianceV = map.get("varianceEvalS");
                ArrayList<String> value = new ArrayList<>();
                value.add(evalNo);
                value.add(evalScore);
                value.add(maxScore);
                value.add(minScore);
                value.add(varianceV);
                for(int i=0; i<collegeData.evalLevelList.size(); i++) {
                    // Level values are read from keys "o0", "o1", … in evalLevelList order. With
                    // three levels, keys o0 to o2 fill columns six to eight, and a missing key
                    // gives a null cell.
                    String s1 = map.get("o" + i);
                    value.add(s1);
                }
                tableData.add(value);
            }
        }
        SupervisionReportDetailActivity.start(this, "各学院评教情况",
                "学院",
                leftData,
                headers,
                JsonUtil.toJson(tableData));
    }

    // 评教课程总体情况详情页
    private void showCourseCategoryDetail() {
        if(courseData == null) {
            return;
        }
        ArrayList<String> leftData = new ArrayList<>(courseData.courseCategorys);
        ArrayList<String> headers = new ArrayList<>();
        headers.add("总课程数");
        headers.add("被评课程数");
        headers.add("被评课程比例(%)");
        ArrayList<ArrayList<String>> tableData = new ArrayList<>();

        for (int i=0; i<leftData.size(); i++) {
            ArrayList<String> line = new ArrayList<>();
            String all = courseData.courseCategoryNos.get(i);
            line.add(all);
            String evals = courseData.courseCategoryEvalNos.get(i);
            line.add(evals);
            int allNum = parseIntSafe(all);
            int evalNum = parseIntSafe(evals);
            // Example: 25 total and 9 evaluated give 9*100/25 = 36; a zero total gives 0 instead
            // of a division by zero.
            int rate = (allNum == 0) ? 0 : evalNum*100/allNum;
            line.add("" + rate);
            tableData.add(line);
        }

        SupervisionReportDetailActivity.start(this, "评教课程总体情况",
                "课程分类",
                leftData,
                headers,
                JsonUtil.toJson(tableData));
    }

    /**
     * Routes the four detail buttons by view id; any other id does nothing.
     */
    public void onDetailClick(View view) {
        if(view.getId() == R.id.collegeChartDetailBtn) {
            showCollegeDetail();
        } else if(view.getId() == R.id.teacherChartDetailBtn) {
            showTeacherDetail();
        } else if(view.getId() == R.id.rateChartDetailBtn) {
            showCourseCategoryDetail();
        } else if(view.getId() == R.id.courseChartDetailBtn) {
            showCourseDetail();
        }
    }

    private HashMap<String, String> findCollegeEvalMap(String collegeName, ArrayList<HashMap<String, String>> list) {
        // Linear scan that returns the first map whose "collegeName" equals the given name, or
        // null when none does.
        for(HashMap<String, String> map : list) {
            String college_name = map.get("collegeName");
            if(collegeName.equals(college_name)) {
                return map;
            }
        }
        return null;
    }

    /**
     * Returns 0 for null or non-numeric input, for example "abc", so rate calculations fall back
     * to 0 instead of throwing.
     */
    private int parseIntSafe(String s) {
        int n = 0;
        try {
            n = Integer.parseInt(s);
        } catch (Exception e) {
        }
        return n;
    }

    /**
     * Each string must be a decimal integer; Integer.parseInt throws NumberFormatException
     * otherwise, and this method does not catch it.
     */
    private ArrayList<Integer> toIntegerList(ArrayList<String> items) {
        int size = items.size();
        ArrayList<Integer> list = new ArrayList<>();
        for(int i= 0; i<size; i++) {
            list.add(Integer.parseInt(items.get(i)));
        }
        return list;
    }

    /**
     * Serves a list of fragments built in advance instead of creating them on demand. Only the
     * visible page is resumed (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT).
     */
    private static class SupervisionPagerAdapter extends FragmentStatePagerAdapter {

        private final ArrayList<Fragment> fragments;
        private final FragmentManager fragmentManager;

        SupervisionPagerAdapter(FragmentManager fm, ArrayList<Fragment> items) {
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            fragmentManager = fm;
            fragments = items;
        }

        public int getCount() {
            return (fragments != null) ? fragments.size() : 0;
        }

        /**
         * Each call replaces the fragment's arguments with its position as the string "id".
         * showCourseDetail also calls this to look up the visible page.
         */
        public Fragment getItem(int i) {
            Fragment fragment = fragments.get(i);
            Bundle args = new Bundle();
            args.putString("id", "" + i);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * After the superclass adds or reattaches the page fragment, a second transaction
         * explicitly shows it; commit() schedules that transaction instead of running it at once.
         */
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment)super.instantiateItem(container, position);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.show(fragment);
            ft.commit();
            return fragment;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass saves the page's state and removes its fragment from the manager.
            super.destroyItem(container, position, object);
        }

        public void restoreState(Parcelable arg0, ClassLoader arg1) {
            super.restoreState(arg0, arg1);
        }

        public Parcelable saveState() {
            return super.saveState();
        }
    }
}
