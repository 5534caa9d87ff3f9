/*
 * Lists a user's courses with pull-to-refresh paging, an in-place text filter and playback of a
 * tapped course. Loads go through TourTimePresenter.loadTime. The refresh listeners record the
 * pull direction in the inherited refreshMode field, and onResourceList uses it to replace or
 * extend allCourses before showCourses pushes that list to the adapter. Typing in the search box
 * rebuilds filteredCourses from allCourses. A tap stores selectedCourse and calls loadDetail,
 * whose answer in onLiveStatus starts PlayBackIJKActivity, and returning from the player reloads
 * the list.
 */
package com.talsarel.schoollive.module.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.CourseInfo;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.OnPullEventListener;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.State;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.TourTimePresenter;
import com.talsarel.schoollive.module.view.ProfileView;
import com.talsarel.schoollive.module.mine.adapter.TeacherCourseImageAdapter;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

public class PlaybackListFragment extends EvaluationOfClassRoomActivity.ClassRoomFragment implements
        ProfileView {

    private PullToRefreshListView listView;
    private TeacherCourseImageAdapter adapter;
    /**
     * Accumulates every page received; it is the source for filtering and for the display after
     * each load.
     */
    private ArrayList<CourseInfo> allCourses = new ArrayList<>();// 所有课程集合
    /**
     * Reused in place: filterCourses clears and refills it, and the same instance is handed to the
     * adapter.
     */
    private ArrayList<CourseInfo> filteredCourses = new ArrayList<>();// 过滤后的课程
    private TourTimePresenter presenter;
    private EditText searchInput;
    private ImageView clearButton;
    /**
     * Set on item click and read when the matching onLiveStatus response arrives, so it must still
     * hold the tapped course at that point.
     */
    private CourseInfo selectedCourse;// 选中的课程

    // EditText内容改变监听
    private TextWatcher searchWatcher = new TextWatcher() {

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {
            // The clear button is visible only while the box has text; clearing the text through
            // that button fires this method again and restores the full list.
            clearButton.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            filterCourses(s.toString());
        }

    };

    /**
     * An empty query restores the full list; otherwise it keeps courses whose teacherName or
     * roomName contains the text, case-sensitive. Nothing is shown until adapter exists, and both
     * names must be non-null.
     */
    private void filterCourses(String info) {
        filteredCourses.clear();// 清空过滤后的list集合
        if (TextUtils.isEmpty(info)) {
            filteredCourses.addAll(allCourses);
        } else {
            for (CourseInfo course : allCourses) {
                if (course.teacherName.contains(info)
                        || course.roomName.contains(info)) {
                    filteredCourses.add(course);
                }
            }
        }
        if (null != adapter) {
            adapter.setItems(filteredCourses);
        }
    }

    private View.OnClickListener clearClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            searchInput.setText("");
        }
    };

    private void initViews(View view) {
        SchoolApplication app = (SchoolApplication) getContext()
                .getApplicationContext();

        listView = (PullToRefreshListView) view.findViewById(R.id.course_listview);
        listView.setMode(Mode.BOTH);
        listView.setOnRefreshListener(refreshListener);
        searchInput = (EditText) view.findViewById(R.id.edittext);
        clearButton = (ImageView) view.findViewById(R.id.clear);
        searchInput.addTextChangedListener(searchWatcher);
        clearButton.setOnClickListener(clearClickListener);
        // First request uses offset 1 and limit 60; refreshMode is not set here, so if it is still
        // null the answer replaces allCourses.
        presenter.loadTime(getUser().id, 1, 60);
    }

    private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            PlaybackListFragment.this.refreshMode = Mode.PULL_DOWN_TO_REFRESH;
            presenter.loadTime(getUser().id, 1, 60);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            PlaybackListFragment.this.refreshMode = Mode.PULL_UP_TO_REFRESH;
            // With no courses yet this requests offset 1 and limit 60; with 60 loaded it requests
            // offset 2 and limit 60, and with 90 loaded offset 2 and limit 90.
            int limit = ListUtil.isNullOrEmpty(allCourses) ? 60 : allCourses
                    .size();
            int offset = ListUtil.isNullOrEmpty(allCourses) ? 1 : 2;
            presenter.loadTime(getUser().id, offset, limit);
        }
    };

    private OnPullEventListener<ListView> pullEventListener = new OnPullEventListener<ListView>() {

        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView,
                                State state, Mode direction) {
            if (State.REFRESHING == state || State.PULL_TO_REFRESH == state) {
                // Shows the time stamped by touchRefreshTime at the end of the previous
                // showCourses, formatted relative to now.
                long timeStamp = presenter.getLastRefreshTime();
                listView.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(getContext(),
                        timeStamp));
            }
        }
    };

    private void showCourses(ArrayList<CourseInfo> courses) {

        // The adapter and the pull and item-click listeners are attached only with the first
        // result, so pullEventListener has no effect before any data has arrived.
        if (null == adapter) {
            adapter = new TeacherCourseImageAdapter(getContext());
            listView.setAdapter(adapter);
            listView.setOnPullEventListener(pullEventListener);
            listView.setOnItemClickListener(itemClickListener);
        }

        // An empty list limits the mode to pull-down, since there is nothing to page after; when
        // getView() is null the empty view is not set and the mode becomes BOTH.
        if (ListUtil.isNullOrEmpty(courses) && null != getView()) {
            RelativeLayout emptyView = (RelativeLayout) getView().findViewById(
                    R.id.emptyView);
            listView.setEmptyView(emptyView);
            listView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        } else {
            listView.setMode(Mode.BOTH);
        }

        // Callers pass allCourses, not filteredCourses, so any search text is not applied again
        // until it changes.
        adapter.setItems(courses);
        listView.onRefreshComplete();
        // Stamped after every load, which sets the time shown in the next last-updated label.
        presenter.touchRefreshTime();
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            selectedCourse = adapter.getItem(position);
            // The detail answer arrives later in onLiveStatus, which reads selectedCourse rather
            // than taking the course as an argument.
            presenter.loadDetail(selectedCourse.courseId);
        }
    };

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_playback_image, null);
        initViews(view);
        return view;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // Only a null argument leads to a new TourTimePresenter, which is stored and passed to the
        // base class; a non-null argument is passed nowhere here.
        if (null == presenter)
            super.attachPresenter(this.presenter = new TourTimePresenter());

    }

    @Override
    public void onResourceList(ArrayList<CourseInfo> files,
                               ErrorResponse error) {
        // Example: a pull-up that returns 20 items after 60 makes allCourses 80, while a pull-down
        // or the initial load with 60 items replaces it with those 60. A null list on pull-down
        // keeps the old data; on pull-up it shows the no-more toast.
        if (null == refreshMode || refreshMode == Mode.PULL_DOWN_TO_REFRESH) {
            if (null != files) {
                allCourses.clear();
                allCourses.addAll(files);
            }
        } else if (refreshMode == Mode.PULL_UP_TO_REFRESH) {
            if (null != files) {
                allCourses.addAll(files);
            } else {
                ToastUtil.showShort(R.string.no_more);
            }
        }

        showCourses(allCourses);
        // Cleared after each response, so an answer that no pull started takes the null branch and
        // replaces the list.
        refreshMode = null;
    }

    @Override
    public void onLiveStatus(MediaUrls url, ErrorResponse error) {
        LessonRecord lessonRecord = new LessonRecord();
        lessonRecord.id = selectedCourse.courseId;
        lessonRecord.teacher_code = selectedCourse.teacherCode;
        lessonRecord.course_name = selectedCourse.courseName;
        lessonRecord.teacher_name = selectedCourse.teacherName;
        // The record is filled from the course stored on click, with comment_flag always "0".
        lessonRecord.comment_flag = "0";
        // A null url does nothing; if both teacher_url and courseware_url are empty a toast is
        // shown instead of playback; otherwise the player starts with request code 100.
        if (null != url) {
            if (TextUtils.isEmpty(url.teacher_url) && TextUtils.isEmpty(url.courseware_url)) {
                ToastUtil.showLong(R.string.not_record_file_pls_select_other);
            } else {
                PlayBackIJKActivity.launchFromFragment(PlaybackListFragment.this,
                        lessonRecord, url, getUser(), 100);
            }
        }
    }

    public void reloadCourses() {
        refreshMode = Mode.PULL_DOWN_TO_REFRESH;
        int limit = allCourses.size();
        // Reloads from offset 1 with at least 60 items so everything already shown is fetched
        // again in one request: 45 loaded gives limit 60, and 130 loaded gives limit 130.
        limit = limit < 60 ? 60 : limit;
        presenter.loadTime(getUser().id, 1, limit);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the player (code 100) reloads whatever the result code; request code 0
        // reloads only on RESULT_OK.
        if (requestCode == 100) {
            reloadCourses();
        }
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            reloadCourses();
        }
    }
}
