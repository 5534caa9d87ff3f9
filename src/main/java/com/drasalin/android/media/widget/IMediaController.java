/*
 * Declares a controller and the player it drives as two interfaces. A Controller is given a
 * PlayerControl through setMediaPlayer and placed against a view through setAnchorView.
 * PlayerControl reports duration, position and buffering, and takes start, pause and seek
 * commands.
 */
package com.drasalin.android.media.widget;

import android.view.View;

/**
 * A media controller (Controller) and the player it drives (PlayerControl).
 */
public interface IMediaController {

    interface Controller {
        String getTagName();

        boolean isShowing();

        void show();

        void hide();

        void setTitle(String title);

        void setMediaPlayer(PlayerControl player);

        void setAnchorView(View view);

        void setEnabled(boolean enabled);

        void setPauseState();
    }

    interface PlayerControl {
        boolean isPlaying();

        int getDuration();

        int getCurrentPosition();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void pause();

        void start();

        void seekTo(int pos);

        void onProgressChanged(int progress, boolean fromUser);
    }
}
