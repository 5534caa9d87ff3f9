/*
 * Hosts the course index page in a pull-to-refresh WebView and lets its JavaScript open native
 * screens. onCreateView sets up the title bar and a WebViewClient that shows a back button while
 * the page history allows going back. It also adds a chrome client that drives a loading dialog
 * from progress, and a bridge object exposed to the page as findjsi. The page URL comes from
 * ServerUrls and is loaded only if it is an http or https address; otherwise a toast shows the
 * rejected value.
 */
package com.talsarel.schoollive.module.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.BaseFragment;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshBase.OnRefreshListener2;
import com.talsarel.schoollive.module.base.view.pullview.PullToRefreshWebView;
import com.talsarel.schoollive.module.mine.supervisionreport.SupervisionReportActivity;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.setting.SettingActivity;
import com.talsarel.schoollive.ui.DialogUtils;
import com.drasalin.android.base.dialog.WaitDialog;
import com.drasalin.android.util.ToastUtil;

public class MineWebFragment extends BaseFragment {

    private TitleNavBarView titleBar;

    private WaitDialog loadingDialog;

    /**
     * Both directions only complete the refresh, so pulling never reloads the page.
     */
    private OnRefreshListener2<WebView> refreshListener = new OnRefreshListener2<WebView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<WebView> refreshView) {
            refreshView.onRefreshComplete();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<WebView> refreshView) {
            refreshView.onRefreshComplete();
        }
    };

    /**
     * Target of the title bar's right button, set in initTitleBar.
     */
    private void openSettings(View view) {
        SettingActivity.start(getContext());
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebSettings(WebView webView) {
        WebSettings settings = webView.getSettings();
        // JavaScript is on for page scripts and the bridge. LOAD_NO_CACHE with the app cache off
        // makes every load go to the network, and media may play without a user gesture.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(false);
        settings.setMediaPlaybackRequiresUserGesture(false);
    }

    private void initTitleBar(View view) {
        titleBar = view.findViewById(R.id.titleBar);
        titleBar.setMessage(R.string.title_bar_index);
        // 4 is View.INVISIBLE, so the back button is hidden but keeps its space until a page with
        // history finishes loading.
        titleBar.setCancelButtonVisibility(4);
        titleBar.setOkButton(null, R.drawable.arrows_white_21px, v -> openSettings(v));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_fragment_index, container, false);
        PullToRefreshBase<WebView> pullView = (PullToRefreshWebView) view.findViewById(R.id.pullView);
        pullView.setOnRefreshListener(refreshListener);
        WebView webView = pullView.getRefreshableView();

        initTitleBar(view);

        webView.setWebChromeClient(new ProgressChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Checked after each finished page. With history, the back button shows and goes
                // back one page; on the first page it is hidden again. The click listener is set
                // again on each finish.
                if (webView.canGoBack()) {
                    titleBar.setCancelButtonVisibility(View.VISIBLE);
                    titleBar.setCancelButton("", -1, v -> webView.goBack());
                } else {
                    titleBar.setCancelButtonVisibility(View.INVISIBLE);
                }
            }
        });

        // Exposes WebBridge to page scripts under the name findjsi; only its @JavascriptInterface
        // methods can be called from the page.
        webView.addJavascriptInterface( new WebBridge(), "findjsi");
        configureWebSettings(webView);

        // isNetworkUrl accepts only http and https addresses, so any other value is shown in a
        // toast and not loaded.
        if (URLUtil.isNetworkUrl(ServerUrls.getCourseIndexUrl())) {
            webView.loadUrl(ServerUrls.getCourseIndexUrl());
        } else {
            ToastUtil.showLongFormat(R.string.url_is_not_valid, ServerUrls.getCourseIndexUrl());
        }

        return view;
    }

    /**
     * Each method starts one native screen, passing the current user to all but the live screen.
     * The WebView calls these on a background thread, not the main thread.
     */
    private class WebBridge {
        @JavascriptInterface
        public void evaluationTeaOnClick() {
            EvaluationOfTeachingActivity.start(MineWebFragment.this, getUser());
        }

        @JavascriptInterface
        public void liveOnClick() {
            // Opens LiveActivity with a plain intent and no user.
            Intent classIntent = new Intent(getContext(), LiveActivity.class);
            startActivity(classIntent);
        }

        @JavascriptInterface
        public void evaluationStatisticsOnClicked() {
            SupervisionReportActivity.start(MineWebFragment.this, getUser());
        }

        @JavascriptInterface
        public void questionnaireOnClick() {
            QuestionnaireActivity.start(MineWebFragment.this, getUser());
        }

        @JavascriptInterface
        public void courseEvaluationOnClicked() {
            CourseListenedActivity.start(MineWebFragment.this, getUser());
        }

        @JavascriptInterface
        public void classEvaluationOnClicked() {
            EvaluationOfClassRoomActivity.start(MineWebFragment.this, getUser());
        }
    }

    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Below 100 percent the dialog is created once and reused. It gets the loading message
            // only while it is not showing and the activity is alive; at 100 it is dismissed if it
            // exists.
            if (newProgress < 100) {
                if (loadingDialog == null) {
                    loadingDialog = DialogUtils.createDefaultDialog(getContext());
                }

                if (!loadingDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                    loadingDialog.setMessage(R.string.data_loading);
                }
            } else if (loadingDialog != null) {
                loadingDialog.dismiss();
            }

        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Confirms every alert at once and returns true, so page alerts never show a dialog
            // and the script carries on immediately.
            result.confirm();
            return true;
        }
    }
}
