/*
 * Runs a two-stream live player: the teacher stream draws on one surface and the VGA stream on the
 * other, both built from device records parsed from the launch arguments. onCreate parses the
 * arguments and wires the views. When a record id is present, it also starts a one-second Timer
 * whose ticks raise elapsedSeconds while playing is true. Every 300 ticks, and on leaving after
 * more than 60 seconds, HeartbeatHandler reports the count through saveTpkRecord; onComment sets
 * the count to 1 on a zero status and finishes the screen if an exit is pending. onResume restarts
 * both decoders on a background thread and onPause stops them. Touches on a surface toggle its
 * control panel, which the main handler hides after ten seconds; the two check boxes put one
 * stream into landscape full screen, and the PTZ buttons send camera commands on separate threads.
 */
package com.talsarel.schoollive.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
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
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.TpkEvalPresenter;
import com.talsarel.schoollive.module.view.TpkEvalView;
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

/**
 * Plays two live streams, teacher on surfaceView and VGA on surfaceView2. When a record id is
 * given, it counts watched seconds and reports them through evalPresenter.
 */
public class PlayForwardActivity extends BasePlayActivity implements
    TpkEvalView, Handler.Callback, CompoundButton.OnCheckedChangeListener {

  /**
   * Delay in milliseconds before a shown control panel is hidden: 10 * 1000 = 10 seconds.
   */
  private static final int MSG_FADE_DELAY = 10 * 1000;

  /**
   * Message codes for the main handler, each hiding one panel: 50 hides controlsPanel (layout3)
   * and 51 hides controlsPanel2 (layout4).
   */
  private static final int MSG_FADE_CONTROLS = 50;
  private static final int MSG_FADE_CONTROLS2 = 51;

  /**
   * Launch arguments, sent as JSON in an intent extra and parsed back in parseArgs. resultJson
   * holds a ZfipListResponse with the server IP and the device list. An empty or null recordId
   * turns off watch-time counting and disables the action button.
   */
  public static class ForwardArgs {

    public String message;
    public String resultJson;

    public String recordId;
    public String schoolId;
    public String deviceId;
  }

  /**
   * Serializes args to JSON and passes user as a parcelable extra, under the same keys parseArgs
   * reads; the caller gets the result back with requestCode.
   */
  public static void startFromActivity(Activity activity, ForwardArgs args,
      User user, int requestCode) {
    Intent it = new Intent(activity, PlayForwardActivity.class);
    it.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(args));
    it.putExtra("com.talsarel.schoollive.user", user);
    activity.startActivityForResult(it, requestCode);
  }

  /**
   * Same as startFromActivity, but it is launched through the fragment so the fragment receives
   * the result; fragment.getActivity() must not be null here.
   */
  public static void startFromFragment(Fragment fragment, ForwardArgs args, User user, int requestCode) {
    Intent it = new Intent(fragment.getActivity(), PlayForwardActivity.class);
    it.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(args));
    it.putExtra("com.talsarel.schoollive.user", user);
    fragment.startActivityForResult(it, requestCode);
  }

  /**
   * Set only in attachPresenter; every report, query and URL build in this screen goes through it.
   */
  private TpkEvalPresenter evalPresenter;

  private User user;
  private ForwardArgs args;

  /**
   * Counts watched seconds. It is created only when a record id is given and is cancelled in
   * onDestroy.
   */
  private Timer timer;
  private TimerTask timerTask;

  /**
   * Created only when there is a record id. Without one, elapsedSeconds never goes above 1, so the
   * exit paths that use it, which need a count over 60, are not taken.
   */
  private HeartbeatHandler heartbeatHandler;

  private SurfaceView surfaceView;
  private SurfaceView surfaceView2;
  private LoadingDialog streamLoadingDialog;
  private CheckBox leftSwitch;
  private CheckBox rightSwitch;

  private Button actionButton;

  private RelativeLayout controlsPanel;
  private RelativeLayout controlsPanel2;
  private RelativeLayout leftPanel;
  private RelativeLayout rightPanel;

  /**
   * True while both panels show in portrait, false after enterFullscreen. It decides what the back
   * key and the check boxes do.
   */
  private boolean portrait = true;

  private TitleNavBarView titleBar;
  /**
   * Panel layouts: full fills the screen; weighted gives each panel half the space through zero
   * height and weight 1; hidden collapses a panel to zero height. They are built in onStart.
   */
  private LinearLayout.LayoutParams fullLayoutParams;
  private LinearLayout.LayoutParams weightedLayoutParams;
  private LinearLayout.LayoutParams hiddenLayoutParams;

  /**
   * After initViews, this is the last device in items. Its TransPort is used for both decoders.
   */
  private DeviceInfo currentItem;
  private ArrayList<DeviceInfo> items = new ArrayList<>(2);
  /**
   * Stream server address from the parsed response, used in both stream URLs and in both decoder
   * calls.
   */
  private String serverIp;

  private String teacherStreamUrl;
  private String vgaStreamUrl;

  /**
   * Bound to the thread that creates the activity; it routes messages to handleMessage, which
   * hides the control panels.
   */
  private Handler handler = new Handler(this);

  /**
   * Becomes "1" once onCommentStatus reports it. While it stays "0", onStart queries the result
   * again on each start.
   */
  private String playStatus = "0";
  /**
   * Written by the timer thread and by onComment under the activity lock; the main thread reads it
   * without the lock.
   */
  private volatile long elapsedSeconds = 0;

  /**
   * Gates the timer's counting: false while paused or destroyed, and true again after
   * startDecoders.
   */
  private volatile boolean playing = true;
  /**
   * Set when the user leaves, so that onComment finishes the screen once the report returns.
   */
  private boolean exiting = false;

  /**
   * The current decoder starter. initNetDecoders compares its own thread with this field and stops
   * early when onPause clears it or a later resume replaces it.
   */
  private volatile Thread decoderThread;

  /**
   * Holds the activity weakly, so a queued report does not keep a destroyed screen alive; if the
   * activity has been collected, the message does nothing.
   */
  private static class HeartbeatHandler extends Handler {

    private final WeakReference<PlayForwardActivity> activityRef;

    public HeartbeatHandler(PlayForwardActivity activity) {
      super();
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      PlayForwardActivity activity = activityRef.get();
      if (activity != null) {
        // Reports elapsedSeconds as a string, with a fixed "1" and two empty fields, against the
        // record id from the launch arguments.
        activity.evalPresenter.saveTpkRecord(
            activity.user.id,
            activity.args.recordId,
            "1", "", "",
            activity.elapsedSeconds + "");
      }
    }
  }

  // each button starts a camera move on press and stops it on release
  private View.OnTouchListener ptzTouchListener = new View.OnTouchListener() {
    @Override
    public boolean onTouch(View v, final MotionEvent event) {
      // Captured as final so the worker threads below read the action as it was when the touch
      // arrived.
      final int action = event.getAction();
      v.performClick();
      switch (v.getId()) {
        // Each case starts a short-lived thread so the network send stays off the UI thread. Up or
        // cancel sends the shared stop command, down sends that button's move command, and move
        // events send nothing.
        case R.id.PZTbutton_down:
          new Thread() {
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
        case R.id.PZTbutton_far:
          new Thread() {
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
        case R.id.PZTbutton_left:
          new Thread() {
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
        case R.id.PZTbutton_right:
          new Thread() {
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
        case R.id.PZTbutton_near:
          new Thread() {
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
        case R.id.PZTbutton_up:
          new Thread() {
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
      }
      // Any touch on a PTZ button restarts the ten-second hide timer of the teacher panel.
      scheduleHide(controlsPanel);
      // Returning true consumes the touch, so the button keeps receiving the following up event.
      return true;
    }
  };

  private View.OnClickListener actionClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      // Only actionButton uses this listener. A click submits an evaluation for the school, the
      // device and the user.
      if (v.getId() == actionButton.getId()) {
        evalPresenter.submitTpkEval(args.schoolId, args.deviceId, user.id);
      }
    }
  };

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_forward_player);
    // The order matters: initViews reads args and user, and bindListeners needs the views that
    // initViews found.
    parseArgs();
    initViews();
    bindListeners();

    String recordId = args.recordId;
    // Counting starts only for a non-empty record id.
    boolean noRecordId = recordId == null || "".equals(recordId);

    if (!noRecordId) {
      heartbeatHandler = new HeartbeatHandler(this);

      if (timer != null) {
        timer.cancel();
        timer = null;
      }

      timer = new Timer();
      timerTask = new TimerTask() {
        @Override
        public void run() {
          synchronized (PlayForwardActivity.this) {
            if (playing) {
              // The lock is shared with onComment, so a reset cannot be lost between the read and
              // the increment.
              elapsedSeconds++;
              // A report is queued every 300 counted seconds, for example at 300, 600 and 900.
              if (elapsedSeconds % 300 == 0) {
                heartbeatHandler.sendEmptyMessage(0);
              }
            }
          }
        }
      };
      // The first tick runs at once and then every 1000 ms; ticks that arrive while paused are not
      // counted.
      timer.schedule(timerTask, 0, 1000);
    }

    evalPresenter.queryTpkEval();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Counting stops before the timer is cancelled, in case a tick is already running.
    playing = false;

    if (timer != null) {
      timer.cancel();
      timer = null;
    }

    // Drops the pending panel hides and the delayed loading dismissal, so none of them touch views
    // after destruction.
    handler.removeCallbacksAndMessages(null);
    dismissLoading();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {

    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // In portrait, back leaves the screen. With more than 60 counted seconds it reports first
      // and onComment finishes the screen; otherwise it finishes at once. In full screen, back
      // only returns to portrait.
      if (portrait) {
        exiting = true;
        if (elapsedSeconds > 60) {
          // 上报时长
          heartbeatHandler.sendEmptyMessage(0);
        } else {
          finish();
        }
      }
      else {
        exitFullscreen();
      }
      return true;
    }

    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onPause() {
    super.onPause();
    NetDecode.StopNetDecode(surfaceView);
    NetDecode1.StopNetDecode(surfaceView2);
    // Clearing the thread makes a pending initNetDecoders return before it starts a decoder on a
    // paused screen.
    decoderThread = null;
    playing = false;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The loading dialog stays for up to five seconds while the streams start.
    streamLoadingDialog.show();
    startDecoders();
    dismissLoadingDelayed();
  }

  @Override
  protected void onStart() {
    super.onStart();
    initLayoutParams();

    if ("0".equals(playStatus)) {
      evalPresenter.queryTpkResult(args.deviceId, user.id);
    }
  }

  @Override
  protected String buildEvalUrl(String value) {
    return evalPresenter.buildTpkUrl(
        args.schoolId, args.deviceId, user.id, "2", value, "");
  }

  private void bindListeners() {
    actionButton.setOnClickListener(actionClickListener);
    // Both surfaces share one listener, which tells them apart by view id.
    surfaceView.setOnTouchListener(surfaceTouchListener);
    surfaceView2.setOnTouchListener(surfaceTouchListener);
  }

  private void initLayoutParams() {
    fullLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT);

    weightedLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0);
    weightedLayoutParams.weight = 1;

    hiddenLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, 0);
  }

  /**
   * Reads user and args from the intent, then parses args.resultJson into the server IP and the
   * device list. If that parse yields null, items stays the empty list and no stream URL is built.
   */
  private void parseArgs() {
    user = getIntent().getParcelableExtra("com.talsarel.schoollive.user");

    String argsJson = getIntent().getStringExtra("com.talsarel.schoollive.args");
    args = JsonUtil.fromJson(argsJson, ForwardArgs.class);
    ZfipListResponse zfipResponse = JsonUtil.fromJson(args.resultJson, ZfipListResponse.class);
    if (zfipResponse != null) {
      serverIp = zfipResponse.zfip;
      items.clear();
      items = zfipResponse.result;
    }
  }

  /**
   * Returns false so the touch is not consumed. A tap shows a hidden panel and starts its hide
   * timer, or hides a panel that is showing.
   */
  private View.OnTouchListener surfaceTouchListener = new View.OnTouchListener() {
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      if (v.getId() == surfaceView.getId()) {
        if (controlsPanel.getVisibility() != View.VISIBLE) {
          controlsPanel.setVisibility(View.VISIBLE);
          scheduleHide(controlsPanel);
        } else {
          controlsPanel.setVisibility(View.GONE);
        }
      } else if (v.getId() == surfaceView2.getId()) {
        if (controlsPanel2.getVisibility() != View.VISIBLE) {
          controlsPanel2.setVisibility(View.VISIBLE);
          scheduleHide(controlsPanel2);
        } else {
          controlsPanel2.setVisibility(View.GONE);
        }
      }
      return false;
    }
  };

  /**
   * Removing the pending message first restarts the ten-second delay instead of stacking hides.
   * Views other than layout3 and layout4 are ignored.
   */
  private void scheduleHide(View v) {
    if (v.getId() == R.id.layout3) {
      handler.removeMessages(MSG_FADE_CONTROLS);
      handler.sendEmptyMessageDelayed(MSG_FADE_CONTROLS, MSG_FADE_DELAY);
    } else if (v.getId() == R.id.layout4) {
      handler.removeMessages(MSG_FADE_CONTROLS2);
      handler.sendEmptyMessageDelayed(MSG_FADE_CONTROLS2, MSG_FADE_DELAY);
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case MSG_FADE_CONTROLS:
        controlsPanel.setVisibility(View.GONE);
        break;
      case MSG_FADE_CONTROLS2:
        controlsPanel2.setVisibility(View.GONE);
        break;
    }
    // Returns true for every message, marking it as handled.
    return true;
  }

  @Override
  public void onSoundType(String sound, ErrorResponse err) {
    if (sound != null) {
      if (sound.trim().equals(SOUND_TYPE_TEACHER)) {
        Decoder.playSound = true;
        Decoder1.playSound = false;
      } else {
        Decoder.playSound = false;
        Decoder1.playSound = true;
      }
    } else {
      Decoder.playSound = true;
      Decoder1.playSound = false;
    }
  }

  @Override
  public void attachPresenter(BasePresenter p) {
    // evalPresenter is only created here, when the argument is null. A non-null argument is not
    // passed on.
    if (p == null) {
      super.attachPresenter(evalPresenter = new TpkEvalPresenter());
    }
  }

  @Override
  public void onCommentStatus(String status, ErrorResponse err) {
    // Only status "1" changes anything: it marks the evaluation done, stops onStart from querying
    // again and relabels the button.
    if ("1".equals(status)) {
      playStatus = status;
      actionButton.setText(R.string.tpk_eval_done);
    }
  }

  @Override
  public void onComment(BaseResponse resp, ErrorResponse err) {
    // A zero STATUS restarts the count at 1, not 0, so the next report falls 299 ticks later, when
    // the count reaches 300.
    if (resp.STATUS == 0) {
      synchronized (this) {
        elapsedSeconds = 1;
      }
    }

    // Any reply, success or not, ends the screen once the user has asked to leave.
    if (exiting) {
      finish();
    }
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int id = -1;
    if (isChecked && portrait) {
      id = buttonView.getId();
    } else if (!isChecked && !portrait) {
      id = buttonView.getId();
    }
    switch (id) {
      // Checking box 1 gives the left panel the whole screen and collapses the right one; box 2
      // does the opposite.
      case R.id.CheckBox1:
        if (portrait) {
          enterFullscreen();
          leftPanel.setLayoutParams(fullLayoutParams);
          rightPanel.setLayoutParams(hiddenLayoutParams);
        } else {
          exitFullscreen();
        }
        break;
      case R.id.CheckBox2:
        if (portrait) {
          enterFullscreen();
          leftPanel.setLayoutParams(hiddenLayoutParams);
          rightPanel.setLayoutParams(fullLayoutParams);
        } else {
          exitFullscreen();
        }
        break;
    }
  }

  private void initViews() {
    actionButton = (Button) findViewById(R.id.f_notes);
    titleBar = (TitleNavBarView) findViewById(R.id.header_bar);

    setupTitleBar();

    // Without a record id, the action button is disabled and its label says so.
    if (TextUtils.isEmpty(args.recordId)) {
      actionButton.setEnabled(false);
      actionButton.setText(R.string.tpk_fwd_no_record);
    }

    surfaceView = (SurfaceView) findViewById(R.id.surfaceView1);
    surfaceView2 = (SurfaceView) findViewById(R.id.surfaceView2);

    streamLoadingDialog = new LoadingDialog(context);
    leftSwitch = (CheckBox) findViewById(R.id.CheckBox1);
    rightSwitch = (CheckBox) findViewById(R.id.CheckBox2);

    leftSwitch.setOnCheckedChangeListener(this);
    rightSwitch.setOnCheckedChangeListener(this);

    controlsPanel = (RelativeLayout) findViewById(R.id.layout3);
    controlsPanel2 = (RelativeLayout) findViewById(R.id.layout4);

    leftPanel = (RelativeLayout) findViewById(R.id.layout1);
    rightPanel = (RelativeLayout) findViewById(R.id.layout2);

    // Starts both hide timers, so both panels hide ten seconds after the screen opens.
    scheduleHide(controlsPanel);
    scheduleHide(controlsPanel2);

    // Builds one URL for each known type. A device of another type is skipped, and when two
    // devices share a type, the later one wins.
    for (int i = 0, s = items.size(); i < s; i++) {
      currentItem = items.get(i);
      String videoTypeId = currentItem.video_type_id;
      if (videoTypeId.equals(VIDEO_TYPE_TEACHER)) {
        teacherStreamUrl = buildStreamUrl(serverIp, videoTypeId, currentItem);
      } else if (videoTypeId.equals(VIDEO_TYPE_VGA)) {
        vgaStreamUrl = buildStreamUrl(serverIp, videoTypeId, currentItem);
      }
    }

    // ptz
    View ptzContainer = findViewById(R.id.PTZ);
    String cloudAuth = user.cloudauth;
    // Cloud auth "2" hides the PTZ container while keeping its space in the layout; any other
    // value wires all six buttons.
    boolean ldyqEnabled = !TextUtils.isEmpty(cloudAuth) && cloudAuth.equals("2");
    if (ldyqEnabled) {
      ptzContainer.setVisibility(View.INVISIBLE);
    }
    else {
      View mLeftButton = ptzContainer.findViewById(R.id.PZTbutton_left);
      View mRightButton = ptzContainer.findViewById(R.id.PZTbutton_right);
      View mUpButton = ptzContainer.findViewById(R.id.PZTbutton_up);
      View mDownButton = ptzContainer.findViewById(R.id.PZTbutton_down);
      View mPlusButton = ptzContainer.findViewById(R.id.PZTbutton_far);
      View mMinusButton = ptzContainer.findViewById(R.id.PZTbutton_near);
      mLeftButton.setOnTouchListener(ptzTouchListener);
      mRightButton.setOnTouchListener(ptzTouchListener);
      mUpButton.setOnTouchListener(ptzTouchListener);
      mDownButton.setOnTouchListener(ptzTouchListener);
      mPlusButton.setOnTouchListener(ptzTouchListener);
      mMinusButton.setOnTouchListener(ptzTouchListener);
    }
  }

  private void setupTitleBar() {
    titleBar.setMessage(args.message);
    titleBar.setCancelButtonVisibility(View.VISIBLE);
    // The title-bar cancel button follows the same report-or-finish rule as back in portrait.
    titleBar.setCancelButton("", -1, new View.OnClickListener() {
      @Override public void onClick(View v) {
        exiting = true;
        if (elapsedSeconds > 60) {
          // 上报时长
          heartbeatHandler.sendEmptyMessage(0);
        } else {
          finish();
        }
      }
    });
    titleBar.setOkButtonVisibility(View.GONE);
  }

  private void dismissLoadingDelayed() {
    // Runs five seconds after onResume whether or not the streams have started; onDestroy removes
    // it along with the other callbacks.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismissLoading();
      }
    }, 5000);
  }

  private void dismissLoading() {
    if (streamLoadingDialog != null) {
      streamLoadingDialog.dismiss();
    }
  }

  private void startDecoders() {
    // Both decoders are stopped before restarting, so a resume does not start a second session on
    // the same surface. The sound flags keep the server's sound type from onSoundType.
    NetDecode.StopNetDecode(surfaceView);
    NetDecode1.StopNetDecode(surfaceView2);
    NetWork.mRunning = true;
    NetWork1.mRunning = true;

    decoderThread = new Thread(new Runnable() {
      @Override
      public void run() {
        initNetDecoders();
      }
    });
    decoderThread.start();

    // Counting resumes at once, before the streams have actually started.
    playing = true;
  }

  /**
   * Runs on decoderThread: it waits 500 ms, starts the teacher decoder, waits 500 ms again, then
   * starts the VGA decoder. After each wait, it returns if this thread is no longer decoderThread.
   * Both decoders use currentItem's TransPort, which must parse as an integer.
   */
  private void initNetDecoders() {
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }

    // With no device there is no stream to start.
    if (currentItem == null || Thread.currentThread() != decoderThread) {
      return;
    }
    NetDecode.InitNetDecode(
        surfaceView,
        serverIp,
        Integer.parseInt(currentItem.TransPort),
        teacherStreamUrl);
    try {
      Thread.sleep(500);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    if (Thread.currentThread() != decoderThread) {
      return;
    }
    NetDecode1.InitNetDecode(
        surfaceView2,
        serverIp,
        Integer.parseInt(currentItem.TransPort),
        vgaStreamUrl);
  }

  /**
   * Sets portrait to false and hides the title bar and action button; the caller chooses which
   * panel fills the screen.
   */
  private void enterFullscreen() {
    portrait = false;
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN
    );
    titleBar.setVisibility(View.GONE);
    actionButton.setVisibility(View.GONE);
  }

  /**
   * Puts both panels back to equal halves. portrait is set last, after the check boxes are
   * cleared.
   */
  private void exitFullscreen() {
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    leftPanel.setLayoutParams(weightedLayoutParams);
    rightPanel.setLayoutParams(weightedLayoutParams);
    titleBar.setVisibility(View.VISIBLE);
    leftPanel.setVisibility(View.VISIBLE);
    rightPanel.setVisibility(View.VISIBLE);
    actionButton.setVisibility(View.VISIBLE);

    leftSwitch.setChecked(false);
    rightSwitch.setChecked(false);
    portrait = true;
  }

  /**
   * Builds the colon-separated stream descriptor from the transport IP and the device fields. The
   * device IP is picked by stream type; an unknown type is logged and leaves the IP empty. For
   * example, the teacher type gives "PxTransLiveProtocol:TransIP:" + trans_ip + ":TransPort:" +
   * TransPort + ":DeviceIP:" + tea_ip, followed by the remaining fields.
   */
  private String buildStreamUrl(String trans_ip,
      String video_type_id, DeviceInfo device) {
    String DeviceIP = "";
    switch (video_type_id) {
      case VIDEO_TYPE_STUDENT:
        DeviceIP = device.stu_ip; // 学生端口
        break;
      case VIDEO_TYPE_TEACHER:
        DeviceIP = device.tea_ip; // 教师端口
        break;
      case VIDEO_TYPE_VGA:
        DeviceIP = device.vga_ip; // VGA端口
        break;
      default:
        Logger.error("unknown video_type_id: " + video_type_id);
        break;
    }

    return "PxTransLiveProtocol:TransIP:"
        + trans_ip + ":TransPort:" + device.TransPort
        + ":DeviceIP:" + DeviceIP + ":DevicePort:" + device.DevicePort
        + ":DeviceChannel:1"
        + ":DeviceCompany:" + device.DeviceCompany
        + ":DeviceType:" + device.DeviceType
        + ":User:" + device.DevcieUsername
        + ":Psd:" + device.DevicePwd
        + ":EncryptionMode:" + device.EncryptionMode;
  }
}
