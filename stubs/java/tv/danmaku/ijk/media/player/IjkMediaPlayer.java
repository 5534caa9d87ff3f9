// Stand-in for ijkplayer's native IjkMediaPlayer engine: it takes the path, reports prepared on the
// main thread, and keeps the playing state, position and a nominal duration; it decodes nothing.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import java.io.IOException;

public class IjkMediaPlayer implements IMediaPlayer {
    /** Length reported for every source, as nothing is decoded: two hours, longer than a lesson. */
    public static final long NOMINAL_DURATION_MS = 2 * 60 * 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String path;
    private boolean prepared;
    private boolean playing;
    private long position;
    private long startedAt;
    private OnPreparedListener onPreparedListener;

    /** Nothing is drawn, so the surface is not kept. */
    @Override
    public void setDisplay(SurfaceHolder holder) {
    }

    @Override
    public void setDataSource(String path) throws IOException {
        if (TextUtils.isEmpty(path)) {
            throw new IOException("empty data source");
        }
        this.path = path;
    }

    @Override
    public void prepareAsync() {
        handler.post(() -> {
            if (path == null) {
                return;
            }
            prepared = true;
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(this);
            }
        });
    }

    @Override
    public void start() {
        if (prepared && !playing) {
            startedAt = SystemClock.uptimeMillis();
            playing = true;
        }
    }

    @Override
    public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override
    public void stop() {
        pause();
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        playing = false;
        prepared = false;
        path = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        position = Math.max(0, Math.min(msec, NOMINAL_DURATION_MS));
        startedAt = SystemClock.uptimeMillis();
    }

    @Override
    public long getCurrentPosition() {
        if (!playing) {
            return position;
        }
        return Math.min(position + SystemClock.uptimeMillis() - startedAt, NOMINAL_DURATION_MS);
    }

    @Override
    public long getDuration() {
        return prepared ? NOMINAL_DURATION_MS : 0;
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Nothing is decoded, so there is no sound to scale.
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }
}
