/*
 * Plays one video source at a time inside a frame layout. setVideoPath opens a new IjkMediaPlayer
 * on the view's SurfaceView and prepares it asynchronously, and the prepared callback then applies
 * any seek or start asked for earlier. Two state fields drive this: mCurrentState holds where the
 * engine is, and mTargetState holds what the caller last asked for, so start, pause and seekTo may
 * be called in any order before preparation ends. The surface callback attaches and detaches the
 * display as the surface comes and goes. Volume is kept in a field so each new engine gets it.
 */
package com.drasalin.android.media.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Video view placed in layouts: one render surface as its child and an IMediaPlayer engine per
 * source. Calls made before the engine is prepared (start, seekTo) are remembered and applied once
 * it reports prepared.
 */
public class IjkVideoView extends FrameLayout {
    public static final int RENDER_SURFACE_VIEW = 1;

    /**
     * Engine states; only PREPARED, PLAYING and PAUSED count as playback states, in which calls
     * pass straight to the engine.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;

    private String mVideoPath;
    private IMediaPlayer mMediaPlayer;
    private int mCurrentState = STATE_IDLE;
    /**
     * What the caller last asked for: start sets PLAYING even before preparation, and onPrepared
     * starts playback when it still holds PLAYING.
     */
    private int mTargetState = STATE_IDLE;
    /**
     * A seek in milliseconds held until prepared; 0 means none pending.
     */
    private int mSeekWhenPrepared;
    private boolean mVolume = true;
    private View mRenderView;

    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // A player opened before the surface existed gets its display here.
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                // Detaches the display so the engine keeps no holder whose surface is gone.
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    private final IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // Set first so the seekTo and start below pass straight to the engine rather than
            // being stored again. Example: start() then seekTo(5000) while PREPARING leaves target
            // PLAYING and seek 5000; here the engine seeks to 5000, the pending seek clears, then
            // playback starts.
            mCurrentState = STATE_PREPARED;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared(mp);
            }
            if (mSeekWhenPrepared != 0) {
                seekTo(mSeekWhenPrepared);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        }
    };

    public IjkVideoView(Context context) {
        super(context);
        initVideoView();
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initVideoView();
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView();
    }

    private void initVideoView() {
        setRender(RENDER_SURFACE_VIEW);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * RENDER_SURFACE_VIEW puts a new surface under any other children; any other value leaves none.
     */
    public void setRender(int render) {
        resetRender();
        if (render == RENDER_SURFACE_VIEW) {
            mRenderView = new SurfaceView(getContext());
            ((SurfaceView) mRenderView).getHolder().addCallback(mSurfaceCallback);
            // Index 0 puts the surface beneath any children added later.
            addView(mRenderView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
    }

    /**
     * Drops the render surface; the next source opened gets a new one.
     */
    public void resetRender() {
        if (mRenderView != null) {
            removeView(mRenderView);
            mRenderView = null;
        }
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        // A new source drops a seek pending for the old one.
        mSeekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setVideoURI(Uri uri) {
        // A null URI becomes a null path, which openVideo ignores.
        setVideoPath(uri == null ? null : uri.toString());
    }

    /**
     * The path exactly as last set, or null before any.
     */
    public String getVideoPath() {
        return mVideoPath;
    }

    private void openVideo() {
        // With no path nothing is opened and any current engine is left as it is.
        if (mVideoPath == null) {
            return;
        }
        // False keeps mTargetState, so a start asked for before the source changed carries over to
        // the new one.
        release(false);
        if (mRenderView == null) {
            setRender(RENDER_SURFACE_VIEW);
        }
        mMediaPlayer = new IjkMediaPlayer();
        mMediaPlayer.setOnPreparedListener(mPreparedListener);
        if (mRenderView instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) mRenderView).getHolder();
            // The display is set now only if the surface is already valid; otherwise
            // surfaceCreated sets it.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                mMediaPlayer.setDisplay(holder);
            }
        }
        setVolume(mVolume);
        try {
            mMediaPlayer.setDataSource(mVideoPath);
            mMediaPlayer.prepareAsync();
            // Reached only when setDataSource and prepareAsync throw nothing; the callback later
            // moves the state to PREPARED.
            mCurrentState = STATE_PREPARING;
        } catch (IOException e) {
            // Both states become ERROR, so start and seekTo only record what was asked until a new
            // source is opened.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mMediaPlayer, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private boolean isInPlaybackState() {
        return mMediaPlayer != null && mCurrentState != STATE_ERROR && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            mCurrentState = STATE_PLAYING;
        }
        // Set whether or not the engine started, so onPrepared can start it later.
        mTargetState = STATE_PLAYING;
    }

    public void pause() {
        // An engine that is not playing is left alone, but the target still becomes PAUSED so
        // onPrepared will not start it.
        if (isInPlaybackState() && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mCurrentState = STATE_PAUSED;
        }
        mTargetState = STATE_PAUSED;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
            mSeekWhenPrepared = 0;
        } else {
            // Before preparation the position is stored; onPrepared applies it.
            mSeekWhenPrepared = msec;
        }
    }

    /**
     * In milliseconds; -1 until the source is prepared.
     */
    public int getDuration() {
        return isInPlaybackState() ? (int) mMediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        // The engine's long position is cast to int; 0 outside playback states.
        return isInPlaybackState() ? (int) mMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The engine holds the whole source once prepared, so it counts as fully buffered.
     */
    public int getBufferPercentage() {
        return isInPlaybackState() ? 100 : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            // Unlike release, stops the engine first and clears the target state too.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            mTargetState = STATE_IDLE;
        }
    }

    public void release() {
        release(true);
    }

    /**
     * Frees the engine; with clearTargetState false a pending start still applies to the next
     * source opened.
     */
    public void release(boolean clearTargetState) {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentState = STATE_IDLE;
            if (clearTargetState) {
                mTargetState = STATE_IDLE;
            }
        }
    }

    /**
     * true plays this view's sound, false mutes it; kept across sources.
     */
    public void setVolume(boolean volume) {
        mVolume = volume;
        if (mMediaPlayer != null) {
            // Both channels get the same level: 1.0 when true, 0.0 when false.
            float level = volume ? 1.0f : 0.0f;
            mMediaPlayer.setVolume(level, level);
        }
    }

    public boolean hasVolume() {
        return mVolume;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }
}
