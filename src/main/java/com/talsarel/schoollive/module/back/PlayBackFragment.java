/*
 * Shows a title bar for picking a college, a horizontal strip of that college's courses
 * (departments) and a pull-to-refresh grid of teachers for the chosen course. Every data request
 * goes through DepartmentPresenter, which answers through the DepartmentView callbacks onTaskList,
 * onTopicList and onIndexedItemList; those store results in the presenter's caches and redraw the
 * picker, strip or grid. The current choice lives in selectedCollege and selectedCourse.
 * refreshMode is set before a pull request and cleared after the reply, and tells
 * onIndexedItemList whether to replace or append the cached teacher page. Separately,
 * PlayBackLoader fetches a teacher list and rewrites the local PlaybackTeacherDao rows for the
 * user.
 */
package com.talsarel.schoollive.module.back;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.db.PlaybackTeacherDao;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.model.TeacherInfo;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.listener.ItemClickListener;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshGridView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.DepartmentPresenter;
import com.talsarel.schoollive.module.view.DepartmentView;
import com.talsarel.schoollive.callback.IndexedListCallback;
import com.talsarel.schoollive.parse.ApiRequester;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.setting.SettingActivity;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.base.widget.JYDRecyclerView;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.Logger;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * 点播
 */
public class PlayBackFragment extends BaseFragment implements DepartmentView {
    private JYDRecyclerView courseRecyclerView;
    private PullToRefreshGridView teacherGridView;
    private TitleNavBarView titleNavBar;
    private RelativeLayout emptyLayout;
    private ArrayList<College> colleges;
    private ActionSheetDialog<College> collegeDialog;
    private DepartmentAdapter courseAdapter;
    private TeacherAdapter teacherAdapter;
    private DepartmentPresenter presenter;
    private College selectedCollege;
    private Department selectedCourse;
    /**
     * Total teacher count reported by the latest reply; pull-up stops asking for pages once the
     * cached list reaches it.
     */
    private int totalTeacherCount;


    /**
     * 老师点击事件
     */
    private final ItemClickListener teacherClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            TeacherInfo item = teacherAdapter.getItem(position);
            TeacherCourseActivity.start(getContext(), item.cpersoncode, getUser(), item.cpersonname);
        }
    };

    /**
     * While the grid is being pulled or refreshing, the header label shows how long ago
     * presenter.getLastUpdate was, a time that showTeachers renews through touchUpdate.
     */
    private void onPullEvent(PullToRefreshBase base, PullToRefreshBase.State state, PullToRefreshBase.Mode mode) {
        if (PullToRefreshBase.State.REFRESHING == state || PullToRefreshBase.State.PULL_TO_REFRESH == state) {
            long timeMillis = presenter.getLastUpdate();
            teacherGridView.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(getContext(), timeMillis));
        }
    }

    /**
     * 老师刷新事件
     */
    private final PullToRefreshBase.OnRefreshListener2<GridView> teacherRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            // Pull-down always restarts at page 1 of 60, and this mode makes onIndexedItemList
            // replace the cached list rather than append; it also reruns the PlayBackLoader sync.
            refreshMode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
            int page = 1;
            presenter.submitDepartment(selectedCourse, page, 60, getUser().id);
            loadPlayBacks();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            refreshMode = PullToRefreshBase.Mode.PULL_UP_TO_REFRESH;
            ArrayList<TeacherInfo> teachers = presenter.getMajorsOf(selectedCourse);
            // When nothing is cached, count is taken as 60, so the request below asks for page 2.
            int count = ListUtil.isNullOrEmpty(teachers) ? 60 : teachers.size();
            // If the cache already holds every teacher the server reported, nothing is requested
            // and the spinner is stopped here, because no reply will arrive to stop it.
            if (count >= totalTeacherCount) {
                ToastUtil.showShort(R.string.no_data);
                teacherGridView.onRefreshComplete();
                return;
            }
            // Next page number from the cached size with a page size of 60, for example 120 cached
            // teachers give 120 / 60 + 1 = 3.
            int page = count / 60 + 1;
            presenter.submitDepartment(selectedCourse, page, 60, getUser().id);
        }
    };

    /**
     * The adapter and the click, refresh and pull listeners are created once, on the first result,
     * and then reused for later lists.
     */
    private void showTeachers(ArrayList<TeacherInfo> list) {
        if (teacherAdapter == null) {
            teacherAdapter = new TeacherAdapter(getContext());
            teacherGridView.setAdapter(teacherAdapter);
            teacherGridView.setOnItemClickListener(teacherClickListener);
            teacherGridView.setOnRefreshListener(teacherRefreshListener);
            teacherGridView.setOnPullEventListener((base, state, mode) -> onPullEvent(base, state, mode));
        }
        teacherAdapter.setItems(list);
        // With no teachers, the empty layout is looked up once and attached as the grid's empty
        // view, and pull-up is turned off because there is no page to extend; a non-empty list
        // allows pulling both ways.
        if (ListUtil.isNullOrEmpty(list)) {
            View view = getView();
            if (emptyLayout == null && view != null) {
                emptyLayout = view.findViewById(R.id.empty_layout);
                teacherGridView.setEmptyView(emptyLayout);
            }
            teacherGridView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        } else {
            teacherGridView.setMode(PullToRefreshBase.Mode.BOTH);
        }
        presenter.touchUpdate();
        teacherGridView.onRefreshComplete();
    }

    private void showCourses(ArrayList<Department> list) {
        if (courseAdapter == null) {
            setupCourseList();
            courseRecyclerView.setAdapter(courseAdapter);
        }
        // Passes the position that onCourseClicked saved with putCount for this college, so the
        // strip keeps the course the user last picked.
        courseAdapter.setItemsAt(list, presenter.getCountOf(selectedCollege));
        // With no courses, the college's default department is selected and loaded so the grid
        // still shows this college's teachers.
        if (ListUtil.isNullOrEmpty(list)) {
            selectedCourse = presenter.defaultDepartment(selectedCollege);
            loadPlayBacksFor(selectedCourse);
        }
        teacherGridView.onRefreshComplete();
    }

    /**
     * The dialog is built only once. If no colleges are known yet, they are queried instead, and
     * onTaskList calls back into this method when they arrive; an empty answer means no dialog is
     * shown.
     */
    private void showCollegePicker() {
        if (collegeDialog == null) {
            if (ListUtil.isNullOrEmpty(colleges)) {
                presenter.queryDepartments(getUser().id);
                return;
            }
            createCollegeDialog();
        }
        collegeDialog.show();
    }

    private void openSearchPlayBack() {
        SearchPlayBackActivity.start(PlayBackFragment.this, presenter.getMajorsOf(selectedCourse),
                getUser(), 3);
    }

    /**
     * Starts a detached PlayBackLoader that syncs the user's teacher list into the local database;
     * its result does not reach the UI.
     */
    private void loadPlayBacks() {
        new PlayBackLoader(getContext(), user.id).load();
    }

    private void setupDivider(LinearLayoutManager manager) {
        DividerItemDecoration divider = new DividerItemDecoration(courseRecyclerView.getContext(), manager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(courseRecyclerView.getContext(), R.drawable.colleague_divider);
        if (drawable != null) {
            divider.setDrawable(drawable);
        }
        courseRecyclerView.addItemDecoration(divider);
    }

    /**
     * Casts the host to MainActivity, so this fragment only works inside that activity; it takes
     * the current college and the college list from it.
     */
    private void initActivityData() {
        MainActivity mainActivity = (MainActivity) getActivity();
        selectedCollege = mainActivity.getCurrentCollege();
        colleges = mainActivity.getColleges();
    }

    /**
     * Uses the departments the presenter has cached for this college; otherwise it queries them,
     * and the reply comes back through onTopicList.
     */
    private void loadCourses(College college) {
        ArrayList<Department> list = presenter.getDepartmentsOf(college);
        if (ListUtil.isNullOrEmpty(list)) {
            presenter.queryMajors(getUser().id, college.collegeId);
            return;
        }
        showCourses(list);
    }

    private void loadPlayBacksFor(Department department) {
        int page = 1;
        presenter.submitDepartment(department, page, 60, getUser().id);
    }

    private void createCollegeDialog() {
        ActionSheetDialog.ActionSheetBuilder builder = new ActionSheetDialog.ActionSheetBuilder(getContext());
        builder.setTitleRes(R.string.select_college);
        // Unchecked cast: the builder's dialog is used as a dialog of College items.
        collegeDialog = (ActionSheetDialog<College>) builder.create();
        collegeDialog.setOnItemSelectedListener((college, position) -> onCollegeSelected(college, position));
        collegeDialog.setItems(colleges);
    }

    private void setupCourseList() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        // HORIZONTAL lays the course strip out as a row.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        courseRecyclerView.setLayoutManager(layoutManager);
        setupDivider(layoutManager);
        courseAdapter = new DepartmentAdapter(getContext(), (view, course, position) -> onCourseClicked(view, course, position));
    }

    private void setupTitleBar() {
        String message = selectedCollege == null ? getString(R.string.choose_college) : selectedCollege.collegeName;
        titleNavBar.setMessage(message, R.drawable.title_down_arrow, view -> onTitleMessageClick(view));
        titleNavBar.setOkButton(null, R.drawable.default_icon_user, view -> onOkClick(view));
    }

    private void bindViews(View root) {
        root.findViewById(R.id.first_back_btn).setOnClickListener(v -> onBackClick(v));
        titleNavBar = root.findViewById(R.id.title_nav_bar);
        courseRecyclerView = root.findViewById(R.id.course_id);

        setupTitleBar();

        teacherGridView = root.findViewById(R.id.teacher_grid);
    }

    /**
     * A college without an id is handled as having no courses: the strip is hidden and teachers
     * are loaded with a null course.
     */
    private boolean isCollegeEmpty(College college) {
        return TextUtils.isEmpty(college.collegeId);
    }

    /**
     * Updates the title first, then either hides the strip and loads teachers for no course, or
     * loads this college's courses and shows the strip.
     */
    private void onCollegeSelected(College college, int position) {
        selectedCollege = college;
        titleNavBar.setMessage(college.collegeName);
        if (isCollegeEmpty(selectedCollege)) {
            selectedCourse = null;
            courseRecyclerView.setVisibility(View.GONE);
            loadPlayBacksFor(selectedCourse);
        } else {
            loadCourses(selectedCollege);
            courseRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void onCourseClicked(View view, Department course, int position) {
        selectedCourse = course;
        // Saves the clicked position for the current college so that showCourses can restore it
        // later.
        presenter.putCount(selectedCollege, position);
        loadPlayBacksFor(selectedCourse);
    }

    private void onTitleMessageClick(View view) {
        showCollegePicker();
    }

    private void onOkClick(View view) {
        SettingActivity.start(getContext());
    }

    private void onBackClick(View view) {
        openSearchPlayBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_play_back, container, false);
        bindViews(view);
        return view;
    }

    @Override
    protected void attachPresenter(BasePresenter basePresenter) {
        // Creates a DepartmentPresenter only when none is passed in, and keeps it in the presenter
        // field that all the other methods use.
        if (basePresenter == null) {
            super.attachPresenter(presenter = new DepartmentPresenter());
        }
    }

    @Override
    public void onTaskList(ArrayList<College> newColleges, ErrorResponse err) {
        // Checks run in order: a non-empty list reopens the picker, otherwise the server message
        // is shown, otherwise error code 2 gives the network-unavailable toast. The err object is
        // read only when the list is empty.
        if (ListUtil.isNotEmpty(newColleges)) {
            colleges = newColleges;
            showCollegePicker();
        } else if (!TextUtils.isEmpty(err.ERRMSG)) {
            ToastUtil.showLong(err.ERRMSG);
        } else if (err.ERRCODE == 2) {
            ToastUtil.showShort(R.string.network_unavailable);
        }
    }

    @Override
    public void onIndexedItemList(ArrayList<TeacherInfo> teacherInfos, int totalCount, ErrorResponse err) {
        // Merging depends on refreshMode. A null mode (first load or a course click) or pull-down
        // replaces the cached list, and pull-up appends, so 60 cached plus a reply of 30 gives 90.
        // An empty reply leaves the cache unchanged, and the grid is still redrawn.
        totalTeacherCount = totalCount;
        if (ListUtil.isNotEmpty(teacherInfos)) {
            if (refreshMode == null || refreshMode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
                presenter.putMajors(selectedCourse, teacherInfos);
            } else if (refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                ArrayList<TeacherInfo> list = presenter.getMajorsOf(selectedCourse);
                if (list == null) {
                    presenter.putMajors(selectedCourse, teacherInfos);
                } else {
                    list.addAll(teacherInfos);
                }
            }
        } else if (refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            ToastUtil.showLong(R.string.no_data);
        }
        showTeachers(presenter.getMajorsOf(selectedCourse));
        refreshMode = null;
    }

    @Override
    public void onTopicList(ArrayList<Department> list, ErrorResponse err) {
        if (ListUtil.isNotEmpty(list)) {
            // Puts the college's default department first in the strip and caches the list. An
            // empty list is not cached, so showCourses falls back to loading the default
            // department.
            list.add(0, presenter.defaultDepartment(selectedCollege));
            presenter.putDepartments(selectedCollege, list);
        }
        showCourses(list);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the college read from MainActivity in onAttach, which runs earlier. Without one,
        // the strip is hidden and teachers are loaded with no course. The local teacher sync runs
        // in both cases.
        if (selectedCollege != null) {
            loadCourses(selectedCollege);
        } else {
            selectedCourse = null;
            courseRecyclerView.setVisibility(View.GONE);
            loadPlayBacksFor(selectedCourse);
        }
        loadPlayBacks();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initActivityData();
    }

    /**
     * Static, so it holds no reference to the fragment, only the DAO and the user id it syncs.
     */
    private static class PlayBackLoader implements IndexedListCallback {
        private final PlaybackTeacherDao api;
        private final String teacherId;

        private PlayBackLoader(Context context, String id) {
            api = new PlaybackTeacherDao(context);
            teacherId = id;
        }

        private void load() {
            // Passes itself as the callback, so the reply lands in onIndexedList.
            ApiRequester.getInstance().queryCourseDetail("0", teacherId, this);
        }

        @Override
        public void onIndexedList(ArrayList<TeacherInfo> list, int currentFrom, ErrorResponse err) {
            // Old rows are deleted only when a non-empty list has arrived, so an empty or failed
            // reply keeps the stored rows and is only logged.
            if (ListUtil.isNotEmpty(list)) {
                api.deleteByUser(teacherId);
                api.insertBatch(list, teacherId);
            } else if (!TextUtils.isEmpty(err.ERRMSG)) {
                Logger.error("[PlayBackFragment] - " + err.ERRMSG);
            } else {
                Logger.error("[PlayBackFragment] - empty");
            }
        }
    }
}
