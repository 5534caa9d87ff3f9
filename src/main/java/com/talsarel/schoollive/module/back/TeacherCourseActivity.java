/*
 * Shows one teacher's lessons for a chosen term and course, cached per course in the presenter.
 * Data arrives through presenter callbacks: onReplyList receives terms, picks one and requests
 * that term's courses with loadEvals; onMemberList picks the first course and requests its
 * lessons; onClassroomList merges each page into the lesson cache and redraws the list. Term and
 * course can be switched through lazily built action-sheet dialogs, which reuse cached courses and
 * lessons where present. Pulling down reloads the list and pulling up fetches more. Tapping a
 * lesson with a video requests its details, and onLiveStatus opens playback.
 */
package com.talsarel.schoollive.module.back;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseItem;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.SchoolYear;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.listener.ItemClickListener;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.State;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.view.SettingsView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.TimeTablePresenter;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.base.dialog.ActionSheetDialog.ActionSheetBuilder;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

public class TeacherCourseActivity extends BaseActivity implements SettingsView {

    private PullToRefreshListView pullListView;
    private TextView              courseNameText;
    private TextView              termText;
    private TextView              courseTitleText;
    private RelativeLayout        emptyView;
    private ActionSheetDialog<SchoolYear> termDialog;
    private ActionSheetDialog<CourseItem> courseDialog;

    private ArrayList<SchoolYear>  termList;
    private TimeTablePresenter presenter;

    private CourseItem selectedCourse;
    private SchoolYear selectedTerm;
    private LessonRecord selectedLesson;

    private String     personCode;
    private String     teacherName;
    private User       currentUser;

    private CourseListAdapter courseAdapter;
    private TextView           courseTimeText;

    /**
     * The three extra keys must match the ones read back in onCreate.
     */
    public static void start(Context context, String personCode, User user, String name) {
        Intent intent = new Intent(context, TeacherCourseActivity.class);
        intent.putExtra("com.talsarel.schoollive.person_code", personCode);
        intent.putExtra("com.talsarel.schoollive.user", user);
        intent.putExtra("com.talsarel.schoollive.teacher.name", name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after the layout is set. The extras are read before the first
        // request so the callbacks can use personCode and currentUser, and the title bar is built
        // last because it formats teacherName.
        setContentView(2131492917);
        initViews();
        personCode = getIntent().getStringExtra("com.talsarel.schoollive.person_code");
        currentUser = getIntent().getParcelableExtra("com.talsarel.schoollive.user");
        teacherName = getIntent().getStringExtra("com.talsarel.schoollive.teacher.name");
        // Relies on attachPresenter having already created presenter.
        presenter.refresh();
        initTitleBar();
    }

    @Override
    public void attachPresenter(BasePresenter sub) {
        // A presenter is created and handed to the base only when none is supplied; a non-null
        // argument is ignored and leaves presenter unchanged.
        if (sub == null) {
            presenter = new TimeTablePresenter();
            super.attachPresenter(presenter);
        }
    }

    /**
     * Cached lessons are shown at once with no request. Otherwise the empty view is hidden while
     * loading and page 1 of size 60 is requested, but only once a term has been selected.
     */
    private void loadCourses(String courseCode) {
        ArrayList<LessonRecord> lessonList = presenter.getWeekCache(courseCode);
        if (ListUtil.isNotEmpty(lessonList)) {
            showLessons(lessonList);
        } else {
            if (null != emptyView) {
                emptyView.setVisibility(View.GONE);
            }
            if (null != selectedTerm) {
                presenter.loadTimeTable(courseCode, selectedCourse.teacher_code, selectedTerm.code, 1, 60);
            }
        }
    }

    /**
     * Built once and reused; onClickCourse sets its items before every show because the course
     * list depends on the term.
     */
    private void createCourseDialog() {
        ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(context);
        builder.setTitleRes(2131689754);
        courseDialog = (ActionSheetDialog<CourseItem>) builder.create();
        courseDialog.setOnItemSelectedListener(courseSelectListener);
    }

    /**
     * Unlike the course dialog, the term dialog gets its items only here, from termList as it
     * stands when the dialog is first created.
     */
    private void createTermDialog() {
        ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(context);
        builder.setTitleRes(2131689755);
        termDialog = (ActionSheetDialog<SchoolYear>) builder.create();
        termDialog.setOnItemSelectedListener(termSelectListener);
        termDialog.setItems(termList);
    }

    private void initViews() {
        termText = (TextView) findViewById(R.id.term_text);
        courseNameText = (TextView) findViewById(R.id.course_name);
        courseTitleText = (TextView) findViewById(R.id.title);
        pullListView = (PullToRefreshListView) findViewById(R.id.list);
        courseTimeText = (TextView) findViewById(R.id.course_time);
    }

    /**
     * Takes a View so it can serve as the title bar's cancel handler.
     */
    private void closeActivity(View view) {
        TeacherCourseActivity.this.finish();
    }

    /**
     * Adapter and list listeners are attached only on the first call; later calls just swap the
     * items. refreshCourseHeader passes null here when no course is selected.
     */
    private void showLessons(ArrayList<LessonRecord> list) {
        if (courseAdapter == null) {
            courseAdapter = new CourseListAdapter(context);
            pullListView.setOnItemClickListener(lessonClickListener);
            pullListView.setOnRefreshListener(refreshListener);
            pullListView.setOnPullEventListener(pullEventListener);
            pullListView.setAdapter(courseAdapter);
        }
        courseAdapter.setItems(list);
        if (ListUtil.isNotEmpty(list)) {
            // The course-time header comes from the first lesson only, with a fixed string when
            // that lesson has none.
            LessonRecord lesson = list.get(0);
            if (!TextUtils.isEmpty(lesson.course_time)) {
                courseTimeText.setText(lesson.course_time);
            } else {
                courseTimeText.setText(2131689823);
            }
            // 实际为有下拉和上拉加载的回调
            pullListView.setMode(Mode.BOTH);
        } else {
            courseTimeText.setText(2131689823);
            pullListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
            if (null == emptyView) {
                emptyView = (RelativeLayout) findViewById(R.id.empty_layout);
            }
            pullListView.setEmptyView(emptyView);
        }
        // 数据加载完成后关闭刷新
        pullListView.onRefreshComplete();
        // 打下刷新标记
        presenter.touchRefreshTime();
    }

    private void initTitleBar() {
        TitleNavBarView topBar = (TitleNavBarView) findViewById(R.id.top_bar);
        topBar.setMessage(this.getString(2131689748, teacherName));
        topBar.setCancelButtonVisibility(View.VISIBLE);
        topBar.setCancelButton("", -1, v -> closeActivity(v));
        topBar.setOkButtonVisibility(View.GONE);
    }

    /**
     * The server's message takes precedence over the fallback text; response must not be null
     * because its ERRMSG is read directly.
     */
    private void showError(ErrorResponse response, String emptyMsg) {
        if (!TextUtils.isEmpty(response.ERRMSG)) {
            ToastUtil.showLong(response.ERRMSG);
        } else {
            ToastUtil.showLong(emptyMsg);
        }
    }

    /**
     * With no course, the header falls back to fixed strings and an empty list. Otherwise page 1
     * of size 60 is requested for the course in the selected term, always going to the presenter
     * and never to the lesson cache, unlike loadCourses.
     */
    private void refreshCourseHeader() {
        if (null == selectedCourse) {
            courseNameText.setText(2131689754);
            courseTitleText.setText(2131689823);
            this.showLessons(null);
        } else {
            courseNameText.setText(selectedCourse.course_name);
            courseTitleText.setText(selectedCourse.course_name);
            presenter.loadTimeTable(selectedCourse.course_code, selectedCourse.teacher_code, selectedTerm.code, 1, 60);
        }
    }

    private void refreshTermText() {
        termText.setText(selectedTerm.name);
    }

    @Override
    public void onLiveStatus(MediaUrls urls, ErrorResponse error) {
        // Playback opens only when urls exist and at least one of the teacher or courseware URLs
        // is non-empty; every other case shows the same toast.
        if (null != urls) {
            String teacherUrl = urls.teacher_url;
            String coursewareUrl = urls.courseware_url;
            if (TextUtils.isEmpty(teacherUrl) && TextUtils.isEmpty(coursewareUrl)) {
                ToastUtil.showLong(2131689760);
            } else {
                PlayBackIJKActivity.launch(this, selectedLesson, urls, currentUser, 100);
            }
        } else {
            ToastUtil.showLong(2131689760);
        }
    }

    @Override
    public void onReplyList(ArrayList<SchoolYear> terms, ErrorResponse error) {
        // termList is kept even when empty, so onClickTerm can detect that and ask for a refresh.
        termList = terms;
        if (ListUtil.isNotEmpty(terms)) {
            int size = terms.size();
            SchoolYear term;
            // Picks the first term whose yearStatus is "1", and the first term if none matches;
            // for statuses "0", "1", "0" the second term is chosen. selectedTerm is not cleared
            // beforehand, so a term chosen earlier stays selected when no status is "1".
            for (int i = 0; i < size; i++) {
                term = terms.get(i);
                if ("1".equals(term.yearStatus)) {
                    selectedTerm = term;
                    break;
                }
            }
            if (null == selectedTerm) {
                selectedTerm = terms.get(0);
            }
            refreshTermText();
            presenter.loadEvals(personCode, selectedTerm.code, currentUser.idStr);
        } else {
            showError(error, "暂无学年学期");
        }
    }

    @Override
    public void onClassroomList(ArrayList<LessonRecord> list, ErrorResponse error) {
        // selectedCourse must be non-null here, since its code keys the cache.
        String courseCode = selectedCourse.course_code;
        if (ListUtil.isNotEmpty(list)) {
            // When refreshMode is null or pull-down, the page replaces the cached list. When it is
            // pull-up, the page is appended to the cached list in place, or stored if there is
            // none; for example, 60 cached lessons plus a 60-lesson page gives 120. An empty page
            // leaves the cache unchanged and shows a toast only on pull-up.
            if (null != refreshMode && refreshMode != Mode.PULL_DOWN_TO_REFRESH) {
                if (refreshMode == Mode.PULL_UP_TO_REFRESH) {
                    ArrayList<LessonRecord> existedList = presenter.getWeekCache(courseCode);
                    if (ListUtil.isNotEmpty(existedList)) {
                        existedList.addAll(list);
                    } else {
                        presenter.putWeekCache(courseCode, list);
                    }
                }
            } else {
                presenter.putWeekCache(courseCode, list);
            }
        } else {
            if (refreshMode == Mode.PULL_UP_TO_REFRESH) {
                ToastUtil.showLong(2131689716);
            }
        }
        // Whatever the cache now holds is shown. refreshMode is cleared so the next non-pull load
        // counts as a replacement.
        showLessons(presenter.getWeekCache(courseCode));
        refreshMode = null;
    }

    @Override
    public void onMemberList(ArrayList<CourseItem> list, ErrorResponse error) {
        // The first course is chosen automatically. The list is then cached under the term code,
        // even when empty, so term and course switching can reuse it.
        if (ListUtil.isNotEmpty(list)) {
            selectedCourse = list.get(0);
        } else {
            selectedCourse = null;
            showError(error, "暂无课程");
        }
        refreshCourseHeader();
        presenter.putDayCache(selectedTerm.code, list);
    }

    /**
     * Without cached courses for the term, this only requests them again and returns, so the
     * dialog appears on a later tap once the list has arrived.
     */
    public void onClickCourse(View view) {
        // 学期为空，直接返回
        if (null == selectedTerm) {
            return;
        }
        ArrayList<CourseItem> list = presenter.getDayCache(selectedTerm.code);
        if (ListUtil.isNullOrEmpty(list)) {
            presenter.loadEvals(personCode, selectedTerm.code, currentUser.idStr);
            return;
        }
        if (null == courseDialog) {
            createCourseDialog();
        }
        courseDialog.setItems(list);
        courseDialog.show();
    }

    /**
     * The dialog is built only once terms exist; until then each tap asks the presenter to refresh
     * instead.
     */
    public void onClickTerm(View view) {
        if (null == termDialog) {
            if (ListUtil.isNullOrEmpty(termList)) {
                presenter.refresh();
                return;
            }
            createTermDialog();
        }
        termDialog.show();
    }

    private final PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> pullDownToRefreshView) {
            // The mode is recorded before loading so onClassroomList replaces rather than appends.
            refreshMode = Mode.PULL_DOWN_TO_REFRESH;
            if (null != selectedCourse) {
                String courseCode = selectedCourse.course_code;
                ArrayList<LessonRecord> weekCache = presenter.getWeekCache(courseCode);
                // The reload asks for page 1 sized to the current cache, so 120 cached lessons
                // come back as one page of 120 and the list keeps its length; with no cache the
                // size is 60.
                int pageSize = ListUtil.isNullOrEmpty(weekCache) ? 60 : weekCache.size();
                presenter.loadTimeTable(courseCode, selectedCourse.teacher_code, selectedTerm.code, 1, pageSize);
            } else {
                // With no course there is nothing to load, so the refresh indicator is stopped at
                // once.
                pullListView.onRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> pullUpToRefreshView) {
            refreshMode = Mode.PULL_UP_TO_REFRESH;
            if (null != selectedCourse) {
                String courseCode = selectedCourse.course_code;
                ArrayList<LessonRecord> weekCache = presenter.getWeekCache(courseCode);
                // With a cache of 60, this asks for page 2 with size 60, and the result is
                // appended. With a cache of 120 it asks for page 2 with size 120. An empty cache
                // asks for page 1 with size 60.
                int pageSize = ListUtil.isNullOrEmpty(weekCache) ? 60 : weekCache.size();
                int page = ListUtil.isNullOrEmpty(weekCache) ? 1 : 2;
                presenter.loadTimeTable(courseCode, selectedCourse.teacher_code, selectedTerm.code, page, pageSize);
            } else {
                pullListView.onRefreshComplete();
            }
        }
    };

    private final ItemClickListener lessonClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            // The tapped lesson is kept so onLiveStatus can pass it to playback. Lessons whose
            // getVideo is 0 only show a toast, and the rest request details by id.
            selectedLesson = courseAdapter.getItem(position);
            if (selectedLesson.getVideo == 0) {
                ToastUtil.showLong(2131689760);
            } else {
                presenter.loadDetail(selectedLesson.id);
            }
        }
    };

    /**
     * 下拉或刷新时，显示上次刷新的时间。
     */
    private final PullToRefreshBase.OnPullEventListener<ListView> pullEventListener = (PullToRefreshBase.OnPullEventListener<ListView>) (refreshView, state, direction) -> {
        if (State.REFRESHING == state || State.PULL_TO_REFRESH == state) {
            // The time shown is the one recorded by touchRefreshTime at the end of showLessons.
            long refreshTime = presenter.getLastRefreshTime();
            pullListView.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(context, refreshTime));
        }
    };

    private final ActionSheetDialog.ItemClickListener<CourseItem> courseSelectListener = new ActionSheetDialog.ItemClickListener<CourseItem>() {

        @Override
        public void onItemClick(CourseItem item, int index) {
            // Switching course keeps the term; loadCourses serves cached lessons before making any
            // request.
            selectedCourse = item;
            courseNameText.setText(selectedCourse.course_name);
            courseTitleText.setText(selectedCourse.course_name);
            loadCourses(selectedCourse.course_code);
        }
    };

    private final ActionSheetDialog.ItemClickListener<SchoolYear> termSelectListener = new ActionSheetDialog.ItemClickListener<SchoolYear>() {

        @Override
        public void onItemClick(SchoolYear item, int index) {
            // With cached courses for the new term, the first course is selected and its lessons
            // loaded. Otherwise the course list is requested, and onMemberList selects the first
            // course when it arrives.
            selectedTerm = item;
            termText.setText(selectedTerm.name);
            ArrayList<CourseItem> courseList = presenter.getDayCache(selectedTerm.code);
            if (ListUtil.isNullOrEmpty(courseList)) {
                presenter.loadEvals(personCode, selectedTerm.code, currentUser.idStr);
            } else {
                selectedCourse = courseList.get(0);
                courseTitleText.setText(selectedCourse.course_name);
                courseNameText.setText(selectedCourse.course_name);
                loadCourses(selectedCourse.course_code);
            }
        }
    };
}
