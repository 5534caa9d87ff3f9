/*
 * Base fragment for screens whose host may be MainActivity. On attach it re-binds any stored
 * presenter and caches the host's logged-in user, and on destroy it detaches the presenter.
 * Loading feedback is counted by token: showLoading records a token and shows a LoadingDialog
 * built on the host activity, and dismissLoading hides it once no tokens remain. Several lifecycle
 * callbacks log the class name and saved state for tracing, and the BaseView data callbacks are
 * empty defaults.
 */
package com.talsarel.schoollive.module.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.talsarel.schoollive.response.ErrorResponse;
import com.talsarel.schoollive.response.ZfipListResponse;
import com.talsarel.schoollive.model.MediaUrls;
import com.talsarel.schoollive.model.User;
import com.talsarel.schoollive.module.AppConstants;
import com.talsarel.schoollive.module.MainActivity;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.presenter.BasePresenter;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.setting.SettingActivity;
import com.drasalin.android.base.dialog.LoadingDialog;
import com.drasalin.android.util.Logger;

import java.util.ArrayList;

import com.common.net.http.NetworkManager;

public abstract class BaseFragment extends Fragment
        implements BaseView, AppConstants,
        NetworkManager.ResponseData
{

    /**
     * Stays null unless a subclass sets it; showLoading skips the dialog and the token in either
     * pull mode.
     */
    protected PullToRefreshBase.Mode refreshMode;

    /**
     * Cached login user from MainActivity. It stays null when the host is another activity or the
     * host returns none.
     */
    protected User user;

    protected LoadingDialog loadingDialog;
    /**
     * Method reference for a settings button; getContext is read at click time, not when the
     * listener is built.
     */
    protected View.OnClickListener settingClickListener = this::openSettings;
    private BasePresenter presenter;

    private void openSettings(View v) {
        SettingActivity.start(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            Logger.info(getClass().getSimpleName() + "  -> onCreateView() container == null savedInstanceState = " + savedInstanceState);
        } else {
            Logger.info(getClass().getSimpleName() + "  -> onCreateView() container == " + container + " savedInstanceState = " + savedInstanceState);
        }

        // Only logs; building the view is left to the base Fragment unless a subclass overrides
        // this.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Lazy getter. When no user is cached it asks a MainActivity host and caches the result; with
     * any other host it returns null and tries again on the next call.
     */
    protected User getUser() {
        if (user == null) {
            Context context = getContext();
            if (context instanceof MainActivity) {
                return user = ((MainActivity) context).getLoginUser();
            }
        }
        return user;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Logger.info(getClass().getSimpleName() + "  -> onSaveInstanceState() outState = " + outState);
    }

    /**
     * Runs on every attach, so the cached user is refreshed each time. A presenter stored before
     * this point gets this fragment as its view again; with none stored nothing happens.
     */
    protected void attachToContext(Context context) {
        attachPresenter(presenter);
        if (context instanceof MainActivity) {
            user = ((MainActivity) context).getLoginUser();
        }
    }

    /**
     * A null argument is ignored; otherwise the presenter is kept for onDestroy and receives this
     * fragment as its view.
     */
    protected void attachPresenter(BasePresenter p) {
        if (p != null) {
            presenter = p;
            p.attachView(this);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    @TargetApi(VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachToContext(context);
    }

    /**
     * One entry per shown showLoading call. Duplicates are kept, so the same token shown twice
     * needs two dismissals.
     */
    private ArrayList<Object> pendingTokens = new ArrayList<>(6);

    @Override
    public void dismissLoading(Object token) {
        // Removes the first matching token. The dialog hides only when none are left, so with [A,
        // B] dismissing A keeps it up.
        pendingTokens.remove(token);

        if (pendingTokens.isEmpty() && loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showLoading(Object token) {
        if (refreshMode == PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH || refreshMode == PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
            return;
        }

        // The dialog needs a host activity. Without one it is not built, and the check below also
        // keeps show from running on a null dialog.
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        Activity activity = getActivity();
        // The token is recorded only when the dialog is actually shown.
        if (activity != null && !activity.isFinishing()) {
            pendingTokens.add(token);
            loadingDialog.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(getClass().getSimpleName() + "  -> onCreate(Bundle) savedInstanceState: " + savedInstanceState);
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
