/*
 * Base screen for activities that report to a presenter through BaseView. onCreate sets up the
 * window format and status bar, fetches the audio service and pushes the activity onto
 * ActivityStack; onDestroy hides the dialog, detaches any presenter and removes the activity from
 * the stack. Volume keys are routed to the music stream instead of the default handling. Loading
 * feedback is one lazily built LoadingDialog shown by showLoading and hidden by dismissLoading.
 * The token argument is never read, so a single dismiss hides the dialog however many shows came
 * before.
 */
package com.talsarel.schoollive.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.view.BaseView;
import com.drasalin.android.base.dialog.LoadingDialog;
import com.drasalin.android.util.ActivityStack;
import com.drasalin.android.util.Logger;

import com.common.net.http.NetworkManager;

public abstract class AbstractActivity extends Activity
        implements BaseView, AppConstants {

    protected Context context = null;

    protected LoadingDialog loadingDialog = null;

    protected boolean loading = false;

    /**
     * Cancelling the loading dialog, which setCancelable(true) allows from the back key, calls
     * cancelAll on the shared NetworkManager instance rather than on anything scoped to this
     * activity.
     */
    private final DialogInterface.OnCancelListener cancelListener = di -> NetworkManager.getInstance().cancelAll();

    /**
     * Never assigned here, so it stays null unless a subclass sets it; null lets showLoading show
     * the dialog.
     */
    protected PullToRefreshBase.Mode refreshMode;

    /**
     * Filled in onCreate, and dispatchKeyEvent dereferences it, so volume key handling relies on
     * onCreate having run.
     */
    private AudioManager audioManager;

    /**
     * Set only by attachPresenter with a non-null value; onDestroy detaches it if set.
     */
    private BasePresenter presenter;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            // Both ACTION_DOWN and ACTION_UP return true, so the platform volume handling never
            // sees the key, but only ACTION_DOWN changes the volume; auto-repeat while the key is
            // held sends further ACTION_DOWN events, each one moving a step.
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //调低音量，可根据自己的需要进行相应的声音显示
                if (event.getAction() == KeyEvent.ACTION_DOWN) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                //调高音量
                if (event.getAction() == KeyEvent.ACTION_DOWN) audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * A null argument is ignored and leaves any earlier presenter in place; otherwise the
     * presenter is stored for the detach in onDestroy and given this activity as its view.
     */
    protected void attachPresenter(BasePresenter p) {
        if (p != null) {
            presenter = p;
            p.attachView(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes the stored field back in, so it acts only if a presenter was stored before this
        // point, running attachView on it again; with none stored it does nothing.
        attachPresenter(presenter);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        // Paired with ActivityStack.remove in onDestroy, so the stack holds this activity from
        // creation to destruction.
        ActivityStack.push(this);

        context = this;
        SchoolApplication app = (SchoolApplication) getApplication();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Android applies setStatusBarColor only when the window draws its own system bar
        // backgrounds, so this flag is set first.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorBlue));
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy tears down the window; a dialog still showing past that
        // point makes Android report a leaked window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
        ActivityStack.remove(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info("onTrimMemory - " + level);
    }

    @Override
    public void dismissLoading(Object token) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(Object token) {
        // In either pull-to-refresh mode no dialog is shown; any other value, null included, goes
        // on to show it.
        if (refreshMode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH || refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            return;
        }

        // Built once and reused. Making it cancelable lets the back key close it, which fires
        // cancelListener.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(cancelListener);
        }
        // A dialog shown on a finishing activity can fail for lack of a valid window, so the
        // request is dropped then.
        if (!isFinishing()) {
            loadingDialog.show();
        }
    }

    /**
     * No-op defaults for the BaseView callbacks, so subclasses override only those they handle.
     */
    @Override
    public void onLiveType(String actionType, ErrorResponse error) {

    }

    @Override
    public void onLiveItem(MediaUrls mediaUrls, ErrorResponse error) {

    }

    @Override
    public void onVideo(ZfipListResponse res, ErrorResponse error) {

    }
}
