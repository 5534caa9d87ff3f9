/*
 * Lists the classrooms of one college in a pull-to-refresh list, narrowed by a department or a
 * grade picked from a horizontal strip, and starts live or replay playback when a classroom is
 * tapped. All data goes through a ClassPresenter, and results come back asynchronously through the
 * ClassView callbacks at the bottom. The fragment first checks the presenter's caches (departments
 * and classes per college, classrooms per strip item) and queries only when a cache has nothing
 * usable. In the fragment lifecycle onAttach runs before onCreateView, and bindViews relies on the
 * mode and college set there and on the presenter already being attached. Tapping a classroom
 * starts a chain: video info, then live type, then either the replay screen or a live-URL lookup
 * followed by the stream player.
 */
package com.talsarel.schoollive.module.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassInfo;
import com.talsarel.schoollive.model.College;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.NamedItem;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.listener.ItemClickListener;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.view.ClassView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.ClassPresenter;
import com.talsarel.schoollive.module.player.PlayForwardActivity;
import com.talsarel.schoollive.module.player.PlayStreamMediaActivity;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.drasalin.android.base.dialog.ActionSheetDialog;
import com.drasalin.android.base.dialog.ActionSheetDialog.ActionSheetBuilder;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

public class CollegeLiveFragment extends BaseFragment implements ClassView, View.OnClickListener{

    /** 筛选方式：院系或年级 */
    private enum FilterMode {
        /**
         * COLLEGE fills the strip with departments and queries attendance; GRADE fills it with
         * classes and queries schedules.
         */
        COLLEGE, GRADE
    }

    /**
     * Saved by onVideo and turned into JSON by onLiveType when the classroom turns out to be a
     * replay.
     */
    private ZfipListResponse playInfo;

    /**
     * Starts as the host activity's current college and is replaced from the picker;
     * College.THE_ENTIRE_COLLEGE hides the strip and queries the whole college.
     */
    private College selectedCollege;
    /**
     * Taken from the host activity, or from onTaskList when that list was empty; it feeds the
     * picker, which is built only once.
     */
    private ArrayList<College> colleges;

    private RelativeLayout searchLayout;
    private PullToRefreshListView pullListView;
    private SearchResultAdapter listAdapter;

    private RelativeLayout collegeTab;
    private RelativeLayout gradeTab;
    private TitleNavBarView titleBar;
    private ActionSheetDialog<College> collegePicker;

    /**
     * Set to COLLEGE in onAttach and changed only by the radio buttons; it decides the element
     * type of selectedItem and which query runs.
     */
    private FilterMode filterMode;

    /**
     * Every step of the playback chain reads this field, so a second tap before the chain ends
     * sends the remaining steps to the newer room.
     */
    private CourseSignInfo selectedClassRoom;
    private View selectedTab;
    private RelativeLayout emptyLayout;
    private RecyclerView listRecyclerView;
    /**
     * A Department in COLLEGE mode, a ClassInfo in GRADE mode, or null; it is also the key the
     * presenter caches classrooms under. It is cleared whenever the mode or college changes, so
     * the casts in requestList always match the mode.
     */
    private Object selectedItem;
    private DepartmentClassAdapter departmentAdapter;
    private ClassPresenter presenter;
    private RadioGroup filterGroup;
    /**
     * "0" for the college tab and "1" for the grade tab; it is sent as the last argument of every
     * attendance or schedule query and used as the sort key of the list.
     */
    private String gradeFlag = "0";

    private final PullToRefreshBase.OnRefreshListener2<ListView> refreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Recording the direction makes onStudentList replace, not extend, the cached
            // classrooms.
            refreshMode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
            // With neither a college nor an item there is nothing to reload, so the spinner is
            // stopped at once.
            if(selectedCollege != null || selectedItem != null){
                requestList();
            } else{
                pullListView.onRefreshComplete();
            }
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Pull-up loads nothing here; it only ends the refresh animation.
            pullListView.onRefreshComplete();
        }
    };

    private final PullToRefreshBase.OnPullEventListener<ListView> pullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {

        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            // The header label is updated only while pulling or refreshing.
            if (PullToRefreshBase.State.REFRESHING == state
                    || PullToRefreshBase.State.PULL_TO_REFRESH == state) {
                // This time is stamped by presenter.touchUpdate() each time showClassRooms
                // runs.
                long lastUpdate = presenter.getLastUpdate();
                pullListView.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(getContext(), lastUpdate));
            }
        }
    };

    private final ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> view, View child, int position) {
            // The room is kept in a field because the later callbacks (onVideo, onLiveType,
            // onLiveItem) need it after this method returns.
            selectedClassRoom = listAdapter.getItem(position);
            // First step of the playback chain; onVideo continues it.
            presenter.queryVideo(selectedClassRoom.classRoomId);
        }
    };

    private final RadioGroup.OnCheckedChangeListener checkedChangeListener = (group, checkedId) -> onFilterChanged(group, checkedId);

    /**
     * For the whole college the strip stays hidden and nothing reloads. Otherwise the previous
     * item is dropped, because a Department kept from one mode would be cast to ClassInfo in the
     * other, and the strip is refilled for the new mode.
     */
    private void onFilterChanged(RadioGroup group, int checkedId) {

        if(College.THE_ENTIRE_COLLEGE.equals(selectedCollege)){
            filterGroup.setVisibility(View.GONE);
            listRecyclerView.setVisibility(View.GONE);
            return;
        }
        selectedItem = null;
        if(checkedId == R.id.btn_college){
            filterMode = FilterMode.COLLEGE;
            loadDepartments();
        } else if(checkedId == R.id.btn_grade){
            filterMode = FilterMode.GRADE;
            loadGrades();
        }
    }

    private final ActionSheetDialog.ItemClickListener<College> pickerListener = new ActionSheetDialog.ItemClickListener<College>() {
        @Override
        public void onItemClick(College item, int index) {
            selectedCollege = item;
            selectedItem = null;
            titleBar.setMessage(selectedCollege.collegeName);
            // The whole-college entry has no strip, so attendance is requested with an empty
            // department id.
            if(selectedCollege.equals(College.THE_ENTIRE_COLLEGE)) {
                filterGroup.setVisibility(View.GONE);
                listRecyclerView.setVisibility(View.GONE);
                presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, "", "" + gradeFlag);
                return;
            } else {
                filterGroup.setVisibility(View.VISIBLE);
                listRecyclerView.setVisibility(View.VISIBLE);
            }
            // For any other college the strip is refilled for the current mode, from cache or
            // server.
            if (filterMode == FilterMode.COLLEGE) {
                loadDepartments();
            } else if (filterMode == FilterMode.GRADE) {
                loadGrades();
            }

        }
    };

    private void onCollegeClick(View v){
        showCollegePicker();
    }

    /**
     * Called by the strip adapter; the item's cached classrooms are shown at once, or a load
     * starts.
     */
    private void onDepartmentItemClick(View v, NamedItem item, int position){
        selectedItem = item;
        loadClassRoomsFor(selectedItem);
        // Saving the position lets getCountOf restore the highlight when this list is
        // shown again.
        presenter.putCount(departmentAdapter.getItems(), position);
    }

    /**
     * Reloads the classrooms for the current college, mode and item, as a pull-down does. Example:
     * in COLLEGE mode a picked Department sends its departmentId and no pick sends "", so the
     * whole college is queried; in GRADE mode with no class picked an empty list is shown and no
     * query is sent.
     */
    private void requestList(){
        if(College.THE_ENTIRE_COLLEGE.equals(selectedCollege)) {
            selectedItem = null;
            presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, "", "" + gradeFlag);
            return;
        }
        if(filterMode == FilterMode.COLLEGE) {
            if (selectedItem != null) {
                // The cast holds because selectedItem is reset to null whenever filterMode
                // changes.
                Department selectedDepartment = (Department) selectedItem;
                presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, selectedDepartment.departmentId, gradeFlag);
            } else {
                presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, "", "" + gradeFlag);
            }
        } else  if(filterMode == FilterMode.GRADE){
            if(selectedItem != null) {
                ClassInfo selectedGrade = (ClassInfo) selectedItem;
                presenter.queryClassSchedule(getUser().id, selectedCollege.collegeId, selectedGrade.classId, gradeFlag);
            } else {
                pullListView.onRefreshComplete();
                showClassRooms(null);
            }
        } else{
            pullListView.onRefreshComplete();
            showClassRooms(null);
        }
    }

    /**
     * Classroom results from onStudentList, onStudentUpdate and the empty cases in requestList end
     * here. The list adapter and its click, refresh and pull listeners are attached only on the
     * first call, so none of them work before the first result. Calling touchUpdate last stamps
     * the time that pullEventListener shows.
     */
    private void showClassRooms(ArrayList<CourseSignInfo> rooms) {
        pullListView.onRefreshComplete();
        if(listAdapter == null){
            listAdapter = new SearchResultAdapter(getContext());
            pullListView.setOnItemClickListener(itemClickListener);
            pullListView.setOnRefreshListener(refreshListener);
            pullListView.setOnPullEventListener(pullEventListener);
            pullListView.setAdapter(listAdapter);
        }
        // rooms may be null; the callers pass null to clear the list.
        listAdapter.setItems(rooms);
        if(ListUtil.isNullOrEmpty(rooms)){
            View view = getView();
            // The empty view is looked up once, on the first empty result, and only when the
            // fragment's view already exists.
            if(emptyLayout == null && view != null){
                emptyLayout = view.findViewById(R.id.empty_layout);
                pullListView.setEmptyView(emptyLayout);
            }
        }
        pullListView.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        presenter.touchUpdate();
    }

    /**
     * Fills the horizontal department or grade strip. Its layout, divider and adapter are built on
     * the first call; later calls only swap data. getCountOf returns the position saved by
     * putCount for this list, so the highlight and scroll position come back when that list is
     * shown again.
     */
    private void showFilterItems(ArrayList<?> data){
        if(departmentAdapter == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            listRecyclerView.setLayoutManager(layoutManager);
            addDivider(layoutManager);
            departmentAdapter = new DepartmentClassAdapter(getContext(), (v, item, position)
                    -> onDepartmentItemClick(v, item, position));
            listRecyclerView.setAdapter(departmentAdapter);
        }
        // 更新数据，并指定位置
        int index = presenter.getCountOf(data);
        departmentAdapter.setItemsAt((ArrayList<NamedItem>) data, index);
        listRecyclerView.scrollToPosition(index);
        // An empty strip leaves nothing to select, so the selection and the classroom list are
        // cleared; before the first classroom result listAdapter is null and this is skipped.
        if(ListUtil.isNullOrEmpty(data) && listAdapter != null){
            selectedItem = null;
            listAdapter.setItems(null);
            showClassRooms(null);
        }
    }

    /**
     * Moves the selected state, on the tab and on its first child, from the previous tab to this
     * one. Deselecting first means passing the current tab leaves it selected, which bindViews
     * uses to start with the college tab.
     */
    private void selectTab(View tab){
        selectedTab.setSelected(false);
        ((ViewGroup) selectedTab).getChildAt(0).setSelected(false);
        ((ViewGroup) tab).getChildAt(0).setSelected(true);
        tab.setSelected(true);

        selectedTab = tab;
    }

    /**
     * The picker is built lazily. With no colleges known, the server is asked instead; onTaskList,
     * on a non-empty list, stores it and calls this method again, and that second pass builds and
     * shows the picker.
     */
    private void showCollegePicker(){
        if(collegePicker == null){
            // 没有学院数据
            if(ListUtil.isNullOrEmpty(colleges)){
                presenter.queryClassRooms(getUser().id);
                return;
            }
            buildCollegePicker();
        }
        collegePicker.show();
    }

    /**
     * Used by onLiveItem when the URL lookup yields nothing; the player is set up with null URLs.
     */
    private void startDefaultPlay(){
        startStreamPlay(null);
    }

    /**
     * The stream parameters combine the tapped classroom with the URLs; the player starts with
     * request code 0.
     */
    private void startStreamPlay(MediaUrls urls){
        PlayStreamMediaActivity.PlayInfo intent = presenter.buildStreamParams(selectedClassRoom, urls);
        PlayStreamMediaActivity.launchFromFragment(this, intent, getUser(), 0);
    }

    private void addDivider(LinearLayoutManager layoutManager) {
        DividerItemDecoration dividerItem = new DividerItemDecoration(listRecyclerView.getContext(), layoutManager.getOrientation());
        Drawable drawable = ContextCompat.getDrawable(listRecyclerView.getContext(), R.drawable.divider);
        // Without the drawable the decoration keeps its default divider.
        if (drawable != null) {
            dividerItem.setDrawable(drawable);
        }
        listRecyclerView.addItemDecoration(dividerItem);
    }

    /**
     * The cast means this fragment only works inside MainActivity.
     */
    private void loadFromActivity(){
        MainActivity activity = (MainActivity) getActivity();
        selectedCollege =  activity.getCurrentCollege();
        colleges = activity.getColleges();
    }

    private void bindClickListeners(){
        searchLayout.setOnClickListener(v -> onSearchClick(v));
        collegeTab.setOnClickListener(this);
        gradeTab.setOnClickListener(this);
    }


    /**
     * Shows the classes of the selected college from the presenter cache. A cached list with at
     * most one entry counts as not loaded, so the server is queried and the strip is left
     * unchanged until a result arrives.
     */
    private void loadGrades() {
        ArrayList<ClassInfo> classList = presenter.getClassesOf(selectedCollege);
        // Without a selected college no query is sent and the cached value, possibly null, is
        // shown.
        if((ListUtil.isNullOrEmpty(classList) || classList.size() <= 1) && selectedCollege != null){
            presenter.queryStudents(getUser().id, selectedCollege.collegeId);
            return;
        }
        showFilterItems(classList);
    }

    /**
     * Cached classrooms for the item are shown directly; otherwise a query for the mode and item
     * type starts.
     */
    private void loadClassRoomsFor(Object item){
        ArrayList<CourseSignInfo> rooms = presenter.getCoursesOf(item);
        if(ListUtil.isNotEmpty(rooms)){
            showClassRooms(rooms);
            return;
        }
        // Hidden so the empty view does not show behind the spinner while loading.
        if(emptyLayout != null){
            emptyLayout.setVisibility(View.GONE);
        }
        pullListView.setRefreshing(true);
        // Pull-down mode makes onStudentList replace this item's cache entry.
        refreshMode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
        if(filterMode == FilterMode.COLLEGE && item instanceof Department){
            Department department = (Department) item;
            presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, department.departmentId, ""+gradeFlag);
        } else if(filterMode == FilterMode.GRADE && item instanceof ClassInfo){
            ClassInfo classInfo= (ClassInfo) item;
            presenter.queryClassSchedule(getUser().id, selectedCollege.collegeId, classInfo.classId, ""+gradeFlag);
        }
    }

    /**
     * Same cache-or-query rule as loadGrades, for departments.
     */
    private void loadDepartments(){
        ArrayList<Department> departmentList = presenter.getDepartmentsOf(selectedCollege);
        if((ListUtil.isNullOrEmpty(departmentList) || departmentList.size() <= 1) && selectedCollege != null){
            presenter.queryClassDetail(getUser().id, selectedCollege.collegeId);
            return;
        }
        showFilterItems(departmentList);
    }

    /**
     * Search uses only classrooms already cached for the current item; nothing is fetched here.
     */
    private void openSearch() {
        ArrayList<CourseSignInfo> items = presenter.getCoursesOf(selectedItem);
        if(ListUtil.isNullOrEmpty(items)){
            ToastUtil.showShort(R.string.text_empty_hint);
        } else{
            // Started with request code 1.
            SearchActivity.start(this, items, getUser(), 1);
        }
    }


    private void buildCollegePicker(){
        ActionSheetBuilder builder = new ActionSheetBuilder(getContext());
        builder.setTitleRes(R.string.menu_college_school);
        collegePicker = (ActionSheetDialog<College>) builder.create();
        collegePicker.setOnItemSelectedListener(pickerListener);
        // Items are set only here, so a later change to colleges does not reach a picker that is
        // already built.
        collegePicker.setItems(colleges);
    }

    /**
     * Shows the selected college's name, or the default title when none is selected; the arrow
     * opens the picker.
     */
    private void updateTitle(){
        String title = getString(R.string.nav_title_college);
        if(selectedCollege != null){
            title = selectedCollege.collegeName;
        }
        titleBar.setMessage(title, R.drawable.title_expand_arrow, (v) -> onCollegeClick(v));
        titleBar.setOkButton(null, R.drawable.live_icon_kecheng, settingClickListener);
    }

    /**
     * Binds the views and sets the start state. The simulated radio clicks go through
     * onFilterChanged, which loads the strip for the mode set in onAttach. A RadioGroup reports a
     * change only when a different button becomes checked, so the repeated click further down does
     * not call onFilterChanged again once its button is checked.
     */
    private void bindViews(View view){
        titleBar = view.findViewById(R.id.title_bar);
        filterGroup = (RadioGroup) view.findViewById(R.id.rg_filers);
        filterGroup.setOnCheckedChangeListener(checkedChangeListener);
        searchLayout = (RelativeLayout) view.findViewById(R.id.search_layout);
        listRecyclerView = (RecyclerView) view.findViewById(R.id.grid_view);
        collegeTab = (RelativeLayout) view.findViewById(R.id.tab_college);
        gradeTab = (RelativeLayout) view.findViewById(R.id.tab_grade);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.pull_classroom_list);

        updateTitle();

        // selectTab needs a current tab to deselect, so the college tab is set first.
        selectedTab = collegeTab;
        selectTab(selectedTab);
        bindClickListeners();
        updateTitle();

        if(filterMode == FilterMode.COLLEGE) {
            filterGroup.findViewById(R.id.btn_college).performClick();
        }
        else if(filterMode == FilterMode.GRADE){
            filterGroup.findViewById(R.id.btn_grade).performClick();
        }

        // For the whole college the strip is hidden and its attendance is queried directly.
        if(College.THE_ENTIRE_COLLEGE.equals(selectedCollege)) {
            filterGroup.setVisibility(View.GONE);
            listRecyclerView.setVisibility(View.GONE);
            presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, "", "" + gradeFlag);
        } else {
            if(filterMode == FilterMode.COLLEGE) {
                filterGroup.findViewById(R.id.btn_college).performClick();
            }
            else if(filterMode == FilterMode.GRADE) {
                filterGroup.findViewById(R.id.btn_grade).performClick();
            }
        }

    }

    private void onSearchClick(View v){
        openSearch();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Not attached to the container here; the fragment's host adds the returned view.
        View v = inflater.inflate(R.layout.fragment_college_live, container, false);

        bindViews(v);

        return v;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // A presenter passed in is ignored; only when none is given is a ClassPresenter created,
        // kept in the field and passed up.
        if(presenter == null){
            super.attachPresenter(this.presenter = new ClassPresenter());
        }
    }

    /*-----------------------------------回调-----------------------------------*/
    /** 学院列表的回调*/
    @Override
    public void onTaskList(ArrayList<College> data, ErrorResponse error) {
        // A non-empty college list goes back into showCollegePicker, which now builds the picker.
        // Otherwise the server message is shown, or for error code 2 with no message a fixed
        // toast; other cases show nothing.
        if(ListUtil.isNotEmpty(data)) {
            colleges = data;
            showCollegePicker();
        } else {
            if(!TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showLong(error.ERRMSG);
            } else if(error.ERRCODE == 2) {
                ToastUtil.showLong(R.string.toast_college_empty);
            }
        }

    }

    /** 院系列表的回调*/
    @Override
    public void onTopicList(ArrayList<Department> data, ErrorResponse error) {
        // One entry is added at index 0 before caching, so the cached list is one longer than the
        // server's: 4 departments are stored as 5 entries, and loadDepartments' size check finds
        // them next time.
        if(ListUtil.isNotEmpty(data)) {
            // 在列表头部插入默认院系项
            data.add(0, presenter.allDepartmentOption());
            presenter.putDepartments(selectedCollege, data);
            showFilterItems(data);
        } else{
            // An empty result clears the strip and falls back to whole-college attendance.
            showFilterItems(data);
            presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, "", "" + gradeFlag);
        }


    }

    /** 直播状态的回调*/
    @Override
    public void onLiveType(String type, ErrorResponse error) {
        // Third step of the tap chain. FORWARD opens the replay screen with the playInfo JSON
        // saved by onVideo; both stream types first look up the live URLs; any other type shows a
        // toast that includes it.
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case FORWARD:
                    String playInfoString = JsonUtil.toJson(playInfo);
                    /**回放*/
                    PlayForwardActivity.ForwardArgs intentOver = presenter.buildForwardParams(selectedClassRoom, playInfoString);
                    PlayForwardActivity.startFromFragment(this, intentOver, getUser(), 0);
                    break;
                case STREAM_MEDIA:
                case JYD_STREAM_MEDIA:
                    /** 获取直播流*/
                    presenter.queryLiveUrls(selectedClassRoom.classRoomId);
                    break;
                default:
                    ToastUtil.showLongFormat(R.string.toast_can_not_start_play_code, type);
                    break;
            }
        } else {
            // An empty type shows the server message if there is one, otherwise a fixed no-course
            // toast.
            if(!TextUtils.isEmpty(error.ERRMSG)) {
                ToastUtil.showLong(error.ERRMSG);
            } else {
                ToastUtil.showLong(R.string.toast_no_course_info);
            }
        }
    }

    /** 年级列表 的回调*/
    @Override
    public void onReviewList(ArrayList<ClassInfo> data, ErrorResponse error) {
        // 在列表头部插入默认年级项
        if(ListUtil.isNotEmpty(data)) {
            // As in onTopicList, the added entry makes 3 classes cache as 4.
            data.add(0, presenter.allClassOption());
            presenter.putClasses(selectedCollege, data);
            showFilterItems(data);
        } else {
            // An empty result clears the strip and falls back to whole-college attendance.
            showFilterItems(data);
            presenter.queryClassAttendance(getUser().id, selectedCollege.collegeId, "", "" + gradeFlag);
        }
    }

    /** 教室列表的回调*/
    @Override
    public void onStudentList(ArrayList<CourseSignInfo> data, ErrorResponse error) {
        // How the result changes the cache depends on refreshMode. Null or pull-down replaces the
        // entry for selectedItem. Pull-up appends in place to the cached list, so 10 cached rooms
        // plus 5 new ones give 15.
        if(ListUtil.isNotEmpty(data)) {
            if(refreshMode == null || refreshMode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
                presenter.putCourses(selectedItem, data);
            } else if(refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                ArrayList<CourseSignInfo> classRooms = presenter.getCoursesOf(selectedItem);
                if(classRooms == null) {
                    presenter.putCourses(selectedItem, data);
                } else {
                    classRooms.addAll(data);
                }
            }
        } else if(refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            // An empty pull-down result leaves the old cache entry, which is shown again below.
            ToastUtil.showLong(R.string.toast_course_list_empty);
        }
        showClassRooms(presenter.getCoursesOf(selectedItem));
        // Cleared so that a later result with no mode set counts as a replacement.
        refreshMode = null;
    }

    /** 教室列表的回调，直接替换缓存*/
    @Override
    public void onStudentUpdate(ArrayList<CourseSignInfo> data, ErrorResponse error) {
        // Unlike onStudentList, the entry is replaced even by an empty or null result.
        presenter.putCourses(selectedItem, data);
        showClassRooms(presenter.getCoursesOf(selectedItem));
        refreshMode = null;
    }

    /** 直播流的回调*/
    @Override
    public void onLiveItem(MediaUrls data, ErrorResponse error) {
        // Last step of the live branch; without URLs the player still starts through
        // startDefaultPlay.
        if(data != null) {
            startStreamPlay(data);
        } else{
            startDefaultPlay();
        }
    }

    /** 回放信息的回调*/
    @Override
    public void onVideo(ZfipListResponse data, ErrorResponse error) {
        // Second step of the tap chain. playInfo is saved before querying the live type because
        // the replay branch in onLiveType reads it.
        if(data != null && data.result != null) {
            playInfo = data;
            presenter.queryLiveType(selectedClassRoom.classRoomId);
        } else{
            ToastUtil.showLong(R.string.toast_class_over);
        }
    }

    @Override
    public void onClick(View v) {
        // A tab click only re-sorts the list already shown; the new flag reaches the server with
        // the next query.
        if(v.getId() == R.id.tab_college){
            gradeFlag = "0";
        } else if(v.getId() == R.id.tab_grade){
            gradeFlag = "1";
        }
        selectTab(v);
        if(listAdapter != null){
            listAdapter.sortBy(gradeFlag);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This runs before onCreateView, so bindViews finds the mode and college already set.
        filterMode = FilterMode.COLLEGE;
        loadFromActivity();
    }
}
