/*
 * Lists the courses for a date and time range, lets the user pick one of a course's videos, and
 * opens it in a playback screen. onCreate reads VideoArgs and asks the presenter for the courses,
 * which arrive in onExamList. Tapping a course calls submitCourse, and onGradeList then shows a
 * popup of that course's videos. A recorded video opens PlayBackActivity directly, while a live
 * one first resolves its live type: stream types go through queryVideo to onVideo and
 * PlayForwardActivity, and the forward type goes through queryLiveUrls to onLiveItem and
 * PlayBackActivity. selectedCourse and selectedVideo carry the user's choices across these
 * asynchronous callbacks. An evaluation reported back from playback updates args, and args then
 * decides the result this screen returns.
 */
package com.talsarel.schoollive.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.ClassInfo2;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.model.VideoInfo;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshListView;
import com.talsarel.schoollive.module.view.PlaybackView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.CourseEvalPresenter;
import com.talsarel.schoollive.module.mine.adapter.ResourceAdapter;
import com.talsarel.schoollive.module.mine.adapter.ScheduleAdapter;
import com.talsarel.schoollive.module.player.PlayBackActivity;
import com.talsarel.schoollive.module.player.PlayForwardActivity;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.util.StorageUtils;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

/**
 * Implements the PlaybackView callbacks through which CourseEvalPresenter delivers each stage of
 * the query chain.
 */
public class PlayVideoActivity extends BaseActivity implements PlaybackView {
    private PullToRefreshListView listView;
    private ScheduleAdapter courseAdapter;
    private ResourceAdapter videoAdapter;
    private PopupWindow videoPopup;
    private ArrayList<VideoInfo> videoItems;
    private RelativeLayout emptyView;
    private CourseEvalPresenter presenter;
    /**
     * These args are changed in place by onActivityResult, so later playbacks and the exit result
     * use the updated status.
     */
    private VideoArgs args;
    /**
     * Stays null until a course row is tapped. Video taps and the live callbacks read it
     * afterwards.
     */
    private ClassInfo2 selectedCourse;
    private VideoInfo selectedVideo;

    /**
     * Launches through the host activity's startActivityForResult, so the result reaches that
     * activity's onActivityResult rather than the fragment's.
     */
    public static void start(Fragment fragment, VideoArgs args, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PlayVideoActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", args);
        fragment.getActivity().startActivityForResult(intent, requestCode);
    }

    /**
     * RESULT_OK is set only when args.evaluateStatus is "1", either as passed in or after a
     * playback reported an evaluation. Otherwise the result stays unset.
     */
    private void setResultIfPinged() {
        if ("1".equals(args.evaluateStatus)) {
            setResult(Activity.RESULT_OK);
        }
    }

    private void setupTitleBar() {
        TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titlebar);
        titleBar.setMessage(args.title);
        titleBar.setCancelButton("", -1, v -> {
            setResultIfPinged();
            PlayVideoActivity.this.finish();
        });
        titleBar.setOkButtonVisibility(View.GONE);
        titleBar.setCancelButtonVisibility(View.VISIBLE);
    }

    private void initListView() {
        listView = (PullToRefreshListView) findViewById(R.id.listView);
        // Pull-to-refresh is disabled, so the list is filled only by onExamList.
        listView.setMode(PullToRefreshBase.Mode.DISABLED);
    }

    /**
     * Expects each row's tag to be its ClassInfo2. The tapped course is remembered before its
     * videos are requested.
     */
    private View.OnClickListener itemClickListener = (view) -> {
        selectedCourse = (ClassInfo2) view.getTag();
        presenter.submitCourse(args.user.id, selectedCourse.uuid);
    };

    /**
     * The adapter is created on the first call and reused afterwards, and err is not inspected.
     * The empty-layout view is attached only once, the first time an empty or null list arrives.
     */
    @Override
    public void onExamList(ArrayList<ClassInfo2> list, ErrorResponse err) {
        if (courseAdapter == null) {
            courseAdapter = new ScheduleAdapter(context, itemClickListener);
            listView.setAdapter(courseAdapter);
        }
        courseAdapter.setItems(list);

        if (ListUtil.isNullOrEmpty(list) && emptyView == null) {
            emptyView = (RelativeLayout) findViewById(R.id.empty_layout);
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * The popup and its adapter are built on the first call only, so the fallback title applies
     * only when that first list is empty. Later calls just swap in the new list and show the popup
     * again.
     */
    private void showVideoPopup(ArrayList<VideoInfo> videoList) {
        if (videoPopup == null) {

            View layout = View.inflate(context, R.layout.layout_video_menu, null);
            layout.findViewById(R.id.ivBackground).setOnClickListener(v -> videoPopup.dismiss());

            TextView tvTitle = (TextView) layout.findViewById(R.id.tvVideoTitle);
            if (ListUtil.isNullOrEmpty(videoList)) {
                tvTitle.setText("\u64ad\u653e\u8f7b\u8bfe\u4ef6");
            }

            layout.findViewById(R.id.ivClose).setOnClickListener(v -> videoPopup.dismiss());

            ListView replayList = (ListView) layout.findViewById(R.id.video_menu);
            videoAdapter = new ResourceAdapter(context);
            replayList.setAdapter(videoAdapter);
            replayList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Indexes videoItems, which is replaced on each popup call, so the position
                    // always refers to the list currently shown.
                    selectedVideo = videoItems.get(position);
                    if (selectedVideo.videoType == VideoInfo.VIDEO_TYPE_LIVE) {
                        presenter.queryLiveType(selectedCourse.classroomUuid);
                    } else if (selectedVideo.videoType == VideoInfo.VIDEO_TYPE_BACK) {
                        openPlayback(selectedVideo, selectedCourse);
                    }
                }
            });

            // The last argument makes the popup focusable. Together with the transparent
            // background drawable, this lets a touch outside the popup or the back key dismiss it.
            videoPopup = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            videoPopup.setTouchable(true);
            videoPopup.setBackgroundDrawable(new ColorDrawable(0x0000000));
            videoPopup.setAnimationStyle(R.style.PopupBottomAnimation);

        }

        videoItems = videoList;
        videoAdapter.setItems(videoList);
        // The popup is centred over the whole window and shifted 30dp down, with dpToPx converting
        // that offset for the screen density.
        videoPopup.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.CENTER, 0, StorageUtils.dpToPx(context, 30));
    }

    @Override
    public void onGradeList(ArrayList<VideoInfo> paramList, ErrorResponse err) {
        showVideoPopup(paramList);
    }

    @Override
    public void onLiveType(String liveType, ErrorResponse err) {
        // An empty live type is treated as a network failure. The two stream-media types continue
        // with queryVideo (answered in onVideo), the forward type continues with queryLiveUrls
        // (answered in onLiveItem), and any other type is shown to the user in a toast.
        if (!TextUtils.isEmpty(liveType)) {
            switch (liveType) {
                case STREAM_MEDIA:
                case JYD_STREAM_MEDIA:
                    presenter.queryVideo(selectedCourse.classroomUuid);
                    break;
                case FORWARD:
                    presenter.queryLiveUrls(selectedCourse.classroomUuid);
                    break;
                default:
                    ToastUtil.showLongFormat(R.string.message_class_type_unknown, liveType);
            }
        } else {
            ToastUtil.showLong(R.string.net_connection_error);
        }
    }

    @Override
    public void onLiveItem(MediaUrls mediaUrls, ErrorResponse err) {
        // A null result is reported as a connection error, and no screen is opened.
        if (mediaUrls == null) {
            ToastUtil.showLong(R.string.net_connection_error);
            return;
        }
        openPlaybackWithCourseware(selectedVideo, selectedCourse, mediaUrls);
    }

    @Override
    public void onVideo(ZfipListResponse zfipListResponse, ErrorResponse err) {
        // Continues only with a non-empty result list and otherwise does nothing. The whole
        // response is serialized to JSON so PlayForwardActivity can rebuild it.
        if (zfipListResponse != null && ListUtil.isNotEmpty(zfipListResponse.result)) {
            PlayForwardActivity.ForwardArgs forwardArgs = new PlayForwardActivity.ForwardArgs();
            forwardArgs.deviceId = args.courseName;
            forwardArgs.message = "";
            String title = args.title;
            forwardArgs.schoolId = "";
            forwardArgs.resultJson = JsonUtil.toJson(zfipListResponse);
            forwardArgs.recordId = args.time;

            PlayForwardActivity.startFromActivity(this, forwardArgs, args.user, 0);
        }
    }

    /**
     * Builds the playback info from the course details and the recorded video's three URLs.
     * courseTime joins the formatted begin and end times with "-". Request code 0 routes the
     * outcome to case 0 of onActivityResult.
     */
    private void openPlayback(VideoInfo video, ClassInfo2 course) {
        PlayBackActivity.PlaybackInfo info = new PlayBackActivity.PlaybackInfo();
        info.courseName = course.courseName;
        info.teacherName = course.teacherName;
        info.mark = course.classRoomName;
        String roomName = video.roomName;
        info.peopleNum = course.teachTime;
        info.courseTime = DateUtil.formatToHourMinute(course.classBeginTime) + "-" + DateUtil.formatToHourMinute(course.classEndTime);
        info.eDetailId = args.courseName;
        info.statusTime = args.courseType;
        info.firstVideoUrl = video.teacher_url;
        info.secondVideoUrl = video.student_url;
        info.thirdVideoUrl = video.courseware_url;
        info.userType = args.evaluateStatus;

        PlayBackActivity.start(this, info, args.user.id, 0);
    }

    /**
     * Works like openPlayback, but the three URLs come from the MediaUrls fetched for a live class
     * instead of from the VideoInfo.
     */
    private void openPlaybackWithCourseware(VideoInfo video, ClassInfo2 course, MediaUrls mediaUrls) {
        PlayBackActivity.PlaybackInfo info = new PlayBackActivity.PlaybackInfo();
        info.courseName = course.courseName;
        info.teacherName = course.teacherName;
        info.mark = course.classRoomName;
        String roomName = video.roomName;
        info.peopleNum = course.teachTime;
        info.courseTime = DateUtil.formatToHourMinute(course.classBeginTime) + "-" + DateUtil.formatToHourMinute(course.classEndTime);
        info.eDetailId = args.courseName;
        info.statusTime = args.courseType;
        info.firstVideoUrl = mediaUrls.teacher_url;
        info.secondVideoUrl = mediaUrls.student_url;
        info.thirdVideoUrl = mediaUrls.courseware_url;
        info.userType = args.evaluateStatus;

        PlayBackActivity.start(this, info, args.user.id, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK for request 0 is acted on. It marks the selected course as evaluated and
        // sets args.courseType to "2" and args.evaluateStatus to "1". Later playbacks therefore
        // pass statusTime "2" and userType "1", and leaving this screen returns RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    selectedCourse.evaluateStatus = "1";
                    args.courseType = "2";
                    args.evaluateStatus = "1";
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);

        args = getIntent().getParcelableExtra("com.talsarel.schoollive.args");

        setupTitleBar();

        initListView();

        // Uses the presenter field, which only attachPresenter assigns, so attachPresenter must
        // already have run with null by this point.
        presenter.submitCourseEval(args.date, args.time, args.endTime);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so that the result is set before finishing. Every other
        // key gets the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResultIfPinged();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void attachPresenter(BasePresenter p) {
        if (p == null) {
            super.attachPresenter(presenter = new CourseEvalPresenter());
        }
    }

    /**
     * Carries the launch parameters through the intent. writeToParcel and the Parcel constructor
     * must keep the same field order.
     */
    public static class VideoArgs implements Parcelable {
        public User user;
        public String date;
        public String time;
        public String title;
        public String endTime;
        public String courseName;
        public String courseType;
        public String evaluateStatus;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(this.user, 0);
            dest.writeString(this.date);
            dest.writeString(this.time);
            dest.writeString(this.title);
            dest.writeString(this.endTime);
            dest.writeString(this.courseName);
            dest.writeString(this.courseType);
            dest.writeString(this.evaluateStatus);
        }

        public VideoArgs() {
        }

        public VideoArgs(Parcel in) {
            // The user is read with this class's class loader to match the writeParcelable call
            // above.
            this.user = in.readParcelable(VideoArgs.class.getClassLoader());
            this.date = in.readString();
            this.time = in.readString();
            this.title = in.readString();
            this.endTime = in.readString();
            this.courseName = in.readString();
            this.courseType = in.readString();
            this.evaluateStatus = in.readString();
        }

        /**
         * Parcelable requires this CREATOR so that getParcelableExtra can rebuild VideoArgs in
         * onCreate.
         */
        public static final Parcelable.Creator<VideoArgs> CREATOR = new Parcelable.Creator<VideoArgs>() {
            @Override
            public VideoArgs createFromParcel(Parcel source) {
                return new VideoArgs(source);
            }

            @Override
            public VideoArgs[] newArray(int size) {
                return new VideoArgs[size];
            }
        };
    }
}
