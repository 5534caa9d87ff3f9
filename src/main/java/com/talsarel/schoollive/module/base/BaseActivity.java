/*
 * Base activity that binds a presenter through BaseView, sets up the window and status bar, routes
 * the volume keys to the music stream, and is held in ActivityStack from onCreate to onDestroy.
 * Loading feedback is counted by token. showLoading records a token and shows one shared
 * LoadingDialog, and dismissLoading removes a token and hides the dialog only once none remain, so
 * overlapping requests keep it up until the last one finishes. A separate WaitDialog is available
 * to subclasses through getProgressDialog and uses the same cancel listener. The BaseView data
 * callbacks are empty defaults.
 */
package com.talsarel.schoollive.module.base;

import android.annotation.SuppressLint;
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
import com.talsarel.schoollive.ui.DialogUtils;
import com.drasalin.android.base.dialog.LoadingDialog;
import com.drasalin.android.base.dialog.WaitDialog;
import com.drasalin.android.util.ActivityStack;
import com.drasalin.android.util.Logger;

import java.util.ArrayList;

import com.common.net.http.NetworkManager;

@SuppressLint("Registered")
public abstract class BaseActivity extends Activity
        implements BaseView, AppConstants {

    protected Context context = null;

    protected LoadingDialog loadingDialog = null;

    /**
     * Cancelling either dialog calls cancelAll on the shared NetworkManager instance. The tokens
     * in pendingTokens stay recorded, so later dismissLoading calls still have them to remove.
     */
    private DialogInterface.OnCancelListener cancelListener = di -> NetworkManager.getInstance().cancelAll();
    /**
     * Stays null unless a subclass assigns it; showLoading skips the dialog and the token while it
     * holds a pull mode.
     */
    protected PullToRefreshBase.Mode refreshMode;
    private AudioManager audioManager;
    /**
     * Built on the first getProgressDialog call and kept for the activity's life, independent of
     * loadingDialog and pendingTokens.
     */
    private WaitDialog progressDialog;

    /**
     * The volume keys change STREAM_MUSIC once per press and are consumed. Other keys go to the
     * default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //调低音量，可根据自己的需要进行相应的声音显示
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                // ACTION_UP is consumed as well, so the platform volume handling receives neither
                // half of the press.
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                //调高音量
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    /**
     * Every caller gets the same lazily created instance. It is not shown here, so callers show
     * and dismiss it themselves.
     */
    protected WaitDialog getProgressDialog() {
        if (progressDialog == null) {
            progressDialog = DialogUtils.createDefaultDialog(this);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCancelable(true);
        }
        return progressDialog;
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

        context = this;
        // Uses the current field, which is null unless a presenter was stored earlier, so usually
        // nothing happens here; a presenter reaches this class through attachPresenter.
        attachPresenter(presenter);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        ActivityStack.push(this);

        SchoolApplication app = (SchoolApplication) getApplication();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // setStatusBarColor takes effect only with this flag set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.colorBlue));
    }

    @Override
    protected void onDestroy() {
        // Hidden before super.onDestroy removes the window, which keeps Android from reporting a
        // leaked window.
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
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.info("onTrimMemory - " + level);
    }

    /**
     * A null argument is ignored; otherwise the presenter is kept for detaching in onDestroy and
     * receives this activity as its view.
     */
    public void attachPresenter(BasePresenter p) {
        if (p != null) {
            presenter = p;
            p.attachView(this);
        }
    }

    /**
     * Only a non-null argument to attachPresenter sets it, and onDestroy detaches whichever one
     * was set last.
     */
    private BasePresenter presenter;

    /**
     * One entry per shown showLoading call. Duplicates are kept, so a token shown twice needs two
     * dismissals. The capacity of 6 only presizes the list.
     */
    private ArrayList<Object> pendingTokens = new ArrayList<>(6);

    @Override
    public void dismissLoading(Object token) {
        // ArrayList.remove(Object) drops the first equal entry, or nothing if there is none.
        // Example: showLoading(A), showLoading(B), dismissLoading(A) leaves [B] and the dialog
        // stays; dismissLoading(B) empties the list and hides it. An unknown token with an empty
        // list still hides the dialog.
        pendingTokens.remove(token);

        if (pendingTokens.isEmpty() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public void showLoading(Object token) {
        // Pull-to-refresh modes skip both the dialog and the token, so the matching dismissLoading
        // removes nothing.
        if (refreshMode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH || refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(cancelListener);
        }
        // The token is recorded only when the dialog is actually shown, which keeps the list in
        // step with visible requests.
        if (!isFinishing()) {
            pendingTokens.add(token);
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
