/*
 * Plays back up to three recorded videos of a course, one for each tab, and shows the course info
 * and a button that opens the comment screen. start sends a PlaybackInfo as JSON in the intent,
 * and onCreate decodes it before any view setup, because every later method reads it. One Handler
 * handles two messages: 0 refreshes the seek bar and time every 400 ms, and 1 hides the controls
 * after 10 s. Touches, tab changes, seeks and the play button post or cancel these messages.
 * currentTab, playPosition and isPaused are shared by the tabs, the seek bar and the lifecycle
 * methods, and onResume uses them to reload the current tab where it stopped.
 */
package com.talsarel.schoollive.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.mine.PingJiaResultActivity;
import com.drasalin.android.media.widget.IjkVideoView;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.ToastUtil;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 回看直播
 */
public class PlayBackActivity extends BaseActivity implements View.OnClickListener {


    private RadioButton rbtnOne, rbtnTwo, rbtnThree;
    private LinearLayout topBar;
    private RelativeLayout controlsLayout;
    private IjkVideoView videoView;
    private ImageView orientationButton;
    private ImageView playButton;
    private TextView currentTimeView;
    private TextView durationView;
    private SeekBar progressBar;
    /**
     * Changed only by the orientation button. It decides what Back does and whether a focus change
     * records the video size.
     */
    private boolean isPortrait = true;
    private Handler handler;
    private LinearLayout tabLayout;
    /**
     * Set only by the play button. Tab changes and the end of a seek clear it.
     */
    private boolean isPaused;
    /**
     * The last video size measured in portrait, restored when leaving landscape.
     */
    private int videoWidth, videoHeight;
    private Button actionButton;


    /**
     * The PlaybackInfo is sent as JSON under the args key, which onCreate decodes with the same
     * key. The result comes back to the caller under requestCode.
     */
    public static void start(Activity activity, PlaybackInfo info, String user, int requestCode) {
        Intent intent = new Intent(activity, PlayBackActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(info));
        intent.putExtra("com.talsarel.schoollive.user", user);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be decoded before initViews and showInfo, because both read playbackInfo fields
        // directly.
        playbackInfo = JsonUtil.fromJson(getIntent().getStringExtra("com.talsarel.schoollive.args"), PlaybackInfo.class);
        setContentView(R.layout.activity_play_back);
        initViews();
        showInfo();

        setupTitleBar();
        // The handler is created last. Messages are posted only from listeners and lifecycle
        // callbacks, which fire after onCreate returns.
        handler = new Handler(messageCallback);

    }

    private TitleNavBarView titleBar;

    /**
     * The cancel button sets the result and then finishes, the same as pressing Back in portrait.
     */
    private void setupTitleBar() {
        titleBar = (TitleNavBarView) findViewById(R.id.titleBar);
        String message = getString(R.string.backg_stage_live_notification);

        titleBar.setMessage(message);
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        titleBar.setCancelButton("", 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResultIfNeeded();
                PlayBackActivity.this.finish();
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupVideoView() {
        videoView.setOnTouchListener(touchListener);
        videoView.setOnPreparedListener(preparedListener);
        videoView.setVolume(true);
    }

    private PlaybackInfo playbackInfo;

    private void initViews() {
        actionButton = (Button) findViewById(R.id.btnAction);
        // When userType is "0", the button depends on statusTime: "3" disables it, "1" hides it,
        // and any other value leaves it active for commenting. A null userType, or a null
        // statusTime when userType is "0", throws NullPointerException.
        if (playbackInfo.userType.equals("0")) {
            switch (playbackInfo.statusTime) {
                case "3":
                    actionButton.setText(R.string.over);
                    actionButton.setEnabled(false);
                    break;
                case "1":
                    actionButton.setText(R.string.appointmented);
                    actionButton.setVisibility(View.GONE);
                    break;
                default:
                    actionButton.setText(R.string.back_to_comment);
                    break;
            }
        } else if (playbackInfo.userType.equals("1")) {
            actionButton.setText(R.string.edit_comment);
        }

        // 标签栏
        tabLayout = (LinearLayout) findViewById(R.id.layoutTab);
        rbtnOne = (RadioButton) findViewById(R.id.rbtnOne);
        rbtnTwo = (RadioButton) findViewById(R.id.rbtnTwo);
        rbtnThree = (RadioButton) findViewById(R.id.rbtnThree);

        topBar = (LinearLayout) findViewById(R.id.top_bar);
        videoView = (IjkVideoView) findViewById(R.id.videoView);
        setupVideoView();


        controlsLayout = (RelativeLayout) findViewById(R.id.controlsLayout);
        playButton = (ImageView) findViewById(R.id.ivPlay);
        currentTimeView = (TextView) findViewById(R.id.tvCurrentTime);
        durationView = (TextView) findViewById(R.id.tvTotalTime);
        progressBar = (SeekBar) findViewById(R.id.progressBar);
        orientationButton = (ImageView) findViewById(R.id.ivOrientationSwitch);
        orientationButton.setOnClickListener(this);
        playButton.setOnClickListener(this);


        rbtnOne.setOnClickListener(this);
        rbtnTwo.setOnClickListener(this);
        rbtnThree.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(seekListener);


        // Opens the comment screen with request code 1, which onActivityResult checks. The message
        // extra depends on userType, and no message is sent for other types.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PingJiaResultActivity.class);
                intent.putExtra("eDetailId", playbackInfo.eDetailId);
                intent.putExtra("status_time", playbackInfo.statusTime);
                if (playbackInfo.userType.equals("0")) {
                    intent.putExtra("message", "评价");
                } else if (playbackInfo.userType.equals("1")) {
                    intent.putExtra("message", "详情");
                }
                startActivityForResult(intent, 1);
            }
        });


    }

    /**
     * Only userType "1" reports RESULT_OK. After a comment screen returns OK, onActivityResult
     * sets userType to "1", so leaving afterwards reports OK.
     */
    private void setResultIfNeeded() {
        if ("1".equals(playbackInfo.userType)) {
            setResult(RESULT_OK);
        }
    }

    /**
     * Each view is filled only when its field is non-empty; otherwise the view keeps the text from
     * the layout.
     */
    private void showInfo() {
        if (!TextUtils.isEmpty(playbackInfo.courseName)) {
            TextView courseNameView = (TextView) findViewById(R.id.tvCourseName);
            courseNameView.setText(playbackInfo.courseName);
        }

        if (!TextUtils.isEmpty(playbackInfo.teacherName)) {
            TextView teacherNameView = (TextView) findViewById(R.id.tvTeacherName);
            teacherNameView.setText(playbackInfo.teacherName);
        }

        if (!TextUtils.isEmpty(playbackInfo.peopleNum)) {
            TextView peopleNumberView = (TextView) findViewById(R.id.tvPeopleNum);
            peopleNumberView.setText(playbackInfo.peopleNum);
        }

        if (!TextUtils.isEmpty(playbackInfo.courseTime)) {
            TextView courseTimeView = (TextView) findViewById(R.id.tvCourseTime);
            courseTimeView.setText(playbackInfo.courseTime);
        }

        if (!TextUtils.isEmpty(playbackInfo.mark)) {
            TextView markView = (TextView) findViewById(R.id.tvMark);
            markView.setText(playbackInfo.mark);

        }

    }


    /**
     * Both start at 0, so the first onResume plays the first tab from its beginning.
     */
    private int currentTab, playPosition;

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A press on hidden controls, whether GONE or INVISIBLE, shows them and schedules the
            // hide. A press on visible controls hides them at once.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (controlsLayout.getVisibility() != View.VISIBLE) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                } else {
                    controlsLayout.setVisibility(View.GONE);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.performClick();
            }
            // Returning false leaves the event to the view's own handling. The ACTION_UP step
            // calls performClick so that accessibility services see the click.
            return false;
        }
    };


    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Pauses the video and stops both timers, so the progress loop does not move the thumb
            // while the user drags it.
            playButton.setImageResource(R.drawable.play_btn);
            if (videoView.isPlaying()) {
                videoView.pause();
            }
            cancelHideControls();
            cancelProgressUpdate();
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Progress is in milliseconds because onPrepared sets the maximum to the duration. The
            // video then resumes from there, and the pause state is cleared.
            playPosition = seekBar.getProgress();
            isPaused = false;
            resumePlayback();
            scheduleHideControls();
            startProgressUpdate();
        }
    };

    /**
     * Seeks before starting, so playback continues from playPosition and not from wherever the
     * player last stopped.
     */
    private void resumePlayback() {
        playButton.setImageResource(R.drawable.pause_btn);
        videoView.seekTo(playPosition);
        videoView.start();
    }

    private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The seek bar works in milliseconds and the label in seconds. For example, 5400000 ms
            // gives 5400 s, which is at least 3600, so formatSecondsToTime is used; 1500000 ms
            // gives 1500 s, so formatMinutesToTime is used.
            int duration = videoView.getDuration();
            int progress = duration / 1000; //总时间

            progressBar.setMax(duration);
            String durationStr = "";
            if (progress >= 3600) {
                durationStr = DateUtil.formatSecondsToTime(progress);
            } else {
                durationStr = DateUtil.formatMinutesToTime(progress);
            }
            durationView.setText(durationStr);
            // Keeps the icon in step with the pause state carried over, since onResume can prepare
            // a video that is then paused.
            playButton.setImageResource(isPaused ? R.drawable.play_btn : R.drawable.pause_btn);
            scheduleHideControls();
            startProgressUpdate();
        }
    };

    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    // Message 0 stores the position so that onPause and onResume can restart from
                    // it. The buffer bar scales the percentage to the maximum: 50% of a 600000 ms
                    // maximum gives a secondary progress of 300000.
                    playPosition = videoView.getCurrentPosition();
                    int playTime = playPosition / 1000;
                    int bufferPercentage = videoView.getBufferPercentage();
                    progressBar.setSecondaryProgress(bufferPercentage * progressBar.getMax() / 100);
                    progressBar.setProgress(playPosition);
                    String currentTime = "";
                    if (playTime >= 3600) {
                        currentTime = DateUtil.formatSecondsToTime(playTime);
                    } else {
                        currentTime = DateUtil.formatMinutesToTime(playTime);
                    }
                    currentTimeView.setText(currentTime);

                    // The loop stops only through cancelProgressUpdate, which runs on seek start,
                    // in onPause and in onDestroy.
                    handler.sendEmptyMessageDelayed(0, 400);
                    break;
                case 1:
                    // Message 1 makes the controls INVISIBLE, which the touch listener treats as
                    // hidden and shows again on the next press.
                    controlsLayout.setVisibility(View.INVISIBLE);
                    break;
            }
            return true;
        }
    };

    /**
     * Removes any pending hide before posting a new one, so only the latest call's 10 s countdown
     * applies.
     */
    private void scheduleHideControls() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
        handler.sendEmptyMessageDelayed(1, 10000);
    }

    /**
     * Maps tab index 0 to 2 to the three URLs. Any other index gives an empty string, which
     * playTab treats as having no video.
     */
    private String getVideoUrl(int type) {
        String url = "";
        switch (type) {
            case 0:
                url = playbackInfo.firstVideoUrl;
                break;
            case 1:
                url = playbackInfo.secondVideoUrl;
                break;
            case 2:
                url = playbackInfo.thirdVideoUrl;
                break;
        }
        return url;
    }

    private void cancelHideControls() {
        if (handler.hasMessages(1)) {
            handler.removeMessages(1);
        }
    }

    private void cancelProgressUpdate() {
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    /**
     * Cancels first so that only one refresh loop runs, even if this is called while a loop is
     * already running.
     */
    private void startProgressUpdate() {
        cancelProgressUpdate();
        handler.sendEmptyMessage(0);
    }

    /**
     * An empty or null URL stops playback and shows a toast. Otherwise the URL is loaded full size
     * and started, which later triggers onPrepared.
     */
    private void playTab(int index) {
        String url = getVideoUrl(index);
        if (TextUtils.isEmpty(url)) {
            videoView.destroyDrawingCache();
            videoView.stopPlayback();
            ToastUtil.showShort(R.string.no_video_to_play);
            return;
        }
        videoView.setBackgroundResource(android.R.color.transparent);
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoView.setRender(1);
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the comment screen changes the state. It switches the button to
        // editing and sets statusTime to "2" and userType to "1", which then controls the result
        // sent when leaving.
        if (resultCode == RESULT_OK && requestCode == 1) {
            actionButton.setText(R.string.edit_comment);
            playbackInfo.statusTime = "2";
            playbackInfo.userType = "1";
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rbtnOne:
                // Each tab acts only when it is not already current. It shows the controls, clears
                // the pause state and starts that tab's URL.
                if (currentTab != 0) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                    currentTab = 0;
                    isPaused = false;
                    playTab(currentTab);
                }
                break;
            case R.id.rbtnTwo:
                if (currentTab != 1) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                    currentTab = 1;
                    isPaused = false;
                    playTab(currentTab);
                }
                break;
            case R.id.rbtnThree:
                if (currentTab != 2) {
                    controlsLayout.setVisibility(View.VISIBLE);
                    scheduleHideControls();
                    currentTab = 2;
                    isPaused = false;
                    playTab(currentTab);
                }
                break;
            case R.id.ivOrientationSwitch:
                // In portrait, with the bars shown, this branch switches to landscape full screen.
                if (isPortrait) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    orientationButton.setImageResource(R.drawable.ico_jydstop);
                    titleBar.setVisibility(View.GONE);
                    topBar.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.GONE);
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    orientationButton.setImageResource(R.drawable.expand_btn);
                    titleBar.setVisibility(View.VISIBLE);
                    topBar.setVisibility(View.VISIBLE);
                    tabLayout.setVisibility(View.VISIBLE);
                    // Restores the size recorded by onWindowFocusChanged while in portrait, rather
                    // than filling the screen.
                    videoView.setLayoutParams(new FrameLayout.LayoutParams(videoWidth, videoHeight));
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                isPortrait = !isPortrait;
                break;
            case R.id.ivPlay:
                cancelHideControls();
                // isPaused starts false, so the first tap pauses. When it is true, the video was
                // paused by this button and is resumed.
                if (isPaused) {
                    videoView.start();
                    playButton.setImageResource(R.drawable.pause_btn);
                    scheduleHideControls();
                } else {
                    videoView.pause();
                    playButton.setImageResource(R.drawable.play_btn);
                }
                isPaused = !isPaused;
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the refresh loop, so playPosition keeps the last position it recorded, which can
        // be up to 400 ms old; onResume restarts from there.
        videoView.pause();
        cancelProgressUpdate();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // performClick marks the current tab's radio button as checked. onClick itself does
        // nothing here because currentTab already matches.
        if (currentTab == 0) {
            rbtnOne.performClick();
        } else if (currentTab == 1) {
            rbtnTwo.performClick();
        } else if (currentTab == 2) {
            rbtnThree.performClick();
        }
        // Reloads the current tab, seeks to the saved position, and pauses again if the user had
        // paused.
        playTab(currentTab);
        videoView.seekTo(playPosition);
        if (isPaused) {
            videoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the refresh loop and playback, then drops the view reference.
        super.onDestroy();
        cancelProgressUpdate();
        if (videoView != null) {
            videoView.stopPlayback();
            videoView.destroyDrawingCache();
            videoView = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, Back leaves with the result. In landscape, it returns to portrait instead.
        // Other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPortrait) {
                setResultIfNeeded();
                finish();
            } else {
                // The click goes through the landscape branch of onClick, which returns to
                // portrait and flips isPortrait.
                orientationButton.performClick();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // The size is recorded only in portrait, so the dimensions restored when leaving landscape
        // are the portrait ones.
        if (isPortrait) {
            videoWidth = videoView.getWidth();
            videoHeight = videoView.getHeight();
        }
    }

    /**
     * Filled from the JSON sent by start. Every field is a String; userType and statusTime are
     * compared with fixed codes such as "0", "1" and "3".
     */
    public static class PlaybackInfo {
        public String courseName;
        public String teacherName;
        public String courseTime;
        public String peopleNum;
        public String mark;
        public String eDetailId;
        public String statusTime;
        public String firstVideoUrl;
        public String secondVideoUrl;
        public String thirdVideoUrl;
        public String userType;
    }
}
