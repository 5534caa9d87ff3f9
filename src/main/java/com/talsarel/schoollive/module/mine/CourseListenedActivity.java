/*
 * Shows the user's course records as a paged pull-to-refresh list, with local search, sort
 * toggles, and a live or playback player opened from a clicked row. onCreate reads the User from
 * the intent and asks the presenter mModel for page 1 of 30 rows. Each response arrives in onExam,
 * which replaces or appends to mAllData according to refreshMode and then redraws through
 * refreshList. A click compares the current time with the course's teaching window and asks the
 * presenter for live URLs or for detail. onLiveItem then launches the stream player and
 * onLiveStatus the playback player, both built from the course field. Text in the search box
 * filters mAllData into searchs by teacher or course name.
 */
package com.talsarel.schoollive.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.CourseRecord;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.SimpleTextWatcher;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.mine.adapter.ListenRecordAdapter;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.player.PlayBackIJKActivity;
import com.talsarel.schoollive.module.player.PlayStreamMediaActivity;
import com.talsarel.schoollive.response.PageResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.TimeAgoUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * 我的界面，课程收听Activity
 */
public class CourseListenedActivity extends BaseActivity implements MinePageView {
    private EditText et;
    private PullToRefreshListView listview;
    private ImageView ivClean;
    private ListenRecordAdapter mAdapter = null;
    private User mUser;
    /**
     * Every row loaded so far, across all pages. It is the source both for search and for the next
     * page index, and starts with room for 120 rows.
     */
    private ArrayList<CourseRecord> mAllData = new ArrayList<CourseRecord>(120);
    private MinePresenter mModel;
    private CheckBox ck_order_score;
    /**
     * Record count from the latest response. It stays 0 until the first response arrives, so a
     * pull-up before then finds size >= total and stops.
     */
    private int total = 0;
    private CourseRecord course;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> a, View v, int position, long id) {
            // Stored in a field because onLiveItem and onLiveStatus read it later, so
            // they always use the most recently clicked course.
            course = mAdapter.getItem(position);
            // Both times use the pattern "yyyy-MM-dd HH:mm:ss" and the bounds are inclusive. With
            // begin 09:00 and end 09:45, a click at 09:30 requests live URLs, a click at 10:00
            // requests playback detail, and a click at 08:50 only shows the not-started toast.
            long begin = DateUtil.parseTimestamp(course.teachBeginTime, "yyyy-MM-dd HH:mm:ss");
            long end = DateUtil.parseTimestamp(course.teachEndTime, "yyyy-MM-dd HH:mm:ss");
            long current = System.currentTimeMillis();
            if (current >= begin && current <= end) {
                // 进入直播播放页面
                mModel.queryLiveUrls(course.dormId);
            } else if (current > end) {
                // 进入回放播放页面
                mModel.requestDetail(course.timeTableId);
            } else {
                ToastUtil.showShort("课程未开始");
            }
        }
    };
    private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener = new PullToRefreshBase.OnRefreshListener2<ListView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Set before the request so onExam replaces the list instead of appending
            // to it.
            refreshMode = PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH;
            int pageSize = 30;
            // Reloads from page 1 with a size covering everything already loaded. With 90 rows
            // loaded, one request asks for 90 rows instead of falling back to 30.
            if (mAdapter == null || mAllData.size() <= 30) {
                pageSize = 30;
            } else {
                pageSize = mAllData.size();
            }
            mModel.loadPage(mUser.id, 1, pageSize);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            // Set before the request so onExam appends this page.
            refreshMode = PullToRefreshBase.Mode.PULL_UP_TO_REFRESH;
            int pageSize = 30;

            int size = mAllData.size();
            // total comes from the latest response, so loading stops once that many rows have
            // been loaded.
            if (size >= total) {
                ToastUtil.showShort("暂时没有更多");
                // Ends the pull spinner here because no request is made and onExam
                // will not run.
                listview.onRefreshComplete();
                return;
            }
            // Example: with 60 rows loaded, 60 / 30 + 1 gives page 3, the page after the two
            // already held.
            int pageIndex = (size / pageSize) + 1;
            mModel.loadPage(mUser.id, pageIndex, pageSize);
        }
    };
    private RelativeLayout empty_view;
    /**
     * Set by refreshList on each response. The pull header shows it as a relative "last updated"
     * label.
     */
    private long lastUpdateTime = 0;
    private PullToRefreshBase.OnPullEventListener<ListView> onPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state,
                                PullToRefreshBase.Mode direction) {
            // The label is refreshed only while pulling or refreshing, so it reflects the latest
            // response time at that moment.
            if (PullToRefreshBase.State.REFRESHING == state || PullToRefreshBase.State.PULL_TO_REFRESH == state) {
                listview.setLastUpdatedLabel(TimeAgoUtil.getTimeAgo(context, lastUpdateTime));
            }
        }
    };

    /**
     * The user goes under key "com.talsarel.schoollive.10", and onCreate reads the same key back.
     */
    public static void start(Fragment f, User m) {
        Intent mI = new Intent(f.getContext(), CourseListenedActivity.class);

        mI.putExtra("com.talsarel.schoollive.10", m);

        f.getContext().startActivity(mI);
    }

    /**
     * 搜索
     */
    private void search(String query) {
        // The adapter only exists after the first response, so typing before then filters nothing.
        if (mAdapter == null)
            return;
        searchs.clear();
        // An empty query restores every row. Otherwise the match is a case-sensitive substring
        // test, teacher name first. The else branch adds a row once even when both names match, so
        // query "Li" against teacher "Li Wei" and course "Lit" adds one entry.
        if (TextUtils.isEmpty(query)) {
            searchs.addAll(mAllData);
        } else {
            for (CourseRecord coures : mAllData) {
                String teacherName = coures.teacherName;
                if (teacherName != null && teacherName.contains(query))
                    searchs.add(coures);
                else {
                    String courseName = coures.courseName;
                    if (courseName != null && courseName.contains(query))
                        searchs.add(coures);
                }
            }
        }
        // The adapter is handed the reused searchs list, so it shows the filtered subset until the
        // next search or response.
        mAdapter.setItems(searchs);
    }

    private void initView() {
        et = (EditText) findViewById(R.id.et_search);
        ivClean = (ImageView) findViewById(R.id.iv_clean);

        // Checked passes 2 and unchecked passes 1 to the adapter's sort. The null check skips
        // toggles made before the first response.
        CheckBox ck_time = (CheckBox) findViewById(R.id.ck_order_time);
        ck_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAdapter != null) {
                    mAdapter.sortByListenTime(isChecked ? 2 : 1);
                }
            }
        });

        ck_order_score = (CheckBox) findViewById(R.id.ck_order_score);
        ck_order_score.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mAdapter != null) {
                    mAdapter.sortByScore(isChecked ? 2 : 1);
                }
            }
        });

        //下拉刷新
        listview = (PullToRefreshListView) findViewById(R.id.listview);

        et.addTextChangedListener(mWatcher);
        et.setHint("请输入老师或者课程");
        ivClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCleanClick(v);
            }
        });
    }

    private void onCleanClick(View v) {
        et.setText("");
    }

    /**
     * These two always pass 1, whatever state the checkboxes are in.
     */
    public void onScoreSort(View v) {
        mAdapter.sortByScore(1);
    }

    public void onTimeSort(View v) {
        mAdapter.sortByListenTime(1);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void initTitleBar() {
        TitleNavBarView titleNavBarView = (TitleNavBarView) this.findViewById(R.id.tnb_title);
        titleNavBarView.setMessage("已评课程");
        titleNavBarView.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        titleNavBarView.setOkButtonVisibility(View.GONE);
        titleNavBarView.setCancelButtonVisibility(View.VISIBLE);
    }

    /**
     * 用课程数据刷新列表
     */
    private void refreshList(ArrayList<CourseRecord> courses) {
        // Runs on the first response, success or error. Item clicks and pull refreshing are wired
        // only from then on.
        if (mAdapter == null) {
            mAdapter = new ListenRecordAdapter(this);
            listview.setAdapter(mAdapter);
            listview.setOnItemClickListener(itemClickListener);
            listview.setOnRefreshListener(onRefreshListener);
            listview.setOnPullEventListener(onPullEventListener);
        }
        mAdapter.setItems(courses);

        // Ends the spinner for either pull direction, including after a failed request.
        listview.onRefreshComplete();

        // The empty container is looked up and attached once, then kept in empty_view.
        if (mAdapter.isEmpty()) {
            if (empty_view == null) {
                empty_view = (RelativeLayout) findViewById(R.id.my_empty_container);
                listview.setEmptyView(empty_view);
            }
        }
        // An empty list allows only pull-down. Once rows exist, pull-up paging is enabled too.
        if (ListUtil.isNullOrEmpty(mAdapter.getItems())) {
            listview.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        } else {
            listview.setMode(PullToRefreshBase.Mode.BOTH);
        }
        lastUpdateTime = System.currentTimeMillis();
    }

    @Override
    public void onExam(PageResponse courses, ErrorResponse carrier) {
        // A null page means the request failed, and the error text comes from carrier. total is
        // updated even when result is empty, and an empty result leaves mAllData untouched.
        if (courses != null) {
            total = courses.total;
            ArrayList<CourseRecord> result = courses.result;
            if (ListUtil.isNotEmpty(result)) {

                // A null refreshMode is the first load from onCreate. It is treated like
                // pull-down, so the list is replaced.
                if (refreshMode == null || refreshMode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH) {
                    mAllData.clear();

                    mAllData.addAll(result);
                } else if (refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                    mAllData.addAll(result);
                }
            }
        } else {
            if (!TextUtils.isEmpty(carrier.ERRMSG)) {
                ToastUtil.showShort(carrier.ERRMSG);
            }
        }
        // Always redraws with the full mAllData so the spinner stops on errors too. Resetting
        // refreshMode makes the next response default to replace.
        refreshList(mAllData);
        refreshMode = null;
    }

    @Override
    public void onLiveStatus(MediaUrls live, ErrorResponse carrier) {
        if (live != null) {
            // Builds the playback record from the last clicked course, with comment_flag "1" and a
            // final launch argument of 0.
            LessonRecord reply = new LessonRecord();

            reply.id = course.timeTableId;
            reply.room_id = course.dormId;
            reply.course_name = course.courseName;
            reply.comment_flag = "1";
            PlayBackIJKActivity.launch(this, reply, live, mUser, 0);
        } else {
            String msg = "未配置视频回放地址";
            if (!TextUtils.isEmpty(carrier.ERRMSG)) {
                msg = carrier.ERRMSG;
            }
            ToastUtil.showShort(msg);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fm_course_listened);
        initTitleBar();
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            // This key must match the one written in start.
            mUser = intent.getParcelableExtra("com.talsarel.schoollive.10");
            mModel.loadPage(mUser.id, 1, 30);
        }
    }

    @Override
    public void attachPresenter(BasePresenter module) {
        // mModel is assigned only on this path; onCreate calls mModel.loadPage and depends on
        // it.
        if (module == null) {
            // The chained assignment stores the new presenter in mModel and hands that same
            // instance to the base class. A non-null module passed in is not stored.
            module = mModel = new MinePresenter();
            super.attachPresenter(module);
        }
    }

    @Override
    public void onLiveItem(MediaUrls live, ErrorResponse carrier) {
        if (live != null) {
            // Copies the clicked course into PlayInfo. timeTableId fills both lessonId and liveId,
            // courseId fills statusCode, and teacherName fills noticeText. The three URLs come
            // from the live response and the launch ends with 1.
            PlayStreamMediaActivity.PlayInfo mInfo = new PlayStreamMediaActivity.PlayInfo();
            mInfo.lessonId = course.timeTableId;
            mInfo.statusCode = course.courseId;
            mInfo.noticeText = course.teacherName;
            mInfo.deviceId = course.dormId;
            mInfo.liveId = course.timeTableId;
            mInfo.teacherUrl = live.teacher_url;
            mInfo.studentUrl = live.student_url;
            mInfo.courseUrl = live.courseware_url;
            PlayStreamMediaActivity.launch(this, mInfo, mUser, 1);
        } else {
            String msg = "未配置视频直播地址";
            if (!TextUtils.isEmpty(carrier.ERRMSG)) {
                msg = carrier.ERRMSG;
            }
            ToastUtil.showShort(msg);
        }
    }

    /**
     * 搜索
     */
    private ArrayList<CourseRecord> searchs = new ArrayList<CourseRecord>();
    private TextWatcher mWatcher = new SimpleTextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            // The clear icon shows only while there is text. Every edit reruns search, including
            // the empty text set by onCleanClick, which restores the full list.
            int visible = (s.length() == 0) ? View.GONE : View.VISIBLE;
            ivClean.setVisibility(visible);
            search(s.toString());
        }
    };
}
