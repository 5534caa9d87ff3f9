/*
 * Plays up to two live classroom streams, lets the user switch picture quality and the second
 * stream's source through small popups, steer cameras by holding PTZ buttons, and put either video
 * into landscape fullscreen. onCreate reads a JSON StreamArgs and a User from the Intent and asks
 * the presenter for the device list, and onResume asks it to join the room. Presenter callbacks
 * then return the device list, the timetable, the evaluation state and the sound type, and
 * onSoundType is what starts playback. One Handler, with this activity as its callback, drives
 * every timer: panel and popup auto-hide after 10 seconds, the deferred room join, and the
 * timetable check that re-arms itself for the next class boundary. The current timetable slot sets
 * the teacher button's text, the title, and the item id used for evaluations and comments.
 */
package com.talsarel.schoollive.module.tour;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.model.DeviceInfo;
import com.talsarel.schoollive.model.ScheduleItem;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BasePlayActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.mine.PingJiaResultActivity;
import com.talsarel.schoollive.module.player.PtzCommand;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.PlayStreamPresenter;
import com.talsarel.schoollive.module.view.EvalRecordView;
import com.talsarel.schoollive.util.SubStreamUtils;
import com.drasalin.android.media.widget.IjkVideoView;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.Logger;
import com.drasalin.android.util.ToastUtil;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 巡课页面.
 */
public class TourStreamMediaActivity_Edited extends BasePlayActivity implements Handler.Callback, EvalRecordView, CompoundButton.OnCheckedChangeListener {
    private static final String TAG = TourStreamMediaActivity_Edited.class.getSimpleName();

    // Handler 消息
    private static final int WHAT_HIDE_TEACHER_PTZ = 54;
    /**
     * Message codes for the single Handler. handleMessage dispatches on them, so each must stay
     * distinct, and removeMessages by code is how a pending timer is cancelled before it is
     * re-armed.
     */
    private static final int WHAT_HIDE_COURSE_PTZ = 55;
    private static final int WHAT_UPDATE = 56;
    private static final int WHAT_FETCH_TEACHER_INFO = 57;
    private static final int WHAT_DISMISS_POPUP_QUALITY = 68;
    private static final int WHAT_DISMISS_POPUP_MODE = 69;

    // 来自 Intent 的参数
    private StreamArgs streamArgs;
    /**
     * Parcelable from the Intent. Its id goes with every evaluation and comment request, and
     * isGainCloudAuth decides whether the PTZ buttons get listeners.
     */
    private User user;

    // 查课表参数
    private ArrayList<DeviceInfo> deviceList;
    /**
     * Null until onHomeworkList delivers a non-null list, and each onResume schedules another room
     * join while it stays null. updateCurrentSlot walks the entries in list order.
     */
    private ArrayList<ScheduleItem> scheduleList;
    /**
     * The slot whose [start, end) holds the current time, or null before, between or after
     * classes. getCurrentItemId reads its item_id.
     */
    private ScheduleItem currentSlot;
    private String defaultTeacherName;

    // 全屏 setting
    private boolean isPortrait;
    /**
     * Id of the check box that entered fullscreen, or -1 before any has. exitFullscreen compares
     * against it to know which container to restore.
     */
    private int fullscreenViewId;
    private RelativeLayout.LayoutParams fullscreenParams;
    private LinearLayout.LayoutParams hiddenParams;
    private LinearLayout.LayoutParams normalParams;

    // 弹窗
    private int clickedViewId;
    /**
     * Both popups are built on the first click and reused afterwards. clickedViewId, declared
     * above, remembers which quality label opened the quality popup, so the choice reaches the
     * right video.
     */
    private PopupWindow qualityPopup;
    private PopupWindow modePopup;
    private View qualityPopupView;
    private View modePopupView;
    private Handler handler;

    // UI state
    private String streamFlag;
    /**
     * streamFlag, declared above, is "0" until onCommentStatus reports "1", which stops onRestart
     * from calling submitEval again. With three streams, modeType 1 sends secondaryUrl to the
     * second video and 2 sends tertiaryUrl. quality tracks the second video only; the main video
     * keeps its quality in its URL.
     */
    private int modeType;
    private Quality quality;

    // UI elements - buttons
    private Button teacherButton;
    private TextView modeLabel;
    private TextView qualityLabelMain;
    private TextView qualityLabel;
    private CheckBox checkBoxWindow;
    private CheckBox checkBoxVideo;

    // UI elements - views
    private RelativeLayout topContainer;
    private RelativeLayout mainContainer;
    private LinearLayout teacherControlPanel;
    private LinearLayout courseControlPanel;
    private TitleNavBarView titleBar;
    private IjkVideoView videoMain;
    private IjkVideoView videoSecond;

    private PlayStreamPresenter streamPresenter;

    // PTZ control
    private ControlTarget controlTarget = null;

    {
        // Defaults are portrait, no evaluation recorded, mode 2 and SD. hiddenParams shrinks a
        // container to 1x1 pixel while the other video is fullscreen.
        isPortrait = true;
        handler = new Handler(this);
        streamFlag = "0";
        modeType = 2;
        quality = Quality.SD;
        fullscreenParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        hiddenParams = new LinearLayout.LayoutParams(1, 1);
        normalParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        fullscreenViewId = -1;
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        if (presenter == null) {
            // streamPresenter is assigned only here, and only when no presenter is passed in. Every
            // other method reaches the presenter through this field.
            streamPresenter = new PlayStreamPresenter();
            super.attachPresenter(streamPresenter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tour_stream_media);

        // parseArgs must run before initViews, which reads streamArgs and user. Both must run
        // before queryVideo, whose result fills deviceList for the PTZ buttons.
        parseArgs();

        initViews();

        streamPresenter.queryVideo(streamArgs.streamKey);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listeners are set again on every resume; setting a listener replaces the previous one.
        bindListeners();

        // Retries the room join on each resume until a non-null timetable has arrived. An empty
        // but non-null list ends the retries. The join goes through the Handler rather than
        // running inside onResume.
        if (scheduleList == null) {
            joinRoomNow();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Coming back to this screen, for example from PingJiaResultActivity, checks the
        // evaluation state again. This happens only while none has been recorded ("0") and a class
        // is current.
        String homeworkId = getCurrentItemId();
        if ("0".equals(streamFlag) && !TextUtils.isEmpty(homeworkId)) {
            streamPresenter.submitEval(homeworkId, user.id);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Both players stop whenever the activity leaves the screen. They are released only in
        // onDestroy.
        videoMain.stopPlayback();
        videoSecond.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        videoMain.releasePlayer();
        videoSecond.releasePlayer();

        // Removes any pending timetable check so it cannot fire after destruction.
        stopUpdate();
    }

    private void parseArgs() {
        Intent intent = getIntent();
        // StreamArgs is built from a JSON string extra; the user comes as a Parcelable extra.
        String args = intent.getStringExtra("com.talsarel.schoollive.args");
        streamArgs = JsonUtil.fromJson(args, StreamArgs.class);
        user = intent.getParcelableExtra("com.talsarel.schoollive.user");
    }

    protected void initViews() {
        // Height 0 plus weight 1 lets a restored container share the LinearLayout's height with
        // its sibling by weight.
        normalParams.weight = 1;
        topContainer = (RelativeLayout) findViewById(R.id.topContainer);
        mainContainer = (RelativeLayout) findViewById(R.id.layout_surface_container);
        qualityLabelMain = (TextView) findViewById(R.id.tv_hdMain);
        qualityLabel = (TextView) findViewById(R.id.tv_hd);
        teacherControlPanel = (LinearLayout) findViewById(R.id.teacher_control);
        courseControlPanel = (LinearLayout) findViewById(R.id.course_control);
        modeLabel = (TextView) findViewById(R.id.text_view_window_state);
        modeLabel.setOnClickListener(modeClickListener);

        // title bar
        titleBar = (TitleNavBarView) findViewById(R.id.titleNavBarView);
        initTitleBar();

        // teacher
        teacherButton = (Button) findViewById(R.id.teacher);
        // Without a teacherId, the button shows the default label and keeps the layout's enabled
        // state. With one, the button is enabled, and the evaluation state for courseId is fetched
        // only when courseId is set.
        if (TextUtils.isEmpty(streamArgs.teacherId)) {
            teacherButton.setText(getDefaultTeacherName());
        } else {
            if (!TextUtils.isEmpty(streamArgs.courseId)) {
                streamPresenter.submitEval(streamArgs.courseId, user.id);
            }
            teacherButton.setEnabled(true);
        }

        videoMain = (IjkVideoView) findViewById(R.id.ijk_main);
        videoMain.setDrawingCacheEnabled(false);

        videoSecond = (IjkVideoView) findViewById(R.id.ijk_second);
        videoSecond.setDrawingCacheEnabled(false);

        // Starts both 10-second timers so the PTZ panels hide on their own if nobody touches them.
        resetHideTimer(teacherControlPanel);
        resetHideTimer(courseControlPanel);

        videoMain.setOnErrorListener(mainErrorListener);
        videoSecond.setOnErrorListener(secondErrorListener);

        // video打开方式
        checkBoxWindow = (CheckBox) findViewById(R.id.cb_window_state);
        checkBoxVideo = (CheckBox) findViewById(R.id.cb_video);
        checkBoxWindow.setOnCheckedChangeListener(this);
        checkBoxVideo.setOnCheckedChangeListener(this);

        initPtzControls();

        // The stream count decides the layout. With exactly two streams there is nothing to choose
        // for the second video, so the mode label is hidden. With one, mainContainer is hidden.
        // With none, only a toast appears.
        int streamCount = streamArgs.countStreams();
        if (streamCount == 2) {
            modeLabel.setVisibility(View.INVISIBLE);
        } else if (streamCount == 1) {
            mainContainer.setVisibility(View.INVISIBLE);
        } else if (streamCount == 0) {
            ToastUtil.showLong("未配置视频");
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {
        qualityLabelMain.setOnClickListener(qualityClickListener);
        qualityLabel.setOnClickListener(qualityClickListener);
        teacherButton.setOnClickListener(this::onTeacherButtonClicked);

        videoMain.setOnTouchListener(this::onMainVideoTouch);
        videoSecond.setOnTouchListener(this::onSecondVideoTouch);

    }

    /**
     * 返回: 释放视频缓存并关闭页面.
     *
     * @param view 点击的按钮
     */
    private void onBackClicked(View view) {
        // Drops both video views' drawing caches before closing the screen.
        videoMain.destroyDrawingCache();
        videoSecond.destroyDrawingCache();
        finish();
    }

    /**
     * 提交老师评价.
     *
     * @param view teacherButton.
     */
    private void onTeacherButtonClicked(View view) {
        // actionType 1 submits a dorm evaluation for the current slot and does nothing between
        // classes. 2 opens PingJiaResultActivity with request code 1. Any other value does
        // nothing.
        if (streamArgs.actionType == 1) {
            String id = getCurrentItemId();
            if (!TextUtils.isEmpty(id)) {
                streamPresenter.submitDormEval(streamArgs.streamKey, id, user.id);
            }
        } else if (streamArgs.actionType == 2) {
            Intent intent = new Intent(context, PingJiaResultActivity.class);
            intent.putExtra("eDetailId", streamArgs.detailId);
            intent.putExtra("message", "评价");
            intent.putExtra("status_time", streamArgs.statusTime);
            startActivityForResult(intent, 1);
        }
    }

    private boolean onMainVideoTouch(View view, MotionEvent event) {
        // A touch flips the teacher panel's visibility in either orientation, and showing it
        // restarts its 10-second hide timer. Returning false leaves the event unconsumed.
        if (isPortrait) {
            if (teacherControlPanel.getVisibility() == View.VISIBLE) {
                teacherControlPanel.setVisibility(View.INVISIBLE);
            } else {
                teacherControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(teacherControlPanel);
            }
        } else {
            if (teacherControlPanel.getVisibility() == View.VISIBLE) {
                teacherControlPanel.setVisibility(View.INVISIBLE);
            } else {
                teacherControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(teacherControlPanel);
            }
        }
        return false;
    }

    private boolean onSecondVideoTouch(View view, MotionEvent event) {
        // The same toggle for the course panel, with its own hide timer.
        if (isPortrait) {
            if (courseControlPanel.getVisibility() == View.VISIBLE) {
                courseControlPanel.setVisibility(View.INVISIBLE);
            } else {
                courseControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(courseControlPanel);
            }
        } else {
            if (courseControlPanel.getVisibility() == View.VISIBLE) {
                courseControlPanel.setVisibility(View.INVISIBLE);
            } else {
                courseControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(courseControlPanel);
            }
        }
        return false;
    }

    /**
     * 重新计时, 10 秒后隐藏控制面板.
     */
    private void resetHideTimer(View view) {
        // Removing the pending message first keeps a single hide timer per panel, so each show or
        // PTZ touch pushes the hide 10 seconds further out. Views other than the two panels are
        // ignored. The timer hides with GONE, which the touch toggles treat as not visible, so the
        // next touch shows the panel again.
        if (view.getId() == R.id.teacher_control) {
            handler.removeMessages(WHAT_HIDE_TEACHER_PTZ);
            handler.sendEmptyMessageDelayed(WHAT_HIDE_TEACHER_PTZ, 10_000);
        } else if (view.getId() == R.id.course_control) {
            handler.removeMessages(WHAT_HIDE_COURSE_PTZ);
            handler.sendEmptyMessageDelayed(WHAT_HIDE_COURSE_PTZ, 10_000);
        }
    }

    private void initPtzControls() {
        // Both sets of six PTZ buttons get touch listeners only when the user has cloud authority.
        // Otherwise only the teacher_ptz view is hidden and no listener is attached.
        View teacherControl = findViewById(R.id.teacher_ptz);

        if (user.isGainCloudAuth()) {
            teacherControl.findViewById(R.id.video_last).setOnTouchListener(teacherControlListener);
            teacherControl.findViewById(R.id.video_next).setOnTouchListener(teacherControlListener);
            teacherControl.findViewById(R.id.video_up).setOnTouchListener(teacherControlListener);
            teacherControl.findViewById(R.id.video_down).setOnTouchListener(teacherControlListener);
            teacherControl.findViewById(R.id.video_shrink).setOnTouchListener(teacherControlListener);
            teacherControl.findViewById(R.id.video_expanded).setOnTouchListener(teacherControlListener);
            // for course

            teacherControl = findViewById(R.id.cloud_control);
            // teacherControl is reused to look up cloud_control. Its buttons carry the same ids as
            // those in teacher_ptz, so each set must be found inside its own parent.
            teacherControl.findViewById(R.id.video_last).setOnTouchListener(courseControlListener);
            teacherControl.findViewById(R.id.video_next).setOnTouchListener(courseControlListener);
            teacherControl.findViewById(R.id.video_up).setOnTouchListener(courseControlListener);
            teacherControl.findViewById(R.id.video_down).setOnTouchListener(courseControlListener);
            teacherControl.findViewById(R.id.video_shrink).setOnTouchListener(courseControlListener);
            teacherControl.findViewById(R.id.video_expanded).setOnTouchListener(courseControlListener);

        } else {
            teacherControl.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 清晰度.
     */
    enum Quality {
        SD, HD
    }

    private void initQualityPopup() {
        qualityPopupView = View.inflate(context, R.layout.popup_quality, null);
        TextView high = qualityPopupView.findViewById(R.id.tv_popup_hd);
        TextView normal = qualityPopupView.findViewById(R.id.tv_popup_sd);

        high.setOnClickListener(qualityChoiceListener);
        normal.setOnClickListener(qualityChoiceListener);

        // The popup is focusable and outside-touchable with a transparent background, so a touch
        // outside it or the back key closes it.
        qualityPopup = new PopupWindow(qualityPopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        qualityPopup.setBackgroundDrawable(new ColorDrawable(0x0000000));
        qualityPopup.setOutsideTouchable(true);

        // Measured once up front so the click listener can read its width and height to centre it
        // above the label before it has ever been shown.
        qualityPopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void initModePopup() {
        modePopupView = View.inflate(context, R.layout.popup_mode, null);
        View learning = modePopupView.findViewById(R.id.tv_mode_play);
        View tour = modePopupView.findViewById(R.id.tv_mode_tour);

        learning.setOnClickListener(modeChoiceListener);
        tour.setOnClickListener(modeChoiceListener);

        modePopup = new PopupWindow(modePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        modePopup.setBackgroundDrawable(new ColorDrawable(0x0000000));
        modePopup.setOutsideTouchable(true);

        modePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void initTitleBar() {
        String title;
        // Falls back to the cached default label when no title was passed.
        if (TextUtils.isEmpty(streamArgs.title)) {
            title = getDefaultTeacherName();
        } else {
            title = streamArgs.title;
        }
        titleBar.setMessage(title);
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        // The cancel button is wired to onBackClicked.
        titleBar.setCancelButton("", -1, view -> onBackClicked(view));
        titleBar.setOkButtonVisibility(View.GONE);
    }

    /**
     * 播放直播视频.
     *
     * @param sub 视频地址
     */
    private void playMainVideo(String sub) {
        // An empty or null URL shows the offline image instead of starting playback.
        if (TextUtils.isEmpty(sub)) {
            videoMain.setBackgroundResource(R.drawable.video_offline);
        } else {
            videoMain.setVideoPath(sub);
            videoMain.setSoundEffectsEnabled(false);
            videoMain.start();
        }
    }

    private void switchMainQuality(Quality quality) {
        // Changes the main video only when its URL is of the other kind. HD turns a sub-stream URL
        // into the main-stream URL and SD does the reverse, so picking the current quality again
        // does nothing. The new URL is written back through setAvailableUrl, which picks the same
        // field getAvailableUrl read, and the label changes before playback restarts.
        if (!TextUtils.isEmpty(streamArgs.getAvailableUrl())) {
            if (quality == Quality.HD) {
                if (SubStreamUtils.isSubStream(streamArgs.getAvailableUrl())) {
                    String mainUrl = SubStreamUtils.toMainStreamUrl(streamArgs.getAvailableUrl());
                    streamArgs.setAvailableUrl(mainUrl);
                    qualityLabelMain.setText(R.string.text_main);
                    playMainVideo(mainUrl);
                }
            } else if (quality == Quality.SD) {
                if (SubStreamUtils.isMainStream(streamArgs.getAvailableUrl())) {
                    String subUrl = SubStreamUtils.toSubStreamUrl(streamArgs.getAvailableUrl());
                    streamArgs.setAvailableUrl(subUrl);
                    qualityLabelMain.setText(R.string.text_sub);
                    playMainVideo(subUrl);
                }
            }
        }
    }

    /**
     * Resolved from resources on first use and cached.
     */
    private String getDefaultTeacherName() {
        if (TextUtils.isEmpty(defaultTeacherName)) {
            defaultTeacherName = getString(R.string.video);
        }
        return defaultTeacherName;
    }

    private void playSecondVideo(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            videoSecond.setBackgroundResource(R.drawable.video_offline);
        } else {
            videoSecond.setVideoPath(videoUrl);
            videoSecond.setSoundEffectsEnabled(false);
            videoSecond.start();
        }
    }

    /**
     * Holds up to three stream URLs plus evaluation data. The main video plays the first non-empty
     * URL in primary, secondary, tertiary order, and the second video gets another one through
     * getSelectedUrl or getTertiaryUrl. Quality switches on the main video and onSoundType rewrite
     * these URLs in place.
     */
    public static class StreamArgs {

        public String streamKey;
        public String primaryUrl;
        public String secondaryUrl;
        public String tertiaryUrl;

        public String teacherId;
        public String courseId;
        public String title;

        String detailId;
        public String statusTime;
        /**
         * Chooses what the teacher button does; it starts at 1.
         */
        int actionType = 1;

        /**
         * @return 获取可播放的视频地址.
         */
        private String getAvailableUrl() {
            // Returns the first non-empty URL in priority order, or "" when all three are empty.
            if (!TextUtils.isEmpty(primaryUrl)) {
                // primary
                return primaryUrl;
            }
            if (!TextUtils.isEmpty(secondaryUrl)) {
                // secondary
                return secondaryUrl;
            }
            if (!TextUtils.isEmpty(tertiaryUrl)) {
                // third
                return tertiaryUrl;
            }
            return "";
        }

        /**
         * 替换当前可播放的视频地址.
         *
         * @param url 地址
         */
        private void setAvailableUrl(String url) {
            // Overwrites whichever field getAvailableUrl would return, using the same priority, so
            // the two stay paired. With all three empty it changes nothing.
            if (!TextUtils.isEmpty(primaryUrl)) {
                // primary
                primaryUrl = url;
            } else if (!TextUtils.isEmpty(secondaryUrl)) {
                // secondary
                secondaryUrl = url;
            } else if (!TextUtils.isEmpty(tertiaryUrl)) {
                // third
                tertiaryUrl = url;
            }
        }

        private String getSelectedUrl() {
            String url;
            // With two streams it returns the one the main video is not playing. Primary plus
            // secondary gives secondary, primary plus tertiary gives tertiary, and secondary plus
            // tertiary gives tertiary. With three it returns secondaryUrl. With zero or one it
            // logs and returns "".
            if (countStreams() == 2) {
                if (TextUtils.isEmpty(primaryUrl) || TextUtils.isEmpty(secondaryUrl)) {
                    url = tertiaryUrl;
                } else if (TextUtils.isEmpty(tertiaryUrl)) {
                    url = secondaryUrl;
                } else {
                    url = secondaryUrl;
                }
            } else if (countStreams() == 3) {
                url = secondaryUrl;
            } else {
                url = "";
                Logger.error("[TourStreamMediaActivity] - second == null");
            }
            return url;
        }

        private int countStreams() {
            // Counts the non-empty URLs, from 0 to 3. Layout and second-video choices branch on
            // this number.
            int count = 0;

            if (!TextUtils.isEmpty(primaryUrl)) {
                // primary
                count++;
            }
            if (!TextUtils.isEmpty(secondaryUrl)) {
                // secondary
                count++;
            }
            if (!TextUtils.isEmpty(tertiaryUrl)) {
                // third
                count++;
            }
            return count;
        }

        private String getTertiaryUrl() {
            // Turns an empty or null tertiary URL into "".
            if (!TextUtils.isEmpty(tertiaryUrl)) {
                // third
                return tertiaryUrl;
            } else {
                return "";
            }
        }

    }

    private void showPlayErrorDialog(View videoView, int errorCode) {
        // Skips the dialog while the video view has no window token, meaning it is not attached to
        // a window. Error code 200 selects text_connect_failed, and any other code selects
        // text_error.
        if (videoView.getWindowToken() != null) {
            int msg;
            if (errorCode == 200) {
                msg = R.string.text_connect_failed;
            } else {
                msg = R.string.text_error;
            }
            new AlertDialog.Builder(context)
                    .setTitle(R.string.text_error_message)
                    .setMessage(msg)
                    .setCancelable(true)
                    .show();
        }
    }

    private String getCurrentItemId() {
        // Null whenever no class is current. Callers test for emptiness before sending requests.
        String id = null;
        if (currentSlot != null) {
            id = currentSlot.item_id;
        }
        return id;
    }

    private void scheduleJoinRoom(int delay) {
        // Goes through the Handler, so joinRoom runs on a later pass of the message loop.
        handler.sendEmptyMessageDelayed(WHAT_FETCH_TEACHER_INFO, delay);
    }

    private void joinRoomNow() {
        scheduleJoinRoom(0);
    }

    private void startUpdate() {
        handler.sendEmptyMessageDelayed(WHAT_UPDATE, 0);
    }

    private void startUpdateDelay(long delay) {
        if (loading) {
            // loading comes from the base class and only controls the log. Example: a delay of
            // 150000 ms logs 150 seconds and, by integer division, 2 minutes.
            int waitSeconds = (int) (delay / 1000);
            Logger.debug(TAG + " startUpdateDelay next update time: " + waitSeconds + "  -> " + (waitSeconds / 60));
        }
        handler.sendEmptyMessageDelayed(WHAT_UPDATE, delay);
    }

    private void stopUpdate() {
        if (loading) {
            Logger.verbose(TAG + " stopUpdate()");
        }
        handler.removeMessages(WHAT_UPDATE);
    }

    private void toggleMainFullscreen(View view) {
        if (isPortrait) {
            // Entering fullscreen remembers the check box, forces landscape, hides the title and
            // teacher button, shrinks mainContainer to 1x1 and stretches videoMain. The other
            // branch restores portrait, the chrome and mainContainer's weighted size. isPortrait
            // flips at the end either way.
            fullscreenViewId = view.getId();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            teacherButton.setVisibility(View.GONE);
            mainContainer.setLayoutParams(hiddenParams);
            videoMain.setLayoutParams(fullscreenParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            teacherButton.setVisibility(View.VISIBLE);
            mainContainer.setLayoutParams(normalParams);
        }
        isPortrait = !isPortrait;
    }

    private void toggleSecondFullscreen(View view) {
        if (isPortrait) {
            fullscreenViewId = view.getId();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            teacherButton.setVisibility(View.GONE);
            // A fresh fullscreenParams is created here, so videoSecond does not receive the object
            // videoMain may already hold.
            fullscreenParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            topContainer.setLayoutParams(hiddenParams);
            videoSecond.setLayoutParams(fullscreenParams);
            videoMain.destroyDrawingCache();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            teacherButton.setVisibility(View.VISIBLE);
            topContainer.setLayoutParams(normalParams);
        }
        isPortrait = !isPortrait;
    }

    private void joinRoom() {
        streamPresenter.joinRoom(streamArgs.streamKey);
    }

    @Override
    public void onCommentStatus(String isComment, ErrorResponse err) {
        // Only "1" is acted on. It records the evaluation in streamFlag, which stops the onRestart
        // check, and relabels the button.
        if ("1".equals(isComment)) {
            streamFlag = isComment;
            teacherButton.setText(R.string.text_evaluated);
        }
    }

    @Override
    public void onResultCode(int resultCode, ErrorResponse errorResponse) {
        // Any non-zero code counts as a failed evaluation.
        if (resultCode != 0) {
            ToastUtil.showShort(R.string.text_evaluate_failed);
        }
    }

    @Override
    public void onVideo(ZfipListResponse zfipListResponse, ErrorResponse errorResponse) {
        // deviceList feeds the PTZ IP lookup: entry 0 for the teacher target and entry 1 for the
        // course target. leaveRoom is called whether or not a response arrived.
        if (zfipListResponse != null) {
            deviceList = zfipListResponse.result;
        }

        streamPresenter.leaveRoom();
    }

    @Override
    public void onComment(BaseResponse baseResponse, ErrorResponse errorResponse) {
    }

    @Override
    public void onHomeworkList(ArrayList<ScheduleItem> scheduleList, ErrorResponse errorResponse) {
        // The list is stored even when null or empty. A null list lets the next onResume join
        // again; an empty one does not. Only a non-empty list starts the timetable check.
        this.scheduleList = scheduleList;
        if (ListUtil.isNullOrEmpty(scheduleList)) {
            if (!TextUtils.isEmpty(errorResponse.ERRMSG)) {
                ToastUtil.showLong(errorResponse.ERRMSG);
            } else {
                ToastUtil.showLong("暂无课表信息");
            }
        } else {
            startUpdate();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false lets Handler go on to its own handleMessage, which a plain Handler
        // leaves empty.
        switch (msg.what) {
            case WHAT_DISMISS_POPUP_QUALITY:
                if (qualityPopup != null) {
                    qualityPopup.dismiss();
                }
                break;
            case WHAT_DISMISS_POPUP_MODE:
                if (modePopup != null) {
                    modePopup.dismiss();
                }
                break;
            case WHAT_HIDE_TEACHER_PTZ:
                teacherControlPanel.setVisibility(View.GONE);
                break;
            case WHAT_HIDE_COURSE_PTZ:
                courseControlPanel.setVisibility(View.GONE);
                break;
            case WHAT_FETCH_TEACHER_INFO:
                joinRoom();
                break;
            case WHAT_UPDATE:
                updateCurrentSlot();
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 判断当前时间是某一节课的,或者某一时段的.
     */
    private void updateCurrentSlot() {
        // Walks the slots in list order, so the list must be sorted by time. Times are epoch
        // milliseconds compared with System.currentTimeMillis. Each exit re-arms WHAT_UPDATE for
        // the next boundary, except after the last class.
        if (scheduleList == null) {
            return;
        }
        long now = System.currentTimeMillis();
        int size = scheduleList.size();
        for (int i = 0; i < size; i++) {
            ScheduleItem slot = scheduleList.get(i);

            // Before the first class there is no slot, and the check wakes at its start. Example:
            // the first class starts at 08:00 and it is 07:30, so the next check runs in 1800000
            // ms.
            if (i == 0 && now < slot.start) {
                // 在开始之前
                currentSlot = null;
                updateTeacherInfo();
                startUpdateDelay(slot.start - now);
                return;
            } else if (i == size - 1 && now > slot.end) {
                // 在结束之后
                currentSlot = null;
                updateTeacherInfo();
                // Past the end of the last class the check is not re-armed.
                stopUpdate();
                return;
            } else if (0 <= (now - slot.start) && (now - slot.end) < 0) {
                // 介于中间
                currentSlot = slot;
                updateTeacherInfo();
                // Inside a class, with start inclusive and end exclusive, the next check falls at
                // that class's end.
                startUpdateDelay(slot.end - now);
                return;
            } else {
                // 本时段无课(课间休息),检查下一个时间
                if (i < size - 1) {
                    // In a break where the next class has not started, the check waits for its
                    // start; if it has started, the loop moves on to that slot. Example: classes
                    // run 08:00-08:45 and 09:00-09:45 and it is 08:50. Slot 0 matches no earlier
                    // case, slot 1 starts at 09:00, so the check runs again in 600000 ms.
                    ScheduleItem nextSlot = scheduleList.get(i + 1);
                    if (now < nextSlot.start) {
                        currentSlot = null;
                        updateTeacherInfo();
                        startUpdateDelay(nextSlot.start - now);
                        return;
                    }
                    // else continue
                }
            }
        }

    }

    private void updateTeacherInfo() {
        // With no current class, the teacher button is disabled and both button and title show the
        // default label. During a class, the button offers evaluation and the title shows that
        // class's teacher.
        if (currentSlot == null) {
            teacherButton.setText(getDefaultTeacherName());
            teacherButton.setEnabled(false);
            titleBar.setMessage(getDefaultTeacherName());
            Logger.debug("setTitleBar teacher name: " + getDefaultTeacherName());
        } else {
            teacherButton.setText(R.string.text_evaluation);
            teacherButton.setEnabled(true);
            titleBar.setMessage(currentSlot.teacher_name);
            Logger.debug("setTitleBar teacher name: " + currentSlot.teacher_name);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape the back key leaves fullscreen instead of closing; in portrait it finishes.
        // Either way the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isPortrait) {
                exitFullscreen();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleBar.setVisibility(View.VISIBLE);
        teacherButton.setVisibility(View.VISIBLE);
        // setChecked(false) fires onCheckedChanged while isPortrait is still false, so the
        // matching toggle's restore branch also runs and flips isPortrait to true. The assignment
        // below leaves it true in every case.
        if (checkBoxWindow.getId() == fullscreenViewId) {
            mainContainer.setLayoutParams(normalParams);
            checkBoxWindow.setChecked(false);
        } else if (checkBoxVideo.getId() == fullscreenViewId) {
            topContainer.setLayoutParams(normalParams);
            checkBoxVideo.setChecked(false);
        }
        isPortrait = true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = -1;
        // Only checking in portrait or unchecking in landscape acts. The other two combinations,
        // such as checking the second box while already fullscreen, map to -1 and do nothing.
        if (isChecked && isPortrait) {
            id = buttonView.getId();
        } else if (!isChecked && !isPortrait) {
            id = buttonView.getId();
        }

        switch (id) {
            case R.id.cb_video:
                toggleSecondFullscreen(buttonView);
                break;
            case R.id.cb_window_state:
                toggleMainFullscreen(buttonView);
                break;
            default:
                break;
        }
    }

    // PTZ 长按控制
    private View.OnTouchListener teacherControlListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The target is set before sendControlCommand, which reads it to choose the device and
            // IP. ACTION_DOWN starts the motion and ACTION_UP stops it, so the camera moves only
            // while the button is held; other actions send nothing. shrink maps to FAR and
            // expanded to NEAR.
            controlTarget = ControlTarget.TEACHER;
            switch (v.getId()) {
                case R.id.video_last:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_next:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_up:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_down:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_shrink:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_expanded:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.START);
                    }
                    break;
                default:
                    break;
            }

            // Every touch event restarts the hide timer, so the panel stays open while a button is
            // pressed. Returning true consumes the event, so the later ACTION_UP still arrives
            // here.
            resetHideTimer(teacherControlPanel);
            return true;
        }
    };

    private View.OnTouchListener courseControlListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same mapping as the teacher listener, but aimed at the course target and its panel's
            // timer.
            controlTarget = ControlTarget.COURSE;
            switch (v.getId()) {
                case R.id.video_last:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_next:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_up:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_down:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_shrink:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.video_expanded:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.START);
                    }
                    break;
                default:
                    break;
            }

            resetHideTimer(courseControlPanel);

            return true;
        }
    };

    private enum ControlTarget {
        TEACHER, COURSE
    }

    private View.OnClickListener qualityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            final int id = v.getId();
            // Records which label opened the popup, so qualityChoiceListener knows whether to
            // change the main or the second video. Other views are ignored.
            if (id == R.id.tv_hdMain) {
                clickedViewId = id;
            } else if (id == R.id.tv_hd) {
                clickedViewId = id;
            } else {
                return;
            }

            if (qualityPopup == null) {
                initQualityPopup();
            }

            int xOffset = qualityPopupView.getMeasuredWidth();
            int width = qualityPopupView.getMeasuredHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Centres the popup horizontally on the label and puts its bottom at the label's top;
            // width holds the measured height. Example: a label at x=100 and 80 wide with a popup
            // 120 wide gives x = 100 + 40 - 60 = 80.
            qualityPopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - xOffset / 2, location[1] - width);
            scheduleQualityPopupDismiss();
        }
    };

    private void scheduleQualityPopupDismiss() {
        // Dropping the old message first makes reopening restart the 10-second auto-dismiss.
        handler.removeMessages(WHAT_DISMISS_POPUP_QUALITY);
        handler.sendEmptyMessageDelayed(WHAT_DISMISS_POPUP_QUALITY, 10_000);
    }

    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {

            final int id = v.getId();
            if (id == R.id.text_view_window_state) {
                if (modePopup == null) {
                    initModePopup();
                }

                // Placed the same way as the quality popup, centred above the mode label.
                int xOffset = modePopupView.getMeasuredWidth();
                int width = modePopupView.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                modePopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - xOffset / 2, location[1] - width);
            } else {
                return;
            }

            scheduleModePopupDismiss();
        }
    };

    private void scheduleModePopupDismiss() {
        handler.removeMessages(WHAT_DISMISS_POPUP_MODE);
        handler.sendEmptyMessageDelayed(WHAT_DISMISS_POPUP_MODE, 10_000);
    }

    private View.OnClickListener qualityChoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Quality selected = null;
            if (v.getId() == R.id.tv_popup_hd) {
                selected = Quality.HD;
            } else if (v.getId() == R.id.tv_popup_sd) {
                selected = Quality.SD;
            } else {
                return;
            }

            qualityPopup.dismiss();

            // The main label goes through switchMainQuality, which compares URL kinds rather than
            // the quality field. The second label compares with quality, which tracks only the
            // second video, and replays it only when the choice changed.
            if (clickedViewId == R.id.tv_hdMain) {
                switchMainQuality(selected);
            } else if (clickedViewId == R.id.tv_hd) {
                if (selected != quality) {
                    quality = selected;
                    String qualityText = quality == Quality.HD ? "高清" : "标清";
                    qualityLabel.setText(qualityText);
                    updateSecondVideo();
                }
            }
        }
    };

    private void updateSecondVideo() {
        String streamUrl = "";

        // With two streams the second video plays the URL the main one does not. With three, mode
        // 1 plays secondaryUrl and mode 2 tertiaryUrl. With fewer than two it returns without
        // touching playback.
        int count = streamArgs.countStreams();
        if (count == 2) {
            streamUrl = streamArgs.getSelectedUrl();
        } else if (count == 3) {
            if (modeType == 1) {
                streamUrl = streamArgs.getSelectedUrl();
            } else if (modeType == 2) {
                streamUrl = streamArgs.getTertiaryUrl();
            }
        } else {
            return;
        }

        // Quality is applied to a local copy; unlike switchMainQuality, streamArgs is left
        // unchanged. Example: three streams with the defaults modeType 2 and SD play tertiaryUrl,
        // turned into its sub-stream URL if it is a main-stream one.
        if (quality == Quality.HD) {
            if (SubStreamUtils.isSubStream(streamUrl)) {
                streamUrl = SubStreamUtils.toMainStreamUrl(streamUrl);
            }
        } else {
            if (SubStreamUtils.isMainStream(streamUrl)) {
                streamUrl = SubStreamUtils.toSubStreamUrl(streamUrl);
            }
        }

        playSecondVideo(streamUrl);
    }

    private View.OnClickListener modeChoiceListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cloud control visibility changes on every choice, but the label and second video
            // change only when the mode differs. Mode 1 shows the cloud control only to users with
            // cloud authority.
            int oldModeType = modeType;

            String modeLabelStr = null;
            View cloudLayout = findViewById(R.id.cloud_control);
            if (v.getId() == R.id.tv_mode_play) {
                if (modeType != 1) {
                    modeType = 1;
                }
                modeLabelStr = "学生";
                if (user.isGainCloudAuth()) {
                    cloudLayout.setVisibility(View.VISIBLE);
                }
            } else if (v.getId() == R.id.tv_mode_tour) {
                if (modeType != 2) {
                    modeType = 2;
                }
                modeLabelStr = "课件";
                cloudLayout.setVisibility(View.INVISIBLE);
            } else {
                return;
            }

            modePopup.dismiss();

            if (oldModeType != modeType) {
                modeLabel.setText(modeLabelStr);
                updateSecondVideo();
            }
        }
    };

    private IMediaPlayer.OnErrorListener mainErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            // Counters start at 1 and are read before incrementing, so the first five errors pass
            // silently and every error from the sixth on shows a dialog. Returning true marks the
            // error as handled.
            if (mainErrorCount++ > 5) {
                showPlayErrorDialog(videoMain, i);
            }
            return true;
        }
    };

    /**
     * Read by the error listeners above; only incremented, never reset, so counts carry across URL
     * changes.
     */
    int secondErrorCount = 1;
    int mainErrorCount = 1;
    private IMediaPlayer.OnErrorListener secondErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
            if (secondErrorCount++ > 5) {
                showPlayErrorDialog(videoSecond, i);
            }
            return true;
        }
    };

    @Override
    public void onSoundType(String type, ErrorResponse err) {
        // Type "2" gives the sound to the second video and mutes the main one. Any other value,
        // null included, does the reverse.
        boolean primary = "2".equals(type);
        videoMain.setVolume(!primary);
        videoSecond.setVolume(primary);

        // All three URLs become sub-stream URLs first, so playback starts in SD, matching
        // quality's default.
        if (!SubStreamUtils.isSubStream(streamArgs.primaryUrl)) {
            streamArgs.primaryUrl = SubStreamUtils.toSubStreamUrl(streamArgs.primaryUrl);
        }
        if (!SubStreamUtils.isSubStream(streamArgs.secondaryUrl)) {
            streamArgs.secondaryUrl = SubStreamUtils.toSubStreamUrl(streamArgs.secondaryUrl);
        }
        if (!SubStreamUtils.isSubStream(streamArgs.tertiaryUrl)) {
            streamArgs.tertiaryUrl = SubStreamUtils.toSubStreamUrl(streamArgs.tertiaryUrl);
        }

        // Playback starts here. With one stream only the main video plays, with two or three both
        // do, and with none nothing plays.
        int count = streamArgs.countStreams();
        if (count == 1) {
            playMainVideo(streamArgs.getAvailableUrl());
        } else if (count >= 2) {
            // default: sub
            playMainVideo(streamArgs.getAvailableUrl());
            updateSecondVideo();
        }
    }

    private void sendControlCommand(PtzCommand.PtzDirection direction, PtzCommand.PtzAction action) {
        String ip;
        // The teacher target uses tea_ip of entry 0 and needs at least one device. The course
        // target uses vga_ip of entry 1 and needs two. With no device list yet, or a null target,
        // nothing is sent; the speed is always SPEED1.
        if (controlTarget == ControlTarget.TEACHER) {
            if (ListUtil.isNullOrEmpty(deviceList)) {
                return;
            } else {
                int index = 0;
                ip = deviceList.get(index).tea_ip;
            }
        } else if (controlTarget == ControlTarget.COURSE) {
            if (ListUtil.isNullOrEmpty(deviceList) || deviceList.size() < 2) {
                return;
            } else {
                int index = 1;
                ip = deviceList.get(index).vga_ip;
            }
        } else {
            Logger.error("controlMode " + controlTarget + "  unknown");
            return;
        }

        streamPresenter.sendPtzCommand(ip, direction, action, PtzCommand.PtzSpeed.SPEED1, streamArgs.streamKey);
    }

    @Override
    protected String submitComment(String content) {
        // Comments attach to the current class's item. With no class current, nothing is sent and
        // null is returned.
        String itemId = getCurrentItemId();
        if (!TextUtils.isEmpty(itemId)) {
            return streamPresenter.sendComment(streamArgs.streamKey, itemId, user.id, "2", content, "");
        }
        return null;
    }
}
