/*
 * Shows a searchable, pull-to-refresh list of course evaluations and opens playback for a tapped
 * row. Loads go through a PlaybackPresenter. submitProgress is sent on first creation and on each
 * pull, and each reply comes back through onItemList, which merges it into allCourses by
 * refreshMode and passes it to showCourses. Typing in the search box filters allCourses by teacher
 * or room name and gives that subset to the adapter. A tap stores selectedCourse and calls
 * queryPlayback, and onLiveStatus then builds a LessonRecord from that course and starts
 * PlayBackIJKActivity when the reply holds a teacher or courseware URL.
 */
package com.talsarel.schoollive.module.mine;

import android.annotation.SuppressLint;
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
import com.talsarel.schoollive.model.CourseEvaluation;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.base.listener.ItemClickListener;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.Mode;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.mine.adapter.TeacherCourseAdapter;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.PlaybackPresenter;
import com.talsarel.schoollive.module.view.CourseView;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * Implements CourseView so the presenter can deliver list replies to onItemList and playback
 * addresses to onLiveStatus.
 */
public class ClassRoomEvaluationFragment extends EvaluationOfClassRoomActivity.ClassRoomFragment implements CourseView {

    private PullToRefreshListView courseListView;
    private TeacherCourseAdapter courseAdapter;
    private EditText searchEdit;
    private ImageView clearButton;
    private PlaybackPresenter presenter;
    /**
     * 查询的数据
     */
    private ArrayList<CourseEvaluation> allCourses = new ArrayList<>();

    /**
     * Subset of allCourses that matches the search text, rebuilt on each edit. The refresh path
     * shows allCourses, so a reload lists every row even while a keyword is still typed.
     */
    private ArrayList<CourseEvaluation> filteredCourses = new ArrayList<>();

    /**
     * Set only by itemClickListener; onLiveStatus reads it to fill the LessonRecord, so a tap must
     * come before a playback reply.
     */
    private CourseEvaluation selectedCourse;

    /**
     * Only afterTextChanged does work. It runs on every edit, including the empty text set by the
     * clear button.
     */
    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // The clear button shows only while there is text: typing "a" makes it visible, and
            // deleting back to empty hides it again.
            boolean isEmpty = s.length() == 0;
            clearButton.setVisibility(isEmpty ? View.GONE : View.VISIBLE);

            filterCourses(s.toString());
        }
    };

    /**
     * Rebuilds filteredCourses from allCourses. An empty or null keyword copies every course;
     * otherwise a course stays when its teacher name or room name contains the keyword as a
     * case-sensitive substring. For example, keyword "Li" keeps a teacher named "Li Ming" but not
     * "li ming". The adapter is updated only once it exists, because edits before the first load
     * have no adapter yet.
     */
    private void filterCourses(String keyword) {
        filteredCourses.clear();
        if (TextUtils.isEmpty(keyword)) {
            filteredCourses.addAll(allCourses);
        } else {
            for (CourseEvaluation item : allCourses) {
                if (item.teacherName.contains(keyword) || item.roomName.contains(keyword)) {
                    filteredCourses.add(item);
                }
            }
        }
        if (courseAdapter != null) {
            courseAdapter.setItems(filteredCourses);
        }
    }

    /**
     * Emptying the text fires searchWatcher, which hides this button and restores the full list to
     * the adapter.
     */
    private View.OnClickListener clearClickListener = view -> searchEdit.setText("");

    /**
     * Finds the list, search box and clear button, and wires the search listeners. The list's own
     * listeners and adapter are attached later by showCourses; Mode.BOTH allows pulling either way
     * until a result narrows it.
     */
    private void initViews(View view) {
        courseListView = (PullToRefreshListView) view.findViewById(R.id.list);
        courseListView.setMode(Mode.BOTH);
        searchEdit = (EditText) view.findViewById(R.id.keywordsEdit);
        clearButton = (ImageView) view.findViewById(R.id.clearButton);

        searchEdit.addTextChangedListener(searchWatcher);

        clearButton.setOnClickListener(clearClickListener);
    }

    /**
     * 展示课程
     */
    private  void showCourses(ArrayList<CourseEvaluation> courses) {
        // The adapter and list listeners are created on the first call only, and later loads reuse
        // them.
        if (courseAdapter == null) {
            courseAdapter = new TeacherCourseAdapter(getContext());

            courseListView.setOnRefreshListener(refreshListener);//下拉刷新
            courseListView.setOnPullEventListener(pullEventListener);//下拉日期加载

            courseListView.setOnItemClickListener(itemClickListener);//每一行点击事件

            courseListView.setAdapter(courseAdapter);
        }

        //如果没有数据设置空布局
        if (ListUtil.isNullOrEmpty(courses) && getView() != null) {
            // The empty layout is looked up from the fragment's view, so nothing is set when
            // getView() is still null.
            RelativeLayout emptyView = (RelativeLayout) getView().findViewById(com.talsarel.schoollive.R.id.emptyView);
            courseListView.setEmptyView(emptyView);
            // With no rows only pull-down remains, so there is no next page to ask for; the else
            // branch turns pull-up back on once rows exist.
            courseListView.setMode(Mode.PULL_DOWN_TO_REFRESH);
        } else {
            courseListView.setMode(Mode.BOTH);
        }
        //适配器设置数据
        courseAdapter.setItems(courses);
        // Ends the refresh indicator whether the load came from a pull or from onActivityCreated.
        courseListView.onRefreshComplete();
        // Called after each displayed result; pullEventListener later shows the value of
        // getLastPlayTime as a relative label.
        presenter.markPlayTime();
    }

    /**
     * Each direction sets refreshMode before sending the request, so onItemList knows whether to
     * replace or append.
     */
    private OnRefreshListener2<ListView> refreshListener = new OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> view) {
            // refreshMode tells onItemList whether to replace the rows or append to them.
            refreshMode = Mode.PULL_DOWN_TO_REFRESH;
            // Pull-down always sends 1 and 60, the same request as the first load.
            presenter.submitProgress(getUser().id, 1, 60);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> view) {
            refreshMode = Mode.PULL_UP_TO_REFRESH;
            // Pull-up sends 2 and the current row count, falling back to the pull-down values 1
            // and 60 when nothing is loaded. With 60 rows loaded it sends 2 and 60; with 75 rows
            // it sends 2 and 75.
            int ws = 2;
            int wt = allCourses.size();
            if (ListUtil.isNullOrEmpty(allCourses)) {
                ws = 1;
                wt = 60;
            }

            presenter.submitProgress(getUser().id, ws, wt);
        }
    };

    /**
     * While the list is being pulled or is refreshing, the header label shows the presenter's last
     * recorded time, formatted by TimeAgoUtil.
     */
    private PullToRefreshBase.OnPullEventListener<ListView> pullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> view, PullToRefreshBase.State state, Mode direction) {
            if (PullToRefreshBase.State.REFRESHING == state || PullToRefreshBase.State.PULL_TO_REFRESH == state) {
                long time = presenter.getLastPlayTime();
                courseListView.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(getContext(), time));
            }
        }
    };

    /**
     * Takes the adapter row at the clicked position and stores it for onLiveStatus. It then asks
     * the presenter for that course's playback addresses.
     */
    private ItemClickListener itemClickListener = new ItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position) {
            selectedCourse = courseAdapter.getItem(position);
            presenter.queryPlayback(selectedCourse.courseId);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent. initViews must run here before any listener or showCourses
        // touches the views.
        @SuppressLint("InflateParams") View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_evaluationofclassroom, null);
        initViews(contentView);
        return contentView;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // Creates and registers a PlaybackPresenter only when the argument is null; with a
        // non-null argument nothing is assigned here.
        if (presenter == null) {
            this.presenter = new PlaybackPresenter();
            super.attachPresenter(this.presenter);
        }
    }

    @Override
    public void onItemList(ArrayList<CourseEvaluation> courses, ErrorResponse error) {
        // A null mode (the first load from onActivityCreated) and pull-down both replace the rows. Pull-up
        // appends, and a null list on pull-up keeps the current rows and reports that there is no
        // more data.
        if (refreshMode == null || refreshMode == Mode.PULL_DOWN_TO_REFRESH) {
            // A null reply on pull-down or first load leaves the old rows in place rather than
            // clearing them.
            if (courses != null) {
                allCourses.clear();
                allCourses.addAll(courses);
            }
        } else if (refreshMode == Mode.PULL_UP_TO_REFRESH) {
            if (courses != null) {
                allCourses.addAll(courses);
            } else {
                ToastUtil.showShort(R.string.no_more_data);
            }
        }

        // The merged list is shown even when an error came back. Resetting refreshMode makes the
        // next reply that no pull started replace the rows, as on the first load.
        showCourses(allCourses);
        refreshMode = null;
    }

    @Override
    public void onLiveStatus(MediaUrls url, ErrorResponse error) {
        // Builds the player's record from the tapped course, with comment_flag fixed at "0".
        LessonRecord playback = new LessonRecord();
        playback.id = selectedCourse.courseId;
        playback.teacher_code = selectedCourse.teacherCode;
        playback.course_name = selectedCourse.courseName;
        playback.teacher_name = selectedCourse.teacherName;
        playback.comment_flag = "0";

        // A null url does nothing. A url with neither a teacher nor a courseware address shows the
        // no_account message instead of opening the player.
        if (url != null) {
            if (!TextUtils.isEmpty(url.teacher_url) || !TextUtils.isEmpty(url.courseware_url)) {
                // Request code 100. onActivityResult ignores every result.
                PlayBackIJKActivity.launchFromFragment(this, playback, url, getUser(), 100);
            } else {
                ToastUtil.showLong(R.string.no_account);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load uses the same request as pull-down. refreshMode is still null, so the result
        // replaces the rows.
        presenter.submitProgress(getUser().id, 1, 60);
    }
}
