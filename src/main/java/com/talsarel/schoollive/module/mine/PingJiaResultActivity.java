/*
 * Shows a server-hosted evaluation page in a WebView and reports back to the caller how the visit
 * ended. onCreate reads the "message", "eDetailId" and "status_time" extras, configures the
 * WebView, then loads a page whose lookType query value depends on those extras. The chrome client
 * replaces JavaScript alerts with a native dialog, and confirming that dialog makes the page's
 * checkIsPing() result land in pingStatus. setResultForStatus turns messageType and pingStatus
 * into an activity result when the user leaves by the back key or the title bar.
 * ResultWebViewClient keeps links inside the WebView and manages a wait dialog around page loads.
 */
package com.talsarel.schoollive.module.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.module.base.BaseActivity;
import com.talsarel.schoollive.module.base.view.TitleNavBarView;
import com.talsarel.schoollive.ui.DialogUtils;
import com.drasalin.android.base.dialog.WaitDialog;

public class PingJiaResultActivity extends BaseActivity {
	private WebView webView;
	private WaitDialog loadingDialog;
	private String messageType;
	/**
	 * Starts as "1", so in the first message mode RESULT_OK is set only after the page has
	 * answered checkIsPing() with "0"; it is written only by that callback.
	 */
	private String pingStatus = "1";

	/**
	 * The first message type sets RESULT_OK only when the page reported "0" (surrounding spaces
	 * ignored), and otherwise leaves the result unset. The second type always sets
	 * RESULT_FIRST_USER, and any other type sets nothing. QuestionnaireActivity tells these two
	 * codes apart when it reloads its lists.
	 */
	private void setResultForStatus() {
		if (messageType.equals("\u8bc4\u4ef7")) {
			if ("0".equals(pingStatus.trim())) {
				setResult(RESULT_OK);
			}
		} else if (messageType.equals("\u8be6\u60c5")) {
			setResult(RESULT_FIRST_USER);
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void configureWebView(WebView webView) {
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setLoadWithOverviewMode(true);

		webView.getSettings().setSavePassword(false);
		webView.getSettings().setAppCacheEnabled(false);

		// Page alerts are shown natively; afterwards the page is asked for the current evaluation status
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(PingJiaResultActivity.this);
				builder.setTitle("\u6e29\u99a8\u63d0\u793a");
				builder.setMessage(message);
				builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					@SuppressLint("NewApi")
					public void onClick(DialogInterface dialog, int which) {
						// confirm() has to be called so the page's blocked alert() call returns
						// before the status query runs.
						result.confirm();
						PingJiaResultActivity.this.webView.evaluateJavascript("javascript:checkIsPing()", new ValueCallback<String>() {
							@Override
							public void onReceiveValue(String value) {
								// evaluateJavascript delivers the value JSON-encoded, so a
								// returned string "0" arrives as "\"0\"" and becomes 0 after the
								// quotes are stripped.
								pingStatus = value.replace("\"", "");
							}
						});
					}
				});
				// The dialog cannot be cancelled, so OK is the only way out and confirm() plus the
				// status query always run.
				builder.setCancelable(false);
				AlertDialog dialog = builder.create();
				dialog.show();
				// Returning true tells the WebView the alert is handled, so it shows no dialog of
				// its own.
				return true;
			}
		});

		webView.setWebViewClient(new ResultWebViewClient());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pingjia_result);

		messageType = getIntent().getStringExtra("message");
		String detailId = getIntent().getStringExtra("eDetailId");
		String statusTime = getIntent().getStringExtra("status_time");

		webView = (WebView) findViewById(R.id.webView);
		configureWebView(webView);

		// With no cache every visit fetches the page fresh, so the page reflects the current
		// evaluation state.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		setupTitleBar();

		// The first message type opens lookType=ping. The second opens lookType=edit when
		// status_time is "2" and lookType=look when it is "3". Any other combination loads no
		// page.
		if (messageType.equals("\u8bc4\u4ef7")) {
			webView.loadUrl(ServerUrls.getVeBaseUrl() + "back/evaluating.shtml?method=evalStudent&lookType=ping&detail_id=" + detailId);
		} else if (messageType.equals("\u8be6\u60c5")) {
			if (statusTime.equals("2")) {
				webView.loadUrl(ServerUrls.getVeBaseUrl() + "back/evaluating.shtml?method=evalStudent&lookType=edit&detail_id=" + detailId);
			} else if (statusTime.equals("3")) {
				webView.loadUrl(ServerUrls.getVeBaseUrl() + "back/evaluating.shtml?method=evalStudent&lookType=look&detail_id=" + detailId);
			}
		}
		webView.loadUrl("JavaScript:function()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The result is set for every key press before super handles it, so it is already in place
		// when the back key finishes the activity.
		setResultForStatus();
		return super.onKeyDown(keyCode, event);
	}

	private void setupTitleBar() {
		TitleNavBarView titleBar = (TitleNavBarView) findViewById(R.id.titlebar);
		titleBar.setMessage(getString(R.string.ping_jia_name));
		titleBar.setCancelButton("", -1, v -> {
			setResultForStatus();
			PingJiaResultActivity.this.finish();
		});
		titleBar.setOkButtonVisibility(View.GONE);
		titleBar.setCancelButtonVisibility(View.VISIBLE);
	}

	class ResultWebViewClient extends WebViewClient {

		@Override
		public void onPageFinished(WebView view, String url) {
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// One wait dialog is created lazily and reused for every later page load.
			// onPageFinished dismisses it.
			if (loadingDialog == null) {
				loadingDialog = DialogUtils.createDefaultDialog(PingJiaResultActivity.this);
			}
			loadingDialog.setMessage(R.string.net_loading);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every navigation is loaded in this same WebView instead of an external browser, and
			// returning true marks the URL as handled here.
			view.loadUrl(url);
			return true;
		}
	}
}
