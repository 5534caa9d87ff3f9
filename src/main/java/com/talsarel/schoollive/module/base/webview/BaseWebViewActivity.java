/*
 * Shows the page at the given URL under a title bar with the given title. JavaScript and DOM
 * storage are turned on. The title bar's cancel button and the hardware back key both step back
 * through the page history first. They close the screen only when there is no earlier page.
 */
package com.talsarel.schoollive.module.base.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;

/**
 * A web page under the title bar: the agreement and privacy pages, the e-mail check and the
 * evaluation form.
 */
public class BaseWebViewActivity extends BaseActivity {
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_URL = "url";
    private WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    /**
     * Same as start; it passes the activity on as the context.
     */
    public static void open(Activity activity, String title, String url) {
        start(activity, title, url);
    }

    /**
     * This is the title bar's back action. It behaves like onKeyDown's back handling, so both
     * exits act the same way.
     */
    private void onBackClick(View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_webview);
        TitleNavBarView titleBar = findViewById(R.id.titleBar);
        titleBar.setMessage(getIntent().getStringExtra(EXTRA_TITLE));
        titleBar.setCancelButton("", -1, v -> onBackClick(v));
        titleBar.setCancelButtonVisibility(View.VISIBLE);
        titleBar.setOkButtonVisibility(View.INVISIBLE);
        webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // With a WebViewClient set, a link the page follows loads inside this WebView and is not
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press that can't go back in the history falls through to the normal handling,
        // which closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
