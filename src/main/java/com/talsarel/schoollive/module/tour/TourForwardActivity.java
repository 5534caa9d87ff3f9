/*
 * Plays two live camera streams side by side, teacher on the left and student on the right, for a
 * course tour. It lets the user pan and zoom a camera, expand either view to landscape full
 * screen, and submit an evaluation. onCreate reads a JSON ForwardInfo from the launch intent,
 * builds one stream address per video type and, when playUrl is set, starts a one-second timer
 * that counts viewing time. onResume restarts both decoders on a background thread, and onPause
 * stops them and pauses the count. The count is reported through DurationReportHandler every 300
 * seconds and when the user leaves, and presenter callbacks update the join button, reset the
 * count and pick which decoder plays sound.
 */
package com.talsarel.schoollive.module.tour;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.DeviceInfo;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BasePlayActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.view.TpkEvalView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.TpkEvalPresenter;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.drasalin.android.base.dialog.LoadingDialog;
import com.drasalin.android.util.JsonUtil;
import com.drasalin.android.util.Logger;
import com.drasalin.sdk.NetDecode;
import com.drasalin.sdk.NetDecode1;
import com.drasalin.sdk.decoder.Decoder;
import com.drasalin.sdk.decoder.Decoder1;
import com.drasalin.sdk.net.NetWork;
import com.drasalin.sdk.net.NetWork1;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class TourForwardActivity extends BasePlayActivity implements TpkEvalView, Handler.Callback, CompoundButton.OnCheckedChangeListener {

    /**
     * Handler message codes that hide the left and right control panels once their 10 second delay
     * has passed.
     */
    private static final int HIDE_TEACHER_CONTROL = 50;
    private static final int HIDE_STUDENT_CONTROL = 51;
    private SurfaceView leftSurface;
    private SurfaceView rightSurface;
    private TitleNavBarView titleBar;
    private CheckBox rightCheckBox;
    private CheckBox leftCheckBox;
    private RelativeLayout leftControlPanel;
    private RelativeLayout rightControlPanel;
    private DeviceInfo currentDevice;
    private String serverIp;
    /**
     * Replaced by the parsed device list in readIntentExtras; initViews walks it to build the
     * stream addresses.
     */
    private ArrayList<DeviceInfo> streamList = new ArrayList<>(2);
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Routes delayed messages to this activity's handleMessage through Handler.Callback.
     */
    private Handler handler = new Handler(this);
    /**
     * Becomes "1" once onCommentStatus reports the user has joined; onStart only queries the
     * result while it is still "0".
     */
    private String joinState = "0"; // 参与状态

    private User user;

    private LoadingDialog streamLoadingDialog;
    private ForwardInfo forwardInfo;
    private Button actionButton;
    // 课程时长
    private volatile long elapsedSeconds = 0L;
    /**
     * Only created when playUrl is non-empty. elapsedSeconds only grows on the timer, which exists
     * under the same condition, so the >60 branches that use this handler never find it null.
     */
    private DurationReportHandler reportHandler;
    /**
     * Identity token for the init thread. A thread started earlier gives up after a sleep once
     * onPause clears this field or a later startDecoders replaces it.
     */
    private volatile Thread decoderThread;
    private volatile boolean timerRunning = true; // 是否正在走时间，用于暂停和停止播放时

    private String teacherStreamUrl;
    private String studentStreamUrl;
    // 左侧视窗的布局容器
    private RelativeLayout leftContainer;
    // 右侧视窗的布局容器
    private RelativeLayout rightContainer;
    // 标识手机是否处于竖屏状态
    private boolean isPortrait = true;
    private TpkEvalPresenter evalPresenter;
    private boolean finishRequested = false;

    /**
     * fullSizeParams fills the parent. weightedParams gives each container an equal share of the
     * height through weight 1. unweightedParams has zero height and no weight, so a container
     * using it collapses.
     */
    private LinearLayout.LayoutParams fullSizeParams;
    private LinearLayout.LayoutParams unweightedParams;
    private LinearLayout.LayoutParams weightedParams;

    /**
     * Passes ForwardInfo as JSON and the user as a parcelable; the result returns to the fragment
     * under the given request code.
     */
    public static void launch(Fragment fragment, ForwardInfo forwardInfo, User user, int code) {
        Intent intent = new Intent(fragment.getActivity(), TourForwardActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(forwardInfo));
        intent.putExtra("com.talsarel.schoollive.user", user);
        fragment.startActivityForResult(intent, code);
    }

    private void bindListeners() {
        actionButton.setOnClickListener(confirmClickListener);
        leftSurface.setOnTouchListener(surfaceTouchListener);
        rightSurface.setOnTouchListener(surfaceTouchListener);
    }

    private void initLayoutParams() {
        fullSizeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        weightedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        weightedParams.weight = 1f;
        unweightedParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        user = intent.getParcelableExtra("com.talsarel.schoollive.user");
        // forwardInfo is parsed first because its json field holds a second JSON document with the
        // server address and device list. If that parse gives null, serverIp stays null and
        // streamList stays empty.
        forwardInfo = JsonUtil.fromJson(intent
                .getStringExtra("com.talsarel.schoollive.args"), ForwardInfo.class);
        ZfipListResponse result = JsonUtil.fromJson(forwardInfo.json, ZfipListResponse.class);
        if (result != null) {
            serverIp = result.zfip;
            streamList.clear();
            streamList =result.result;
        }
    }

    /**
     * Removing the pending message before re-posting it moves the hide 10 s (1000 * 10 ms) from
     * the latest call. Views other than part1 and part2 are ignored.
     */
    private void scheduleHide(View view) {
        if (view.getId() == R.id.part1) {
            handler.removeMessages(HIDE_TEACHER_CONTROL);
            handler.sendEmptyMessageDelayed(HIDE_TEACHER_CONTROL, 1000 * 10);
        } else if (view.getId() == R.id.part2) {
            handler.removeMessages(HIDE_STUDENT_CONTROL);
            handler.sendEmptyMessageDelayed(HIDE_STUDENT_CONTROL, 1000 * 10);
        }
    }

    private void scheduleDismissLoading() {
        // Closes the loading dialog 5 s after each resume, whether or not the streams have
        // started.
        handler.postDelayed(() -> dismissLoading(), 5 * 1000);
    }

    /**
     * Both decoders are stopped first, so a resume never opens a second session on the same
     * surface. The sound flags keep the server's sound type from onSoundType. Init runs on a new
     * thread because initNetDecoders sleeps.
     */
    private void startDecoders() {
        NetDecode.StopNetDecode(leftSurface);
        NetDecode1.StopNetDecode(rightSurface);
        NetWork.mRunning = true;
        NetWork1.mRunning = true;
        decoderThread = new Thread(this::initNetDecoders);
        decoderThread.start();
        // Restarts the viewing-time count that onPause stopped.
        timerRunning = true;
    }

    private void setupTitleBar() {
        titleBar.setMessage(forwardInfo.message);
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        titleBar.setCancelButton("", -1, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // finishRequested makes onComment close the activity once the duration report is
                // answered. With 60 seconds or less it leaves at once without reporting.
                finishRequested = true;
                if (elapsedSeconds > 60) {
                    reportHandler.sendEmptyMessage(0);
                } else {
                    finish();
                }
            }
        });
        titleBar.setOkButtonVisibility(View.GONE);
    }

    private void initViews() {
        actionButton = findViewById(R.id.confirmButton);
        titleBar = findViewById(R.id.view_title);
        setupTitleBar();

        // Without a playback URL the button shows "no record" and stays disabled, and onCreate
        // starts no duration timer.
        if (TextUtils.isEmpty(forwardInfo.playUrl)) {
            actionButton.setEnabled(false);
            actionButton.setText(R.string.no_record);
        }

        leftSurface = findViewById(R.id.surface1);
        rightSurface = findViewById(R.id.surface2);
        streamLoadingDialog = new LoadingDialog(context);
        leftCheckBox = findViewById(R.id.part1_checkbox);
        rightCheckBox = findViewById(R.id.part2_checkbox);
        leftCheckBox.setOnCheckedChangeListener(this);
        rightCheckBox.setOnCheckedChangeListener(this);
        leftControlPanel = findViewById(R.id.part1);
        rightControlPanel = findViewById(R.id.part2);
        leftContainer = findViewById(R.id.container123);
        rightContainer = findViewById(R.id.container456);

        scheduleHide(leftControlPanel);
        scheduleHide(rightControlPanel);

        // A teacher-type device sets teacherStreamUrl and a student-type device sets
        // studentStreamUrl, and a later device of the same type overwrites the earlier one.
        // currentDevice is left at the last entry, and its TransPort is used for both decoders. An
        // empty list leaves currentDevice null, so initNetDecoders returns without starting
        // anything.
        int len = streamList.size();
        for (int i = 0; i < len; i++) {
            currentDevice = streamList.get(i);
            String video_type_id = currentDevice.video_type_id;
            if (video_type_id.equals(VIDEO_TYPE_TEACHER)) {
                teacherStreamUrl = buildStreamUrl(serverIp, video_type_id, currentDevice);
            } else if (video_type_id.equals(VIDEO_TYPE_STUDENT)) {
                studentStreamUrl = buildStreamUrl(serverIp, video_type_id, currentDevice);
            }
        }
        View cloudServer = findViewById(R.id.cloudServer);
        String cloudauth = user.cloudauth;
        // Camera control touches are wired only when cloudauth is empty or anything other than
        // "2". For "2" the control area is hidden but still takes its layout space.
        if (TextUtils.isEmpty(cloudauth) || !cloudauth.equals("2")) {
            cloudServer.findViewById(R.id.part1_right).setOnTouchListener(controlTouchListener);
            cloudServer.findViewById(R.id.part1_left).setOnTouchListener(controlTouchListener);
            cloudServer.findViewById(R.id.part1_up).setOnTouchListener(controlTouchListener);
            cloudServer.findViewById(R.id.part1_down).setOnTouchListener(controlTouchListener);
            cloudServer.findViewById(R.id.part1_enlarge).setOnTouchListener(controlTouchListener);
            cloudServer.findViewById(R.id.part1_shorten).setOnTouchListener(controlTouchListener);
        } else {
            cloudServer.setVisibility(View.INVISIBLE);
        }
    }

    private void dismissLoading() {
        if (streamLoadingDialog != null) {
            streamLoadingDialog.dismiss();
        }
    }

    /**
     * Only the device IP depends on the video type. An unknown type is logged and leaves an empty
     * device IP in the address, and every other part comes straight from the device fields.
     */
    private String buildStreamUrl(String serverIp, String video_type_id, DeviceInfo currentDevice) {
        String deviceIp = "";
        switch (video_type_id) {
            case VIDEO_TYPE_STUDENT:
                deviceIp = currentDevice.stu_ip;
                break;
            case VIDEO_TYPE_TEACHER:
                deviceIp = currentDevice.tea_ip;
                break;
            case VIDEO_TYPE_VGA:
                deviceIp = currentDevice.vga_ip;
                break;
            default:
                Logger.error("unknown video_type_id: " + video_type_id);
                break;
        }
        return "PxTransLiveProtocol:TransIP:" + serverIp + ":TransPort:" + currentDevice.TransPort + ":DeviceIP:" + deviceIp + ":DevicePort:" + currentDevice.DevicePort +
                ":DeviceChannel:1:DeviceCompany:" + currentDevice.DeviceCompany + ":DeviceType:" + currentDevice.DeviceType + ":User:" +
                currentDevice.DevcieUsername + ":Psd:" + currentDevice.DevicePwd + ":EncryptionMode:" + currentDevice.EncryptionMode;
    }

    /**
     * Runs on decoderThread. It waits 500 ms before each of the two inits and checks afterwards
     * that it is still the current init thread, so a pause or a newer start in between skips the
     * remaining inits. Integer.parseInt throws NumberFormatException if TransPort is not numeric.
     */
    private void initNetDecoders() {
        if (currentDevice == null) {
            return;
        }
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (Thread.currentThread() != decoderThread) {
            return;
        }
        NetDecode.InitNetDecode(leftSurface, serverIp, Integer.parseInt(currentDevice.TransPort),
                teacherStreamUrl);
        try {
            Thread.sleep(500);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (Thread.currentThread() != decoderThread) {
            return;
        }
        NetDecode1.InitNetDecode(rightSurface, serverIp, Integer.parseInt(currentDevice.TransPort),
                studentStreamUrl);
    }

    /**
     * 获取按钮点击事件
     */
    private View.OnClickListener confirmClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == actionButton.getId()) {
                // Submits the evaluation for this school, course and user; the presenter's answer
                // arrives through the view callbacks.
                evalPresenter.submitTpkEval(forwardInfo.schoolId, forwardInfo.courseId, user.id);
            }
        }
    };

    /**
     * 进入横屏全屏
     */
    private void enterFullscreen() {
        // isPortrait is cleared first, so onCheckedChanged treats the next unchecking of a box as
        // leaving full screen.
        isPortrait = false;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        titleBar.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
    }

    /**
     * 退出全屏
     */
    private void exitFullscreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Both containers get the shared weighted params back, splitting the height equally again.
        leftContainer.setLayoutParams(weightedParams);
        rightContainer.setLayoutParams(weightedParams);
        titleBar.setVisibility(View.VISIBLE);
        leftContainer.setVisibility(View.VISIBLE);
        rightContainer.setVisibility(View.VISIBLE);
        actionButton.setVisibility(View.VISIBLE);
        // Unchecking both boxes leaves them ready for the next tap that enters full screen.
        leftCheckBox.setChecked(false);
        rightCheckBox.setChecked(false);
        isPortrait = true;
    }

    @Override
    public void onCommentStatus(String joinStatus, ErrorResponse errorResponse) {
        // Only "1" changes state; any other value leaves joinState at "0", so the next onStart
        // queries again.
        if ("1".equals(joinStatus)) {
            joinState = joinStatus;
            actionButton.setText(R.string.been_joined);
        }
    }

    @Override
    public void onComment(BaseResponse response, ErrorResponse errorResponse) {
        // STATUS 0 restarts the count at 1, so the next periodic report comes after another 299
        // ticks (count 300). The lock matches the timer thread's increment.
        if (response.STATUS == 0) {
            synchronized (this) {
                elapsedSeconds = 1;
            }
        }
        // Runs whatever the status, so a requested exit still happens after a failed report.
        if (finishRequested) {
            finish();
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case HIDE_TEACHER_CONTROL:
                leftControlPanel.setVisibility(View.GONE);
                break;
            case HIDE_STUDENT_CONTROL:
                rightControlPanel.setVisibility(View.GONE);
                break;
        }
        // Every message is treated as handled, including codes other than the two hide codes.
        return true;
    }

    @Override
    public void onSoundType(String soundType, ErrorResponse errorResponse) {
        if (soundType != null) {
            // A trimmed value equal to SOUND_TYPE_TEACHER plays sound from the left decoder; any
            // other value plays from the right one. null falls back to the teacher side.
            if (soundType.trim().equals(SOUND_TYPE_TEACHER)) {// 老师
                Decoder.playSound = true;
                Decoder1.playSound = false;
            } else {// 教室
                Decoder.playSound = false;
                Decoder1.playSound = true;
            }
        } else {// 默认为老师声音
            Decoder.playSound = true;
            Decoder1.playSound = false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tour_forward);
        // Order matters: initViews reads forwardInfo, streamList and user, which readIntentExtras
        // fills. evalPresenter is used at the end, so attachPresenter must already have set it.
        readIntentExtras();
        initViews();
        bindListeners();

        if (forwardInfo.playUrl != null && !"".equals(forwardInfo.playUrl)) {
            reportHandler = new DurationReportHandler(this);
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            timer = new Timer();
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // Counts only while playback runs, on the Timer's own thread. At counts 300,
                    // 600 and so on a report is posted to reportHandler.
                    if (timerRunning) {
                        synchronized (TourForwardActivity.this) {
                            elapsedSeconds++;
                        }
                        if (elapsedSeconds % 300 == 0) {
                            reportHandler.sendEmptyMessage(0);
                        }
                    }
                }
            };
            // No initial delay, then one tick every 1000 ms.
            timer.schedule(timerTask, 0, 1000);
        }
        evalPresenter.queryTpkEval();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the timer is stopped here; onPause already stopped the decoders.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Drops pending panel hides and the delayed dialog dismissal so none run after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        dismissLoading();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In portrait, back behaves like the title bar cancel. In fullscreen it only leaves
        // fullscreen. Other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isPortrait) {
                finishRequested = true;
                if (elapsedSeconds > 60) {
                    reportHandler.sendEmptyMessage(0);
                } else {
                    finish();
                }
            } else {
                exitFullscreen();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing decoderThread makes an init thread still sleeping return before it starts
        // another decoder.
        NetDecode.StopNetDecode(leftSurface);
        NetDecode1.StopNetDecode(rightSurface);
        decoderThread = null;
        timerRunning = false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Shown on every resume and closed by scheduleDismissLoading 5 s later.
        streamLoadingDialog.show();
        startDecoders();
        scheduleDismissLoading();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The layout params are rebuilt on each start, before any full-screen toggle uses them.
        initLayoutParams();
        if ("0".equals(joinState)) {
            evalPresenter.queryTpkResult(forwardInfo.courseId, user.id);
        }
    }

    /**
     * 左右视窗点击监听
     */
    private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Toggles the panel of the touched side, and showing it schedules a hide in 10 s.
            // Returning false leaves the event unconsumed.
            if (v.getId() == leftSurface.getId()) {
                if (leftControlPanel.getVisibility() != View.VISIBLE) {
                    leftControlPanel.setVisibility(View.VISIBLE);
                    scheduleHide(leftControlPanel);
                } else {
                    leftControlPanel.setVisibility(View.GONE);
                }
            } else if (v.getId() == rightSurface.getId()) {
                if (rightControlPanel.getVisibility() != View.VISIBLE) {
                    rightControlPanel.setVisibility(View.VISIBLE);
                    scheduleHide(rightControlPanel);
                } else {
                    rightControlPanel.setVisibility(View.GONE);
                }
            }
            return false;
        }
    };

    /**
     * 摄像头云台控制
     */
    private View.OnTouchListener controlTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Each touch event sends its command from a new thread. ACTION_DOWN starts the
            // button's motion or zoom, ACTION_UP and ACTION_CANCEL send the same stop command for
            // every button, and other actions send nothing.
            v.performClick();
            final int action = event.getAction();
            switch (v.getId()) {
                case R.id.part1_up:
                    new Thread() {
                        @Override
                        public void run() {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                NetWork.SendMessageToServer("camera:FF,01,00,00,00,00,01#");
                            }
                            if (action == MotionEvent.ACTION_DOWN) {
                                NetWork.SendMessageToServer("camera:FF,01,00,08,00,20,29#");
                            }
                        }
                    }.start();
                    break;
                case R.id.part1_down:
                    new Thread() {
                        @Override
                        public void run() {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                NetWork.SendMessageToServer("camera:FF,01,00,00,00,00,01#");
                            }
                            if (action == MotionEvent.ACTION_DOWN) {
                                NetWork.SendMessageToServer("camera:FF,01,00,10,00,20,31#");
                            }
                        }
                    }.start();
                    break;
                case R.id.part1_left:
                    new Thread() {
                        @Override
                        public void run() {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                NetWork.SendMessageToServer("camera:FF,01,00,00,00,00,01#");
                            }
                            if (action == MotionEvent.ACTION_DOWN) {
                                NetWork.SendMessageToServer("camera:FF,01,00,04,20,00,25#");
                            }
                        }
                    }.start();
                    break;
                case R.id.part1_right:
                    new Thread() {
                        @Override
                        public void run() {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                NetWork.SendMessageToServer("camera:FF,01,00,00,00,00,01#");
                            }
                            if (action == MotionEvent.ACTION_DOWN) {
                                NetWork.SendMessageToServer("camera:FF,01,00,02,20,00,23#");
                            }
                        }
                    }.start();
                    break;
                case R.id.part1_shorten:
                    new Thread() {
                        @Override
                        public void run() {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                NetWork.SendMessageToServer("camera:FF,01,00,00,00,00,01#");
                            }
                            if (action == MotionEvent.ACTION_DOWN) {
                                NetWork.SendMessageToServer("camera:FF,01,00,40,00,00,41#");
                            }
                        }
                    }.start();
                    break;
                case R.id.part1_enlarge:
                    new Thread() {
                        @Override
                        public void run() {
                            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                                NetWork.SendMessageToServer("camera:FF,01,00,00,00,00,01#");
                            }
                            if (action == MotionEvent.ACTION_DOWN) {
                                NetWork.SendMessageToServer("camera:FF,01,00,20,00,00,21#");
                            }
                        }
                    }.start();
                    break;
            }
            // Any touch on a camera control pushes the left panel's hide back another 10 s.
            scheduleHide(leftControlPanel);
            return true;
        }
    };

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // id stays -1, so no case matches, unless the change is a check while in portrait (enter
        // full screen) or an uncheck while in landscape (leave it).
        int id = -1;
        if (isChecked && isPortrait) {
            id = buttonView.getId();
        } else if (!isChecked && !isPortrait) {
            id = buttonView.getId();
        }
        switch (id) {
            case R.id.part1_checkbox: // 教师区全屏或退出全屏
                if (isPortrait) { // 进入全屏
                    enterFullscreen();
                    // The chosen side fills the screen and the other collapses to zero height.
                    leftContainer.setLayoutParams(fullSizeParams);
                    rightContainer.setLayoutParams(unweightedParams);
                } else { // 退出全屏
                    exitFullscreen();
                }
                break;
            case R.id.part2_checkbox: // 学生区全屏或退出全屏
                if (isPortrait) { // 进入全屏
                    enterFullscreen();
                    leftContainer.setLayoutParams(unweightedParams);
                    rightContainer.setLayoutParams(fullSizeParams);
                } else { // 退出全屏
                    exitFullscreen();
                }
                break;
        }
    }

    /**
     * Carried through the launch intent as JSON. An empty playUrl disables the action button and
     * the duration timer, and json holds the ZfipListResponse with the server address and devices.
     */
    public static class ForwardInfo {

        public String playUrl;
        public String message;
        public String json;
        public String schoolId;
        public String courseId;
    }

    @Override
    protected String buildEvalUrl(String type) {
        // Builds the evaluation address for this school, course and user with a fixed "2" and an
        // empty last argument.
        return evalPresenter.buildTpkUrl(forwardInfo.schoolId, forwardInfo.courseId, user.id, "2",
                type, "");
    }

    /**
     * Holds the activity weakly so queued report messages don't keep a finished activity alive;
     * once it is gone the message is ignored. Created in onCreate, so it handles messages on the
     * main thread's looper.
     */
    private static class DurationReportHandler extends Handler {

        private final WeakReference<TourForwardActivity> activityRef;

        public DurationReportHandler(TourForwardActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            TourForwardActivity that = activityRef.get();
            if (that != null) {
                // Saves the current viewing time in seconds, as a string, with record type "1".
                that.evalPresenter.saveTpkRecord(that.user.id, that.forwardInfo.courseId,
                        "1", "", "", that.elapsedSeconds + "");
            }
        }
    }

    @Override
    public void attachPresenter(BasePresenter basePresenter) {
        // A presenter is only created when null is passed; a non-null argument is neither stored
        // nor passed on.
        if (basePresenter == null) {
            evalPresenter = new TpkEvalPresenter();
            super.attachPresenter(evalPresenter);
        }
    }
}
