/*
 * Plays a recorded lesson in two IjkVideoView players that are kept in step. The first player
 * loads the first URL from MediaUrls, and the second loads the student or courseware URL picked in
 * a source popup. One main-thread Handler, driven by message codes, refreshes the position every
 * 300 ms, sets the seek bar maximums once a player is prepared, and hides controls and popups
 * after delays. A one-second Timer counts playing seconds. Every 300 seconds, and on leaving after
 * more than 60, PlaybackReportHandler submits that count through EvalSignPresenter. onCreate must
 * read the intent extras before initViews and initVideos use them.
 */
package com.talsarel.schoollive.module.player;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.LessonRecord;
import com.talsarel.schoollive.model.MediaItem;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.base.BasePlayActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.view.EvalSignView;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.presenter.EvalSignPresenter;
import com.talsarel.schoollive.response.BaseResponse;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.ui.DialogUtils;
import com.drasalin.android.base.widget.JYDRecyclerView;
import com.drasalin.android.media.widget.IjkVideoView;
import com.drasalin.android.util.ToastUtil;
import com.drasalin.android.util.ListUtil;
import com.drasalin.android.util.DateUtil;
import com.drasalin.android.util.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Plays back a recorded lesson using two IJK video views: the first video is the
 * teacher video, the second is the student or courseware overlay. The audio source
 * can be switched between teacher, student and courseware.
 */
public class PlayBackIJKActivity extends BasePlayActivity implements EvalSignView, View.OnClickListener {
    /**
     * Intent extra keys shared by createIntent and readIntentExtras. The live-info and URL extras
     * are read back as Serializable and the user as Parcelable, so the types passed in must match.
     */
    private static final String EXTRA_LIVE_INFO = "com.talsarel.schoollive.live_info";
    private static final String EXTRA_LIVE_URL = "com.talsarel.schoollive.live_url";
    private static final String EXTRA_USER = "com.talsarel.schoollive.user";

    /**
     * Codes dispatched by messageCallback. removeMessages and hasMessages match on these values,
     * so each one must stay distinct or cancelling one kind of delayed message would cancel
     * another.
     */
    private static final int MSG_UPDATE_TIME_VIEWS = 0x0;
    private static final int MSG_TOAST = 0x05;
    private static final int MSG_HIDE_COURSEWARE = 0x40;
    private static final int MSG_HIDE_PORTRAIT_SOURCE = 0x45;
    private static final int MSG_HIDE_FIRST_CONTROLS = 0x38;
    private static final int MSG_HIDE_BOTTOM_CONTROLS = 0x39;
    private static final int MSG_UPDATE_PROGRESS = 0x1001;
    private static final int MSG_UPDATE_DURATION = 0x1003;

    private TextView mSourceSwitchView;
    private ImageView mFullscreenButton;
    /**
     * mCoursewarePopup holds the popup built from dialog_player_audio_tab, with teacher, student,
     * courseware and mute audio options. mSourcePopup holds the student/courseware overlay
     * chooser. Both are built lazily on first use.
     */
    private PopupWindow mCoursewarePopup;
    private PopupWindow mSourcePopup;

    /**
     * Its text starts from liveInfo.comment_flag and later follows onCommentStatus; a click
     * submits an eval sign.
     */
    private Button mCommentButton;

    private TitleNavBarView mTitle;
    /**
     * Shown or hidden by touches on the first player, and hidden again by MSG_HIDE_FIRST_CONTROLS
     * ten seconds after it is shown.
     */
    private RelativeLayout mFirstVideoControls;
    private ImageView mPortraitPlayButton;
    private ImageView mPortraitPauseButton;
    private TextView mPortraitPositionView;
    private TextView mPortraitDurationView;
    private SeekBar mPortraitSeekBar;

    /**
     * Both containers take LinearLayout params that are swapped between fullSizeParams,
     * hiddenParams and halfParams as the screen enters or leaves landscape.
     */
    private RelativeLayout mSecondVideoContainer;
    private RelativeLayout mFirstVideoContainer;
    private RelativeLayout mLandscapeControls;

    private View mCoursewarePopupView;
    private View mSourcePopupView;

    /**
     * Holds the lesson item list. Touches on the second player toggle it, and
     * MSG_HIDE_BOTTOM_CONTROLS hides it after ten seconds.
     */
    private LinearLayout mBottomPanel;
    private JYDRecyclerView mRecyclerView;
    private LinearLayout mPortraitControls;
    private TextView mPortraitFullscreenView;

    private View mFirstVideoCover;
    /**
     * Black cover built lazily by getCoverView. It is added to the second player when it has no
     * URL and removed before a URL is loaded.
     */
    private View mSecondVideoCover;

    /**
     * Created in attachPresenter. It handles the eval sign query and submission, the eval result
     * query and the playback time reports.
     */
    private EvalSignPresenter mEvalSignPresenter;

    private VideoListAdapter mAdapter;
    /**
     * Lesson items from onTeacherList, each with a start time in seconds; getItemIndex maps seek
     * progress in milliseconds onto them.
     */
    private ArrayList<MediaItem> mItems;

    /*
     * Which video the second view shows.
     *
     * <li>sourceType = 1 student source,</li> <li>sourceType = 2 courseware
     * source.</li>
     */
    private int sourceType = 2;

    // -------------- Video Control Centre ---------------
    private SeekBar mLandscapeSeekBar;
    private ImageView mLandscapePlayButton;
    private ImageView mLandscapePauseButton;
    // The following two activated while fullscreen playing.
    private TextView mLandscapePositionView;
    private TextView mLandscapeDurationView;

    // audio control, which id represents that particular playing audio
    private int audioSourceId;

    /**
     * Milliseconds: the larger current position of the two players, refreshed by
     * MSG_UPDATE_PROGRESS. It is used to resume after a pause and to start a newly loaded overlay
     * at the same point.
     */
    private int seekPosition;
    /**
     * Milliseconds, read from the first player. formatTime also uses it to choose the time format
     * for every label.
     */
    private int duration;

    /**
     * enterLandscape and enterPortrait flip this flag instead of setting it, so each must be
     * called only from the opposite state. The callers check the flag first to keep it matching
     * the screen.
     */
    private boolean portrait = true;

    /**
     * The hidden params keep the container at 1×1 pixels instead of removing
     * it from layout. The half params take height 0 and rely on their weight of 1.
     */
    private final LinearLayout.LayoutParams fullSizeParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
    private final LinearLayout.LayoutParams hiddenParams = new LinearLayout.LayoutParams(1, 1);
    private final LinearLayout.LayoutParams halfParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);

    private IjkVideoView mFirstVideo;
    private IjkVideoView mSecondVideo;

    /**
     * Read from the intent in onCreate before any view setup, since initViews and initVideos
     * dereference liveInfo and videoUrls straight away.
     */
    private LessonRecord liveInfo;
    private MediaUrls videoUrls;
    private User user;

    /**
     * Created in onCreate on the main thread, so the timer thread's messages are handled there.
     * Each message submits one playback record.
     */
    private PlaybackReportHandler handler;

    /**
     * ticking is written on the main thread and read by the timer thread each second, hence
     * volatile. While false, playbackTime stops counting. finishing marks that the user is
     * leaving, so onComment finishes the activity once the report's callback arrives.
     */
    private volatile boolean ticking = true;
    private boolean finishing = false;

    // Seconds counted by the timer while playing
    private volatile long playbackTime = 0;

    // Timer functions

    private Timer timer;

    /**
     * Increments playbackTime on the Timer's own thread; it is cancelled in onDestroy.
     */
    private TimerTask timerTask;

    /**
     * Looks up every view, wires the listeners and sets visibility from the URL count. It must run
     * after setContentView and readIntentExtras.
     */
    protected void initViews() {
        // The containers using halfParams have a height of 0, so this weight of 1 makes two of
        // them split the parent's height equally.
        halfParams.weight = 1.0f;

        mTitle = (TitleNavBarView) findViewById(R.id.module_title);

        initTitleBar();

        mPortraitFullscreenView = (TextView) findViewById(R.id.player_landscape_input);

        mSourceSwitchView = (TextView) findViewById(R.id.switch_view);
        mSourceSwitchView.setOnClickListener(mSourceClickListener);

        mCommentButton = (Button) findViewById(R.id.portrait_report);
        // A comment_flag of "0" shows the report prompt. Any other value, null included, shows the
        // completed text.
        mCommentButton.setText("0".equals(liveInfo.comment_flag) ? R.string.detail_report_alert : R.string.eval_report_complete);

        mRecyclerView = (JYDRecyclerView) findViewById(R.id.bottom_list_view);

        mPortraitControls = (LinearLayout) findViewById(R.id.portrait_controls);
        mPortraitSeekBar = (SeekBar) findViewById(R.id.seekBar1);
        mPortraitDurationView = (TextView) findViewById(R.id.duration);
        mPortraitPositionView = (TextView) findViewById(R.id.position);
        mFirstVideoControls = (RelativeLayout) findViewById(R.id.rl_controls);

        mBottomPanel = (LinearLayout) findViewById(R.id.list_content);
        mFullscreenButton = (ImageView) findViewById(R.id.multi_screen_iv);
        mPortraitPlayButton = (ImageView) findViewById(R.id.player_portrait_start);
        mPortraitPauseButton = (ImageView) findViewById(R.id.player_portrait_pause);
        mFirstVideo = (IjkVideoView) findViewById(R.id.video_view1);
        // The first player's errors show a dialog and return true, which marks the error as
        // handled.
        mFirstVideo.setOnErrorListener((iMediaPlayer, what, extra) -> onFirstVideoError(iMediaPlayer, what, extra));
        mFirstVideo.setOnPreparedListener(firstPreparedListener);

        mSecondVideo = (IjkVideoView) findViewById(R.id.video_view2);
        mSecondVideo.setOnErrorListener((iMediaPlayer, what, extra) -> onSecondVideoError(iMediaPlayer, what, extra));
        mSecondVideo.setOnPreparedListener(secondPreparedListener);

        mSecondVideoContainer = (RelativeLayout) findViewById(R.id.player_live_video_small);
        mFirstVideoContainer = (RelativeLayout) findViewById(R.id.player_live_video);

        mLandscapeControls = (RelativeLayout) findViewById(R.id.landscape_controls);
        mLandscapeSeekBar = (SeekBar) mLandscapeControls.findViewById(R.id.seekBar1);
        // Only the landscape seek bar listener is set here; bindControls attaches the portrait
        // one.
        mLandscapeSeekBar.setOnSeekBarChangeListener(landscapeSeekListener);
        mLandscapePlayButton = (ImageView) mLandscapeControls.findViewById(R.id.player_portrait_start);
        mLandscapePauseButton = (ImageView) mLandscapeControls.findViewById(R.id.player_portrait_pause);
        mLandscapeDurationView = (TextView) mLandscapeControls.findViewById(R.id.duration);
        mLandscapePositionView = (TextView) mLandscapeControls.findViewById(R.id.position);

        // bindControls uses the views found above, so it must come after all the lookups.
        bindControls();

        // With three URLs none of these branches runs, so the source switch and the second
        // container both stay visible.
        int videos = videoUrls.sizeOfUrl();
        // With two URLs there is no overlay choice, so the switch is hidden. With one URL the
        // second container is hidden. With none, a toast is shown.
        if (videos == 2) {
            mSourceSwitchView.setVisibility(View.INVISIBLE);
        } else if (videos == 1) {
            mSecondVideoContainer.setVisibility(View.INVISIBLE);
        } else if (videos == 0) {
            ToastUtil.showLong("未配置视频");
        }
    }

    /**
     * Shows a fixed dialog whatever the error codes are, and reports the error as handled.
     */
    private boolean onFirstVideoError(IMediaPlayer iMediaPlayer, int what, int extra) {
        DialogUtils.createLoadingDialog(this).setMessageText("老师视频不存在");
        return true;
    }

    /**
     * Finds which overlay failed by comparing the loaded path with student_url and courseware_url.
     * A null path returns false, so the error is reported as not handled. A path matching neither
     * URL returns true with no dialog.
     */
    private boolean onSecondVideoError(IMediaPlayer iMediaPlayer, int what, int extra) {
        String path = mSecondVideo.getVideoPath();
        if (path == null) {
            return false;
        }
        if (path.equals(videoUrls.student_url)) {
            DialogUtils.createLoadingDialog(this).setMessageText("学生视频不存在");
        }
        if (path.equals(videoUrls.courseware_url)) {
            DialogUtils.createLoadingDialog(this).setMessageText("课件视频不存在");
        }
        return true;
    }

    /**
     * Once the first player is prepared, the duration update is posted at once and the progress
     * loop starts 100 ms later. From then on, each MSG_UPDATE_PROGRESS posts the next one.
     */
    private final IMediaPlayer.OnPreparedListener firstPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION, 0);
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 100);
        }
    };

    /**
     * Only refreshes the duration, which MSG_UPDATE_DURATION still reads from the first player.
     */
    private final IMediaPlayer.OnPreparedListener secondPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_DURATION, 0);
        }
    };

    /**
     * The cancel button leaves the screen. With more than 60 counted seconds it sends one report
     * and leaves finish to onComment; otherwise it finishes at once. The OK button opens the audio
     * popup.
     */
    private void initTitleBar() {
        mTitle = (TitleNavBarView) findViewById(R.id.module_title);
        mTitle.setMessage(liveInfo.course_name);

        mTitle.setCancelButtonVisibility(View.VISIBLE);
        mTitle.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishing = true;
                if (playbackTime > 60) {
                    handler.sendEmptyMessage(0);
                } else {
                    finish();
                }
            }
        });
        mTitle.setOkButton("", R.drawable.player_landscape_dropdown, v -> showCoursewarePopup(v));
    }

    /**
     * Submits an eval sign with the room id, the lesson record id and the user id; the result
     * comes back through this activity's view callbacks.
     */
    private void onCommentClick(View v) {
        mEvalSignPresenter.submitEvalSign(liveInfo.room_id, liveInfo.id, user.id);
    }

    /**
     * Progress changes move the list highlight, whether they come from the user or from the
     * progress loop. lastIndex stops repeated scrolling while the index stays the same. Seeking
     * happens only when the thumb is released.
     */
    private final SeekBar.OnSeekBarChangeListener portraitSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int index = getItemIndex(progress);
            if (lastIndex != index && mAdapter != null) {
                scrollListToItem(index);
                mAdapter.setSelectedIndex(index);
                lastIndex = index;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = mPortraitSeekBar.getProgress();
            seekTo(progress);
        }
    };

    /**
     * Seeks only when released and does not update the item list, unlike the portrait listener.
     */
    private final SeekBar.OnSeekBarChangeListener landscapeSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = mLandscapeSeekBar.getProgress();
            seekTo(progress);
        }
    };

    /**
     * Both players are paused, moved to the same millisecond position and then started together so
     * they stay aligned. They are started even if they were paused before the seek.
     */
    private void seekTo(int progress) {
        mFirstVideo.pause();
        mSecondVideo.pause();

        mFirstVideo.seekTo(progress);
        mSecondVideo.seekTo(progress);

        mFirstVideo.start();
        mSecondVideo.start();
    }

    /**
     * Forces landscape with the fullscreen window flag, hides the title and portrait controls and
     * shows the landscape ones. The caller sets the container params that choose which video fills
     * the screen.
     */
    private void enterLandscape() {
        portrait = !portrait;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mTitle.setVisibility(View.GONE);

        mPortraitControls.setVisibility(View.GONE);

        setFullscreenSelected(!portrait);

        mLandscapeControls.setVisibility(View.VISIBLE);
    }

    /**
     * Puts both containers back on halfParams so they split the screen again, whichever one was
     * fullscreen before.
     */
    private void enterPortrait() {
        portrait = !portrait;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mTitle.setVisibility(View.VISIBLE);

        mPortraitControls.setVisibility(View.VISIBLE);

        mSecondVideoContainer.setLayoutParams(halfParams);
        mFirstVideoContainer.setLayoutParams(halfParams);

        setFullscreenSelected(!portrait);

        mLandscapeControls.setVisibility(View.GONE);
    }

    /**
     * Both fullscreen toggles share one selected state, so either one's icon shows the current
     * mode.
     */
    private void setFullscreenSelected(boolean fullscreen) {
        mFullscreenButton.setSelected(fullscreen);
        mPortraitFullscreenView.setSelected(fullscreen);
    }

    /**
     * Switches to landscape showing only the second video, or back to
     * portrait when already in landscape.
     */
    private void onPortraitFullscreenClick(View v) {
        if (portrait) {
            enterLandscape();
            // Hide the first video container, show the second video in fullscreen
            mFirstVideoContainer.setLayoutParams(hiddenParams);
            mSecondVideoContainer.setLayoutParams(fullSizeParams);
        } else {
            enterPortrait();
        }
    }

    /**
     * Switches to landscape showing only the first video, or back to
     * portrait when already in landscape.
     */
    private void onLandscapeFullscreenClick(View v) {
        if (portrait) {
            enterLandscape();
            // Hide the second video container, show the first video in fullscreen
            mSecondVideoContainer.setLayoutParams(hiddenParams);
            mFirstVideoContainer.setLayoutParams(fullSizeParams);
        } else {
            enterPortrait();
        }
    }

    /**
     * Seeks both players to the saved position and restarts the progress loop and the counting. It
     * does not start playback itself; onStart's playAllVideos does that.
     */
    private void resumeVideos() {
        mFirstVideo.seekTo(seekPosition);
        mSecondVideo.seekTo(seekPosition);
        scheduleProgressUpdate();
        ticking = true;
    }

    /**
     * Only pauses players that are playing. The portrait play/pause buttons swap only when the
     * first player was playing, but counting stops in every case.
     */
    private void pauseAllVideos() {
        if (mFirstVideo.isPlaying()) {
            mFirstVideo.pause();
            removeProgressUpdates();
            mPortraitPlayButton.setVisibility(View.VISIBLE);
            mPortraitPauseButton.setVisibility(View.GONE);
        }
        if (mSecondVideo.isPlaying()) {
            mSecondVideo.pause();
            removeProgressUpdates();
        }
        ticking = false;
    }

    /**
     * Starts both players, shows the portrait pause button and restarts both the progress loop and
     * the second counter.
     */
    private void playAllVideos() {
        mFirstVideo.start();
        mSecondVideo.start();
        mPortraitPlayButton.setVisibility(View.GONE);
        mPortraitPauseButton.setVisibility(View.VISIBLE);
        scheduleProgressUpdate();
        ticking = true;
    }

    /**
     * Responds to the touch event of the first video. If the video controls are
     * hidden then they get shown and a timer to hide them is scheduled.
     * Otherwise the controls are hidden.
     */
    private boolean onFirstVideoTouch(View v, MotionEvent event) {
        // Runs for every motion event delivered, whatever its action. Returning false leaves the
        // event unconsumed.
        if (mFirstVideoControls.getVisibility() != View.VISIBLE) {
            mFirstVideoControls.setVisibility(View.VISIBLE);
            scheduleHideControls(mFirstVideoControls);
        } else {
            mFirstVideoControls.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Toggles the bottom panel when the second video is touched; a shown
     * panel hides itself after a delay.
     */
    private boolean onSecondVideoTouch(View v, MotionEvent event) {
        // Calls performClick on the touched view so touch handling also reports a click.
        v.performClick();
        if (mBottomPanel.getVisibility() != View.VISIBLE) {
            mBottomPanel.setVisibility(View.VISIBLE);
            scheduleHideControls(mBottomPanel);
        } else {
            mBottomPanel.setVisibility(View.GONE);
        }
        return false;
    }

    /**
     * Matches the view by id. Each call cancels the pending hide for that view and posts a new one
     * ten seconds later, so showing the view again extends its time. A view matching neither id is
     * ignored.
     */
    private void scheduleHideControls(View controls) {
        if (controls.getId() == mFirstVideoControls.getId()) {
            messageHandler.removeMessages(MSG_HIDE_FIRST_CONTROLS);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_FIRST_CONTROLS, 10000);
        }
        if (controls.getId() == mBottomPanel.getId()) {
            messageHandler.removeMessages(MSG_HIDE_BOTTOM_CONTROLS);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_BOTTOM_CONTROLS, 10000);
        }
    }

    private int getItemIndex(int progress) {
        if (ListUtil.isNullOrEmpty(mItems)) {
            return 0;
        }
        final int count = mItems.size();
        int i;
        // When every item starts at or before the position, the loop ends with i equal to the
        // count. For times 0, 30 and 90 and progress 120000, it returns 2, the last item.
        for (i = 0; i < count; i++) {
            // Item times are in seconds and progress is in milliseconds. This returns the last
            // item that starts at or before the position. For times 0, 30, 90 and progress 45000,
            // it returns index 1. If no item qualifies, it returns 0. An empty or null list
            // gives 0.
            if (mItems.get(i).time * 1000 > progress) {
                return Math.max(i - 1, 0);
            }
        }
        return i - 1;
    }

    /**
     * Centres the popup horizontally just above the switch, using the size measured in
     * initSourcePopup. With the switch at x=200 and 100 wide, and a popup 160 wide, x is
     * 200+50-80=170. Dismissal is scheduled for ten seconds later.
     */
    private final View.OnClickListener mSourceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.switch_view) {
                if (mSourcePopup == null) {
                    initSourcePopup();
                }
                int w = mSourcePopupView.getMeasuredWidth();
                int h = mSourcePopupView.getMeasuredHeight();
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                mSourcePopup.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth() / 2 - w / 2, location[1] - h);
                scheduleHideSourcePopup();
            }
        }
    };

    /**
     * Measuring with UNSPECIFIED gives the view a measured size before it is first shown, which
     * the click listener needs for placement. A background drawable is set alongside
     * setOutsideTouchable so outside touches dismiss the popup.
     */
    private void initSourcePopup() {
        mSourcePopupView = View.inflate(context, R.layout.dialog_player_source_tab, null);
        mSourcePopupView.findViewById(R.id.switch_view_student).setOnClickListener(sourceOptionListener);
        mSourcePopupView.findViewById(R.id.switch_view_courseware).setOnClickListener(sourceOptionListener);
        mSourcePopup = new PopupWindow(mSourcePopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mSourcePopup.setBackgroundDrawable(new ColorDrawable(0));
        mSourcePopup.setOutsideTouchable(true);
        mSourcePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
    }

    /**
     * Saves the previous sourceType. Tapping the option already selected only dismisses the popup,
     * while a change also updates the label and reloads the overlay. Unknown ids return without
     * dismissing.
     */
    private final View.OnClickListener sourceOptionListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String tabText = null;
            int tmpSourceType = sourceType;
            if (v.getId() == R.id.switch_view_student) {
                tabText = "学生";
                if (sourceType != 1) {
                    sourceType = 1;
                }
            } else if (v.getId() == R.id.switch_view_courseware) {
                tabText = "课件";
                if (sourceType != 2) {
                    sourceType = 2;
                }
            } else {
                return;
            }
            mSourcePopup.dismiss();
            if (tmpSourceType != sourceType) {
                mSourceSwitchView.setText(tabText);
                playSelectedUrl();
            }
        }
    };

    /**
     * Restarts the ten-second timer that dismisses the source popup, so reopening the popup
     * extends its time.
     */
    private void scheduleHideSourcePopup() {
        messageHandler.removeMessages(MSG_HIDE_PORTRAIT_SOURCE);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_PORTRAIT_SOURCE, 10000);
    }

    /**
     * With one URL only the first player is loaded. With two or more the overlay is loaded too,
     * and with none nothing is. setFirstVideo does not start playback; onStart does.
     */
    private void initVideos() {
        int count = videoUrls.sizeOfUrl();
        if (count == 1) {
            mFirstVideo.removeView(mFirstVideoCover);
            setFirstVideo(videoUrls.first());
        } else if (count >= 2) {
            mFirstVideo.removeView(mFirstVideoCover);
            setFirstVideo(videoUrls.first());
            playSelectedUrl();
        }
    }

    /**
     * With two URLs the second is played whatever sourceType is. With three, sourceType 1 picks
     * the second and 2 picks the third; since sourceType starts at 2, the overlay starts on the
     * third. Any other count returns without touching the player.
     */
    private void playSelectedUrl() {
        String url = "";
        int count = videoUrls.sizeOfUrl();
        if (count == 2) {
            url = videoUrls.second();
        } else if (count == 3) {
            if (sourceType == 1) {
                url = videoUrls.second();
            } else if (sourceType == 2) {
                url = videoUrls.third();
            }
        } else {
            return;
        }
        playSecondVideo(url);
    }

    /**
     * An empty URL stops and releases the second player and covers it with the black view, instead
     * of loading anything.
     */
    private void playSecondVideo(String url) {
        if (TextUtils.isEmpty(url)) {
            mSecondVideo.stopPlayback();
            mSecondVideo.resetRender();
            mSecondVideo.release(true);
            mSecondVideo.addView(getCoverView());
            return;
        }

        // The cover is removed first so it cannot hide the new video.
        mSecondVideo.removeView(mSecondVideoCover);
        // audioSourceId is 0 until an audio option has been picked. The new overlay gets sound
        // only if the chosen audio source is the URL now loading. Otherwise it is muted.
        if (audioSourceId != 0) {
            if (audioSourceId == R.id.switch_view_student && url.equals(videoUrls.student_url)) {
                mSecondVideo.setVolume(true);
            } else if (audioSourceId == R.id.switch_view_courseware && url.equals(videoUrls.courseware_url)) {
                mSecondVideo.setVolume(true);
            } else {
                mSecondVideo.setVolume(false);
            }
        }
        // Seeking before start makes the overlay join at the position the first player has
        // reached.
        mSecondVideo.setVideoPath(url);
        mSecondVideo.seekTo(seekPosition);
        mSecondVideo.setSoundEffectsEnabled(false);
        mSecondVideo.start();
    }

    /**
     * Loads the path and turns sound on for the first player, so teacher audio is heard by
     * default; playback starts elsewhere.
     */
    private void setFirstVideo(String path) {
        mFirstVideo.setVideoPath(path);
        mFirstVideo.requestFocus();
        mFirstVideo.setSoundEffectsEnabled(false);
        mFirstVideo.setVolume(true);
    }

    /**
     * Shared by the landscape play and pause buttons.
     */
    private final View.OnClickListener controlClickListener = v -> onControlClick(v);

    /**
     * Starts at -1 so the first progress change always updates the list.
     */
    private int lastIndex = -1;

    /**
     * Scrolls only at multiples of 4, three items ahead, to bring each group of four into view.
     * Index 8 scrolls to 11, and index 9 does nothing.
     */
    private void scrollListToItem(int position) {
        if (position % 4 == 0) {
            mRecyclerView.smoothScrollToPosition(position + 3);
        }
    }

    /**
     * Handles the landscape buttons; both branches act on both players.
     */
    private void onControlClick(View v) {
        if (v.getId() == R.id.player_portrait_pause) {
            pauseSecondVideo();
        } else if (v.getId() == R.id.player_portrait_start) {
            resumeSecondVideo();
        }
    }

    /**
     * Starts both players, swaps the landscape buttons and restarts the progress loop. It leaves
     * ticking and the portrait buttons as they are.
     */
    private void resumeSecondVideo() {
        mFirstVideo.start();
        mSecondVideo.start();
        mLandscapePlayButton.setVisibility(View.GONE);
        mLandscapePauseButton.setVisibility(View.VISIBLE);
        scheduleProgressUpdate();
    }

    /**
     * Pauses only the players that are playing, but always swaps the landscape buttons to show
     * play.
     */
    private void pauseSecondVideo() {
        if (mFirstVideo.isPlaying()) {
            mFirstVideo.pause();
            removeProgressUpdates();
        }
        if (mSecondVideo.isPlaying()) {
            mSecondVideo.pause();
            removeProgressUpdates();
        }
        mLandscapePlayButton.setVisibility(View.VISIBLE);
        mLandscapePauseButton.setVisibility(View.GONE);
    }

    /**
     * Item times are in seconds, so an item at 30 seeks both players to 30000 ms.
     */
    private  void onItemClick(View view, MediaItem info, int position) {
        seekTo(info.time * 1000);
    }

    /**
     * The horizontal layout manager and the adapter are created once; later calls only replace the
     * items.
     */
    private void showCourseItems(ArrayList<MediaItem> items) {
        if (mAdapter == null) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(layoutManager);

            mAdapter = new VideoListAdapter(context, (v, info, pos) -> onItemClick(v, info, pos));
            mRecyclerView.setAdapter(mAdapter);
        }
        mAdapter.setItems(items);
    }

    /**
     * Guards the one-time setup of the audio popup, so the option visibility and the first
     * highlight are set only on the first show.
     */
    private boolean popupBuilt = false;

    private TextView mCoursewareOption;
    private TextView mTeacherOption;

    private TextView mStudentOption;
    private TextView mThirdOption;

    /**
     * Options whose URL is empty are hidden. The first highlight goes to the first non-empty URL
     * among teacher, student and courseware. When urls is null every option stays visible with no
     * highlight. The popup drops 5 px below the anchor.
     */
    private void showCoursewarePopup(View v) {
        MediaUrls urls = videoUrls;
        if (mCoursewarePopupView == null) {
            mCoursewarePopupView = View.inflate(this, R.layout.dialog_player_audio_tab, null);
        }
        if (!popupBuilt) {
            mCoursewarePopup = new PopupWindow(mCoursewarePopupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            mCoursewarePopup.setBackgroundDrawable(new ColorDrawable(0));
            mCoursewarePopup.setOutsideTouchable(true);
            mCoursewarePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            mTeacherOption = (TextView) mCoursewarePopupView.findViewById(R.id.audio_teacher);
            mStudentOption = (TextView) mCoursewarePopupView.findViewById(R.id.switch_view_student);
            mCoursewareOption = (TextView) mCoursewarePopupView.findViewById(R.id.switch_view_courseware);
            mThirdOption = (TextView) mCoursewarePopupView.findViewById(R.id.audio_mute);

            if (urls != null) {
                if (TextUtils.isEmpty(urls.teacher_url)) {
                    mTeacherOption.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(urls.student_url)) {
                    mStudentOption.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(urls.courseware_url)) {
                    mCoursewareOption.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(urls.teacher_url)) {
                    highlightOption(mTeacherOption);
                } else if (!TextUtils.isEmpty(urls.student_url)) {
                    highlightOption(mStudentOption);
                } else if (!TextUtils.isEmpty(urls.courseware_url)) {
                    highlightOption(mCoursewareOption);
                }
            }
            popupBuilt = true;
        }
        mCoursewarePopup.showAsDropDown(v, 0, 5);
    }

    private void dismissCoursewarePopup() {
        if (mCoursewarePopup != null && mCoursewarePopup.isShowing()) {
            mCoursewarePopup.dismiss();
        }
    }

    /**
     * Clears the end drawable on all four options, then puts the selected marker at the end of the
     * given one. The four option fields must already be set, so this only works after
     * showCoursewarePopup has built the popup.
     */
    private void highlightOption(TextView v) {
        mTeacherOption.setCompoundDrawablesRelative(null, null, null, null);
        mStudentOption.setCompoundDrawablesRelative(null, null, null, null);
        mCoursewareOption.setCompoundDrawablesRelative(null, null, null, null);
        mThirdOption.setCompoundDrawablesRelative(null, null, null, null);

        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.player_selected, null);
        // setCompoundDrawablesRelative draws with the drawable's current bounds, so they are set
        // from its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setCompoundDrawablesRelative(null, null, drawable, null);
    }

    private Handler.Callback messageCallback = new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Returns true for every code, including unknown ones that are only logged.
            switch (msg.what) {
                case MSG_UPDATE_TIME_VIEWS: {
                    Bundle bundle = msg.getData();
                    // Expects the total under key "1" and the progress under key "2", both in
                    // milliseconds.
                    int total = bundle.getInt("1");
                    int progress = bundle.getInt("2");
                    updateTimeViews(progress, total);
                    break;
                }
                case MSG_TOAST:
                    ToastUtil.showLong(msg.obj.toString());
                    break;
                case MSG_HIDE_COURSEWARE:
                    dismissCoursewarePopup();
                    break;
                case MSG_HIDE_PORTRAIT_SOURCE:
                    if (mSourcePopup != null) {
                        mSourcePopup.dismiss();
                    }
                    break;
                case MSG_UPDATE_PROGRESS:
                    // Taking the larger position lets the shown time follow whichever player is
                    // ahead. If both players are null, seekPosition keeps its last value.
                    if (mFirstVideo != null && mSecondVideo != null) {
                        seekPosition = mFirstVideo.getCurrentPosition() > mSecondVideo.getCurrentPosition() ? mFirstVideo.getCurrentPosition() : mSecondVideo.getCurrentPosition();
                    } else if (mFirstVideo != null) {
                        seekPosition = mFirstVideo.getCurrentPosition();
                    }

                    mPortraitPositionView.setText(formatTime(seekPosition));
                    // Setting progress fires portraitSeekListener.onProgressChanged, which keeps
                    // the item list highlight in step with playback.
                    mPortraitSeekBar.setProgress(seekPosition);

                    mLandscapePositionView.setText(formatTime(seekPosition));
                    mLandscapeSeekBar.setProgress(seekPosition);

                    // Posting again forms a 300 ms loop that runs until removeProgressUpdates
                    // clears it.
                    scheduleProgressUpdate();
                    break;
                case MSG_UPDATE_DURATION:
                    // Both seek bars and duration labels use the first player's duration, even
                    // when the second player sent this message.
                    duration = mFirstVideo.getDuration();
                    mPortraitSeekBar.setMax(duration);

                    mPortraitDurationView.setText(formatTime(duration));

                    int videoDuration = mFirstVideo.getDuration();
                    mLandscapeSeekBar.setMax(videoDuration);
                    mLandscapeDurationView.setText(formatTime(videoDuration));
                    break;
                case MSG_HIDE_FIRST_CONTROLS:
                    mFirstVideoControls.setVisibility(View.GONE);
                    break;
                case MSG_HIDE_BOTTOM_CONTROLS:
                    mBottomPanel.setVisibility(View.GONE);
                    break;
                default:
                    Logger.error("[PlayBackIJKActivity] unknown msg code: " + msg.what);
                    break;
            }
            return true;
        }
    };

    private void updateTimeViews(int progress, int duration) {
        mPortraitPositionView.setText(formatTime(progress));
        mPortraitDurationView.setText(formatTime(duration));
    }

    /**
     * The format depends on the total duration, not on ms. Under one hour (3600000 ms), whole
     * seconds go to formatMinutesToTime, so 125000 passes 125. Otherwise a Date of ms minus the
     * default zone's raw offset lets a local-time formatter show elapsed hours.
     */
    private String formatTime(int ms) {
        if (duration < (1000 * 60 * 60)) {
            return DateUtil.formatMinutesToTime(ms / 1000);
        } else {
            return DateUtil.formatTime(new Date(ms - TimeZone.getDefault().getRawOffset()));
        }
    }

    /**
     * Must be declared after messageCallback, because field initializers run in order and an
     * earlier declaration would pass a null callback.
     */
    private final Handler messageHandler = new Handler(messageCallback);

    /**
     * Returns the same cover view each time, creating it on first use as a black view that fills
     * its parent.
     */
    private View getCoverView() {
        if (mSecondVideoCover == null) {
            mSecondVideoCover = new View(this);
            android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT);
            mSecondVideoCover.setLayoutParams(lp);
            mSecondVideoCover.setBackgroundResource(R.drawable.bg_black_focus);
        }
        return mSecondVideoCover;
    }

    private void scheduleProgressUpdate() {
        // Each call posts one more delayed message without clearing those already queued.
        messageHandler.sendEmptyMessageDelayed(MSG_UPDATE_PROGRESS, 300);
    }

    /**
     * Clears every queued progress message, which stops the loop until scheduleProgressUpdate runs
     * again.
     */
    private void removeProgressUpdates() {
        if (messageHandler.hasMessages(MSG_UPDATE_PROGRESS)) {
            messageHandler.removeMessages(MSG_UPDATE_PROGRESS);
        }
    }

    @Override
    protected void attachPresenter(BasePresenter presenter) {
        // The presenter is only created when none is passed in, and is kept in mEvalSignPresenter.
        // Later code expects this field to be set before onCreate reaches queryEvalSign.
        if (presenter == null) {
            super.attachPresenter(mEvalSignPresenter = new EvalSignPresenter());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindControls() {
        // The portrait play and pause buttons go to this activity's onClick, which controls both
        // players and the counting. The landscape buttons go to onControlClick.
        mPortraitPlayButton.setOnClickListener(this);
        mPortraitPauseButton.setOnClickListener(this);

        mLandscapePlayButton.setOnClickListener(controlClickListener);
        mLandscapePauseButton.setOnClickListener(controlClickListener);
        mCommentButton.setOnClickListener(v -> onCommentClick(v));
        mPortraitSeekBar.setOnSeekBarChangeListener(portraitSeekListener);
        // mFullscreenButton makes the second video fill the screen, and mPortraitFullscreenView
        // makes the first video fill it.
        mFullscreenButton.setOnClickListener(v -> onPortraitFullscreenClick(v));
        mPortraitFullscreenView.setOnClickListener(v -> onLandscapeFullscreenClick(v));
        mFirstVideo.setOnTouchListener((v, event) -> onFirstVideoTouch(v, event));
        mSecondVideo.setOnTouchListener((v, event) -> onSecondVideoTouch(v, event));
    }

    /**
     * The view must be a TextView. Its id is saved in audioSourceId so playSecondVideo can reapply
     * the choice when the overlay changes. Teacher gives sound to the first player. Student or
     * courseware gives sound to whichever player holds that URL, or mutes both if neither does.
     * Mute silences both.
     */
    public void onAudioSourceClick(View v) {
        TextView textView = (TextView) v;
        audioSourceId = v.getId();
        MediaUrls urls = videoUrls;
        urls.sizeOfUrl();
        if (audioSourceId == R.id.audio_teacher) {
            mFirstVideo.setVolume(true);
            mSecondVideo.setVolume(false);
        } else if (audioSourceId == R.id.switch_view_student) {
            String uri1 = mFirstVideo.getVideoPath();
            String uri2 = mSecondVideo.getVideoPath();
            if (uri1 != null && uri1.equals(urls.student_url)) {
                mFirstVideo.setVolume(true);
                mSecondVideo.setVolume(false);
            } else if (uri2 != null && uri2.equals(urls.student_url)) {
                mFirstVideo.setVolume(false);
                mSecondVideo.setVolume(true);
            } else {
                mFirstVideo.setVolume(false);
                mSecondVideo.setVolume(false);
            }
        } else if (audioSourceId == R.id.switch_view_courseware) {
            String uri1 = mFirstVideo.getVideoPath();
            String uri2 = mSecondVideo.getVideoPath();
            if (uri1 != null && uri1.equals(urls.courseware_url)) {
                mFirstVideo.setVolume(true);
                mSecondVideo.setVolume(false);
            } else if (uri2 != null && uri2.equals(urls.courseware_url)) {
                mFirstVideo.setVolume(false);
                mSecondVideo.setVolume(true);
            } else {
                mFirstVideo.setVolume(false);
                mSecondVideo.setVolume(false);
            }
        } else if (audioSourceId == R.id.audio_mute) {
            mFirstVideo.setVolume(false);
            mSecondVideo.setVolume(false);
        }
        // Marks the chosen option and dismisses the popup five seconds later.
        highlightOption(textView);
        scheduleHideAudioHint();
        Logger.debug("mFirstVideo  hadVolume: " + mFirstVideo.hasVolume() + " " + mFirstVideo.getVideoPath());
        Logger.debug("mSecondVideo hadVolume: " + mSecondVideo.hasVolume() + " " + mSecondVideo.getVideoPath());
    }

    private void scheduleHideAudioHint() {
        messageHandler.removeMessages(MSG_HIDE_COURSEWARE);
        messageHandler.sendEmptyMessageDelayed(MSG_HIDE_COURSEWARE, 5 * 1000);
    }

    @Override
    public void onCommentStatus(String status, ErrorResponse response) {
        // Only status "1" changes the button; any other status, or null, leaves the text as it is.
        if (status != null && status.equals("1")) {
            mCommentButton.setText(R.string.eval_report_complete);
        }
    }

    @Override
    public void onComment(BaseResponse response, ErrorResponse error) {
        // A success status restarts the count at 1, so the next report covers the time since this
        // one. When finishing is set, the activity finishes whatever the outcome.
        if (response.STATUS == 0) {
            playbackTime = 1;
        }
        if (finishing) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Portrait play and pause act on both players and also start or stop the second counter.
        if (v.getId() == R.id.player_portrait_pause) {
            pauseAllVideos();
        } else if (v.getId() == R.id.player_portrait_start) {
            playAllVideos();
        }
    }

    @Override
    public void onTeacherList(ArrayList<MediaItem> items, ErrorResponse response) {
        // Stores the items for getItemIndex. A null or empty list also sets the empty view's text,
        // but the list is still passed to the adapter.
        mItems = items;
        if (ListUtil.isNullOrEmpty(items)) {
            final TextView textView = (TextView) findViewById(R.id.recyclerview_empty);
            mRecyclerView.setEmptyView(textView);
            textView.setText(R.string.videolive_list_empty_text);
        }
        showCourseItems(mItems);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0x64 is passed back to this activity's own caller as its result code, with
        // an empty intent.
        if (requestCode == 0x64) {
            setResult(0x64, new Intent());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras must be read before setContentView's views are set up, since initViews reads
        // liveInfo and videoUrls.
        readIntentExtras();

        setContentView(R.layout.activity_play_back_ijk);
        initViews();
        initVideos();

        handler = new PlaybackReportHandler(this);

        // A fresh instance has no timer; this only cancels one that is already set before a new
        // one replaces it.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        timer = new Timer();
        // Runs on the Timer's background thread. It counts only while ticking is true and posts to
        // handler so the report is sent on the main thread.
        timerTask = new TimerTask() {
            public void run() {
                if (ticking) {
                    playbackTime++;
                    // Reports every 300 counted seconds, at 300, 600 and so on, with pauses
                    // excluded.
                    if (playbackTime % 300 == 0) {
                        handler.sendEmptyMessage(0);
                    }
                }
            }
        };
        // Starts at once with a one-second period, so the first run counts the first second
        // straight away.
        timer.schedule(timerTask, 0, 1000);

        // Checks the eval sign state for this video set's id; onCommentStatus receives the result.
        mEvalSignPresenter.queryEvalSign(videoUrls.id);
    }

    /**
     * release drops both players. Clearing ticking and cancelling the timer stop any further
     * counting and reports.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        release();
        ticking = false;

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back returns to portrait. In portrait it leaves the same way as the
        // title's cancel button, reporting first after more than 60 seconds.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (portrait) {
                finishing = true;
                if (playbackTime > 60) {
                    handler.sendEmptyMessage(0);
                } else {
                    finish();
                }
            } else {
                enterPortrait();
            }
            return true;
        }
        // Other keys, such as volume keys, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the players and stops the counting while the screen is in the background.
        pauseAllVideos();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Seeks both players back to the saved position. It also refreshes the eval result and
        // starts the ten-second hide timers for both control areas.
        resumeVideos();
        mEvalSignPresenter.queryEvalResult(liveInfo.id, user.id);
        scheduleHideControls(mFirstVideoControls);
        scheduleHideControls(mBottomPanel);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs before onResume, so playback starts first and resumeVideos then lines both players
        // up on seekPosition.
        playAllVideos();
    }

    private void release() {
        // The progress loop is stopped before the players are released and their fields set to
        // null.
        removeProgressUpdates();
        mFirstVideo.release(true);
        mSecondVideo.release(true);
        mSecondVideo.destroyDrawingCache();
        mFirstVideo.destroyDrawingCache();
        mFirstVideo = null;
        mSecondVideo = null;
    }

    /**
     * Launches this activity for a result.
     */
    @Deprecated
    public static void launch(Activity activity, LessonRecord liveInfo, MediaUrls urls, User user, int requestCode) {
        // The result comes back to the calling activity's onActivityResult under requestCode.
        Intent intent = createIntent(activity, liveInfo, urls, user);
        activity.startActivityForResult(intent, requestCode);
    }

    @Deprecated
    public static void launchFromFragment(Fragment fragment, LessonRecord liveInfo, MediaUrls urls, User user, int requestCode) {
        // Uses the fragment's activity as the intent context, but starts through the fragment so
        // the fragment receives the result.
        Context context = fragment.getActivity();
        Intent intent = createIntent(context, liveInfo, urls, user);
        fragment.startActivityForResult(intent, requestCode);
    }

    // Builds an Intent for launching this activity.
    private static Intent createIntent(Context context, LessonRecord liveInfo, MediaUrls urls, User user) {
        Intent intent = new Intent(context, PlayBackIJKActivity.class);
        // All three values travel as intent extras and are cast back in readIntentExtras, so their
        // types must match what is read there.
        intent.putExtra(EXTRA_LIVE_INFO, liveInfo);
        intent.putExtra(EXTRA_LIVE_URL, urls);
        intent.putExtra(EXTRA_USER, user);
        return intent;
    }

    private void readIntentExtras() {
        // Every later step dereferences liveInfo, videoUrls and user, so all three extras are
        // required.
        Intent intent = getIntent();
        liveInfo = (LessonRecord) intent.getSerializableExtra(EXTRA_LIVE_INFO);
        videoUrls = (MediaUrls) intent.getSerializableExtra(EXTRA_LIVE_URL);
        user = intent.getParcelableExtra(EXTRA_USER);
    }

    @Override
    protected String buildEvalUrl(String userId) {
        // Builds the eval URL from the room id, the lesson record id and the user id, together
        // with fixed values and the given userId.
        return mEvalSignPresenter.buildEvalUrl(liveInfo.room_id, liveInfo.id, user.id, "2", userId, "1");
    }

    /**
     * Holds the activity weakly so queued report messages do not keep a destroyed activity alive.
     * Each message, whatever its code, submits the current playbackTime with the user, record and
     * video ids.
     */
    private static class PlaybackReportHandler extends Handler {
        private final WeakReference<PlayBackIJKActivity> activityRef;

        public PlaybackReportHandler(PlayBackIJKActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayBackIJKActivity activity = activityRef.get();
            // A collected activity means the report is skipped without error.
            if (activity != null) {
                activity.mEvalSignPresenter.submitEvalRecord(activity.user.id, activity.liveInfo.id,
                        "1", activity.videoUrls.id, "", "" + activity.playbackTime);
            }
        }
    }
}
