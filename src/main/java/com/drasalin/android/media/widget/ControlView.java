/*
 * Media controller overlay that inflates a title, a play/pause button, a seek bar and time labels,
 * then attaches itself full-size to a FrameLayout anchor. It drives a player through
 * IMediaController.PlayerControl. A single Handler runs a hide timer and a self-repeating progress
 * refresh, and the seek bar listener suspends both while the user drags. setAnchorView and
 * setMediaPlayer need to come before show, since showing reads the player and the inflated views.
 * Behaviour toggles come from a ControllerOptions instance.
 */
package com.drasalin.android.media.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drasalin.android.videoview.R;

public class ControlView extends FrameLayout implements IMediaController.Controller {
    private View mAnchor;
    private View mController;

    private CharSequence mPlayDescription;
    private CharSequence mPauseDescription;

    private IMediaController.PlayerControl mPlayer;
    // 为 0 时拖动结束后自动开始播放
    private int mCurrentState = 1;

    /**
     * This is true between the start and end of a seek-bar drag, so the periodic refresh does not
     * move the thumb under the user's finger.
     */
    private boolean mDragging;

    /**
     * Hide delay in milliseconds used after a play/pause tap or a finished seek, separate from the
     * options' showTimeout that show uses.
     */
    private int mDefaultTimeout = 5000;
    /**
     * Message codes for mHandler: FADE_OUT hides the controller, and SHOW_PROGRESS refreshes the
     * seek bar and reschedules itself.
     */
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;


    private ControlView.ControllerOptions mControllerOptions;

    /**
     * 通用控制器
     * @param context
     */
    public ControlView(Context context) {
        super(context);
        mControllerOptions = new ControlView.ControllerOptions(context);
        setTag(getTagName());
    }

    public ControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControllerOptions = new ControlView.ControllerOptions(context);
        setTag(getTagName());
    }

    @Override
    public String getTagName() {
        return "ijk_custom_media_controller";
    }

    /**
     * 显示控制器，并在超时毫秒数后自动隐藏。
     *
     * @param timeout 被隐藏前控制器在屏幕上保持的时间
     */
    public void showWithTimeout(int timeout) {
        // The setup runs only on a hidden-to-shown transition with an anchor set; if the
        // controller is already showing, a call just restarts the progress loop and the hide
        // timer.
        if (!isShowing() && mAnchor != null) {
            setProgress();
            if (mPlayButton != null) {
                mPlayButton.requestFocus();
            }

            disableUnsupportedButtons();

            mController.setVisibility(View.VISIBLE);

            updatePlayPause();
        }

        // cause the progress bar to be updated even if the controller
        // was already showing.  This happens, for example, if we're
        // paused with the progress bar showing the user hits play.
        refreshProgress();

        // This replaces any pending hide, so repeated calls extend visibility rather than stacking
        // timers. For example, showing at 0 ms and again at 3000 ms with a 5000 ms timeout hides
        // at 8000 ms.
        scheduleHide(timeout);
    }

    @Override
    public boolean isShowing() {
        return mController != null && mController.getVisibility() == View.VISIBLE;
    }

    @Override
    public void show() {
        showWithTimeout(mControllerOptions.showTimeout);
    }

    @Override
    public void setTitle(String title) {
        if (mTitle != null) {
            mTitle.setText(title);
        }
    }

    @Override
    public void hide() {
        // With the default hideProgressOnHide, the refresh loop stops while the controller is
        // hidden; show restarts it through refreshProgress.
        if (mControllerOptions.hideProgressOnHide) {
            removeProgressUpdate();
        }

        if (isShowing()) {
            mController.setVisibility(View.GONE);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Reports the platform MediaController class name so accessibility services describe this
        // view as a media controller.
        return MediaController.class.getName();
    }

    /**
     * 将解释器对象附加到此视图。 解释器将调用其他类来为播放器提供特定命令。
     *
     * @param player 要被控制的对象
     */
    @Override
    public void setMediaPlayer(IMediaController.PlayerControl player) {
        mPlayer = player;
    }

    /**
     * 控制锚在屏幕上的位置。
     *
     * @param view 用户可以与控制器进行交互的视图
     */
    @Override
    public void setAnchorView(View view) {
        mAnchor = view;

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //先清除所有的view，再重新加载一次
        removeAllViews();

        View v = createControllerView();

        // Precondition: the anchor must be a FrameLayout, or this cast throws ClassCastException.
        FrameLayout container = (FrameLayout)view;

        addView(v, frameParams);

        ViewGroup.LayoutParams frameParamsPlayer = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // This view becomes a full-size child of the anchor, and the freshly inflated controller
        // layout fills this view.
        container.addView(this, frameParamsPlayer);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mPlayButton != null) {
            mPlayButton.setEnabled(enabled);
        }
        if (mProgress != null) {
            mProgress.setEnabled(enabled);
        }
        // This runs after the buttons are enabled, so a player that cannot pause or seek keeps
        // those controls disabled even when enabled is true.
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    public void setPlayState() {
        mPlayButton.setImageResource(R.drawable.ijk_ic_media_play);
        mPlayButton.setContentDescription(mPlayDescription);
    }

    @Override
    public void setPauseState() {
        mPlayButton.setImageResource(R.drawable.ijk_ic_media_pause);
        mPlayButton.setContentDescription(mPauseDescription);
    }

    /*****************************
     * 内部方法                       *
     *****************************/

    /**
     * 创建通用控制器视图。
     *
     * @return 播放器控制的控制器视图。
     */
    protected View createControllerView() {
        // Each call inflates a new layout and rebinds the widget fields, so every anchoring works
        // with fresh widgets.
        mController = FrameLayout.inflate(getContext(), R.layout.ijk_media_controller, null);
        initControllerView(mController);
        return mController;
    }

    private void initControllerView(View v) {

        mTitle = (TextView) v.findViewById(R.id.tv_title);
        if (!mControllerOptions.showTitle) {
            mTitle.setVisibility(View.INVISIBLE);
        }

        mControlsRoot = (LinearLayout) v.findViewById(R.id.ll_controller);
        if (!mControllerOptions.showControls) {
            mControlsRoot.setVisibility(View.INVISIBLE);
        }

        mPlayDescription = getContext().getResources().getText(R.string.ijk_play);
        mPauseDescription = getContext().getResources().getText(R.string.ijk_pause);

        mPlayButton = (ImageButton) v.findViewById(R.id.iv_start_pause);
        mPlayButton.setOnClickListener(mPauseListener);
        mProgress = (SeekBar) v.findViewById(R.id.ijk_seek_bar);
        mProgress.setOnSeekBarChangeListener(mSeekListener);

        mCurrentTime = (TextView) v.findViewById(R.id.tv_current);
        mEndTime = (TextView) v.findViewById(R.id.tv_total);
        // An optional custom view replaces the contents of the ll_custom slot and is wrapped to
        // its own size.
        if (mControllerOptions.customView != null) {
            LinearLayout customLayout = (LinearLayout) v.findViewById(R.id.ll_custom);
            customLayout.removeAllViews();
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            customLayout.addView(mControllerOptions.customView, lp);
        }
    }

    private LinearLayout mControlsRoot;

    private TextView mTitle;
    private ImageButton mPlayButton;
    private SeekBar mProgress;
    private TextView mEndTime, mCurrentTime;

    private Handler.Callback mMessageCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                // This message always reschedules itself every progressDelay ms (500 by default),
                // even while paused or dragging, so only removeProgressUpdate ends the loop.
                case SHOW_PROGRESS:
                    if (!mDragging && mPlayer != null && mPlayer.isPlaying()) {
                        setProgress();
                    }
                    scheduleProgressUpdate(mControllerOptions.progressDelay);
                    break;
            }
            return true;
        }
    };

    /**
     * Handler(Callback) binds to the looper of the thread that constructs this view, so the timers
     * fire on that thread.
     */
    private final Handler mHandler = new Handler(mMessageCallback);

    private void refreshProgress() {
        scheduleProgressUpdate(0);
    }

    /**
     * 延迟发送进度刷新消息，已有的刷新消息会先被移除
     */
    private void scheduleProgressUpdate(int delay) {
        // Removing first keeps at most one SHOW_PROGRESS message pending, so repeated
        // refreshProgress calls do not start parallel loops.
        if (mHandler.hasMessages(SHOW_PROGRESS)) {
            removeProgressUpdate();
        }
        mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, delay);
    }

    private void removeProgressUpdate() {
        mHandler.removeMessages(SHOW_PROGRESS);
    }

    /**
     * 在 timeout 毫秒后隐藏控制器
     */
    private void scheduleHide(int timeout) {
        cancelHide();
        mHandler.sendEmptyMessageDelayed(FADE_OUT, timeout);
    }

    private void cancelHide() {
        mHandler.removeMessages(FADE_OUT);
    }

    /**
     * 处理播放和暂停按钮
     */
    private void updatePlayPause() {
        // The icon shows the action a tap would take: pause while playing, play otherwise.
        if (mPlayer.isPlaying()) {
            setPauseState();
        } else {
            setPlayState();
        }
    }

    /**
     * 设置当前进度
     */
    private void setProgress() {
        // 设置seekbar的当前进度
        int duration = mPlayer.getDuration();
        // The max and total-time label change only when the duration changes, which avoids
        // reformatting on every tick.
        if (mProgress.getMax() != duration) {
            mProgress.setMax(duration);
            mEndTime.setText(TimeUtils.formatTime(duration));
        }
        int currentPosition = mPlayer.getCurrentPosition();
        mProgress.setProgress(currentPosition);

        int percent = mPlayer.getBufferPercentage();
        // The buffered mark is the percentage scaled to the duration; for example, 40 percent of a
        // 200000 duration gives 80000.
        mProgress.setSecondaryProgress((int) (percent * 0.01F * duration));
        mCurrentTime.setText(TimeUtils.formatTime(currentPosition));
    }

    /**
     * 控制功能不可用的情况，如控制器按钮变灰
     */
    private void disableUnsupportedButtons() {
        try {
            // The play button is disabled when the player cannot pause, and the seek bar only when
            // it can seek in neither direction; nothing here re-enables them.
            if (mPlayButton != null && !mPlayer.canPause()) {
                mPlayButton.setEnabled(false);
            }
            if (mProgress != null && !mPlayer.canSeekBackward() && !mPlayer.canSeekForward()) {
                mProgress.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // We were given an old version of the interface, that doesn't have
            // the canPause/canSeekXYZ methods. This is OK, it just means we
            // assume the player can do everything, and don't need to disable
            // any buttons... 如果传进来的老的版本的接口，没有canPause等接口，仍然可用，只是不需要处理disable状态
        }
    }

    /**
     * 点击播放按钮,事件的处理
     */
    private final View.OnClickListener mPauseListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            doPauseResume();
            // Each tap restarts the hide timer, so the controller stays up after interaction.
            scheduleHide(mDefaultTimeout);
        }
    };

    /**
     * 播放和暂停时,按钮图标改变，如果在播放的话，就暂停媒体播放器，如果在暂停的话，就让媒体播放器开始播放
     */
    private void doPauseResume() {
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
            setPlayState();
        } else {
            mPlayer.start();
            setPauseState();
        }
    }

    /**
     * 拖动进度条白圆点的时候,进行监听的方法
     */
    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Dragging suspends both the hide timer and the refresh loop, and onStopTrackingTouch
            // restores both.
            cancelHide();
            mDragging = true;
            removeProgressUpdate();
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Only user drags update the time label here, since setProgress already sets it
            // otherwise; every change is still forwarded to the player.
            if (fromuser) {
                mCurrentTime.setText(TimeUtils.formatTime(progress));
            }
            mPlayer.onProgressChanged(progress, fromuser);
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            mDragging = false;
            // The seek is issued once, on release, at the bar's final position.
            mPlayer.seekTo(bar.getProgress());
            if (mCurrentState == 0) {
                mPlayer.start();
            }
            updatePlayPause();
            scheduleHide(mDefaultTimeout);
            // The refresh restarts immediately, so the bar reflects the player's real position
            // after the seek.
            refreshProgress();
        }
    };

    /**
     * Holds the options read when the views are inflated, on show and hide, and by the refresh
     * loop. As constructed: title and controls are visible, the show timeout is 5000 ms, the
     * refresh stops on hide, the refresh interval is 500 ms, and there is no custom view.
     */
    public static class ControllerOptions {
        private boolean showTitle = true;
        private boolean showControls = true;
        private int showTimeout = 5000;
        private boolean hideProgressOnHide = true;
        private int progressDelay = 500;
        private ViewGroup customView;

        public ControllerOptions(Context context) {
        }
    }

}
