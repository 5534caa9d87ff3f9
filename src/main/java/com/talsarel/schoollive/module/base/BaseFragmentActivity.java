/*
 * FragmentActivity base that binds a presenter through BaseView and tints a translucent status bar
 * on KitKat and later. It routes the volume keys to the music stream and is held in ActivityStack
 * from onCreate to onDestroy. Its loading feedback keeps no token count: showLoading shows one
 * lazily built LoadingDialog, and any dismissLoading call hides it. It also offers click handlers
 * that finish the screen and open settings, plus empty BaseView data callbacks.
 */
package com.talsarel.schoollive.module.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.SchoolApplication;
import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.setting.SettingActivity;
import com.drasalin.android.base.dialog.LoadingDialog;
import com.drasalin.android.util.ActivityStack;
import com.drasalin.android.util.StatusBarTintHelper;

import com.common.net.http.NetworkManager;

@SuppressLint("Registered")
public class BaseFragmentActivity extends FragmentActivity
        implements BaseView, AppConstants,
        NetworkManager.ResponseData
{
    /**
     * Set to this in onCreate. showLoading and onClickSetting read it, so both rely on onCreate
     * having run.
     */
    protected Context context = null;

    protected LoadingDialog loadingDialog = null;

    /**
     * Method reference bound at construction; finishes this activity when the attached view is
     * clicked.
     */
    protected View.OnClickListener backClickListener = this::onBackClick;

    private AudioManager audioManager;

    private void onBackClick(View view) {
        finish();
    }

    /**
     * Sets or clears only the FLAG_TRANSLUCENT_STATUS bit and leaves the other flags alone: on ORs
     * the bit in, off ANDs with its complement. The change applies only when the attributes are
     * written back through setAttributes.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * A null argument is ignored; otherwise the presenter is kept for onDestroy and receives this
     * activity as its view.
     */
    protected void attachPresenter(BasePresenter p) {
        if (p != null) {
            presenter = p;
            p.attachView(this);
        }
    }

    @SuppressLint("RestrictedApi")
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The volume keys change STREAM_MUSIC once per press and are consumed. Other keys go to the
        // default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                //调低音量，可根据自己的需要进行相应的声音显示
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
                }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onClickSetting(View view) {
        startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is null here unless a presenter was stored earlier, in which case attachView
        // runs on it again.
        attachPresenter(presenter);
        this.getWindow().setFormat(PixelFormat.RGBA_8888);
        ActivityStack.push(this);

        context = this;
        SchoolApplication app = (SchoolApplication) getApplicationContext();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The translucent status flag needs API 19. The tint helper is then given colorBlue for
        // the status bar area.
        if (VERSION.SDK_INT >= VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            StatusBarTintHelper tintManager = new StatusBarTintHelper(this);
            tintManager.setTintEnabled(true);
            tintManager.setTintResource(R.color.colorBlue);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }

        // dismissLoading ignores its token, so null hides any showing dialog.
        dismissLoading(null);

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
    public void dismissLoading(Object token) {
        // The token is unused: one call hides the dialog however many showLoading calls came
        // before it.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(Object token) {
        // Shows unconditionally, with no refresh-mode or finishing check, and builds the dialog on
        // context, which onCreate sets.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(context);
        }
        loadingDialog.show();
    }
    
    /**
     * Set only by a non-null argument to attachPresenter; onDestroy detaches it if set.
     */
    private BasePresenter presenter;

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
