/*
 * Builds the statistics screen for one selected college: a ring of rotating bubbles with
 * whole-school figures, study-time bars, a radar chart, several top-N course lists, and line and
 * bar charts for three date ranges. The EvalPresenter does the loading, and each result comes back
 * through one of the EvalView callbacks, which fills the matching view or shows a toast. Picking a
 * college, or a start or end date in one of the three date-range rows, starts new presenter
 * requests for the selected college. The bubbles rotate on a Handler loop that re-posts one
 * delayed message per tick. That loop stops while a bubble is pressed, before bubbles are rebuilt,
 * and when the view is destroyed.
 */
package com.talsarel.schoollive.module.statistics;

import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.AcademyCourse;
import com.talsarel.schoollive.model.ClassroomStats;
import com.talsarel.schoollive.model.College2;
import com.talsarel.schoollive.model.LoginStats;
import com.talsarel.schoollive.model.NameCount;
import com.talsarel.schoollive.model.NameNumber;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EvalPresenter;
import com.talsarel.schoollive.module.view.EvalView;
import com.talsarel.schoollive.response.CollegeResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.NoteTimeResponse;
import com.talsarel.schoollive.response.StatisticsData;
import com.talsarel.schoollive.response.StudyTimeResponse;
import com.talsarel.schoollive.response.TimeRangeResponse;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.base.widget.JYDRecyclerView;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.ToastUtil;
import com.liuwan.demo.datepicker.CustomDatePicker;
import com.liuwan.demo.datepicker.DateFormatUtils;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 统计数据题Fragment
 */
public class StatisticsFragment extends BaseFragment implements EvalView {


    /**
     * Each date range has its own start and end tag, passed to the date picker as its extra so the
     * callback can tell which row and which end was edited. MSG_PICK_START_1 is also the Handler
     * message code for the bubble rotation; the picker extra and the Handler code are separate
     * channels.
     */
    private final static Integer MSG_PICK_START_1 = 51;
    private final static Integer MSG_PICK_END_1 = 52;

    private final static Integer MSG_PICK_START_2 = 53;
    private final static Integer MSG_PICK_END_2 = 54;

    private final static Integer MSG_PICK_START_3 = 55;
    private final static Integer MSG_PICK_END_3 = 56;

    //VIEW----------------------------------------------
    private TextView collegeNameView, collegeNameView2;

    private RelativeLayout bubbleContainer;
    private ImageView centerImage;
    private JYDRecyclerView studyRecycler;
    private RadarChart radarChart;
    private JYDRecyclerView courseRecycler, notesRecycler, studyMostRecycler, coursewareRecycler;

    //教师学生数量
    private TextView teacherCountView;
    private TextView studentCountView;
    private LineChart teacherLineChart;
    private BarChart barChart;


    private LineChart classroomLineChart;


    //时间段筛选
    private JYDDateView dateRangeOne;
    private JYDDateView dateRangeTwo;
    private JYDDateView dateRangeThree;

    //DATA----------------------------------------------
    private EvalPresenter presenter;

    private CustomDatePicker datePicker;

    /**
     * Opens the shared date picker at the row's current start or end value, tagged so the result
     * is routed back to range one; clicks from any other view id are ignored.
     */
    private final View.OnClickListener dateClickListenerOne = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_fn_start) {
                datePicker.show(dateRangeOne.getStart(), MSG_PICK_START_1);
            } else if (v.getId() == R.id.tv_fn_end) {
                datePicker.show(dateRangeOne.getEnd(), MSG_PICK_END_1);
            }
        }
    };

    /**
     * Same as the range-one listener, but tags the picker with the range-two constants.
     */
    private final View.OnClickListener dateClickListenerTwo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_fn_start) {
                datePicker.show(dateRangeTwo.getStart(), MSG_PICK_START_2);
            } else if (v.getId() == R.id.tv_fn_end) {
                datePicker.show(dateRangeTwo.getEnd(), MSG_PICK_END_2);
            }
        }
    };

    /**
     * Same as the range-one listener, but tags the picker with the range-three constants.
     */
    private final View.OnClickListener dateClickListenerThree = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_fn_start) {
                datePicker.show(dateRangeThree.getStart(), MSG_PICK_START_3);
            } else if (v.getId() == R.id.tv_fn_end) {
                datePicker.show(dateRangeThree.getEnd(), MSG_PICK_END_3);
            }
        }
    };

    /**
     * Receives every date the single shared picker returns and uses the extra tag to decide which
     * row to update and which presenter request to send again.
     */
    private final CustomDatePicker.Callback datePickCallback = new CustomDatePicker.Callback() {
        @Override
        public void onTimeSelected(long timestamp, Object extra) {
            // A pick without a tag can't be matched to any row, so it is dropped.
            if (extra == null) {
                return;
            }
            // The new date is formatted as yyyy-MM-dd for the request, while the row stores the
            // raw timestamp; the other end of the range is read back from the row unchanged.
            String date = DateUtil.formatTimestamp(timestamp, "yyyy-MM-dd");

            if (extra == MSG_PICK_START_1) {
                dateRangeOne.setStartDate(timestamp);

                String userId = getUser().id;
                if (selectedCollege != null) {
                    // No request is sent until a college has been loaded; the row's new date is
                    // still stored, so the next loadCollege uses it.
                    presenter.submitEvalResult(userId, selectedCollege.collegeId, date, dateRangeOne.getEnd());
                }
            } else if (extra == MSG_PICK_END_1) {
                dateRangeOne.setEndDate(timestamp);

                String userId = getUser().id;
                if (selectedCollege != null) {
                    presenter.submitEvalResult(userId, selectedCollege.collegeId, dateRangeOne.getStart(), date);
                }

            } else if (extra == MSG_PICK_START_2) {
                dateRangeTwo.setStartDate(timestamp);

                String userId = getUser().id;
                if (selectedCollege != null) {
                    presenter.saveEvalDraft(userId, selectedCollege.collegeId, date, dateRangeTwo.getEnd());
                }
            } else if (extra == MSG_PICK_END_2) {
                dateRangeTwo.setEndDate(timestamp);

                String userId = getUser().id;
                if (selectedCollege != null) {
                    presenter.saveEvalDraft(userId, selectedCollege.collegeId, dateRangeTwo.getStart(), date);
                }

            } else if (extra == MSG_PICK_START_3) {
                dateRangeThree.setStartDate(timestamp);

                String userId = getUser().id;
                if (selectedCollege != null) {
                    presenter.submitEvalScore(userId, selectedCollege.collegeId, date, dateRangeThree.getEnd());
                }
            } else if (extra == MSG_PICK_END_3) {
                dateRangeThree.setEndDate(timestamp);

                String userId = getUser().id;
                if (selectedCollege != null) {
                    presenter.submitEvalScore(userId, selectedCollege.collegeId, dateRangeThree.getStart(), date);
                }
            }
        }
    };


    //学院弹窗
    private ActionSheetDialog<College2> collegeDialog;
    private ArrayList<College2> colleges;
    private College2 selectedCollege;
    /**
     * Choosing a college in the dialog makes it the current one and reloads every section for it.
     */
    private final ActionSheetDialog.ItemClickListener<College2> collegeItemCallback = new ActionSheetDialog.ItemClickListener<College2>() {
        @Override
        public void onItemClick(College2 college, int position) {
            selectedCollege = college;
            loadCollege(selectedCollege);
        }
    };

    /**
     * These three widths are computed in LayoutRunnable from the space left around the centre
     * image, and clampBubbleWidth snaps each bubble to them.
     */
    private int maxBubbleWidth;  //气泡的最大宽度
    private int midBubbleWidth; //气泡的中间宽度
    private int minBubbleWidth; //气泡的最小宽度

    /**
     * centerX and centerY are the top-left offset of the orbit's bounding square, not its centre;
     * computePositions adds orbitRadius to reach the centre.
     */
    private int centerY, centerX, orbitRadius;  //轨道偏移及半径
    /**
     * Rotation offset in degrees for the first bubble; updateAngles advances it by 0.2 on each
     * call and wraps it back to 0 at 360.
     */
    private float rotation = 0f;

    /**
     * Every message the handler receives goes to handleRotationMessage, which only acts on the
     * rotation code.
     */
    private final Handler.Callback messageCallback = message -> handleRotationMessage(message);
    private final Handler handler = new Handler(messageCallback);


    /**
     * These are parallel lists: index i of angles, positions and bubbles all belong to the same
     * bubble, and angles is always rebuilt from bubbles.size().
     */
    private final ArrayList<Float> angles = new ArrayList<>();
    private final ArrayList<Point> positions = new ArrayList<>();
    private final ArrayList<ViewGroup> bubbles = new ArrayList<>();

    /**
     * Wires up the views, chart styling, the date picker and the date-range listeners. No data is
     * requested here; onActivityCreated does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //图表初始化
        StatChartHelper chartHelper = new StatChartHelper(getActivity());

        View view = View.inflate(getActivity(), R.layout.fragment_statistics, null);

        //学院选择
        collegeNameView = view.findViewById(R.id.tv_college_name);
        collegeNameView.setOnClickListener(v -> showCollegeDialog(v));

        //气泡容器
        bubbleContainer = view.findViewById(R.id.rel_statistics_bubble_container);
        centerImage = view.findViewById(R.id.img_statistics_all_school);
        // Posting the layout pass delays the orbit computation until the container and centre
        // image have real widths; before layout both report 0.
        bubbleContainer.post(new LayoutRunnable());

        //全校统计
        collegeNameView2 = view.findViewById(R.id.tv_college_name_2);

        //在线学习时长统计bar
        studyRecycler = view.findViewById(R.id.rv_rank);

        //雷达图学习类型分布
        radarChart = view.findViewById(R.id.chart_rank_radar);
        chartHelper.styleRadarChart(radarChart);

        //ACADEMY COURSE
        courseRecycler = view.findViewById(R.id.rv_academy_course);
        notesRecycler = view.findViewById(R.id.rv_course_most);
        studyMostRecycler = view.findViewById(R.id.rv_study_most);

        //节点课件
        coursewareRecycler = view.findViewById(R.id.rv_courseware_most);


        //教师人数统计
        teacherCountView = view.findViewById(R.id.tv_teacher_count);
        studentCountView = view.findViewById(R.id.tv_student_count);

        teacherLineChart = view.findViewById(R.id.chart_teacher_line);
        chartHelper.styleLineChart(teacherLineChart);

        //课程活跃度 bar chart
        barChart = view.findViewById(R.id.chart_bar_of_course_active);
        chartHelper.styleBarChart(barChart);


        //教室利用率line chart
        TextView tv_statistics_all_school_classroom_title = view.findViewById(R.id.tv_statistics_all_school_classroom_title);
        classroomLineChart = view.findViewById(R.id.chart_classroom_line);
        chartHelper.styleSimpleLineChart(classroomLineChart);

        //时间段筛选
        initDatePicker();

        // initDatePicker must run before these rows can be clicked, because every row listener
        // uses datePicker.
        dateRangeOne = view.findViewById(R.id.vg_date_range_1);
        dateRangeTwo = view.findViewById(R.id.vg_date_range_2);
        dateRangeThree = view.findViewById(R.id.vg_date_range_3);


        //设置时间
        dateRangeOne = view.findViewById(R.id.vg_date_range_1);
        // The start and end fields of a row share one listener, which tells them apart by view id.
        dateRangeOne.setOnStartListener(dateClickListenerOne);
        dateRangeOne.setOnEndListener(dateClickListenerOne);

        dateRangeTwo = view.findViewById(R.id.vg_date_range_2);
        dateRangeTwo.setOnStartListener(dateClickListenerTwo);
        dateRangeTwo.setOnEndListener(dateClickListenerTwo);

        dateRangeThree = view.findViewById(R.id.vg_date_range_3);
        dateRangeThree.setOnStartListener(dateClickListenerThree);
        dateRangeThree.setOnEndListener(dateClickListenerThree);

        return view;
    }

    /**
     * Creates the EvalPresenter only when the base hands in null; that instance then serves every
     * request made by this fragment.
     */
    @Override
    protected void attachPresenter(BasePresenter basePresenter) {
        if (basePresenter == null) {
            presenter = new EvalPresenter();
            super.attachPresenter(presenter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the four top-N titles to a count of 0 so they read correctly before any data
        // arrives.
        setLabels(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String userId = getUser().id;
        // The first request after creation; it needs presenter and the user, both available by
        // this point.
        presenter.queryEvalForm(userId);
    }

    @Override
    public void onDestroyView() {
        // Removes any pending rotation tick so the handler stops moving bubbles once the view is
        // destroyed.
        cancelRotation();
        super.onDestroyView();
    }

    @Override
    public void onScheduleList(ArrayList<College2> s, ErrorResponse error) {
        // The list is stored even when empty, so the college dialog always shows the latest
        // result.
        colleges = s;
        if (ListUtil.isNullOrEmpty(colleges)) {
            //显示错误
            if (!TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showShort(error.ERRMSG);
            } else {
                ToastUtil.showShort("暂无学院");
            }
            return;
        }

        // The first college is loaded automatically, so the screen has data without the user
        // opening the dialog.
        College2 college = colleges.get(0);
        loadCollege(college);
    }

    @Override
    public void onQuiz(NoteTimeResponse s, ErrorResponse error) {
        // A missing response or result is only reported when the error carries a message;
        // otherwise the teacher and student views keep their previous content.
        if (s != null && s.result != null) {
            showTeacherStats(s.result);
        } else if (!TextUtils.isEmpty(error.ERRMSG)) {
            ToastUtil.showShort(error.ERRMSG);
        }
    }

    @Override
    public void onLogin(TimeRangeResponse s, ErrorResponse error) {
        if (s != null && s.result != null) {
            showClassroomStats(s.result);
        } else if (!TextUtils.isEmpty(error.ERRMSG)) {
            ToastUtil.showShort(error.ERRMSG);
        }
    }

    @Override
    public void onSign(StudyTimeResponse s, ErrorResponse error) {
        if (s != null && s.result != null) {
            StatChartHelper.setSignRateBarData(getContext(), s.result, barChart);
        } else if (!TextUtils.isEmpty(error.ERRMSG)) {
            ToastUtil.showShort(error.ERRMSG);
        }
    }


    @Override
    public void onProfile(CollegeResponse s, ErrorResponse error) {
        //去空判断
        if (s == null || s.result == null) {
            if (TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showShort("暂无数据");
            } else {
                ToastUtil.showShort(error.ERRMSG);
            }
            return;
        }

        StatisticsData data = s.result;
        //显示气泡
        ArrayList<NameNumber> schoolData = data.schoolData;
        // An empty school list leaves the existing bubbles in place and only shows a toast.
        if (!(ListUtil.isNullOrEmpty(schoolData))) {
            showBubbles(schoolData);
        } else {
            ToastUtil.showShort("暂无全校数据");
        }

        //在线学习时间统计 - 去掉"课堂课件"
        ArrayList<NameCount> studyData = new ArrayList<>(5);
        // The bar list skips the entry with the excluded name, while the radar chart below still
        // receives the full studyData list.
        for (int i = 0; i < data.studyData.size(); i++) {
            NameCount nc = data.studyData.get(i);
            if ("课堂课件".equals(nc.name)) {
                continue;
            }
            studyData.add(nc);
        }
        // Unlike the top-N lists, the bar list is replaced even when the filtered list is empty.
        showStudyBars(studyData);
        //雷达图类型分布
        showRadar(data.studyData);
        //学院课程top
        showCourseMost(data.courseMost);
        //学院课堂笔记top
        showNotesCourseMost(data.notesCourseMost);
        //学院在线学习时长top
        showStudyMost(data.studyMost);

        //节点课件top
        showCoursewareMost(data.coursewareMost);
    }

    //-----------------------------------------------------------------------------------------------

    //初始化datePicker时间
    private void initDatePicker() {
        // The picker allows dates from the start of 2009 up to the moment it is created; it shows
        // no time part, doesn't scroll in a loop and isn't animated.
        long minDate = DateFormatUtils.str2Long("2009-01-01", false);
        long now = System.currentTimeMillis();
        datePicker = new CustomDatePicker(getContext(), datePickCallback, minDate, now);
        datePicker.setCancelable(false);
        datePicker.setCanShowPreciseTime(false);
        datePicker.setScrollLoop(false);
        datePicker.setCanShowAnim(false);
    }

    //设置标签
    private void setLabels(View v) {
        TextView tv = v.findViewById(R.id.tv_academy_course);
        // Each title takes the list size as its format argument; here it is 0 until the show
        // methods replace it with the real size.
        tv.setText(getString(R.string.stat_course_most, 0));
        tv = v.findViewById(R.id.tv_notes_most);
        tv.setText(getString(R.string.stat_notes_most, 0));
        tv = v.findViewById(R.id.tv_course_most);
        tv.setText(getString(R.string.stat_study_most, 0));
        tv = v.findViewById(R.id.tv_courseware_most);
        tv.setText(getString(R.string.stat_courseware_most, 0));
    }

    //显示学院选择弹窗
    private void showCollegeDialog(View v) {
        // The dialog is built lazily on the first tap and reused afterwards.
        if (collegeDialog == null) {
            createCollegeDialog();
        }
        // Items are set again on every show so the dialog reflects the latest college list from
        // onScheduleList.
        collegeDialog.setItems(colleges);
        collegeDialog.show();
    }

    private void createCollegeDialog() {
        ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(getContext());
        builder.setTitleRes(R.string.choose_college);

        // The builder returns an untyped dialog, so it is cast to the College2 type to attach the
        // typed item listener.
        collegeDialog = (ActionSheetDialog<College2>) builder.create();
        collegeDialog.setOnItemSelectedListener(collegeItemCallback);
    }

    /**
     * Stores the college, shows its name in both title views, then sends four requests: one for
     * the college itself and one for each date row, using that row's current start and end.
     */
    private void loadCollege(College2 college) {
        selectedCollege = college;
        //设置名称
        collegeNameView.setText(college.collegeName);
        collegeNameView2.setText(college.collegeName);

        String userId = getUser().id;
        // This request takes no dates; the other three carry the current range of their own row,
        // so all sections refresh together when the college changes.
        presenter.submitEvalComment(userId, college.collegeId);
        presenter.submitEvalResult(userId, college.collegeId, dateRangeOne.getStart(), dateRangeOne.getEnd());
        presenter.saveEvalDraft(userId, college.collegeId, dateRangeTwo.getStart(), dateRangeTwo.getEnd());
        presenter.submitEvalScore(userId, college.collegeId, dateRangeThree.getStart(), dateRangeThree.getEnd());
    }

    //教室利用率
    private void showClassroomStats(ClassroomStats stats) {
        // The title is looked up through getView on each call; if results arrive after the view is
        // gone, requireNonNull throws.
        TextView countView = Objects.requireNonNull(getView()).findViewById(R.id.tv_statistics_all_school_classroom_title);
        countView.setText(getString(R.string.course_count, stats.classroomSum));

        StatChartHelper.setClassroomLineData(getContext(), stats, classroomLineChart);
    }

    //节点课件TOP
    private void showCoursewareMost(ArrayList<AcademyCourse> courses) {
        // A null or empty list returns early and leaves the previous title and items untouched.
        if (!ListUtil.isNotEmpty(courses)) {
            return;
        }
        // requireNonNull throws if getView() returns null, for example when results arrive after the
        // view is gone.
        TextView tv = Objects.requireNonNull(getView()).findViewById(R.id.tv_courseware_most);
        tv.setText(getString(R.string.stat_courseware_most, courses.size()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        coursewareRecycler.setLayoutManager(layoutManager);

        SelectableRecyclerAdapter<AcademyCourse, CourseViewHolder> adapter = new CourseStatAdapter(getContext(), R.string.item_course_stat);
        coursewareRecycler.setAdapter(adapter);
        adapter.setItems(courses);
    }

    //学院课程 top
    private void showCourseMost(ArrayList<AcademyCourse> courses) {
        // Null or empty input returns early and keeps the last shown list and title; with three
        // items the title is formatted with 3.
        if (!ListUtil.isNotEmpty(courses)) {
            return;
        }
        TextView tv = Objects.requireNonNull(getView()).findViewById(R.id.tv_academy_course);
        tv.setText(getString(R.string.stat_course_most, courses.size()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        courseRecycler.setLayoutManager(layoutManager);

        SelectableRecyclerAdapter<AcademyCourse, StatViewHolder> adapter = new CourseRankAdapter(getContext(), R.string.item_rank);
        courseRecycler.setAdapter(adapter);
        adapter.setItems(courses);
    }

    //学院课堂笔记 top
    private void showNotesCourseMost(ArrayList<AcademyCourse> courses) {
        // Same pattern as showCourseMost, using the note-ranking item layout string and the notes
        // title.
        if (!ListUtil.isNotEmpty(courses)) {
            return;
        }
        TextView tv = Objects.requireNonNull(getView()).findViewById(R.id.tv_notes_most);
        tv.setText(getString(R.string.stat_notes_most, courses.size()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        notesRecycler.setLayoutManager(layoutManager);

        SelectableRecyclerAdapter<AcademyCourse, StatViewHolder> adapter = new CourseRankAdapter(getContext(), R.string.item_rank_note);
        notesRecycler.setAdapter(adapter);
        adapter.setItems(courses);
    }

    //学院在线学习时长 top
    private void showStudyMost(ArrayList<AcademyCourse> courses) {
        // Same pattern as showCoursewareMost, filling the study-time list and its title.
        if (!ListUtil.isNotEmpty(courses)) {
            return;
        }
        TextView tv = Objects.requireNonNull(getView()).findViewById(R.id.tv_course_most);
        tv.setText(getString(R.string.stat_study_most, courses.size()));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        studyMostRecycler.setLayoutManager(layoutManager);

        SelectableRecyclerAdapter<AcademyCourse, CourseViewHolder> adapter = new CourseStatAdapter(getContext(), R.string.item_course_stat);
        studyMostRecycler.setAdapter(adapter);
        adapter.setItems(courses);
    }

    //学习类型雷达图
    private void showRadar(ArrayList<NameCount> radarData) {
        // An empty list leaves the radar chart as it was; otherwise the chart helper fills it.
        if (ListUtil.isNullOrEmpty(radarData)) {
            return;
        }
        StatChartHelper.setRankRadarData(getContext(), radarData, radarChart);
    }

    //在线学习时长
    private void showStudyBars(ArrayList<NameCount> studyData) {
        //显示在线学习时长
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // The study bars are shown side by side, so this list uses a horizontal layout, unlike the
        // vertical top-N lists.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        studyRecycler.setLayoutManager(layoutManager);

        SelectableRecyclerAdapter<NameCount, RankViewHolder> adapter = new RankAdapter(getContext());
        studyRecycler.setAdapter(adapter);
        adapter.setItems(studyData);
    }

    /**
     * The teacher and student totals both use the course_count format string; the login line chart
     * is then filled by the helper.
     */
    private void showTeacherStats(LoginStats stats) {
        teacherCountView.setText(getString(R.string.course_count, stats.teacherSum));
        studentCountView.setText(getString(R.string.course_count, stats.studentSum));

        StatChartHelper.setLoginLineData(getContext(), stats, teacherLineChart);
    }

    //显示全校学院气泡
    private void showBubbles(ArrayList<NameNumber> datas) {
        // Rotation is stopped first, so no tick moves bubbles while the list is being replaced.
        cancelRotation();  //停止计算旋转

        // The old bubble views leave the container before the list is cleared; otherwise they
        // would stay on screen with nothing moving them.
        removeBubbleViews();
        bubbles.clear();
        int n = datas.size();
        NameNumber nn;
        for (int i = 0; i < n; i++) {
            nn = datas.get(i);
            ViewGroup viewGroup = createBubble(nn.num, nn.name);
            bubbles.add(viewGroup);
        }

        layoutBubbles();
    }

    /**
     * Walks the children from last to first, so removing one doesn't shift the indices still to be
     * visited.
     */
    private void removeBubbleViews() {
        //从后往前remove
        for (int i = bubbleContainer.getChildCount() - 1; i >= 0; i--) {
            View v = bubbleContainer.getChildAt(i);
            // Only LinearLayout children are removed, which leaves the centre ImageView and any
            // other child type in place.
            if (v instanceof LinearLayout) {
                bubbleContainer.removeView(v);
            }
        }
    }

    //计算气泡绕中心点旋转的角度
    private void updateAngles(int bubbleSize) {
        // Spaces n bubbles evenly from the current rotation offset. For example, with 4 bubbles
        // and rotation 10 the angles are 10, 100, 190 and 280 degrees.
        angles.clear();
        float deltaAngle = 360f / bubbleSize;
        for (int i = 0; i < bubbleSize; i++) {
            float angle = rotation + i * deltaAngle;
            angles.add(angle);
        }
        //更新角度
        rotation += 0.2f;
        if (rotation >= 360) {
            rotation = 0f;
        }
    }

    /**
     * The first text is the number and the second is the name; the bubble is inflated against the
     * container for its layout params but not attached, and layoutBubbles adds it.
     */
    private ViewGroup createBubble(String text1, String text2) {
        ViewGroup bubble = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.statistics_bubble_item, bubbleContainer, false);

        TextView textView = bubble.findViewById(R.id.tv_school_text1);
        TextView textView2 = bubble.findViewById(R.id.tv_school_text2);

        textView.setText(text1);
        textView2.setText(text2);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubble.setLayoutParams(layoutParams);

        return bubble;
    }

    /**
     * Makes the container square and derives the orbit and the bubble size limits from the space
     * around the centre image.
     */
    private class LayoutRunnable implements Runnable {
        @Override
        public void run() {
            int containerWidth = bubbleContainer.getWidth();
            // The width is also used as the height, so the container becomes a square as wide as
            // it was laid out.
            int containerHeight = bubbleContainer.getWidth();
            //修改大小正方形
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(containerWidth, containerHeight);
            bubbleContainer.setLayoutParams(layoutParams);

            //计算气泡轨道
            int centerWidth = centerImage.getWidth();  //center width
            int restSpace = containerWidth - centerWidth;
            // Example: container 1000 and centre 400 give restSpace 600, orbitRadius 200 + 150 =
            // 350, and centerX = centerY = 500 - 350 = 150.
            orbitRadius = centerWidth / 2 + restSpace / 4;
            centerX = containerWidth / 2 - orbitRadius;
            centerY = containerHeight / 2 - orbitRadius;

            // With restSpace 600 the half-space is 300, giving max 270, mid 202 (0.75 × 270
            // truncated) and min 135.
            maxBubbleWidth = (int) (0.9f * (restSpace / 2));
            midBubbleWidth = (int) (0.75f * maxBubbleWidth);
            minBubbleWidth = (int) (0.45f * (restSpace / 2));
        }
    }

    //计算位置
    private void computePositions() {
        // Places each angle on a circle of orbitRadius whose centre is (centerX + radius, centerY
        // + radius).
        int radius = orbitRadius;
        positions.clear();

        int n = angles.size();
        for (int i = 0; i < n; i++) {
            float angle = angles.get(i);
            //计算气泡X,Y
            int x = (int) (radius + radius * Math.cos(Math.PI * angle / 180));
            int y = (int) (radius + radius * Math.sin(Math.PI * angle / 180));

            // With radius 350 and offsets 150, angle 0 gives (850, 500) and angle 90 gives (500,
            // 850), each measured from the container's top-left.
            Point pt = new Point(x + centerX, y + centerY);
            positions.add(pt);
        }
    }

    //移动气泡 根据angles
    private void layoutBubbles() {
        //布局角度
        updateAngles(bubbles.size());
        //计算位置
        computePositions();

        // The bubbles are fresh and not yet measured, so width and height read 0 and each point
        // becomes the bubble's top-left; later rotation ticks centre them once they have sizes.
        int n = positions.size();
        for (int i = 0; i < n; i++) {
            ViewGroup bubble = bubbles.get(i);

            int viewWidth = bubble.getWidth();
            int viewHeight = bubble.getHeight();

            Point c = positions.get(i);
            bubble.setX(c.x - (viewWidth >> 1));
            bubble.setY(c.y - (viewHeight >> 1));

            //气泡加入到组件
            bubbleContainer.addView(bubble);
            // The touch listener lets a press pause the rotation and a release resume it.
            bindBubbleTouch(bubble);
        }
        //开始自转
        scheduleRotation();
    }

    /**
     * One tick moves every bubble one step and queues the next tick, so the rotation keeps going
     * until cancelRotation removes the pending message.
     */
    private boolean handleRotationMessage(Message message) {
        if (message.what == MSG_PICK_START_1) {
            updateBubbleLayout();
            scheduleRotation();
            return true;
        }
        return false;
    }

    private void bindBubbleTouch(ViewGroup bubble) {
        bubble.setOnTouchListener((v, event) -> onBubbleTouch(v, event));
    }

    /**
     * Press cancels the pending tick and release or cancel schedules a new one; both return true
     * so the bubble keeps receiving the rest of the gesture.
     */
    private boolean onBubbleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            cancelRotation();
            return true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            scheduleRotation();
            return true;
        }
        // Any other action, such as a move, is reported as a click and is not consumed.
        v.performClick();
        return false;
    }

    //停止自转
    private void cancelRotation() {
        // Only the rotation code is removed, so ticks stop until the next scheduleRotation.
        handler.removeMessages(MSG_PICK_START_1);
    }

    //自转 布局气泡
    private void updateBubbleLayout() {
        // The size is read before clamping, so offsets use the current width and the new width
        // takes effect after the next layout pass.
        updateAngles(bubbles.size());
        computePositions();

        int n = positions.size();
        for (int i = 0; i < n; i++) {
            ViewGroup bubble = bubbles.get(i);

            int viewWidth = bubble.getWidth();
            int viewHeight = bubble.getHeight();

            // Keeps bubble widths within the limits computed in LayoutRunnable.
            clampBubbleWidth(bubble);

            Point c = positions.get(i);
            bubble.setX(c.x - (viewWidth >> 1));
            bubble.setY(c.y - (viewHeight >> 1));
        }
    }

    //设置气泡宽度
    private void clampBubbleWidth(ViewGroup layout) {
        // Example with limits 270, 202 and 135: a width of 300 becomes 270, 100 becomes 135, 150
        // becomes 202, and 250 stays the same.
        int viewWidth = layout.getWidth();
        if (viewWidth > maxBubbleWidth) {
            viewWidth = maxBubbleWidth;
        } else if (viewWidth < minBubbleWidth) {
            viewWidth = minBubbleWidth;
        } else if (viewWidth < midBubbleWidth) {
            viewWidth = midBubbleWidth;
        }

        // New layout params are set only when the width changes, so bubbles that already fit don't
        // trigger another layout.
        if (viewWidth != layout.getWidth()) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(viewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
        }
    }

    //气泡旋转
    private void scheduleRotation() {
        // Keeps at most one pending tick, and never starts the loop when there are no bubbles to
        // move.
        if (!handler.hasMessages(MSG_PICK_START_1) && ListUtil.isNotEmpty(bubbles)) {
            // A 100 ms delay gives ten rotation steps a second.
            handler.sendEmptyMessageDelayed(MSG_PICK_START_1, 100);
        }
    }
}
