/*
 * Plays up to three stream URLs held in StreamInfo on two IjkVideoView players, with quality,
 * source, audio, fullscreen and camera pan/tilt/zoom controls. launch puts StreamInfo (as JSON)
 * and the user into the Intent; onCreate reads them back, builds the views, may start a one-second
 * Timer that counts on-screen seconds, and asks PlayStreamPresenter for the device list. onVideo
 * stores that list, rewrites the URLs to the preferred quality and starts playback. The first
 * player takes the first non-empty URL; playSecondBySource picks the second player's URL from the
 * URL count, sourceType and quality. One main-thread Handler hides panels and popups after delays,
 * while TimeHandler reports watched seconds to the presenter every 300 seconds and before leaving.
 */
package com.talsarel.schoollive.module.tour;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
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
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.DeviceInfo;
import com.talsarel.schoollive.model.ScheduleItem;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.base.BasePlayActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.view.EvalRecordView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.PlayStreamPresenter;
import com.talsarel.schoollive.module.mine.PingJiaResultActivity;
import com.talsarel.schoollive.module.player.PtzCommand;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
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

/**
 * Besides the player base class, this activity receives presenter callbacks as an EvalRecordView,
 * handles its own delayed hide messages through handleMessage, and listens to both fullscreen
 * checkboxes through onCheckedChanged.
 */
public class TourStreamMediaActivity extends BasePlayActivity implements Handler.Callback, EvalRecordView, CompoundButton.OnCheckedChangeListener {


    /**
     * Content of the audio-source popup; it is inflated once in showVolumePopup and then reused
     * for every later showing.
     */
    private View popupContentView;
    private IjkVideoView firstPlayer;
    private IjkVideoView secondPlayer;
    private RelativeLayout firstContainer;
    private RelativeLayout secondContainer;
    /**
     * Full-size params given to the player that takes over the screen when a fullscreen toggle
     * starts.
     */
    private RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * A 1x1 size that shrinks a player container to almost nothing while the other player is
     * fullscreen.
     */
    private final LinearLayout.LayoutParams bottomParamsHidden = new LinearLayout.LayoutParams(1, 1);
    /**
     * Zero height plus the weight of 1 set in initViews lets each container share the
     * LinearLayout's height equally when restored.
     */
    private final LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
    private PopupWindow qualityPopup;
    private PopupWindow sourcePopup;
    TextView firstQualityText;
    TextView secondQualityText;
    LinearLayout firstControlPanel;
    LinearLayout secondControlPanel;
    private TitleNavBarView titleBar;
    private Button evaluateButton;
    /**
     * True in the normal two-player layout and false while one player is fullscreen;
     * onCheckedChanged and the back key both branch on it.
     */
    private boolean isPortrait = true;
    private PopupWindow volumePopup;
    /**
     * Built with this activity as its callback, so every delayed hide message below arrives in
     * handleMessage on the main thread.
     */
    private final Handler handler = new Handler(this);
    private View qualityView;
    private View sourceView;
    private PlayStreamPresenter streamPresenter;
    private TextView studentOption;
    private TextView muteOption;
    private TextView sourceText;
    private TimeHandler timeHandler;
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Stays "0" until onCommentStatus reports "1"; while it is "0", onRestart submits the
     * evaluation request again.
     */
    private String liveStatus = "0";
    /**
     * 1 selects the student stream and 2 the courseware stream for the second player; it only
     * matters when all three URLs are present.
     */
    private int sourceType = 2;
    /**
     * "1" means sub-stream (standard definition) and any other value main stream; readIntentArgs
     * may replace it with the stored preference.
     */
    private String pictureType = "1";
    /**
     * Volatile because the Timer thread increments it while the main thread reads it in onKeyDown
     * and the title bar's cancel button.
     */
    private volatile long playedSeconds = 0;
    /**
     * Written on the main thread in onResume and onStop and read on the Timer thread, so it is
     * volatile as well.
     */
    private volatile boolean isForeground = true;
    /**
     * Id of the quality label that last opened the quality popup, so qualityItemListener knows
     * which player to change.
     */
    private int mClickId;


    /**
     * Holds the activity through a WeakReference, so a queued message does not keep a finished
     * activity reachable; if the activity has been collected, the message is dropped.
     */
    private static class TimeHandler extends Handler {
        private final WeakReference<TourStreamMediaActivity> mActivity;

        public TimeHandler(TourStreamMediaActivity activity) {
            mActivity = new WeakReference<TourStreamMediaActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TourStreamMediaActivity activity = mActivity.get();
            if (activity != null) {
                // Sends the current playedSeconds with empty teacher and course ids; onComment
                // resets the counter to 1 when the reply has STATUS 0.
                String uid = activity.userInfo.id;
                String roomId = activity.streamInfo.roomId;
                String teacherId = "";
                String courseId = "";
                activity.streamPresenter.submitPlayEval(uid, roomId, "1", teacherId, courseId, activity.playedSeconds + "");
            }
        }
    }


    /**
     * Playback description passed between screens as JSON; firstUrl, secondUrl and thirdUrl are
     * the three candidate streams, and any of them may be empty.
     */
    public static class StreamInfo {
        public String streamId;
        public String title;
        public String roomId;
        public String firstUrl;
        public String secondUrl;
        public String thirdUrl;
        public String liveId;
        String detailId;
        public String statusTime;
        public String courseId;
        /**
         * Chooses the branch in onEvaluateClick: 1 submits an evaluation request, 2 opens the
         * result screen.
         */
        int liveType = 1;

        /**
         * @return 第一个不为空的播放地址
         */
        private String getAvailableUrl() {
            if (!TextUtils.isEmpty(firstUrl)) {
                return firstUrl;
            } else if (!TextUtils.isEmpty(secondUrl)) {
                return secondUrl;
            } else if (!TextUtils.isEmpty(thirdUrl)) {
                return thirdUrl;
            }
            return "";
        }

        /**
         * @param availableUrl 可用的url转换后的新url用于替换原有url
         */
        private void setAvailableUrl(String availableUrl) {
            // Checks fields in the same order as getAvailableUrl, so a get-then-set pair always
            // replaces the field that was read.
            if (!TextUtils.isEmpty(firstUrl)) {
                firstUrl = availableUrl;
            } else if (!TextUtils.isEmpty(secondUrl)) {
                secondUrl = availableUrl;
            } else if (!TextUtils.isEmpty(thirdUrl)) {
                thirdUrl = availableUrl;
            }
        }

        /**
         * @return 第二个播放器使用的地址, 没有时返回空字符串
         */
        private String getPlayableUrl() {
            // 当数量为两个的时候
            if (countUrls() == 2) {
                // 前两个字段有一个为空时, 返回第三个
                if (TextUtils.isEmpty(firstUrl) || TextUtils.isEmpty(secondUrl)) {
                    return thirdUrl;
                } else if (TextUtils.isEmpty(thirdUrl)) {
                    return secondUrl;
                }
            }

            // 当数量为三个的时候
            if (countUrls() == 3) {
                return secondUrl;
            }
            // Reached with zero or one URL, where there is nothing left over for the second
            // player.
            Logger.error("[TourStreamMediaActivity] - second == null");
            return "";
        }

        /**
         * @return 计算url的数量
         */
        private int countUrls() {
            int count = 0;
            // Each of the three fields adds one when non-empty, so the result is always 0 to 3.
            count = TextUtils.isEmpty(firstUrl) ? count : ++count;
            count = TextUtils.isEmpty(secondUrl) ? count : ++count;
            count = TextUtils.isEmpty(thirdUrl) ? count : ++count;
            return count;
        }

        /**
         * @return 如果有值就返回, 没有就返回空字符串
         */
        private String getThirdUrl() {
            return !TextUtils.isEmpty(thirdUrl) ? thirdUrl : "";
        }
    }

    private User userInfo;

    private TourStreamMediaActivity.StreamInfo streamInfo;
    private Quality quality;

    private TextView firstVideoOption;

    private TextView coursewareOption;
    private int firstClickId = -1;

    /**
     * Selects which device's address sendControlCommand uses: TEACHER uses the first device and
     * COURSE the second.
     */
    private enum ControlMode {
        TEACHER, COURSE,
    }

    private void playFirstVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            // With no URL the player keeps showing the default background instead of starting.
            firstPlayer.setBackgroundResource(R.drawable.default_bg);
            return;
        }

        firstPlayer.setVideoPath(url);
        firstPlayer.setSoundEffectsEnabled(false);
        firstPlayer.start();
        // Sound is switched on only when the chosen audio source matches the stream just loaded;
        // otherwise the player's volume setting is left as it was, which keeps the user's audio
        // choice across reloads.
        if (currentAudioSourceId == R.id.tv_first && url.equals(streamInfo.firstUrl)) {
            firstPlayer.setVolume(true);
        } else if (currentAudioSourceId == R.id.tv_stu && url.equals(streamInfo.secondUrl)) {
            firstPlayer.setVolume(true);
        } else if (currentAudioSourceId == R.id.tv_cou && url.equals(streamInfo.thirdUrl)) {
            firstPlayer.setVolume(true);
        }

        Logger.debug("[TourStreamMediaActivity] playFirst url = " + url);
    }

    enum Quality {SD, HD}

    /**
     * Changes quality for the first player only, by rewriting the URL that getAvailableUrl returns
     * and restarting playback with it.
     */
    private void switchFirstQuality(Quality quality) {
        String availableUrl = streamInfo.getAvailableUrl();
        if (TextUtils.isEmpty(availableUrl)) {
            return;
        }

        // Picking the quality already in use does nothing, because the URL only changes when it is
        // currently of the other kind.
        if (quality == Quality.HD) {
            if (SubStreamUtils.isSubStream(availableUrl)) {
                // 本身是标清的话就换成高清地址
                String highUrl = SubStreamUtils.toMainStreamUrl(availableUrl);
                streamInfo.setAvailableUrl(highUrl);
                firstQualityText.setText(R.string.hd);
                playFirstVideo(highUrl);
            }
        } else if (quality == Quality.SD) {
            if (SubStreamUtils.isMainStream(availableUrl)) {
                // 本身是高清的话就换成标清地址
                String subUrl = SubStreamUtils.toSubStreamUrl(availableUrl);
                streamInfo.setAvailableUrl(subUrl);
                firstQualityText.setText(R.string.sd);
                playFirstVideo(subUrl);
            }
        }
    }

    private void playSecondVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            secondPlayer.setBackgroundResource(R.drawable.default_bg);
            return;
        }

        secondPlayer.setVideoPath(url);
        secondPlayer.setSoundEffectsEnabled(false);
        secondPlayer.start();
        // Unlike the first player there is no tv_first branch here; the second player never plays
        // firstUrl.
        if (currentAudioSourceId == R.id.tv_stu && url.equals(streamInfo.secondUrl)) {
            secondPlayer.setVolume(true);
        } else if (currentAudioSourceId == R.id.tv_cou && url.equals(streamInfo.thirdUrl)) {
            secondPlayer.setVolume(true);
        }

        Logger.debug("[TourStreamMediaActivity] playSecond url = " + url);
    }

    /**
     * Packs StreamInfo as JSON and the user as a Parcelable under the same keys that
     * readIntentArgs reads; the result comes back to the fragment under requestCode.
     */
    public static void launch(Fragment fragment, TourStreamMediaActivity.StreamInfo info, User user, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), TourStreamMediaActivity.class);
        intent.putExtra("com.talsarel.schoollive.args", JsonUtil.toJson(info));
        intent.putExtra("com.talsarel.schoollive.user", user);
        fragment.startActivityForResult(intent, requestCode);
    }

    private final View.OnClickListener qualityTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.firstQualityText) {
                // Remembered for qualityItemListener, which runs later when the user taps an item
                // in the popup.
                mClickId = id;
            } else if (id == R.id.secondQualityText) {
                mClickId = id;
            } else {
                return;
            }

            // The popup is created lazily on first tap; creating it also measures qualityView,
            // which supplies the sizes read below.
            if (qualityPopup == null) {
                createQualityPopup();
            }

            int screenWidth = qualityView.getMeasuredWidth();
            int screenHeight = qualityView.getMeasuredHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Centres the popup over the label and places it just above it; for example a label at
            // x 100 and width 60 with a popup 80 wide gives x = 100 + 30 - 40 = 90.
            qualityPopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    location[0] + v.getWidth() / 2 - screenWidth / 2, location[1] - screenHeight);
            // The popup closes by itself after 10 seconds unless it was dismissed earlier.
            scheduleQualityPopupDismiss();
        }
    };
    private final View.OnClickListener sourceTextListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Only the sourceText label opens this popup; any other view leaves without doing
            // anything.
            if (id == R.id.sourceText) {
            } else {
                return;
            }

            if (sourcePopup == null) {
                createSourcePopup();
            }

            int screenWidth = sourceView.getMeasuredWidth();
            int screenHeight = sourceView.getMeasuredHeight();
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // Uses the same centring rule as the quality popup, measured from sourceView.
            sourcePopup.showAtLocation(v, Gravity.NO_GRAVITY,
                    location[0] + v.getWidth() / 2 - screenWidth / 2, location[1] - screenHeight);
            scheduleSourcePopupDismiss();
        }
    };

    private final View.OnClickListener qualityItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Quality quality;
            if (v.getId() == R.id.hdText) {
                quality = Quality.HD;
            } else if (v.getId() == R.id.sdText) {
                quality = Quality.SD;
            } else {
                return;
            }

            // The popup is closed before the change so it does not stay over the player while
            // playback restarts.
            qualityPopup.dismiss();
            if (mClickId == R.id.firstQualityText) {
                switchFirstQuality(quality);
            } else if (mClickId == R.id.secondQualityText) {
                // The quality field tracks the second player only; picking the quality it already
                // has does nothing.
                if (quality == TourStreamMediaActivity.this.quality) {
                    return;
                }
                TourStreamMediaActivity.this.quality = quality;
                String qualityString = TourStreamMediaActivity.this.quality == Quality.HD ? "高清" : "标清";
                TourStreamMediaActivity.this.secondQualityText.setText(qualityString);
                // playSecondBySource reads the updated quality field and converts the second URL
                // to match.
                playSecondBySource();
            }
        }
    };
    private final View.OnClickListener sourceItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Kept so that a tap on the source already in use can be detected after sourceType is
            // updated.
            int oldSwitchId = sourceType;
            String sourceText = "";
            View coursePanel = findViewById(R.id.courseLayout);
            if (v.getId() == R.id.tv_stu) {
                // 只有不是学生状态下, 才切换成学生状态
                if (sourceType != 1) {
                    sourceType = 1;
                }
                // 有功能权限才显示课程panel
                if (userInfo.isGainCloudAuth()) {
                    coursePanel.setVisibility(View.VISIBLE);
                }
                sourceText = "学生";
            } else if (v.getId() == R.id.tv_cou) {
                // 只有不是课件状态下, 才切换成课件状态
                if (sourceType != 2) {
                    sourceType = 2;
                }
                // 隐藏课程panel
                coursePanel.setVisibility(View.INVISIBLE);
                sourceText = "课件";
            } else {
                return;
            }

            // The popup is dismissed whatever was tapped; the label and playback change only when
            // the source actually changed.
            sourcePopup.dismiss();
            if (oldSwitchId == sourceType) {
                // 数据源没有改变, 不做切换操作
                return;
            }
            TourStreamMediaActivity.this.sourceText.setText(sourceText);
            playSecondBySource();
        }
    };

    /**
     * 根据用户切换的数据源来更改播放地址, 且设置对应的清晰度
     */
    private void playSecondBySource() {
        // Chooses the second player's URL and then converts it to the current quality; with fewer
        // than two URLs the second player is left untouched.
        String url = "";
        if (streamInfo.countUrls() == 3) {
            if (sourceType == 1) {
                // 播放学生资源
                url = streamInfo.getPlayableUrl();
            } else if (sourceType == 2) {
                // 播放课件资源
                // 课件有可能为空, 那么就播放为空的地址. 未上传的情况
                url = streamInfo.getThirdUrl();
            }
        } else if (streamInfo.countUrls() == 2) {
            // With exactly two URLs the leftover stream is fixed, so sourceType is ignored;
            // initViews hides the source selector in this case.
            url = streamInfo.getPlayableUrl();
        } else {
            return;
        }

        if (quality == Quality.HD) {
            if (SubStreamUtils.isSubStream(url)) {
                // 本身是标清的话就替换成高清的
                url = SubStreamUtils.toMainStreamUrl(url);
            }
        } else if (quality == Quality.SD) {
            if (SubStreamUtils.isMainStream(url)) {
                // 本身是高清的话就替换成标清的
                url = SubStreamUtils.toSubStreamUrl(url);
            }
        }
        playSecondVideo(url);
    }


    private final IMediaPlayer.OnErrorListener firstErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer player, int what, int extra) {
            // errorCount starts at 1 and is compared before it is incremented, so errors one to
            // five pass silently and the sixth and every later error show the dialog.
            if (errorCount++ > 5) {
                // 第6次出错时提示
                DialogUtils.createLoadingDialog(TourStreamMediaActivity.this).setMessageText("老师视频不存在");
            }
            // Returning true marks the error as handled by this listener.
            return true;
        }
    };

    int errorCount = 1;

    private final IMediaPlayer.OnErrorListener secondErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer player, int what, int extra) {
            String currentUrl = secondPlayer.getVideoPath();
            // Without a current path there is no way to tell which stream failed, so the error is
            // reported as not handled.
            if (currentUrl == null) return false;
            if (currentUrl.equals(streamInfo.secondUrl)) {
                // 学生视频不存在
                DialogUtils.createLoadingDialog(TourStreamMediaActivity.this).setMessageText("学生视频不存在");
            }
            if (currentUrl.equals(streamInfo.thirdUrl)) {
                // 课件视频
                DialogUtils.createLoadingDialog(TourStreamMediaActivity.this).setMessageText("课件视频不存在");
            }
            return true;
        }
    };

    /**
     * 重新计时, 10秒后隐藏对应的控制面板
     */
    private void resetHideTimer(View view) {
        // Removing the pending message before posting a new one keeps at most one hide message per
        // panel, so each touch pushes the deadline 10 seconds ahead.
        if (view.getId() == R.id.firstControlPanel) {
            handler.removeMessages(MSG_HIDE_FIRST_VIDEO_CONTROLS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_FIRST_VIDEO_CONTROLS, 10 * 1000);
        } else if (view.getId() == R.id.secondControlPanel) {
            handler.removeMessages(MSG_HIDE_SECOND_VIDEO_CONTROLS);
            handler.sendEmptyMessageDelayed(MSG_HIDE_SECOND_VIDEO_CONTROLS, 10 * 1000);
        }
    }


    /**
     * Set by the touch listener just before each command, because sendControlCommand reads it to
     * decide which device gets the command.
     */
    private ControlMode controlMode = null;
    private final View.OnTouchListener teacherTouchListener = new View.OnTouchListener() {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            // Only ACTION_DOWN starts movement and ACTION_UP stops it; other actions such as move
            // send nothing, and every touch event restarts the panel's hide timer.
            controlMode = ControlMode.TEACHER;

            // Both camera panels use the same button ids; bindPtzControls looks them up inside
            // each layout, and which listener runs decides the target device.
            switch (v.getId()) {
                case R.id.up_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.down_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.left_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.right_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.enlarge_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.START);
                    }
                    break;
                case R.id.narrow_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.START);
                    }
                    break;
            }
            resetHideTimer(firstControlPanel);
            // Returning true consumes the event, so the ACTION_UP that sends STOP reaches this
            // listener after the ACTION_DOWN.
            return true;
        }
    };

    private View.OnTouchListener courseTouchListener = new View.OnTouchListener() {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Same button handling as the teacher panel, but the mode is COURSE and the timer
            // reset goes to the second control panel.
            controlMode = ControlMode.COURSE;

            switch (v.getId()) {
                case R.id.up_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.UP, PtzCommand.PtzAction.START);
                    }
                    break;

                case R.id.down_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.DOWN, PtzCommand.PtzAction.START);
                    }
                    break;

                case R.id.left_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.LEFT, PtzCommand.PtzAction.START);
                    }
                    break;

                case R.id.right_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.RIGHT, PtzCommand.PtzAction.START);
                    }
                    break;

                case R.id.enlarge_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.FAR, PtzCommand.PtzAction.START);
                    }
                    break;

                case R.id.narrow_teacher:
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.STOP);
                    }
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        sendControlCommand(PtzCommand.PtzDirection.NEAR, PtzCommand.PtzAction.START);
                    }
                    break;
            }

            resetHideTimer(secondControlPanel);
            return true;
        }
    };

    /**
     * 向当前控制模式对应的设备发送云台控制命令
     */
    private void sendControlCommand(PtzCommand.PtzDirection direction, PtzCommand.PtzAction action) {
        // Until onVideo fills courseInfoList, both modes return without sending anything.
        ControlMode mode = this.controlMode;
        String ip;
        if (mode == ControlMode.TEACHER) {
            if (ListUtil.isNullOrEmpty(courseInfoList)) {
                return;
            }
            ip = courseInfoList.get(0).tea_ip;
        } else {
            if (mode != ControlMode.COURSE) {
                Logger.error("controlMode " + this.controlMode + "  unknown");
                return;
            }
            // COURSE mode needs at least two devices and uses the second one's vga_ip; TEACHER
            // mode uses the first device's tea_ip.
            if (ListUtil.isNullOrEmpty(courseInfoList) || courseInfoList.size() < 2) {
                return;
            }
            ip = courseInfoList.get(1).vga_ip;
        }
        // Every command uses speed SPEED1 and carries the stream's courseId.
        streamPresenter.sendPtzCommand(ip, direction, action, PtzCommand.PtzSpeed.SPEED1, streamInfo.courseId);
    }

    public void onAudioSourceClick(View v) {
        TextView tv = (TextView) v;
        int id = v.getId();
        // Stored so that later calls to playFirstVideo and playSecondVideo turn sound back on for
        // the chosen source after a reload.
        currentAudioSourceId = id;
        if (id == R.id.tv_first) {
            firstPlayer.setVolume(true);
            secondPlayer.setVolume(false);

        } else if (id == R.id.tv_stu) {
            // Finds which player currently has the student stream loaded by comparing paths; if
            // neither has it, both players are muted.
            String url1 = firstPlayer.getVideoPath();
            String url2 = secondPlayer.getVideoPath();
            if (url1 != null && url1.equals(streamInfo.secondUrl)) {
                firstPlayer.setVolume(true);
                secondPlayer.setVolume(false);
            } else if (url2 != null && url2.equals(streamInfo.secondUrl)) {
                firstPlayer.setVolume(false);
                secondPlayer.setVolume(true);
            } else {
                firstPlayer.setVolume(false);
                secondPlayer.setVolume(false);
            }

        } else if (id == R.id.tv_cou) {
            String url1 = firstPlayer.getVideoPath();
            String url2 = secondPlayer.getVideoPath();
            if (url1 != null && url1.equals(streamInfo.thirdUrl)) {
                firstPlayer.setVolume(true);
                secondPlayer.setVolume(false);
            } else if (url2 != null && url2.equals(streamInfo.thirdUrl)) {
                firstPlayer.setVolume(false);
                secondPlayer.setVolume(true);
            } else {
                firstPlayer.setVolume(false);
                secondPlayer.setVolume(false);
            }

        } else if (id == R.id.tv_mute) {
            firstPlayer.setVolume(false);
            secondPlayer.setVolume(false);
        }
        // highlightAudioOption uses the option views that showVolumePopup looks up, so these
        // options work only inside that popup.
        highlightAudioOption(tv);
        // Restarts the 5-second auto-dismiss, so the popup stays open while the user keeps
        // choosing.
        scheduleVolumePopupDismiss();
        Logger.debug("mFirstVideo  hadVolume: " + firstPlayer.hasVolume() + " " + firstPlayer.getVideoPath());
        Logger.debug("mSecondVideo hadVolume: " + secondPlayer.hasVolume() + " " + secondPlayer.getVideoPath());
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = -1;
        // Only checking while in the normal layout or unchecking while fullscreen acts; any other
        // combination leaves id at -1 and nothing happens.
        if (isChecked && isPortrait) {
            id = buttonView.getId();
        } else if (!isChecked && !isPortrait) {
            id = buttonView.getId();
        }
        if (id == R.id.rotateCheck) {
            toggleFirstFullscreen(buttonView);
        } else if (id == R.id.mainSizeCheck) {
            toggleSecondFullscreen(buttonView);
        }

    }

    /**
     * Toggles between the two-player layout and fullscreen for the rotateCheck box, flipping
     * isPortrait on every call.
     */
    private void toggleFirstFullscreen(View buttonView) {
        if (isPortrait) {
            // Records which checkbox entered fullscreen so exitFullscreen knows which container to
            // restore and which box to uncheck.
            firstClickId = buttonView.getId();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
            topParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // Shrinking firstContainer to 1x1 leaves the layout to secondPlayer, which gets the
            // full-size params.
            firstContainer.setLayoutParams(bottomParamsHidden);
            secondPlayer.setLayoutParams(topParams);
            firstPlayer.destroyDrawingCache();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            evaluateButton.setVisibility(View.VISIBLE);
            // Restoring the weight-1 params gives the first container its equal share of height
            // again.
            firstContainer.setLayoutParams(bottomParams);
        }
        isPortrait = !isPortrait;
    }

    /**
     * Same toggle for mainSizeCheck: entering fullscreen shrinks secondContainer and gives
     * firstPlayer topParams.
     */
    private void toggleSecondFullscreen(View buttonView) {
        if (isPortrait) {
            firstClickId = buttonView.getId();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            titleBar.setVisibility(View.GONE);
            evaluateButton.setVisibility(View.GONE);
            secondContainer.setLayoutParams(bottomParamsHidden);
            firstPlayer.setLayoutParams(topParams);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            titleBar.setVisibility(View.VISIBLE);
            evaluateButton.setVisibility(View.VISIBLE);
            secondContainer.setLayoutParams(bottomParams);
        }
        isPortrait = !isPortrait;
    }

    /**
     * 如果当前全屏，退出全屏
     */
    private void exitFullscreen() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        titleBar.setVisibility(View.VISIBLE);
        evaluateButton.setVisibility(View.VISIBLE);
        // setChecked(false) fires onCheckedChanged while isPortrait is still false, so the
        // matching toggle method also runs its restore branch; setting isPortrait to true
        // afterwards leaves the normal layout either way.
        if (mainSizeCheck.getId() == firstClickId) {
            secondContainer.setLayoutParams(bottomParams);
            mainSizeCheck.setChecked(false);
        } else if (rotateCheck.getId() == firstClickId) {
            firstContainer.setLayoutParams(bottomParams);
            rotateCheck.setChecked(false);
        }
        isPortrait = true;
    }

    /**
     * 读取启动这个activity时的Intent所带的数据
     */
    private void readIntentArgs() {
        // Only the stored values "1" and "2" are accepted; anything else is logged and the default
        // pictureType "1" stays.
        String pic = PrefsManager.getInstance().getString(AppConstants.KEY_LIVE_PICTURE);
        if (!TextUtils.isEmpty(pic)) {
            switch (pic) {
                case "1":
                    pictureType = "1";
                    break;
                case "2":
                    pictureType = "2";
                    break;
                default:
                    Log.w("jyd", "error pic: " + pic);
            }
        }

        Intent intent = getIntent();
        String streamInfoJson = intent.getStringExtra("com.talsarel.schoollive.args");
        // Must run before any use of streamInfo or userInfo, since onCreate and initViews read
        // both straight away.
        streamInfo = JsonUtil.fromJson(streamInfoJson, StreamInfo.class);
        userInfo = intent.getParcelableExtra("com.talsarel.schoollive.user");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.video_player_2);
        readIntentArgs();
        // The watch-time timer starts only when a streamId is present; an empty streamId means the
        // stream has not started.
        if (streamInfo.streamId != null && !"".equals(streamInfo.streamId)) {
            timeHandler = new TimeHandler(this);
            if (null != progressTimer) {
                progressTimer.cancel();
                progressTimer = null;
            }
            progressTimer = new Timer();
            progressTask = new TimerTask() {
                @Override
                public void run() {
                    // isForeground is true only between onResume and onStop, so playedSeconds counts seconds
                    // spent on screen. This task runs on the Timer thread, not the main thread.
                    synchronized (TourStreamMediaActivity.this) {
                        if (isForeground) {
                            // Counts one second per tick; at 300, 600 and every further multiple
                            // of 300 it sends a message so TimeHandler reports the total.
                            playedSeconds++;

                            if (playedSeconds % 300 == 0) {
                                timeHandler.sendEmptyMessage(0);
                            }
                        }
                    }

                }
            };
            //执行TimerTask     程序启动后立即执行  每隔一秒钟执行一次任务
            progressTimer.schedule(progressTask, 0, 1000);
        }
        // Relies on streamPresenter, which is assigned only in attachPresenter; initViews may
        // already call it for the evaluation request.
        initViews();

        // Playback starts only once onVideo delivers the device list for this course.
        streamPresenter.queryVideo(streamInfo.courseId);

    }

    /**
     * Set when the user asks to leave after more than 60 watched seconds, so onComment closes the
     * activity once the report comes back.
     */
    private boolean finish = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the Timer stops further ticks on its thread before both players release their
        // resources.
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }

        firstPlayer.release(true);
        secondPlayer.release(true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // In fullscreen, back leaves fullscreen instead of closing the screen.
            if (!isPortrait) {
                exitFullscreen();
            } else {
                finish = true;

                // playedSeconds only grows while progressTimer exists, and progressTimer exists only when
                // timeHandler was created. So playedSeconds > 60 implies timeHandler is not null.
                if (playedSeconds > 60) {
                    // Watch time is reported first and closing is deferred to onComment; at 60
                    // seconds or less the screen closes at once.
                    timeHandler.sendEmptyMessage(0);
                } else {
                    finish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // While liveStatus is still "0", the evaluation request is sent again each time the
        // activity comes back.
        if ("0".equals(liveStatus)) {
            streamPresenter.submitEval(streamInfo.liveId, userInfo.id);
        }
        // The players were stopped in onStop; reload them once onVideo has supplied the streams.
        if (courseInfoList != null && streamInfo.countUrls() >= 1) {
            playFirstVideo(streamInfo.getAvailableUrl());
            playSecondBySource();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets the Timer count seconds again; bindClickListeners runs on every resume and only
        // sets the same listeners again.
        isForeground = true;

        bindClickListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pauses the watch-time count and stops both players; onRestart reloads them.
        isForeground = false;
        firstPlayer.stopPlayback();
        secondPlayer.stopPlayback();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindClickListeners() {
        firstQualityText.setOnClickListener(qualityTextListener);
        secondQualityText.setOnClickListener(qualityTextListener);
        evaluateButton.setOnClickListener(this::onEvaluateClick);

        // The touch handlers return false, so they do not consume the event, and they run for each
        // touch event the player passes to them.
        firstPlayer.setOnTouchListener(this::toggleFirstControls);
        secondPlayer.setOnTouchListener(this::toggleSecondControls);

    }

    private CheckBox mainSizeCheck;
    private CheckBox rotateCheck;

    /**
     * Message codes for the single handler; each delayed hide uses its own code so removeMessages
     * cancels only that one.
     */
    private static final int MSG_HIDE_FIRST_VIDEO_CONTROLS = 54;
    private static final int MSG_HIDE_SECOND_VIDEO_CONTROLS = 55;


    private static final int MSG_HIDE_VOLUME_POPUP = 64;
    private static final int MSG_HIDE_QUALITY_POPUP = 68;
    private static final int MSG_HIDE_SOURCE_POPUP = 69;


    protected void initViews() {
        // The weight must be set before bottomParams is used to restore a container after
        // fullscreen.
        bottomParams.weight = 1;
        firstContainer = (RelativeLayout) findViewById(R.id.firstPlayContainer);
        secondContainer = (RelativeLayout) findViewById(R.id.secondPlayContainer);
        firstQualityText = (TextView) findViewById(R.id.firstQualityText);
        secondQualityText = (TextView) findViewById(R.id.secondQualityText);
        // The initial labels and quality field follow pictureType, matching the URL conversion
        // that applyPictureMode performs later.
        if ("1".equals(pictureType)) {
            // 初始设为标清
            firstQualityText.setText("标清");
            secondQualityText.setText("标清");
            quality = Quality.SD;
        } else {
            // 初始设为高清
            firstQualityText.setText("高清");
            secondQualityText.setText("高清");
            quality = Quality.HD;
        }
        firstControlPanel = (LinearLayout) findViewById(R.id.firstControlPanel);
        secondControlPanel = (LinearLayout) findViewById(R.id.secondControlPanel);

        sourceText = (TextView) findViewById(R.id.sourceText);
        sourceText.setOnClickListener(sourceTextListener);

        titleBar = (TitleNavBarView) findViewById(R.id.top_title_bar);
        setupTitleBar();

        evaluateButton = (Button) findViewById(R.id.evaluateButton);
        // An empty streamId means the course has not started: the title and button show that
        // state, and the evaluate button is not enabled here.
        if (TextUtils.isEmpty(streamInfo.streamId)) { // 空字符串, 说明是未开始状态
            titleBar.setMessage(getString(R.string.course_not_start));
            evaluateButton.setText(R.string.course_not_start);
        } else {
            if (!TextUtils.isEmpty(streamInfo.liveId))
                streamPresenter.submitEval(streamInfo.liveId, userInfo.id);
            evaluateButton.setEnabled(true);
        }

        firstPlayer = (IjkVideoView) findViewById(R.id.mainVideoView);
        firstPlayer.setDrawingCacheEnabled(false);
        secondPlayer = (IjkVideoView) findViewById(R.id.otherVideoView);
        secondPlayer.setDrawingCacheEnabled(false);
        // Both control panels start visible and hide themselves after 10 seconds.
        resetHideTimer(firstControlPanel);
        resetHideTimer(secondControlPanel);

        firstPlayer.setOnErrorListener(firstErrorListener);
        secondPlayer.setOnErrorListener(secondErrorListener);

        mainSizeCheck = (CheckBox) findViewById(R.id.mainSizeCheck);
        rotateCheck = (CheckBox) findViewById(R.id.rotateCheck);
        mainSizeCheck.setOnCheckedChangeListener(this);
        rotateCheck.setOnCheckedChangeListener(this);

        bindPtzControls();

        // With two URLs the source selector is hidden because the second player's stream is fixed;
        // with one URL the second player area is hidden.
        int count = streamInfo.countUrls();
        if (count == 2) {
            sourceText.setVisibility(View.INVISIBLE);
        } else if (count == 1) {
            secondContainer.setVisibility(View.INVISIBLE);
        } else if (count == 0) {
            ToastUtil.showLong("未配置视频");
        }
    }

    private void bindPtzControls() {
        View teacherLayout = findViewById(R.id.teacherLayout);

        // Without the auth the teacher camera panel is hidden and no camera button gets a
        // listener.
        if (!userInfo.isGainCloudAuth()) {
            // 如果没功能权限就隐藏
            teacherLayout.setVisibility(View.INVISIBLE);
            return;
        }

        // 绑定云台控制按钮
        teacherLayout.findViewById(R.id.left_teacher).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.right_teacher).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.up_teacher).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.down_teacher).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.enlarge_teacher).setOnTouchListener(teacherTouchListener);
        teacherLayout.findViewById(R.id.narrow_teacher).setOnTouchListener(teacherTouchListener);

        View courseLayout = findViewById(R.id.courseLayout);
        // The course panel's buttons share ids with the teacher panel but get the course listener,
        // which targets the second device.
        courseLayout.findViewById(R.id.left_teacher).setOnTouchListener(courseTouchListener);
        courseLayout.findViewById(R.id.right_teacher).setOnTouchListener(courseTouchListener);
        courseLayout.findViewById(R.id.up_teacher).setOnTouchListener(courseTouchListener);
        courseLayout.findViewById(R.id.down_teacher).setOnTouchListener(courseTouchListener);
        courseLayout.findViewById(R.id.enlarge_teacher).setOnTouchListener(courseTouchListener);
        courseLayout.findViewById(R.id.narrow_teacher).setOnTouchListener(courseTouchListener);
    }

    /**
     * 高标清
     */
    private void createQualityPopup() {
        qualityView = View.inflate(context, R.layout.pop_quality, null);
        TextView hdText = (TextView) qualityView.findViewById(R.id.hdText);
        TextView sdText = (TextView) qualityView.findViewById(R.id.sdText);
        hdText.setOnClickListener(qualityItemListener);
        sdText.setOnClickListener(qualityItemListener);
        // A focusable popup with a transparent background and outside touch enabled closes when
        // the user taps outside it.
        qualityPopup = new PopupWindow(qualityView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        qualityPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        qualityPopup.setOutsideTouchable(true);
        // Measuring with unspecified size gives the measured width and height that
        // qualityTextListener uses to centre the popup above the label.
        qualityView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * 视频源
     */
    private void createSourcePopup() {
        sourceView = View.inflate(context, R.layout.pop_source, null);
        sourceView.findViewById(R.id.tv_stu).setOnClickListener(sourceItemListener);
        sourceView.findViewById(R.id.tv_cou).setOnClickListener(sourceItemListener);
        sourcePopup = new PopupWindow(sourceView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        sourcePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sourcePopup.setOutsideTouchable(true);
        // Measured for the same reason, so sourceTextListener can position the popup.
        sourceView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    private void setupTitleBar() {
        titleBar.setMessage(streamInfo.title);
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        // The cancel button follows the same leave rule as the back key in the normal layout,
        // after clearing both players' drawing caches.
        titleBar.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstPlayer.destroyDrawingCache();
                secondPlayer.destroyDrawingCache();
                finish = true;
                if (playedSeconds > 60) {
                    timeHandler.sendEmptyMessage(0);
                } else {
                    finish();
                }
            }
        });
        // The title bar's OK button opens the audio-source popup below itself.
        titleBar.setOkButton("", R.drawable.title_share, TourStreamMediaActivity.this::showVolumePopup);
    }

    private void onEvaluateClick(View v) {
        // liveType 1 sends an evaluation request to the presenter; liveType 2 opens the result
        // screen with detailId and statusTime under request code 1; any other value does nothing.
        if (streamInfo.liveType == 1) {
            streamPresenter.submitDormEval(streamInfo.courseId, streamInfo.liveId, userInfo.id);
        } else if (streamInfo.liveType == 2) {
            Intent intent = new Intent(context, PingJiaResultActivity.class);
            intent.putExtra("eDetailId", streamInfo.detailId);
            intent.putExtra("message", "评价");
            intent.putExtra("status_time", streamInfo.statusTime);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Both orientation branches behave the same: a visible panel is hidden, a hidden one is shown
     * with a fresh 10-second timer.
     */
    private boolean toggleFirstControls(View v, MotionEvent event) {
        if (isPortrait) {
            // A panel hidden as GONE by handleMessage is not VISIBLE either, so the next touch
            // shows it again.
            if (firstControlPanel.getVisibility() == View.VISIBLE) {
                firstControlPanel.setVisibility(View.INVISIBLE);
            } else {
                firstControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(firstControlPanel);
            }
        } else {
            if (firstControlPanel.getVisibility() == View.VISIBLE) {
                firstControlPanel.setVisibility(View.INVISIBLE);
            } else {
                firstControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(firstControlPanel);
            }
        }
        return false;
    }

    /**
     * Same show or hide toggle as toggleFirstControls, applied to the second player's control
     * panel.
     */
    private boolean toggleSecondControls(View v, MotionEvent event) {
        if (isPortrait) {
            if (secondControlPanel.getVisibility() == View.VISIBLE) {
                secondControlPanel.setVisibility(View.INVISIBLE);
            } else {
                secondControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(secondControlPanel);
            }
        } else {
            if (secondControlPanel.getVisibility() == View.VISIBLE) {
                secondControlPanel.setVisibility(View.INVISIBLE);
            } else {
                secondControlPanel.setVisibility(View.VISIBLE);
                resetHideTimer(secondControlPanel);
            }
        }
        return false;
    }

    private void dismissVolumePopup() {
        // The popup may not exist yet if the audio popup was never opened, so it is checked before
        // dismissing.
        if (volumePopup != null && volumePopup.isShowing())
            volumePopup.dismiss();
    }

    private void scheduleVolumePopupDismiss() {
        handler.removeMessages(MSG_HIDE_VOLUME_POPUP);
        // The audio popup closes after 5 seconds; the quality and source popups below wait 10
        // seconds.
        handler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME_POPUP, 5000);
    }

    private void scheduleQualityPopupDismiss() {
        handler.removeMessages(MSG_HIDE_QUALITY_POPUP);
        handler.sendEmptyMessageDelayed(MSG_HIDE_QUALITY_POPUP, 10 * 1000);
    }

    private void scheduleSourcePopupDismiss() {
        handler.removeMessages(MSG_HIDE_SOURCE_POPUP);
        handler.sendEmptyMessageDelayed(MSG_HIDE_SOURCE_POPUP, 10 * 1000);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread for the delayed messages posted to handler; the quality and
        // source popups are checked for null because they are created lazily.
        switch (msg.what) {
            case MSG_HIDE_FIRST_VIDEO_CONTROLS:
                firstControlPanel.setVisibility(View.GONE);
                break;
            case MSG_HIDE_SECOND_VIDEO_CONTROLS:
                secondControlPanel.setVisibility(View.GONE);
                break;
            case MSG_HIDE_VOLUME_POPUP:
                dismissVolumePopup();
                break;
            case MSG_HIDE_QUALITY_POPUP:
                if (qualityPopup != null) qualityPopup.dismiss();
                break;
            case MSG_HIDE_SOURCE_POPUP:
                if (sourcePopup != null) sourcePopup.dismiss();
                break;
        }

        // Returning false lets the Handler continue with its own handleMessage after this
        // callback.
        return false;
    }

    @Override
    protected String buildEvalUrl(String token) {
        // Builds the evaluation address from courseId, liveId and the user id, with "2" and an
        // empty last argument as passed here.
        return streamPresenter.buildEvalUrl(streamInfo.courseId, streamInfo.liveId, userInfo.id, "2", token, "");
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // streamPresenter is assigned only on this null path, and the rest of the class calls
        // streamPresenter directly.
        if (presenter == null)
            super.attachPresenter(streamPresenter = new PlayStreamPresenter());
    }

    @Override
    public void onCommentStatus(String status, ErrorResponse error) {
        // Only status "1" is kept; storing it stops onRestart from resubmitting and relabels the
        // evaluate button.
        if ("1".equals(status)) {
            liveStatus = status;
            evaluateButton.setText(R.string.trainingEvaluation);
        }
    }

    public void onSoundType(String bindText, ErrorResponse mErrorResponse) {

    }

    public void onHomeworkList(ArrayList<ScheduleItem> lists, ErrorResponse error) {

    }

    @Override
    public void onResultCode(int status, ErrorResponse error) {
        // Any status other than the inherited SUCCESS value shows a short failure toast.
        if (status != SUCCESS) {
            ToastUtil.showShort(R.string.scan_failed);
        }
    }

    @Override
    public void onComment(BaseResponse baseResponse, ErrorResponse error) {
        // STATUS 0 restarts the watch-time count at 1 under the same lock the Timer task uses, so
        // a tick cannot interleave with the reset.
        if (baseResponse.STATUS == 0) {
            synchronized (this) {
                playedSeconds = 1;
            }
        }
        // Completes a leave that onKeyDown or the cancel button deferred while the watch-time
        // report was sent.
        if (finish) {
            finish();
        }
    }

    @Override
    public void onVideo(ZfipListResponse response, ErrorResponse error) {
        if (response != null) {

            // Once set, courseInfoList also tells onRestart that playback can be reloaded and
            // gives sendControlCommand its device addresses.
            courseInfoList = response.result;
            applyPictureMode();
        } else if (error != null && !TextUtils.isEmpty(error.ERRMSG)) {
            ToastUtil.showLong(error.ERRMSG);
        } else {
            ToastUtil.showLong("无视频直播信息");
        }
    }

    /**
     * Device list from onVideo; index 0 supplies the teacher camera address and index 1 the course
     * camera address.
     */
    private ArrayList<DeviceInfo> courseInfoList;


    /**
     * 设置标清高清，并开始播放
     */
    private void applyPictureMode() {
        // The first player starts audible and the second silent; currentAudioSourceId is still 0
        // at first, so the play methods leave these settings alone.
        firstPlayer.setVolume(true);
        secondPlayer.setVolume(false);
        if ("1".equals(pictureType)) {
            // All three URLs are rewritten in place, so later reads, quality switches and path
            // comparisons all see the converted forms.
            streamInfo.firstUrl = SubStreamUtils.toSubStreamUrl(streamInfo.firstUrl);
            streamInfo.secondUrl = SubStreamUtils.toSubStreamUrl(streamInfo.secondUrl);
            streamInfo.thirdUrl = SubStreamUtils.toSubStreamUrl(streamInfo.thirdUrl);
        } else {
            streamInfo.firstUrl = SubStreamUtils.toMainStreamUrl(streamInfo.firstUrl);
            streamInfo.secondUrl = SubStreamUtils.toMainStreamUrl(streamInfo.secondUrl);
            streamInfo.thirdUrl = SubStreamUtils.toMainStreamUrl(streamInfo.thirdUrl);
        }
        int availableVideosCount = streamInfo.countUrls();
        // With one URL only the first player starts; with two or three the second player also gets
        // a stream from playSecondBySource.
        if (availableVideosCount == 1) {
            playFirstVideo(streamInfo.getAvailableUrl());
        } else if (availableVideosCount >= 2) {
            playFirstVideo(streamInfo.getAvailableUrl());
            playSecondBySource();
        }
    }

    /**
     * 0 means no audio option has been chosen yet, so no volume branch in the play methods
     * matches.
     */
    private int currentAudioSourceId = 0;

    /**
     * 选中的播放源高亮
     */
    private void highlightAudioOption(TextView tv) {
        // Clears the end drawable from all four options, so exactly one option shows the check
        // mark afterwards.
        muteOption.setCompoundDrawablesRelative(null, null, null, null);
        firstVideoOption.setCompoundDrawablesRelative(null, null, null, null);
        studentOption.setCompoundDrawablesRelative(null, null, null, null);
        coursewareOption.setCompoundDrawablesRelative(null, null, null, null);

        Drawable checkMark = getResources().getDrawable(R.drawable.ic_audio_option_selector);
        // Bounds must be set before setCompoundDrawablesRelative, which draws a drawable at its
        // existing bounds.
        checkMark.setBounds(0, 0, checkMark.getMinimumWidth(), checkMark.getMinimumHeight());
        tv.setCompoundDrawablesRelative(null, null, checkMark, null);
    }

    private boolean popupInitialized = false;

    private void showVolumePopup(View v) {
        StreamInfo streamInfo = this.streamInfo;

        if (popupContentView == null) {
            popupContentView = View.inflate(this, R.layout.pop_stream_volume, null);
        }
        // The option views are looked up on every showing, so highlightAudioOption always has them
        // once this popup has been opened.
        firstVideoOption = (TextView) popupContentView.findViewById(R.id.tv_first);
        studentOption = (TextView) popupContentView.findViewById(R.id.tv_stu);
        coursewareOption = (TextView) popupContentView.findViewById(R.id.tv_cou);
        muteOption = (TextView) popupContentView.findViewById(R.id.tv_mute);


        // The popup is built, measured and set up only the first time; later calls just show it
        // again with the user's last choice highlighted.
        if (!popupInitialized) {
            volumePopup = new PopupWindow(popupContentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
            volumePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            volumePopup.setOutsideTouchable(true);
            popupContentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            if (streamInfo != null) {
                // An option is hidden when its stream URL is empty, so only playable sources are
                // offered.
                if (TextUtils.isEmpty(streamInfo.firstUrl)) {
                    firstVideoOption.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(streamInfo.secondUrl)) {
                    studentOption.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(streamInfo.thirdUrl)) {
                    coursewareOption.setVisibility(View.GONE);
                }
                // 摘自getAvailableUrl()的优先级
                if (!TextUtils.isEmpty(streamInfo.firstUrl)) {
                    highlightAudioOption(firstVideoOption);
                } else if (!TextUtils.isEmpty(streamInfo.secondUrl)) {
                    highlightAudioOption(studentOption);
                } else if (!TextUtils.isEmpty(streamInfo.thirdUrl)) {
                    highlightAudioOption(coursewareOption);
                }
            }
            popupInitialized = true;
        }

        // Shows the popup below the tapped title button, shifted 5 pixels down.
        volumePopup.showAsDropDown(v, 0, 5);

    }

}
