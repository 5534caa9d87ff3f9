package com.talsarel.schoollive.module.base.view.pullview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.talsarel.schoollive.R;

/**
 * Pull-to-refresh wrapper whose refreshable view is a WebView; a pull starts when the page is
 * scrolled to its top (or bottom).
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

	public PullToRefreshWebView(Context context) {
		super(context);
	}

	public PullToRefreshWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected WebView createRefreshableView(Context context, AttributeSet attrs) {
		WebView webView = new WebView(context, attrs);
		webView.setId(R.id.webview);
		return webView;
	}
}
