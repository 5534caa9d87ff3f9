/*
 * Loads the live page from ServerUrls.getLiveHtmlUrl() into a com.tencent.smtt WebView and shows a
 * wait dialog while the page loads. Links stay inside the same view, and the last followed URL
 * plus the page title feed the share dialog. Hardware back and title-bar back both step back
 * through web history. Share results go to UMShareAPI in onActivityResult. A layout listener hides
 * the first view whose text contains "QQ浏览器".
 */
package com.talsarel.schoollive.module.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.ui.DialogUtils;
import com.talsarel.schoollive.ui.ShareDialog;
import com.drasalin.android.base.dialog.WaitDialog;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;

public class LiveActivity extends BaseActivity {
    private WebView webView;
    private WaitDialog loadingDialog;
    private ShareDialog shareDialog;
    private String pageTitle;
    /**
     * Stays null until an in-page link is followed. While null, share uses the live URL and the
     * activity title, and title-bar back closes the screen.
     */
    private String currentUrl = null;

    @SuppressLint("SetJavaScriptEnabled")
    private void configureWebView(WebView wv) {


        wv.getSettings().setJavaScriptEnabled(true);

        wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        wv.getSettings().setSupportZoom(false);
        wv.getSettings().setBuiltInZoomControls(true);
        wv.getSettings().setUseWideViewPort(true);
        wv.getSettings().setDefaultTextEncodingName("UTF-8");//设置编码格式
        wv.getSettings().setLoadWithOverviewMode(true);

        // With no-cache mode and app cache off, each page load is fetched again rather than served
        // from a cache.
        wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        wv.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        wv.getSettings().setSavePassword(false);
        wv.getSettings().setAppCacheEnabled(false);
        wv.getSettings().setDomStorageEnabled(true);
        wv.getSettings().setPluginsEnabled(true);

        wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // The dialog is created on the first progress below 100, has its message set on
                // every such event, and is dismissed at 100.
                if (progress == 100) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                } else {
                    if (loadingDialog == null) {
                        loadingDialog = DialogUtils.createDefaultDialog(context);
                    }
                    loadingDialog.setMessage(R.string.hint_web_loading);
                }
            }

            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // Kept as the share description once a link has been followed.
                pageTitle = title;

            }
        });
        wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The URL loads in this same view and returning true marks it handled, so
                // navigation never leaves the activity. The URL is recorded for sharing and for
                // the back check.
                view.loadUrl(url);
                currentUrl = url;
                return true;
            }

        });
    }

    private void onBackClick(View v) {
        // Even when history exists, a null currentUrl closes the activity instead of going back,
        // because no link has been followed yet.
        if (webView.canGoBack()) {
            if (currentUrl != null)
                webView.goBack();
            else
                finish();
        } else {
            finish();
        }
    }

    private void onShareClick(View v) {
        showShareDialog();
    }

    // 隐藏页面中显示 "QQ浏览器" 字样的视图
    private void addLayoutListener() {
        getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
                                       int oldRight, int oldBottom) {
                // Runs on every layout change of the decor view and hides only the first match, so
                // a text shown again after a later layout is hidden again then.
                ArrayList<View> outViews = new ArrayList<View>();
                getWindow().getDecorView().findViewsWithText(outViews, "QQ浏览器", View.FIND_VIEWS_WITH_TEXT);
                if (outViews.size() > 0) {
                    outViews.get(0).setVisibility(View.GONE);
                }
            }
        });
    }

    private void initTitleBar() {
        TitleNavBarView tnb = (TitleNavBarView) this.findViewById(R.id.tnb_title);
        tnb.setMessage(getString(R.string.title_activity_live));
        tnb.setCancelButtonVisibility(View.VISIBLE);
        tnb.setCancelButton("", -1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
        tnb.setVisibility(View.VISIBLE);
        tnb.setOkButton(getString(R.string.lable_share), R.drawable.btn_webview_share, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick(v);
            }
        });
    }

    private void showShareDialog() {
        if (shareDialog == null) {
            shareDialog = new ShareDialog(this, R.style.AppTheme_Dialog_Fullscreen);
        }
        if (!shareDialog.isShowing()) {
            // Before any link has been followed, shares the live URL with the activity title.
            // After that, shares the current URL with the latest page title.
            if (currentUrl == null) {
                shareDialog.setUrl(ServerUrls.getLiveHtmlUrl());
                String s = getString(R.string.title_activity_live);
                shareDialog.setDescription(s);
            } else {
                shareDialog.setUrl(currentUrl);
                shareDialog.setDescription(pageTitle);
            }
            shareDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result to the share SDK lets it finish its share flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        // The window resizes for the soft keyboard, and the keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        webView = (WebView) this.findViewById(R.id.webview);
        initTitleBar();
        configureWebView(webView);
        String url = ServerUrls.getLiveHtmlUrl();

        webView.loadUrl(url);
        addLayoutListener();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes back whenever history exists, unlike the title-bar back,
        // which also needs currentUrl. Without history it falls through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed and the WebView destroyed before super.onDestroy, so neither is
        // left attached to the finished activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
