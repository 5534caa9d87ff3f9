/*
 * Plays up to three live streams in two IjkVideoView panes and lets the user choose the audio
 * source, stream quality, fullscreen pane and camera pan/tilt/zoom moves. A launcher serializes a
 * PlayInfo to JSON in the intent. onCreate then reads it back together with the saved quality
 * preference, builds the views, starts a one-second play timer when a status code is present, and
 * asks the presenter for the device list. Playback only starts when that answer reaches onVideo.
 * The first pane gets PlayInfo's preferred URL, while refreshPlayback picks the second pane's URL
 * from sourceRole, converts it to the chosen quality and writes that form back into PlayInfo.
 * Popups and control pads are hidden by delayed messages on uiHandler, and the timer thread
 * reports counted seconds through PlayTimeHandler; exiting after more than 60 seconds sends that
 * report and leaves the actual finish to onComment.
 */
package com.talsarel.schoollive.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.model.DeviceInfo;
import com.talsarel.schoollive.model.ScheduleItem;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.base.BasePlayActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.view.EvalRecordView;
import com.talsarel.schoollive.module.mine.PingJiaResultActivity;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.PlayStreamPresenter;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.util.PrefsManager;
import com.talsarel.schoollive.util.SubStreamUtils;
import com.drasalin.android.media.widget.IjkVideoView;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.Logger;
import com.drasalin.android.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener;

import static com.talsarel.schoollive.module.player.PtzCommand.PtzAction.START;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzAction.STOP;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzDirection.DOWN;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzDirection.FAR;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzDirection.LEFT;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzDirection.NEAR;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzDirection.RIGHT;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzDirection.UP;
import static com.talsarel.schoollive.module.player.PtzCommand.PtzSpeed.SPEED1;

public class PlayStreamMediaActivity extends BasePlayActivity implements Handler.Callback, EvalRecordView, OnCheckedChangeListener {
    /**
     * Launch arguments carried through the intent as JSON. Up to three stream URLs are held, and
     * an empty or null field counts as absent. When choosing the main stream, teacherUrl takes
     * precedence over studentUrl, which takes precedence over courseUrl.
     */
    public static class PlayInfo {
        /**
         * Selects what onEvaluateClick does: 1 submits an evaluation through the presenter, 2
         * opens the result screen, and any other value does nothing.
         */
        int evaluationType = 1;

        public String statusTime;
        public String deviceId;
        public String liveId;
        public String courseUrl;
        public String teacherUrl;
        public String studentUrl;
        public String statusCode;
        public String lessonId;
        String detailId;
        public String noticeText;

        /**
         * Returns the first non-empty URL in the order teacher, student, course, or "" when all
         * three are empty. The first pane always plays this URL.
         */
        private String getPreferredUrl() {
            if (!TextUtils.isEmpty(teacherUrl)) {
                return teacherUrl;
            } else if (!TextUtils.isEmpty(studentUrl)) {
                return studentUrl;
            } else if (!TextUtils.isEmpty(courseUrl)) {
                return courseUrl;
            } else {
                return "";
            }
        }

        /**
         * Writes into the same slot that getPreferredUrl reads, so a quality change of the first
         * pane replaces the URL that the next getPreferredUrl call returns. If all three slots are
         * empty, nothing is written.
         */
        private void setPreferredUrl(String url) {
            if (!TextUtils.isEmpty(teacherUrl)) {
                teacherUrl = url;
            } else if (!TextUtils.isEmpty(studentUrl)) {
                studentUrl = url;
            } else if (!TextUtils.isEmpty(courseUrl)) {
                courseUrl = url;
            }
        }

        /**
         * Returns the URL that getPreferredUrl did not pick. Teacher+course gives course,
         * student+course gives course, and teacher+student gives student. With all three set it
         * gives student. Any other count is logged and gives "".
         */
        private String getSecondUrl() {
            if (countUrls() == 2) {
                if (TextUtils.isEmpty(teacherUrl) || TextUtils.isEmpty(studentUrl)) {
                    return courseUrl;
                }
                if (TextUtils.isEmpty(courseUrl)) {
                    return studentUrl;
                }
            }

            if (countUrls() == 3) {
                return studentUrl;
            }

            Logger.error("[TourStreamMediaActivity] - second == null");
            return "";
        }

        /**
         * Counts the non-empty URLs, from 0 to 3. For example, teacher and course set with student
         * empty gives 2. Both the layout split in initViews and the play choice in startPlayback
         * and refreshPlayback branch on this count.
         */
        private int countUrls() {
            int count = 0;

            if (!TextUtils.isEmpty(teacherUrl)) {
                ++count;
            }

            if (!TextUtils.isEmpty(studentUrl)) {
                ++count;
            }

            if (!TextUtils.isEmpty(courseUrl)) {
                ++count;
            }

            return count;
        }

        /**
         * Turns a null courseUrl into "" so that callers can compare or play the result without a
         * null check.
         */
        private String getCourseUrl() {
            if (!TextUtils.isEmpty(courseUrl)) {
                return courseUrl;
            }
            return "";
        }
    }

    /**
     * Quality chosen for the second pane. quality starts as SD and becomes HD when the saved
     * live-picture preference is "2".
     */
    enum VideoQuality {
        SD, HD;
    }

    private enum ControlMode {
        TEACHER, COURSE;
    }

    private PlayStreamPresenter playPresenter;

    private View sourceOptionsView;
    private PopupWindow sourceOptionsPopup;
    /**
     * Set once the source popup has been built. Later calls to showSourceOptions reuse that popup,
     * including the visibility and checkmark chosen the first time.
     */
    private boolean sourceOptionsInflated = false;
    private TextView mainOption;
    private TextView studentOption;
    private TextView coursewareOption;
    private TextView muteOption;

    private View moreMenuView;
    private PopupWindow moreMenuPopup;
    /**
     * Id of the quality label that opened the quality popup. moreMenuClickListener reads it to
     * decide whether the teacher pane or the second pane changes.
     */
    private int selectedMenuId;
    private View modeOptionsView;
    private PopupWindow modePopup;

    private Timer playTimer;
    private TimerTask playTimerTask;
    private TextView coursewareMode;
    private Button actionButton;
    private PlayTimeHandler playTimeHandler;

    private PlayInfo playInfo;
    private User user;

    /**
     * Used on the video view that goes fullscreen. toggleCourseFullscreen replaces it with a fresh
     * instance each time.
     */
    private RelativeLayout.LayoutParams fullscreenParams = new RelativeLayout.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

    /**
     * A 1x1 size given to the container of the pane that is going fullscreen.
     */
    private final LinearLayout.LayoutParams minimizedParams = new LinearLayout.LayoutParams(1, 1);
    /**
     * Height 0 combined with the weight 1 that initViews sets, so both containers share the
     * vertical space evenly when they are restored.
     */
    private final LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
            0);
    /**
     * True in portrait layout. Each fullscreen toggle flips it, and exitFullscreen forces it back
     * to true. onCheckedChanged and the back key use it to decide which way to switch.
     */
    private boolean portrait = true;
    private TextView coursewareQuality;
    private TextView teacherQualityText;
    private LinearLayout coursewareControls;

    private LinearLayout teacherControls;

    private RelativeLayout coursewareVideoContainer;

    private TitleNavBarView titleBarView;

    private RelativeLayout teacherContainer;

    private IjkVideoView teacherVideo;

    private IjkVideoView coursewareVideo;

    private CheckBox teacherCheckBox;

    private CheckBox coursewareCheckBox;

    /**
     * Main-thread handler whose delayed messages, handled in handleMessage, hide the control pads
     * and popups.
     */
    private final Handler uiHandler = new Handler(this);

    /**
     * Stays "0" until onCommentStatus receives "1". While it is "0", onRestart asks the presenter
     * again.
     */
    private String authStatus = "0";

    // Courseware:2 Student:1
    private int sourceRole = 2;
    private VideoQuality quality = VideoQuality.SD;

    /**
     * Incremented by the Timer thread and read on the main thread, so it is volatile. onComment
     * resets it to 1 after a report with status 0.
     */
    private volatile long playedSeconds = 0;
    /**
     * Cleared in onPause and set again in onResume, so the timer counts only while the screen is
     * in the foreground.
     */
    private volatile boolean playing = true;
    /**
     * Set by onExitClick or the back key. onComment then closes the activity once the final report
     * has been answered.
     */
    private boolean finishing = false;

    // "1": sub stream (SD), "2": main stream (HD)
    private String livePicture = "1";

    /**
     * Shared click handler for both quality labels. It records which label was tapped, then shows
     * the quality popup above that label.
     */
    private final OnClickListener teacherTouchAction = new OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_menu_quality_teacher:
                    selectedMenuId = v.getId();
                    break;

                case R.id.tv_menu_quality_coursewarevideo:
                    selectedMenuId = v.getId();
                    break;

                default:
                    return;
            }

            // Built lazily on first use. initMoreMenuPopup also measures the view so that the
            // sizes read below are valid before it is ever shown.
            if (moreMenuPopup == null) {
                initMoreMenuPopup();
            }

            int popupWidth = moreMenuView.getMeasuredWidth();
            int popupHeight = moreMenuView.getMeasuredHeight();

            int[] location = new int[2];
            v.getLocationOnScreen(location);

            // Centers the popup over the label and places its bottom edge at the label's top. For
            // example, a label at x=100 that is 80 wide, with a popup 120 wide, gives x = 100 + 40
            // - 60 = 80.
            moreMenuPopup.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2,
                    location[1] - popupHeight);

            // Closes the popup after 10 s if no choice is made; the delay restarts on each open.
            scheduleMoreMenuHide();
        }
    };

    /**
     * Handles the HD/SD choice in the quality popup and applies it to whichever pane's label
     * opened the popup.
     */
    private final OnClickListener moreMenuClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            VideoQuality nextQuality;

            switch (view.getId()) {
                case R.id.tv_quality_hd:
                    nextQuality = VideoQuality.HD;
                    break;

                case R.id.tv_quality_sd:
                    nextQuality = VideoQuality.SD;
                    break;

                default:
                    return;
            }

            moreMenuPopup.dismiss();

            if (selectedMenuId == R.id.tv_menu_quality_teacher) {
                // For the teacher pane, the URL stored in PlayInfo is switched directly. The
                // quality field is left alone because it only governs the second pane.
                applyTeacherQuality(nextQuality);

            } else if (selectedMenuId == R.id.tv_menu_quality_coursewarevideo) {
                quality = nextQuality;
                coursewareQuality.setText(quality == VideoQuality.HD ? "高清" : "标清");

                // refreshPlayback converts the second pane's URL to the new quality and restarts
                // that player.
                refreshPlayback();
            }
        }
    };

    /**
     * Error handler for the first pane. It returns true to mark each error as handled, and it
     * shows a message from the sixth error on.
     */
    private final OnErrorListener teacherErrorListener = new OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
            // errorCount starts at 1 and is compared before the increment, so errors 1 to 5 see
            // 1..5 and pass silently. The sixth error sees 6 > 5 and shows the dialog, and so does
            // every later one.
            if (errorCount++ > 5) {
                DialogUtils.createLoadingDialog(PlayStreamMediaActivity.this).setMessageText("老师视频不存在");
            }
            return true;
        }
    };

    int errorCount = 1;

    /**
     * Error handler for the second pane. It names the missing stream by comparing the pane's
     * current path with the student and course URLs in PlayInfo.
     */
    private final OnErrorListener coursewareErrorListener = new OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer arg0, int arg1, int arg2) {
            String url = coursewareVideo.getVideoPath();
            // Without a path there is nothing to name, so false is returned and the error is
            // reported as not handled.
            if (url == null) {
                return false;
            }

            if (url.equals(playInfo.studentUrl)) {
                DialogUtils.createLoadingDialog(PlayStreamMediaActivity.this).setMessageText("学生视频不存在");
            }

            if (url.equals(playInfo.courseUrl)) {
                DialogUtils.createLoadingDialog(PlayStreamMediaActivity.this).setMessageText("课件视频不存在");
            }

            return true;
        }
    };

    /**
     * Set by the pad that was touched last, before its command is sent. sendPtzCommand uses it to
     * choose which device entry and address to target. It stays null until the first touch.
     */
    private ControlMode controlMode = null;

    /**
     * Filled from the video query answer in onVideo. Entry 0 serves the teacher pad, and entry 1
     * serves the second pad.
     */
    private ArrayList<DeviceInfo> deviceList;

    /**
     * Pan/tilt/zoom pad of the first pane. A press sends START and a release sends STOP for the
     * button's direction, while other motion actions send nothing. The event is consumed.
     */
    private final OnTouchListener teacherTouchListener = new OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Has to run before sendPtzCommand, which picks the device entry from this mode.
            controlMode = ControlMode.TEACHER;

            switch (v.getId()) {
                case R.id.img_control_up:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(UP, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(UP, START);
                    }
                    break;
                case R.id.img_control_down:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(DOWN, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(DOWN, START);
                    }
                    break;
                case R.id.img_control_left:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(LEFT, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(LEFT, START);
                    }
                    break;
                case R.id.img_control_right:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(RIGHT, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(RIGHT, START);
                    }
                    break;
                case R.id.img_control_near:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(NEAR, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(NEAR, START);
                    }
                    break;
                case R.id.img_control_far:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(FAR, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(FAR, START);
                    }
                    break;
            }

            // Every touch on the pad pushes its 10 s auto-hide further away.
            scheduleHideControls(teacherControls);
            return true;
        }
    };

    /**
     * Same press/release handling as the teacher pad, but the commands are aimed at the second
     * device entry through ControlMode.COURSE.
     */
    private final OnTouchListener coursewareTouchListener = new OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            controlMode = ControlMode.COURSE;

            switch (v.getId()) {
                case R.id.img_control_up:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(UP, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(UP, START);
                    }
                    break;
                case R.id.img_control_down:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(DOWN, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(DOWN, START);
                    }
                    break;
                case R.id.img_control_left:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(LEFT, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(LEFT, START);
                    }
                    break;
                case R.id.img_control_right:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(RIGHT, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(RIGHT, START);
                    }
                    break;
                case R.id.img_control_near:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(NEAR, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(NEAR, START);
                    }
                    break;
                case R.id.img_control_far:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendPtzCommand(FAR, STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendPtzCommand(FAR, START);
                    }
                    break;
            }

            scheduleHideControls(coursewareControls);
            return true;
        }
    };

    /**
     * Id of the last audio option tapped. It is 0 until then, and 0 matches no option, so
     * playTeacherVideo and playCourseVideo leave the volume unchanged.
     */
    private int audioSourceId = 0;
    /**
     * Opens the mode popup above the mode label, creating and measuring it on first use. Position
     * and auto-hide follow the same pattern as the quality popup.
     */
    private final OnClickListener modeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_mode:
                    if (modePopup == null) {
                        initModePopup();
                    }
                    break;

                default:
                    return;
            }

            int popupWidth = modeOptionsView.getMeasuredWidth();
            int popupHeight = modeOptionsView.getMeasuredHeight();

            int[] location = new int[2];
            v.getLocationOnScreen(location);

            modePopup.showAtLocation(v, Gravity.NO_GRAVITY, (location[0] + v.getWidth() / 2) - popupWidth / 2,
                    location[1] - popupHeight);
            scheduleModeMenuHide();
        }
    };

    /**
     * Switches the second pane between the student stream (sourceRole 1) and the courseware stream
     * (sourceRole 2), updates the mode label, and reloads the pane.
     */
    private final OnClickListener modeItemListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String title = null;
            View mimcIcon = findViewById(R.id.rl_ptz_coursewarevideo);

            switch (v.getId()) {
                case R.id.studentAudio:
                    if (sourceRole != 1) {
                        sourceRole = 1;
                    }
                    // The second pane's camera pad is shown for the student stream only when the
                    // user has cloud permission. For courseware it is always hidden.
                    if (user.isGainCloudAuth()) {
                        mimcIcon.setVisibility(View.VISIBLE);
                    }
                    title = "学生";
                    break;

                case R.id.coursewareAudio:
                    if (sourceRole != 2) {
                        sourceRole = 2;
                    }
                    mimcIcon.setVisibility(View.INVISIBLE);
                    title = "课件";
                    break;

                default:
                    return;
            }

            modePopup.dismiss();
            coursewareMode.setText(title);

            // With three URLs, the new sourceRole decides which stream refreshPlayback plays. With
            // two, sourceRole is not consulted.
            refreshPlayback();
        }
    };

    /**
     * Id of the checkbox that entered fullscreen, so that exitFullscreen knows which container to
     * restore. It is -1 until then.
     */
    private int lastFullscreenViewId = -1;

    /**
     * Starts the first pane on the given URL. An empty URL leaves the player untouched and only
     * sets a fixed background.
     */
    private void playTeacherVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            teacherVideo.setBackgroundResource(2131231015);
            return;
        }

        teacherVideo.setVideoPath(url);
        teacherVideo.requestFocus();
        teacherVideo.setSoundEffectsEnabled(false);
        teacherVideo.start();

        // Turns the sound on only when the last audio choice matches the stream now loaded. With
        // no choice yet (id 0), the volume set in startPlayback is kept.
        if (audioSourceId == R.id.teacherAudio && url.equals(playInfo.teacherUrl)) {
            teacherVideo.setVolume(true);
        } else if (audioSourceId == R.id.studentAudio && url.equals(playInfo.studentUrl)) {
            teacherVideo.setVolume(true);
        } else if (audioSourceId == R.id.coursewareAudio && url.equals(playInfo.courseUrl)) {
            teacherVideo.setVolume(true);
        }
    }

    /**
     * Switches the first pane between main and sub stream. Nothing changes when the URL is already
     * in the requested form or is empty. After a switch, the converted URL is written back, the
     * label updated and the player restarted.
     */
    private void applyTeacherQuality(VideoQuality teacherQulity) {
        if (!TextUtils.isEmpty(playInfo.getPreferredUrl())) {
            if (teacherQulity == VideoQuality.HD) {
                if (SubStreamUtils.isSubStream(playInfo.getPreferredUrl())) {
                    String mainUrl = SubStreamUtils.toMainStreamUrl(playInfo.getPreferredUrl());
                    playInfo.setPreferredUrl(mainUrl);
                    teacherQualityText.setText(R.string.title_quality_hd);
                    playTeacherVideo(mainUrl);
                }
            } else if (teacherQulity == VideoQuality.SD) {
                if (SubStreamUtils.isMainStream(playInfo.getPreferredUrl())) {
                    String subUrl = SubStreamUtils.toSubStreamUrl(playInfo.getPreferredUrl());
                    playInfo.setPreferredUrl(subUrl);
                    teacherQualityText.setText(R.string.title_quality_sd);
                    playTeacherVideo(subUrl);
                }
            }
        }
    }

    /**
     * Starts the second pane on the given URL, or only sets the fixed background when the URL is
     * empty.
     */
    private void playCourseVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            coursewareVideo.setBackgroundResource(2131231015);
            return;
        }

        coursewareVideo.setVideoPath(url);
        coursewareVideo.setSoundEffectsEnabled(false);
        coursewareVideo.start();

        // Only the student and courseware choices can unmute this pane. The teacher choice leaves
        // it as it is.
        if (audioSourceId == R.id.studentAudio && url.equals(playInfo.studentUrl)) {
            coursewareVideo.setVolume(true);
        } else if (audioSourceId == R.id.coursewareAudio && url.equals(playInfo.courseUrl)) {
            coursewareVideo.setVolume(true);
        }
    }

    /**
     * Chooses the second pane's stream and plays it in the current quality. With fewer than two
     * URLs there is no second stream and nothing happens.
     */
    private void refreshPlayback() {
        String url = "";

        int splitType = playInfo.countUrls();

        // With 2 URLs the non-preferred one is played whatever sourceRole is. With 3 URLs, role 1
        // gives the student URL and role 2 gives the course URL.
        switch (splitType) {
            case 2:
                url = playInfo.getSecondUrl();
                break;

            case 3:
                if (sourceRole == 1) {
                    url = playInfo.getSecondUrl();
                } else if (sourceRole == 2) {
                    url = playInfo.getCourseUrl();
                }
                break;

            default:
                return;
        }

        // The stream form follows quality, which starts from livePicture and changes through the
        // courseware quality menu; the URL played is written back as in applyTeacherQuality.
        String source = url;
        if (getQuality() == VideoQuality.HD) {
            if (SubStreamUtils.isSubStream(url)) {
                url = SubStreamUtils.toMainStreamUrl(url);
            }
        } else {
            if (SubStreamUtils.isMainStream(url)) {
                url = SubStreamUtils.toSubStreamUrl(url);
            }
        }
        // The converted URL replaces the field it came from, so the error handler and audio
        // matching compare against what is actually playing. Any source other than courseUrl is
        // written to studentUrl.
        if (source.equals(playInfo.courseUrl)) {
            playInfo.courseUrl = url;
        } else {
            playInfo.studentUrl = url;
        }

        playCourseVideo(url);
    }

    /**
     * Shows the audio-source popup below the title bar's OK button. The popup is built on the
     * first call, with options hidden for absent URLs and a checkmark on the preferred one.
     */
    private void showSourceOptions(View v) {
        PlayInfo play = playInfo;

        if (sourceOptionsView == null) {
            sourceOptionsView = View.inflate(this, R.layout.popup_window_play, null);
        }

        if (!sourceOptionsInflated) {
            sourceOptionsPopup = new PopupWindow(sourceOptionsView, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            sourceOptionsPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
            sourceOptionsPopup.setOutsideTouchable(true);

            // Measuring with unspecified specs lets the popup size itself to its content before it
            // is shown.
            sourceOptionsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            mainOption = sourceOptionsView.findViewById(R.id.teacherAudio);
            studentOption = sourceOptionsView.findViewById(R.id.studentAudio);
            coursewareOption = sourceOptionsView.findViewById(R.id.coursewareAudio);
            muteOption = sourceOptionsView.findViewById(R.id.muteAudio);

            if (play != null) {
                if (TextUtils.isEmpty(play.teacherUrl)) {
                    mainOption.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(play.studentUrl)) {
                    studentOption.setVisibility(View.GONE);
                }

                if (TextUtils.isEmpty(play.courseUrl)) {
                    coursewareOption.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(play.teacherUrl)) {
                    highlightOption(mainOption);
                } else if (!TextUtils.isEmpty(play.studentUrl)) {
                    highlightOption(studentOption);
                } else if (!TextUtils.isEmpty(play.courseUrl)) {
                    highlightOption(coursewareOption);
                }
            }

            sourceOptionsInflated = true;
        }

        // Shown 5 px below the anchor. When a source is tapped, scheduleSourcePopupHide closes the
        // popup 5 s later.
        sourceOptionsPopup.showAsDropDown(v, 0, 5);
    }

    /**
     * Keeps exactly one of the four audio options checked: all four trailing drawables are
     * cleared, then the checkmark is put on v.
     */
    private void highlightOption(TextView v) {
        mainOption.setCompoundDrawablesRelative(null, null, null, null);
        studentOption.setCompoundDrawablesRelative(null, null, null, null);
        coursewareOption.setCompoundDrawablesRelative(null, null, null, null);
        muteOption.setCompoundDrawablesRelative(null, null, null, null);

        Drawable iconCheckmark = getResources().getDrawable(R.drawable.ui_icon_black_checkmark);
        // setCompoundDrawablesRelative draws with the bounds already set on the drawable, so the
        // bounds must be set first for the icon to appear.
        iconCheckmark.setBounds(0, 0, iconCheckmark.getMinimumWidth(), iconCheckmark.getMinimumHeight());
        v.setCompoundDrawablesRelative(null, null, iconCheckmark, null);
    }

    /**
     * Loads the saved picture preference and the launch arguments. initViews reads livePicture,
     * playInfo and user, so this must run before it.
     */
    private void readIntentArgs() {
        String livePicture = PrefsManager.getInstance().getString(AppConstants.KEY_LIVE_PICTURE);

        if (!TextUtils.isEmpty(livePicture)) {
            // "1" keeps SD, and "2" selects the main stream and HD for the second pane. Other
            // values are logged and the defaults ("1", SD) are kept.
            switch (livePicture) {
                case "1":
                    this.livePicture = "1";
                    break;

                case "2":
                    this.livePicture = "2";
                    quality = VideoQuality.HD;
                    break;

                default:
                    Log.w("jyd", "error pic: " + livePicture);
                    break;
            }
        }

        Intent intent = getIntent();

        String args = intent.getStringExtra("com.talsarel.schoollive.args");
        // Reads the same extra keys that launch and launchFromFragment write.
        playInfo = JsonUtil.fromJson(args, PlayInfo.class);

        user = intent.getParcelableExtra("com.talsarel.schoollive.user");
    }

    private VideoQuality getQuality() {
        return quality;
    }

    /**
     * Called from onResume. Setting the listeners again replaces the previous ones rather than
     * adding to them.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindTouchListeners() {
        teacherQualityText.setOnClickListener(teacherTouchAction);
        coursewareQuality.setOnClickListener(teacherTouchAction);

        // The button's action depends on PlayInfo.evaluationType.
        actionButton.setOnClickListener((v) -> onEvaluateClick(v));

        teacherVideo.setOnTouchListener((v, event) -> onTeacherVideoTouch(v, event));

        coursewareVideo.setOnTouchListener((v, event) -> onCourseVideoTouch(v, event));
    }

    /**
     * Runs once the device list arrives. It puts every URL into the stream form given by
     * livePicture, then starts one or both panes depending on how many URLs exist.
     */
    private void startPlayback() {
        // Initial audio: first pane on and second pane off, until an audio option is chosen.
        teacherVideo.setVolume(true);
        coursewareVideo.setVolume(false);

        if ("1".equals(this.livePicture)) {
            playInfo.teacherUrl = SubStreamUtils.toSubStreamUrl(playInfo.teacherUrl);
            playInfo.studentUrl = SubStreamUtils.toSubStreamUrl(playInfo.studentUrl);
            playInfo.courseUrl = SubStreamUtils.toSubStreamUrl(playInfo.courseUrl);

        } else {
            playInfo.teacherUrl = SubStreamUtils.toMainStreamUrl(playInfo.teacherUrl);
            playInfo.studentUrl = SubStreamUtils.toMainStreamUrl(playInfo.studentUrl);
            playInfo.courseUrl = SubStreamUtils.toMainStreamUrl(playInfo.courseUrl);
        }


        int count = playInfo.countUrls();

        // One URL plays only in the first pane. Two or three also fill the second pane through
        // refreshPlayback. Zero URLs play nothing.
        switch (count) {
            case 1:
                playTeacherVideo(playInfo.getPreferredUrl());
                break;

            case 2:
            case 3:
                playTeacherVideo(playInfo.getPreferredUrl());
                refreshPlayback();
                break;

            default:
                return;
        }
    }

    /**
     * Enters or leaves fullscreen for the first pane. Entering forces landscape, hides the title
     * bar and button, shrinks the container and stretches the video. Leaving restores portrait and
     * the container's weighted size.
     */
    private void toggleTeacherFullscreen(View v) {
        if (portrait) {
            // Recorded so that the back key can undo the right pane through exitFullscreen.
            lastFullscreenViewId = v.getId();

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            titleBarView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);

            teacherContainer.setLayoutParams(minimizedParams);
            teacherVideo.setLayoutParams(fullscreenParams);

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            titleBarView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);

            teacherContainer.setLayoutParams(normalParams);
        }

        portrait = !portrait;
    }

    /**
     * Back-key path out of fullscreen. It restores the window and then restores the pane whose
     * checkbox entered fullscreen.
     */
    private void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        titleBarView.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);

        if (teacherCheckBox.getId() == lastFullscreenViewId) {
            teacherContainer.setLayoutParams(normalParams);
            // setChecked(false) calls onCheckedChanged synchronously while portrait is still
            // false, which runs the toggle's restore branch and flips portrait. The assignment at
            // the end keeps it true either way.
            teacherCheckBox.setChecked(false);

        } else {
            if (coursewareCheckBox.getId() == lastFullscreenViewId) {
                coursewareVideoContainer.setLayoutParams(normalParams);
                coursewareCheckBox.setChecked(false);
            }
        }

        portrait = true;
    }

    /**
     * Sends one camera command at fixed speed SPEED1 for the pad last touched. Before the device
     * list arrives, or when it is too short, nothing is sent.
     */
    private void sendPtzCommand(PtzCommand.PtzDirection action, PtzCommand.PtzAction state) {
        String ipString;

        if (controlMode == ControlMode.TEACHER) {
            if (ListUtil.isNullOrEmpty(deviceList)) {
                return;
            } else {
                ipString = deviceList.get(0).tea_ip;
            }

        } else if (controlMode == ControlMode.COURSE) {

            // The second pad needs at least two device entries because it uses entry 1's vga_ip.
            // For example, a single-entry list drops its commands.
            if (ListUtil.isNullOrEmpty(deviceList) || deviceList.size() < 2) {
                return;
            } else {
                ipString = deviceList.get(1).vga_ip;
            }

        } else {
            Logger.error("controlMode " + controlMode + "  unknow");
            return;
        }

        playPresenter.sendPtzCommand(ipString, action, state, SPEED1, playInfo.deviceId);
    }

    /**
     * A status of "1" marks the evaluation as done. That stops the retry in onRestart and relabels
     * the button. Any other status is ignored.
     */
    @Override
    public void onCommentStatus(String status, ErrorResponse le) {
        // 修改評價狀態
        if ("1".equals(status)) {
            authStatus = status;
            actionButton.setText(R.string.title_poll_result);
        }
    }

    @Override
    public void onResultCode(int result, ErrorResponse le) {
        // SUCCESS comes from the base class. Any other code shows an empty-data toast.
        if (result != SUCCESS) {
            ToastUtil.showShort(R.string.jyd_toast_empty_data);
        }
    }

    /**
     * Answer to a report. Status 0 restarts the second count at 1, so under the timer the next
     * report comes after 299 more ticks. If an exit is pending, the activity closes here whatever
     * the status is.
     */
    @Override
    public void onComment(BaseResponse le, ErrorResponse lr) {
        if (le.STATUS == 0) {
            synchronized (this) {
                playedSeconds = 1;
            }
        }

        if (finishing) {
            this.finish();
        }
    }

    /**
     * A non-null answer stores the device list and starts playback. Otherwise the server's message
     * is shown, or a fixed message when there is none.
     */
    @Override
    public void onVideo(ZfipListResponse videos, ErrorResponse le) {
        if (videos != null) {
            deviceList = videos.result;
            startPlayback();
        } else if (le != null && !TextUtils.isEmpty(le.ERRMSG)) {
            ToastUtil.showLong(le.ERRMSG);
        } else {
            ToastUtil.showLong("无视频直播信息");
        }
    }

    /**
     * Timer messages from uiHandler: 54 and 55 hide the teacher and second control pads, 64 closes
     * the audio popup, and 68 and 69 close the quality and mode popups. Any other code is ignored.
     */
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 54:
                teacherControls.setVisibility(View.GONE);
                break;
            case 55:
                coursewareControls.setVisibility(View.GONE);
                break;
            case 64:
                // After closing the popup, control falls into default and returns.
                dismissSourcePopup();
            default:
                return false;

            case 68:
                if (moreMenuPopup != null) {
                    moreMenuPopup.dismiss();
                }
                // falls through: the mode popup is closed as well

            case 69:
                if (modePopup != null) {
                    modePopup.dismiss();
                }
                break;
        }

        // Returning false lets the Handler also run its own handleMessage, which for a plain
        // Handler does nothing.
        return false;
    }

    /**
     * Toggles the first pane's control pad on touch. Showing it starts the 10 s auto-hide, and
     * hiding it uses INVISIBLE. Both orientations behave the same, and false leaves the event to
     * the view.
     */
    private boolean onTeacherVideoTouch(View v, MotionEvent event) {
        if (portrait) {
            if (teacherControls.getVisibility() == View.VISIBLE) {
                teacherControls.setVisibility(View.INVISIBLE);
            } else {
                teacherControls.setVisibility(View.VISIBLE);
                scheduleHideControls(teacherControls);
            }

        } else {
            if (teacherControls.getVisibility() == View.VISIBLE) {
                teacherControls.setVisibility(View.INVISIBLE);
            } else {
                teacherControls.setVisibility(View.VISIBLE);
                scheduleHideControls(teacherControls);
            }
        }

        return false;
    }

    /**
     * Same toggle for the second pane's control pad and its own hide timer.
     */
    private boolean onCourseVideoTouch(View v, MotionEvent event) {
        if (portrait) {
            if (coursewareControls.getVisibility() == View.VISIBLE) {
                coursewareControls.setVisibility(View.INVISIBLE);
            } else {
                coursewareControls.setVisibility(View.VISIBLE);
                scheduleHideControls(coursewareControls);
            }

        } else {
            if (coursewareControls.getVisibility() == View.VISIBLE) {
                coursewareControls.setVisibility(View.INVISIBLE);
            } else {
                coursewareControls.setVisibility(View.VISIBLE);
                scheduleHideControls(coursewareControls);
            }
        }

        return false;
    }

    public void onHomeworkList(ArrayList<ScheduleItem> list, ErrorResponse le) {

    }

    public void onSoundType(String soundType, ErrorResponse error) {

    }

    /**
     * Starts this screen for a result from an activity. PlayInfo travels as JSON and the user as a
     * Parcelable.
     */
    public static void launch(Activity activity, PlayInfo playInfo, User user, int requestCode) {
        Intent intent = new Intent(activity, PlayStreamMediaActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(playInfo));
        intent.putExtra("com.talsarel.schoollive.user", user);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Same as launch, but the result goes back to the fragment.
     */
    public static void launchFromFragment(Fragment fragment, PlayInfo playInfo, User user, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), PlayStreamMediaActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(playInfo));
        intent.putExtra("com.talsarel.schoollive.user", user);

        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends the play-time report on the thread that created it, which is the main thread in
     * onCreate. The weak reference lets the activity be collected while messages are still
     * pending.
     */
    private static class PlayTimeHandler extends Handler {
        private final WeakReference<PlayStreamMediaActivity> activityReference;

        public PlayTimeHandler(PlayStreamMediaActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayStreamMediaActivity activity = activityReference.get();

            if (activity != null) {
                // Reports the counted seconds as a string along with the user id and liveId. The
                // other arguments are fixed.
                activity.playPresenter.submitPlayEval(activity.user.id, activity.playInfo.liveId, "1", "", "",
                        activity.playedSeconds + "");
            }
        }
    }

    /**
     * Restarts the 10 s hide timer of one pad by replacing its pending message. For example,
     * showing the pad at t=0 and pressing a button at t=4 s hides it at t=14 s. Views other than
     * the two pads are ignored.
     */
    private void scheduleHideControls(View controlView) {
        if (controlView.getId() == R.id.ll_controls_teacher) {
            uiHandler.removeMessages(54);
            uiHandler.sendEmptyMessageDelayed(54, 10000L);

        } else if (controlView.getId() == R.id.ll_controls_coursewarevideo) {
            uiHandler.removeMessages(55);
            uiHandler.sendEmptyMessageDelayed(55, 10000L);
        }
    }

    /**
     * Title-bar exit. It marks the screen as finishing and either closes it at once or first sends
     * a final report.
     */
    private void onExitClick(View v) {
        teacherVideo.destroyDrawingCache();
        coursewareVideo.destroyDrawingCache();

        finishing = true;

        // playedSeconds only grows while the timer exists, and the timer exists exactly when
        // playTimeHandler does. A value of 60 closes at once, while 61 sends the report and waits
        // for onComment to finish.
        if (playedSeconds > 60) {
            playTimeHandler.sendEmptyMessage(0);
        } else {
            this.finish();
        }
    }

    /**
     * Evaluation button. Type 1 submits through the presenter, and type 2 opens the result screen
     * for request code 1.
     */
    private void onEvaluateClick(View v) {
        PlayInfo play = playInfo;

        if (play.evaluationType == 1) {
            playPresenter.submitDormEval(play.deviceId, play.lessonId, user.id);
        }

        else if (play.evaluationType == 2) {
            Intent intent = new Intent(context, PingJiaResultActivity.class);

            intent.putExtra("eDetailId", playInfo.detailId);
            intent.putExtra("message", "评价");

            intent.putExtra("status_time", playInfo.statusTime);

            startActivityForResult(intent, 1);
        }
    }

    /**
     * Fullscreen toggle for the second pane. It mirrors toggleTeacherFullscreen but resizes the
     * second container and video.
     */
    private void toggleCourseFullscreen(View v) {
        if (portrait) {
            lastFullscreenViewId = v.getId();

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

            titleBarView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);

            // A fresh params object is made for each fullscreen entry rather than reusing the
            // shared field value.
            fullscreenParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);

            coursewareVideoContainer.setLayoutParams(minimizedParams);
            coursewareVideo.setLayoutParams(fullscreenParams);

            teacherVideo.destroyDrawingCache();

        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            titleBarView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.VISIBLE);

            coursewareVideoContainer.setLayoutParams(normalParams);
        }

        portrait = !portrait;
    }

    /**
     * Closes the audio popup only when it exists and is showing.
     */
    private void dismissSourcePopup() {
        if (sourceOptionsPopup != null && sourceOptionsPopup.isShowing()) {
            sourceOptionsPopup.dismiss();
        }
    }

    /**
     * Replaces any pending close, so the popup stays open for 5 s after the last audio choice.
     */
    private void scheduleSourcePopupHide() {
        uiHandler.removeMessages(64);
        uiHandler.sendEmptyMessageDelayed(64, 5000L);
    }

    /**
     * Only a null argument is handled: a new PlayStreamPresenter is created, stored as
     * playPresenter and passed to the base class. A non-null argument changes nothing.
     * playPresenter must be set before initViews, which may call it.
     */
    @Override
    protected void attachPresenter(BasePresenter presenter) {
        if (presenter == null) {
            presenter = new PlayStreamPresenter();
            playPresenter = (PlayStreamPresenter) presenter;

            super.attachPresenter(presenter);
        }
    }

    /**
     * Applies an audio-source choice from the popup. It stores the choice for later reloads, sets
     * both panes' volumes, moves the checkmark and schedules the popup to close.
     */
    public void onAudioSourceClick(View v) {
        TextView audioSourceView = (TextView) v;
        audioSourceId = v.getId();

        switch (v.getId()) {
            case R.id.teacherAudio:
                teacherVideo.setVolume(true);
                coursewareVideo.setVolume(false);
                break;

            case R.id.studentAudio:
                // Student audio unmutes whichever pane is currently playing the student URL and
                // mutes the other. When neither pane plays it, both are muted. Courseware below
                // follows the same rule.
                String url = teacherVideo.getVideoPath();
                String string = coursewareVideo.getVideoPath();

                if (url != null && url.equals(playInfo.studentUrl)) {
                    teacherVideo.setVolume(true);
                    coursewareVideo.setVolume(false);

                } else if (string != null && string.equals(playInfo.studentUrl)) {
                    teacherVideo.setVolume(false);
                    coursewareVideo.setVolume(true);

                } else {
                    teacherVideo.setVolume(false);
                    coursewareVideo.setVolume(false);
                }
                break;

            case R.id.coursewareAudio:
                url = teacherVideo.getVideoPath();
                string = coursewareVideo.getVideoPath();

                if (url != null && url.equals(playInfo.courseUrl)) {
                    teacherVideo.setVolume(true);
                    coursewareVideo.setVolume(false);

                } else if (string != null && string.equals(playInfo.courseUrl)) {
                    teacherVideo.setVolume(false);
                    coursewareVideo.setVolume(true);

                } else {
                    teacherVideo.setVolume(false);
                    coursewareVideo.setVolume(false);
                }
                break;

            case R.id.muteAudio:
                teacherVideo.setVolume(false);
                coursewareVideo.setVolume(false);
                break;
        }

        highlightOption(audioSourceView);
        scheduleSourcePopupHide();
    }

    /**
     * Fullscreen checkboxes. A check while in portrait enters fullscreen, and an uncheck while in
     * landscape leaves it. The other two combinations are ignored, so a checkbox change made while
     * already in the target state does nothing.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int viewId = -1;
        if (isChecked && portrait) {
            viewId = buttonView.getId();
        } else if (!isChecked && !portrait) {
            viewId = buttonView.getId();
        }

        if (viewId == -1) {
            return;
        }

        switch (viewId) {
            case R.id.mute_coursewarevideo:
                toggleCourseFullscreen(buttonView);
                break;

            case R.id.mute_teacher:
                toggleTeacherFullscreen(buttonView);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must exist before initViews, readIntentArgs must fill playInfo
        // before initViews and the timer check, and the video query comes last.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_stream_media);

        readIntentArgs();
        initViews();

        String scheduleState = playInfo.statusCode;

        // The play timer runs only when the schedule has a status code. Without one,
        // playTimeHandler stays null and nothing is reported.
        if (scheduleState != null && !"".equals(scheduleState)) {
            // report the play time every 300 counted seconds
            playTimeHandler = new PlayTimeHandler(this);

            // Cancels a timer left from an earlier run so that only one counts.
            if (playTimer != null) {
                playTimer.cancel();
                playTimer = null;
            }

            playTimer = new Timer();

            playTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The pause check and the increment share the activity lock with the reset in
                    // onComment, so a reset does not interleave with a tick.
                    synchronized (PlayStreamMediaActivity.this) {
                        if (!playing) {
                            return;
                        }
                        ++playedSeconds;
                    }

                    // Checked after every counted tick. For example, ticks 300 and 600 each send a
                    // report, and ticks made while paused are never counted.
                    if (playedSeconds % 300 == 0) {
                        playTimeHandler.sendEmptyMessage(0);
                    }
                }
            };

            // First tick at once, then one per second, on the Timer's own thread.
            playTimer.schedule(playTimerTask, 0, 1000);
        }

        playPresenter.queryVideo(playInfo.deviceId);
    }

    @Override
    protected void onDestroy() {
        // Stops counting and frees both players when the screen goes away.
        super.onDestroy();

        if (playTimer != null) {
            playTimer.cancel();
            playTimer = null;
        }

        teacherVideo.release();
        coursewareVideo.release();
    }

    /**
     * Back leaves fullscreen when in landscape. In portrait it follows the same exit rule as
     * onExitClick. The key is always consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!portrait) {
                exitFullscreen();
            } else {
                finishing = true;

                if (playedSeconds > 60) {
                    playTimeHandler.sendEmptyMessage(0);
                } else {
                    this.finish();
                }
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the play timer from counting while the screen is in the background.
        playing = false;
    }

    /**
     * While authStatus is still "0", the evaluation state is requested again whenever the screen
     * comes back.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if ("0".equals(authStatus)) {
            playPresenter.submitEval(playInfo.lessonId, user.id);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes counting and rebinds the click and touch listeners.
        playing = true;
        bindTouchListeners();
    }

    /**
     * Looks up the views, sets the initial labels, button state and listeners, then adapts the
     * layout to the number of stream URLs.
     */
    protected void initViews() {
        // Set here on the shared params so that restored containers split the height evenly.
        normalParams.weight = 1.0F;

        coursewareVideoContainer = findViewById(R.id.rl_container_coursewarevideo);
        teacherContainer = findViewById(R.id.rl_container_teacher);

        teacherQualityText = findViewById(R.id.tv_menu_quality_teacher);
        coursewareQuality = findViewById(R.id.tv_menu_quality_coursewarevideo);

        if ("1".equals(livePicture)) {
            teacherQualityText.setText("标清");
            coursewareQuality.setText("标清");
        } else {
            teacherQualityText.setText("高清");
            coursewareQuality.setText("高清");
        }

        teacherControls = findViewById(R.id.ll_controls_teacher);
        coursewareControls = findViewById(R.id.ll_controls_coursewarevideo);

        coursewareMode = findViewById(R.id.tv_mode);
        coursewareMode.setOnClickListener(modeClickListener);

        titleBarView = findViewById(R.id.title_navbar);
        initTitleBar();

        actionButton = findViewById(R.id.btn_complete_evaluation);

        // Without a status code the button is only relabelled. With one, the evaluation state is
        // requested when a lessonId exists, and the button is enabled.
        if (TextUtils.isEmpty(playInfo.statusCode)) {
            actionButton.setText(R.string.title_cancel_poll);
        } else {
            if (!TextUtils.isEmpty(playInfo.lessonId)) {
                playPresenter.submitEval(playInfo.lessonId, user.id);
            }

            actionButton.setEnabled(true);
        }

        teacherVideo = findViewById(R.id.vv_teacherVideo);
        teacherVideo.setDrawingCacheEnabled(false);

        coursewareVideo = findViewById(R.id.vv_coursewareVideo);
        coursewareVideo.setDrawingCacheEnabled(false);

        // The pads start visible and hide themselves after 10 s.
        scheduleHideControls(teacherControls);
        scheduleHideControls(coursewareControls);

        teacherVideo.setOnErrorListener(teacherErrorListener);
        coursewareVideo.setOnErrorListener(coursewareErrorListener);

        teacherCheckBox = findViewById(R.id.mute_teacher);
        coursewareCheckBox = findViewById(R.id.mute_coursewarevideo);

        teacherCheckBox.setOnCheckedChangeListener(this);
        coursewareCheckBox.setOnCheckedChangeListener(this);

        bindControlPads();

        int splitType = playInfo.countUrls();

        // One URL hides the teacher container. Two hide the mode selector, since refreshPlayback
        // ignores sourceRole then. Zero shows a toast. Three keep the full layout.
        switch (splitType) {
            case 1:
                teacherContainer.setVisibility(View.INVISIBLE);
                break;
            case 2:
                coursewareMode.setVisibility(View.INVISIBLE);
                break;
            case 0:
                ToastUtil.showLong("未配置视频");
                break;
        }
    }

    @Override
    protected String buildEvalUrl(String title) {
        // Builds the evaluation URL through the presenter from the device, lesson and user, with
        // fixed type "2".
        return playPresenter.buildEvalUrl(playInfo.deviceId, playInfo.lessonId, user.id, "2", title, "");
    }

    /**
     * Wires the six buttons of each camera pad to that pad's listener. Without cloud permission,
     * both pads are hidden and no listeners are attached.
     */
    private void bindControlPads() {
        View teacherLayout = findViewById(R.id.rl_ptz_teacher);
        View coursewareLayout = findViewById(R.id.rl_ptz_coursewarevideo);

        // 雲台權限
        if (!user.isGainCloudAuth()) {
            teacherLayout.setVisibility(View.INVISIBLE);
            coursewareLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // Set touchListeners for controllers
        teacherLayout.findViewById(R.id.img_control_left).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.img_control_right).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.img_control_up).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.img_control_down).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.img_control_far).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.img_control_near).setOnTouchListener(teacherTouchListener);

        coursewareLayout.findViewById(R.id.img_control_left).setOnTouchListener(coursewareTouchListener);
        coursewareLayout.findViewById(R.id.img_control_right).setOnTouchListener(coursewareTouchListener);
        coursewareLayout.findViewById(R.id.img_control_up).setOnTouchListener(coursewareTouchListener);
        coursewareLayout.findViewById(R.id.img_control_down).setOnTouchListener(coursewareTouchListener);
        coursewareLayout.findViewById(R.id.img_control_far).setOnTouchListener(coursewareTouchListener);
        coursewareLayout.findViewById(R.id.img_control_near).setOnTouchListener(coursewareTouchListener);
    }

    /**
     * Closes the quality popup after 10 s, replacing any earlier pending close.
     */
    private void scheduleMoreMenuHide() {
        uiHandler.removeMessages(68);
        uiHandler.sendEmptyMessageDelayed(68, 10000L);
    }

    /**
     * Closes the mode popup after 10 s, replacing any earlier pending close.
     */
    private void scheduleModeMenuHide() {
        uiHandler.removeMessages(69);
        uiHandler.sendEmptyMessageDelayed(69, 10000L);
    }

    /**
     * Builds the quality popup once. A transparent background together with outside-touchable lets
     * a tap outside close it.
     */
    private void initMoreMenuPopup() {
        moreMenuView = View.inflate(context, R.layout.popup_window_quality, null);

        TextView highQualityView = moreMenuView.findViewById(R.id.tv_quality_hd);
        TextView lowQualityView = moreMenuView.findViewById(R.id.tv_quality_sd);

        highQualityView.setOnClickListener(moreMenuClickListener);
        lowQualityView.setOnClickListener(moreMenuClickListener);

        moreMenuPopup = new PopupWindow(moreMenuView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        moreMenuPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        moreMenuPopup.setOutsideTouchable(true);

        // Measured here so that teacherTouchAction can read the popup's size and center it before
        // the first show.
        moreMenuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Builds the mode popup with its student and courseware items and measures it for positioning,
     * in the same way as the quality popup.
     */
    private void initModePopup() {
        modeOptionsView = View.inflate(context, R.layout.popup_window_wm, null);

        modeOptionsView.findViewById(R.id.studentAudio).setOnClickListener(modeItemListener);
        modeOptionsView.findViewById(R.id.coursewareAudio).setOnClickListener(modeItemListener);

        modePopup = new PopupWindow(modeOptionsView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        modePopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
        modePopup.setOutsideTouchable(true);

        modeOptionsView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Shows the notice text and wires the title bar: the cancel button exits through onExitClick,
     * and the OK button opens the audio-source popup.
     */
    private void initTitleBar() {
        titleBarView.setMessage(playInfo.noticeText);
        titleBarView.setCancelButtonVisibility(View.VISIBLE);

        titleBarView.setCancelButton("", -1, v -> PlayStreamMediaActivity.this.onExitClick(v));

        titleBarView.setOkButton("", R.drawable.ui_icon, v -> showSourceOptions(v));
    }

}
