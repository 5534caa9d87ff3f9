/*
 * Shows school-wide statistics: a ring of number items that slowly orbits a center image, four
 * charts, five lists and three editable date ranges. Once the activity is created, the presenter
 * is asked for data through queryEvalItem. onLogout fills the ring, the study list, the radar
 * chart and the four ranking lists, and then requests all three ranges with the dates currently
 * shown. onQuiz, onLogin and onSign feed the login line chart, the classroom trend chart and the
 * bar chart, and picking a new date reloads only that date's range. The orbit needs
 * ChartLayoutRunnable to have measured the container, and it is driven by one Handler message that
 * requeues itself every 100 ms until it is stopped by a pause or a touch.
 */
package com.talsarel.schoollive.module.statistics;

import android.app.DatePickerDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassroomStats;
import com.talsarel.schoollive.model.AcademyCourse;
import com.talsarel.schoollive.model.NameNumber;
import com.talsarel.schoollive.model.NameCount;
import com.talsarel.schoollive.model.LoginStats;
import com.talsarel.schoollive.response.StatisticsData;
import com.talsarel.schoollive.response.TimeRangeResponse;
import com.talsarel.schoollive.response.CollegeListResponse;
import com.talsarel.schoollive.response.NoteTimeResponse;
import com.talsarel.schoollive.response.StudyTimeResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EvalTaskPresenter;
import com.talsarel.schoollive.module.view.EvalTaskView;
import com.drasalin.android.base.widget.JYDRecyclerView;
import com.drasalin.android.base.widget.SelectableRecyclerAdapter;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class StatisticsDataFragment extends com.talsarel.schoollive.module.base.BaseFragment implements EvalTaskView {
    /**
     * The one message code handleRotationMessage acts on; it declines any other code.
     */
    private static final int MSG_FLOAT = 51;

    /**
     * These lists are rebuilt on every tick, and index i in angles, points and itemViews always
     * refers to the same item.
     */
    private final ArrayList<Float> angles = new ArrayList<>();
    private final ArrayList<Point> points = new ArrayList<>();
    private final ArrayList<ViewGroup> itemViews = new ArrayList<>();

    private RadarChart radarChart;
    private LineChart summaryLineChart;
    private BarChart barChart;
    private LineChart trendChart;

    private RelativeLayout chartContainer;
    private JYDRecyclerView studyRecycler;
    private JYDRecyclerView collegeRecycler;
    private JYDRecyclerView stuNotesRecycler;
    private JYDRecyclerView studyMostRecycler;
    private JYDRecyclerView coursewareRecycler;

    private ImageView centerImage;
    private TextView teacherCountView;
    private TextView studentCountView;

    private TextView firstStartDate;
    private TextView firstEndDate;
    private TextView secondStartDate;
    private TextView secondEndDate;
    private TextView thirdStartDate;
    private TextView thirdEndDate;

    /**
     * Assigned only in attachPresenter; every data request in this fragment goes through it.
     */
    private EvalTaskPresenter dataPresenter;

    /**
     * Set by ChartLayoutRunnable; until it runs they are all 0, so any placement before then
     * centers every item on the container's top-left corner.
     */
    private int offsetX;
    private int offsetY;
    private int radius;
    /**
     * Degrees added to every item's angle; computeAngles adds 0.2 per call and resets it to 0 at
     * 360, so at one call per 100 ms tick a full turn takes 1800 ticks, at least 180 seconds.
     */
    private float rotationAngle = 0.0F;

    /**
     * Width bounds that adjustItemWidth enforces, derived from the container size in
     * ChartLayoutRunnable.
     */
    private int largeWidth;
    private int mediumWidth;
    private int smallWidth;

    /**
     * The Handler is built without an explicit Looper, so its messages are handled on the looper
     * of the thread that constructs the fragment.
     */
    private final Handler.Callback messageCallback = message -> handleRotationMessage(message);
    private final Handler handler = new Handler(messageCallback);

    /**
     * A range's start and end listeners share one callback, so changing either date reloads that
     * whole range.
     */
    private final RefreshCallback onFirstRangeClick = () -> loadFirstRange();

    private final RefreshCallback onSecondRangeClick = () -> loadSecondRange();

    private final RefreshCallback onThirdRangeClick = () -> loadThirdRange();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        StatChartHelper chartHelper = new StatChartHelper(getActivity());
        View view = View.inflate(getActivity(), R.layout.fragment_statistics_data, null);

        chartContainer = (RelativeLayout) view.findViewById(R.id.rl_piechart_root);
        centerImage = (ImageView) view.findViewById(R.id.iv_piechart_center);
        // Posted so it runs after the container has been laid out and getWidth returns its real
        // size instead of 0.
        chartContainer.post(new ChartLayoutRunnable());

        studyRecycler = (JYDRecyclerView) view.findViewById(R.id.rv_stu_vis_curr);

        radarChart = (RadarChart) view.findViewById(R.id.rc);
        chartHelper.styleRadarChart(radarChart);

        summaryLineChart = (LineChart) view.findViewById(R.id.lc);
        chartHelper.styleLineChart(summaryLineChart);

        barChart = (BarChart) view.findViewById(R.id.bc);
        chartHelper.styleBarChart(barChart);

        trendChart = (LineChart) view.findViewById(R.id.datachart);
        chartHelper.styleSimpleLineChart(trendChart);

        teacherCountView = (TextView) view.findViewById(R.id.tv_teacher_num);
        studentCountView = (TextView) view.findViewById(R.id.tv_stu_num);

        collegeRecycler = (JYDRecyclerView) view.findViewById(R.id.rv_college_most);
        stuNotesRecycler = (JYDRecyclerView) view.findViewById(R.id.rv_stu_notes_most);
        studyMostRecycler = (JYDRecyclerView) view.findViewById(R.id.rv_study_most);
        coursewareRecycler = (JYDRecyclerView) view.findViewById(R.id.rv_courseware_most);

        firstStartDate = (TextView) view.findViewById(R.id.begin_time1);
        firstEndDate = (TextView) view.findViewById(R.id.end_time1);
        secondStartDate = (TextView) view.findViewById(R.id.begin_time2);
        secondEndDate = (TextView) view.findViewById(R.id.end_time2);
        thirdStartDate = (TextView) view.findViewById(R.id.begin_time3);
        thirdEndDate = (TextView) view.findViewById(R.id.end_time3);

        // Each listener writes the picked date into its own view before it calls the range
        // callback, so the callback reads both dates after the update.
        firstStartDate.setOnClickListener(new DatePickerClickListener(firstStartDate, onFirstRangeClick));
        firstEndDate.setOnClickListener(new DatePickerClickListener(firstEndDate, onFirstRangeClick));
        secondStartDate.setOnClickListener(new DatePickerClickListener(secondStartDate, onSecondRangeClick));
        secondEndDate.setOnClickListener(new DatePickerClickListener(secondEndDate, onSecondRangeClick));
        thirdStartDate.setOnClickListener(new DatePickerClickListener(thirdStartDate, onThirdRangeClick));
        thirdEndDate.setOnClickListener(new DatePickerClickListener(thirdEndDate, onThirdRangeClick));

        return view;
    }

    // Makes the container square and derives the orbit radius and the item width bounds from its size.
    private class ChartLayoutRunnable implements Runnable {

        @Override
        public void run() {
            int size = chartContainer.getWidth();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            chartContainer.setLayoutParams(params);

            int imageWidth = centerImage.getWidth();
            // This is the space left beside the image; half of it lies on each side, and the orbit
            // runs through the middle of that band.
            int documentWidth = size - imageWidth;

            // Example: a 600 px container with a 200 px image gives documentWidth 400, radius 100
            // + 100 = 200, offsets 300 - 200 = 100, largeWidth (int)(200 * 0.9) = 180, mediumWidth
            // 135 and smallWidth (int)(200 * 0.45) = 90.
            radius = imageWidth / 2 + (documentWidth / 4);
            offsetX = size / 2 - radius;
            offsetY = size / 2 - radius;
            largeWidth = (int) (documentWidth / 2 * 0.9F);
            mediumWidth = (int) (largeWidth * 0.75F);
            smallWidth = (int) (documentWidth / 2 * 0.45F);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any queued tick. onResume queues the next one through scheduleRotation.
        stopRotation();
    }

    private void stopRotation() {
        handler.removeMessages(MSG_FLOAT);
    }

    @Override
    public void onResume() {
        super.onResume();
        // scheduleRotation does nothing while itemViews is empty, so resuming before any data has
        // arrived starts no ticks.
        scheduleRotation();
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // dataPresenter is created only when no presenter is passed in; with a non-null argument
        // nothing is attached here and dataPresenter stays unset.
        if (presenter == null) {
            dataPresenter = new EvalTaskPresenter();
            super.attachPresenter(dataPresenter);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Runs after onCreateView, so the date views and titles exist; the dates set here are the
        // ones onLogout later sends.
        initDateRange();
        initDefaultCounts(view);
    }

    @Override
    public void onQuiz(NoteTimeResponse noteTimeResponse, ErrorResponse errorResponse) {
        // A missing result together with an empty ERRMSG shows nothing at all.
        if (noteTimeResponse != null && noteTimeResponse.result != null) {
            showTeacherStudentSummary(noteTimeResponse.result);
        } else if (!TextUtils.isEmpty(errorResponse.ERRMSG)) {
            ToastUtil.showLong(errorResponse.ERRMSG);
        }
    }

    @Override
    public void onLogout(CollegeListResponse collegeListResponse, ErrorResponse errorResponse) {
        StatisticsData data;

        if (collegeListResponse != null && collegeListResponse.result != null) {
            data = collegeListResponse.result;

            // The orbiting ring is built from schoolData; when that list is empty a toast is shown
            // and the ring is left as it was.
            ArrayList<NameNumber> schoolList = data.schoolData;
            if (!ListUtil.isNullOrEmpty(schoolList)) {
                populateItems(schoolList);
            } else {
                ToastUtil.showLong("暂无全校数据");
            }

            // Copies studyData without the one entry whose name equals that literal; 5 is only an
            // initial capacity. The filtered copy feeds the horizontal study list, while
            // showStudyChart still gets every entry.
            ArrayList<NameCount> studyList = new ArrayList<>(5);
            for (int i = 0; i < data.studyData.size(); i++) {
                NameCount count = data.studyData.get(i);
                if (!"课堂课件".equals(count.name)) {
                    studyList.add(count);
                }
            }

            showStudyList(studyList);
            showStudyChart(data.studyData);
            // Each ranking helper skips an empty list, which leaves its title at the count set by
            // initDefaultCounts or by an earlier response.
            showCollegeMost(data.collegeMost);
            showStuNotesMost(data.stuNotesMost);
            showStudyMost(data.studyMost);
            showCoursewareMost(data.coursewareMost);
        } else if (TextUtils.isEmpty(errorResponse.ERRMSG)) {
            ToastUtil.showLong("暂无数据");
        } else {
            ToastUtil.showLong(errorResponse.ERRMSG);
        }

        // Runs after success and failure alike, requesting all three ranges with the dates
        // currently in their text views.
        dataPresenter.submitEvalTask(getUser().id, "0", firstStartDate.getText().toString(), firstEndDate.getText().toString());
        dataPresenter.saveEvalItem(getUser().id, "0", secondStartDate.getText().toString(), secondEndDate.getText().toString());
        dataPresenter.queryEvalTask(getUser().id, "0", thirdStartDate.getText().toString(), thirdEndDate.getText().toString());
    }

    /**
     * Each load method reads its own pair of date views and makes the same presenter call onLogout
     * uses for that range: submitEvalTask for the first, saveEvalItem for the second,
     * queryEvalTask for the third.
     */
    private void loadFirstRange() {
        String startDate = firstStartDate.getText().toString();
        String endDate = firstEndDate.getText().toString();
        dataPresenter.submitEvalTask(getUser().id, "0", startDate, endDate);
    }

    private void loadSecondRange() {
        String startDate = secondStartDate.getText().toString();
        String endDate = secondEndDate.getText().toString();
        dataPresenter.saveEvalItem(getUser().id, "0", startDate, endDate);
    }

    private void loadThirdRange() {
        String startDate = thirdStartDate.getText().toString();
        String endDate = thirdEndDate.getText().toString();
        dataPresenter.queryEvalTask(getUser().id, "0", startDate, endDate);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This initial request needs dataPresenter to have been set by attachPresenter and
        // getUser() to return a user by this point.
        dataPresenter.queryEvalItem(getUser().id, "0");
    }

    @Override
    public void onLogin(TimeRangeResponse timeRangeResponse, ErrorResponse errorResponse) {
        if (timeRangeResponse != null && timeRangeResponse.result != null) {
            showClassroomSummary(timeRangeResponse.result);
        } else if (!TextUtils.isEmpty(errorResponse.ERRMSG)) {
            ToastUtil.showLong(errorResponse.ERRMSG);
        }
    }

    @Override
    public void onSign(StudyTimeResponse studyTimeResponse, ErrorResponse errorResponse) {
        if (studyTimeResponse != null && studyTimeResponse.result != null) {
            // StatChartHelper builds the bar data from the result; a missing result with an empty
            // ERRMSG leaves the chart unchanged.
            StatChartHelper.setSignRateBarData(getContext(), studyTimeResponse.result, barChart);
        } else if (!TextUtils.isEmpty(errorResponse.ERRMSG)) {
            ToastUtil.showLong(errorResponse.ERRMSG);
        }
    }

    // Each message advances the rotation by one step and queues the next one.
    private boolean handleRotationMessage(Message message) {
        // Returning false lets the Handler pass other codes on to its own handleMessage.
        if (message.what != MSG_FLOAT) {
            return false;
        }

        layoutItems();
        // The tick is requeued only after layout, and because the message being handled is no
        // longer queued, hasMessages lets exactly one follow-up through.
        scheduleRotation();
        return true;
    }

    private void scheduleRotation() {
        // The hasMessages check keeps at most one tick queued, so calls from onResume, touch
        // release and addItemsToContainer never start a second chain.
        if (!handler.hasMessages(MSG_FLOAT) && ListUtil.isNotEmpty(itemViews)) {
            handler.sendEmptyMessageDelayed(MSG_FLOAT, 100L);
        }
    }

    private void layoutItems() {
        int i;
        int count;
        ViewGroup view;

        // Angles are recomputed from the current rotation on each tick, so every call moves all
        // items 0.2 degrees further round.
        computeAngles(itemViews.size());
        computePoints();

        for (i = 0, count = points.size(); i < count; i++) {
            view = itemViews.get(i);
            int w = view.getWidth();
            int h = view.getHeight();

            // w and h were read before this call, so this tick still centers the item using its
            // old size; a new width takes effect only after the next layout pass.
            adjustItemWidth(view);

            Point point = points.get(i);
            // The shift by 1 halves the size, so the item's center rather than its top-left corner
            // lands on the point.
            view.setX(point.x - (w >> 1));
            view.setY(point.y - (h >> 1));
        }
    }

    // Spreads the items evenly on the circle, starting from the current rotation, then advances the rotation.
    private void computeAngles(int count) {
        angles.clear();

        int i;
        // Example: 4 items at rotation 10 get 10, 100, 190 and 280 degrees. With count 0 the
        // spacing is infinite, but the loop adds nothing.
        float angle = 360.0F / count;

        for (i = 0; i < count; i++) {
            angles.add(rotationAngle + i * angle);
        }

        rotationAngle += 0.2F;

        if (rotationAngle >= 360.0F) {
            rotationAngle = 0.0F;
        }
    }

    private void computePoints() {
        int radius = this.radius;
        int count, i;

        points.clear();
        count = angles.size();

        for (i = 0; i < count; i++) {
            float angle = angles.get(i);

            // Adding offsetX makes x equal size / 2 + radius * cos(a), so the circle is centered
            // in the container. Because y grows downward, rising angles move clockwise from the
            // rightmost point. Example with radius 200 and offsets 100: 90 degrees gives (300,
            // 500), straight below the center (300, 300).
            int x = (int) (radius + radius * Math.cos(angle * Math.PI / 180.0));
            int y = (int) (radius + radius * Math.sin(angle * Math.PI / 180.0));
            Point point = new Point(x + offsetX, y + offsetY);
            points.add(point);
        }
    }

    // Keeps the item width within the bounds computed for the container.
    private void adjustItemWidth(ViewGroup view) {
        int width = view.getWidth();
        int adjust;

        // The checks run in order, so an item narrower than smallWidth first becomes smallWidth
        // and then, being below mediumWidth, becomes mediumWidth on the next tick. With bounds
        // 180/135/90, a width of 50 becomes 90 and then 135, 150 stays, and 200 drops to 180. An
        // item that has not been measured yet reads 0 and counts as narrow.
        if (width > largeWidth) {
            adjust = largeWidth;
        } else if (width < smallWidth) {
            adjust = smallWidth;
        } else if (width < mediumWidth) {
            adjust = mediumWidth;
        } else {
            adjust = width;
        }

        if (adjust != width) {
            // New params also reset the height to WRAP_CONTENT and cause a relayout; the adjust !=
            // width check keeps items already in range from being relaid out on every tick.
            view.setLayoutParams(new RelativeLayout.LayoutParams(adjust, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void populateItems(ArrayList<NameNumber> data) {
        int i;
        int count;

        itemViews.clear();

        // itemViews follows the data order, which fixes each item's slot on the circle: item i
        // sits at rotation + i * 360 / count.
        for (i = 0, count = data.size(); i < count; i++) {
            NameNumber nameNumber = data.get(i);
            ViewGroup viewGroup = createItemView(nameNumber.num, nameNumber.name);
            itemViews.add(viewGroup);
        }

        addItemsToContainer();
    }

    private void setItemTouchListener(ViewGroup view) {
        view.setOnTouchListener((view1, motionEvent) -> onItemTouch(view1, motionEvent));
    }

    private boolean onItemTouch(View view, MotionEvent motionEvent) {
        // Consuming ACTION_DOWN stops the orbit while a finger rests on an item and makes the view
        // receive the rest of the gesture; UP or CANCEL starts it again.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            stopRotation();
            return true;
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            scheduleRotation();
            return true;
        }

        // Other actions, such as moves, are passed to performClick and reported as not handled.
        view.performClick();
        return false;
    }

    private void addItemsToContainer() {
        // The first positions come from the same helpers each tick uses, which also advances the
        // rotation once.
        computeAngles(itemViews.size());
        computePoints();

        int i;
        int width, height;
        ViewGroup root;
        int count;

        for (i = 0, count = points.size(); i < count; i++) {
            root = itemViews.get(i);

            // Freshly inflated views have not been laid out yet, so width and height are normally
            // 0 here and each item is placed by its corner until the first tick recenters it.
            width = root.getWidth();
            height = root.getHeight();
            Point point = points.get(i);

            root.setX(point.x - (width >> 1));
            root.setY(point.y - (height >> 1));
            chartContainer.addView(root);
            setItemTouchListener(root);
        }

        // Starts the orbit now that itemViews holds the new items.
        scheduleRotation();
    }

    private ViewGroup createItemView(String value, String label) {
        // chartContainer is passed only as the parent for inflating the layout; attachToRoot is
        // false because addItemsToContainer adds the view after positioning it.
        ViewGroup view = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.item_statistic_number, chartContainer, false);
        TextView numberView = (TextView) view.findViewById(R.id.tv_pos_num);
        TextView labelView = (TextView) view.findViewById(R.id.tv_pos_name);
        numberView.setText(value);
        labelView.setText(label);

        // RelativeLayout wrap-content params match the container's type, and adjustItemWidth later
        // swaps them for params with a fixed width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        return view;
    }

    private void showCollegeMost(ArrayList<AcademyCourse> courses) {
        // Like the other ranking helpers, it does nothing for an empty list and otherwise installs
        // a new layout manager and adapter on each call.
        if (ListUtil.isNotEmpty(courses)) {
            View root = getView();
            // requireNonNull throws if the fragment's view no longer exists when the response
            // arrives.
            Objects.requireNonNull(root);

            TextView titleView = (TextView) root.findViewById(R.id.tv_college_most_title);
            // The title shows courses.size(), the number of entries received, through the format
            // string.
            titleView.setText(getString(R.string.fm_univ_num_most_demand, courses.size()));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            collegeRecycler.setLayoutManager(layoutManager);

            // The string resource passed here is the format each row's num is inserted into.
            SelectableRecyclerAdapter<AcademyCourse, AcademyViewHolder> adapter = new AcademyRankAdapter(getContext(), R.string.fm_jtks);
            collegeRecycler.setAdapter(adapter);
            adapter.setItems(courses);
        }
    }

    private void showStuNotesMost(ArrayList<AcademyCourse> courses) {
        if (ListUtil.isNotEmpty(courses)) {
            View root = getView();
            Objects.requireNonNull(root);

            TextView titleView = (TextView) root.findViewById(R.id.tv_stu_notes_most_title);
            titleView.setText(getString(R.string.fm_most_note, courses.size()));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            stuNotesRecycler.setLayoutManager(layoutManager);

            // Uses the same row adapter as the college list and differs only in the count format
            // resource.
            SelectableRecyclerAdapter<AcademyCourse, AcademyViewHolder> adapter = new AcademyRankAdapter(getContext(), R.string.fm_jt);
            stuNotesRecycler.setAdapter(adapter);
            adapter.setItems(courses);
        }
    }

    /**
     * Unlike the ranking helpers, this binds the list even when it is empty, and lays it out
     * horizontally.
     */
    private void showStudyList(ArrayList<NameCount> data) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        studyRecycler.setLayoutManager(layoutManager);

        SelectableRecyclerAdapter<NameCount, RankViewHolder> adapter = new RankAdapter(getContext());
        studyRecycler.setAdapter(adapter);
        adapter.setItems(data);
    }

    private void showStudyMost(ArrayList<AcademyCourse> courses) {
        if (ListUtil.isNotEmpty(courses)) {
            View root = getView();
            Objects.requireNonNull(root);

            TextView titleView = (TextView) root.findViewById(R.id.tv_study_most_title);
            titleView.setText(getString(R.string.fm_most_study, courses.size()));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            studyMostRecycler.setLayoutManager(layoutManager);

            // showCoursewareMost builds the same adapter with the same count format resource.
            SelectableRecyclerAdapter<AcademyCourse, CourseViewHolder> adapter = new CourseStatAdapter(getContext(), R.string.fm_ci);
            studyMostRecycler.setAdapter(adapter);
            adapter.setItems(courses);
        }
    }

    private void showCoursewareMost(ArrayList<AcademyCourse> school) {
        if (ListUtil.isNotEmpty(school)) {
            View root = getView();
            Objects.requireNonNull(root);

            TextView titleView = (TextView) root.findViewById(R.id.tv_courseware_most_title);
            titleView.setText(getString(R.string.fm_most_frequent, school.size()));

            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(OrientationHelper.VERTICAL);
            coursewareRecycler.setLayoutManager(layoutManager);

            SelectableRecyclerAdapter<AcademyCourse, CourseViewHolder> adapter = new CourseStatAdapter(getContext(), R.string.fm_ci);
            coursewareRecycler.setAdapter(adapter);
            adapter.setItems(school);
        }
    }

    private void showClassroomSummary(ClassroomStats stats) {
        View root = getView();
        Objects.requireNonNull(root);
        TextView titleView = (TextView) root.findViewById(R.id.tv_teacher_num_title);
        // classroomSum fills the title, and the trend chart is drawn from the same stats.
        titleView.setText(getString(R.string.fm_tn, stats.classroomSum));
        StatChartHelper.setClassroomLineData(getContext(), stats, trendChart);
    }

    private void initDateRange() {
        String startDateString;
        String endDateString;
        int day;
        Calendar calendar;

        endDateString = DateUtil.getCurrentDate();
        // The start is six days before today, so the range covers seven days including today.
        // Calendar is lenient, so on the 3rd DATE is set to -3 and resolves into the previous
        // month, for example to the 27th after a 30-day month.
        day = Calendar.getInstance().get(Calendar.DATE);
        calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day - 6);
        startDateString = DateUtil.formatDate(calendar.getTime());

        // All three ranges start with the same pair of dates.
        firstStartDate.setText(startDateString);
        firstEndDate.setText(endDateString);
        secondStartDate.setText(startDateString);
        secondEndDate.setText(endDateString);
        thirdStartDate.setText(startDateString);
        thirdEndDate.setText(endDateString);
    }

    private void showStudyChart(ArrayList<NameCount> data) {
        // An empty list leaves the radar chart as it was.
        if (ListUtil.isNullOrEmpty(data)) {
            return;
        }

        StatChartHelper.setRankRadarData(getContext(), data, radarChart);
    }

    private void initDefaultCounts(View root) {
        TextView courseCountView = (TextView) root.findViewById(R.id.tv_college_most_title);
        // Each ranking title starts with a count of 0 so it shows a number before onLogout
        // supplies the real counts.
        courseCountView.setText(getString(R.string.fm_univ_num_most_demand, 0));

        courseCountView = (TextView) root.findViewById(R.id.tv_stu_notes_most_title);
        courseCountView.setText(getString(R.string.fm_most_note, 0));

        courseCountView = (TextView) root.findViewById(R.id.tv_study_most_title);
        courseCountView.setText(getString(R.string.fm_most_study, 0));

        courseCountView = (TextView) root.findViewById(R.id.tv_courseware_most_title);
        courseCountView.setText(getString(R.string.fm_most_frequent, 0));
    }

    private void showTeacherStudentSummary(LoginStats stats) {
        // Both counts use the fm_tn format string, the same one as the classroom title.
        teacherCountView.setText(getString(R.string.fm_tn, stats.teacherSum));
        studentCountView.setText(getString(R.string.fm_tn, stats.studentSum));
        StatChartHelper.setLoginLineData(getContext(), stats, summaryLineChart);
    }

    /**
     * Lets a single listener class reload whichever range its date view belongs to.
     */
    private interface RefreshCallback {
        void refresh();
    }

    /**
     * Opens a date picker set to the date in its view and writes the picked date back to that
     * view.
     */
    private class DatePickerClickListener implements View.OnClickListener {

        private final TextView targetView;
        private final RefreshCallback onDateChanged;

        /**
         * Filled by parseCurrentDate just before each dialog opens; onDateSet compares the picked
         * date against selectedDate.
         */
        private Date selectedDate;
        int selectedYear;
        int selectedMonth;
        int selectedDay;

        DatePickerClickListener(TextView text, RefreshCallback callback) {
            targetView = text;
            onDateChanged = callback;
        }

        private void parseCurrentDate() {
            String value = targetView.getText().toString();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

            try {
                // Text that is not yyyy-MM-dd, including an empty view, falls back to the current
                // time, so the picker opens on today.
                selectedDate = format.parse(value);
            } catch (Exception e) {
                selectedDate = Calendar.getInstance().getTime();
            }

            Calendar cal = Calendar.getInstance();
            cal.setTime(selectedDate);
            selectedYear = cal.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, the same base DatePickerDialog takes and returns, so
            // the month needs no adjustment in either direction.
            selectedMonth = cal.get(Calendar.MONTH);
            selectedDay = cal.get(Calendar.DATE);
        }

        private void onDateSet(DatePicker picker, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            cal.set(year, month, day);
            Date newDate = cal.getTime();

            // The view is updated and the range reloaded only when the picked date differs from
            // the one the dialog opened with.
            if (!newDate.equals(selectedDate)) {
                String dateString = DateUtil.formatDate(newDate);
                targetView.setText(dateString);
                onDateChanged.refresh();
            }
        }

        @Override
        public void onClick(View view) {
            FragmentActivity activity = getActivity();
            // A fragment that is not attached has no activity to host the dialog, so the click is
            // ignored.
            if (activity == null) {
                return;
            }

            parseCurrentDate();
            DatePickerDialog dialog = new DatePickerDialog(activity, DatePickerDialog.THEME_HOLO_LIGHT, (picker1, year1, month1, day1) -> onDateSet(picker1, year1, month1, day1), selectedYear, selectedMonth, selectedDay);
            dialog.show();
        }
    }
}
