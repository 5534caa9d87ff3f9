/*
 * Backs the school selection and login screens. The network methods forward their arguments to
 * ApiRequester with the view cast to SchoolView. The other members are local helpers: a regex
 * check for server addresses, a builder for the school lookup address, a normalizer that makes
 * both SchoolConfig server URLs end in a slash, and a launcher for the email web page.
 */
package com.talsarel.schoollive.module.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.talsarel.schoollive.R;
import com.talsarel.schoollive.model.SchoolConfig;
import com.talsarel.schoollive.module.base.webview.BaseWebViewActivity;
import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.SchoolView;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolPresenter extends BasePresenter {
	private SchoolView schoolView;

	private static final Pattern URL_PATTERN = Pattern
			.compile("((http|ftp|https)://)(([a-zA-Z0-9\\._-]+\\.[a-zA-Z]{2,6})"
					+ "|([0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}))(:[0-9]{1,5})*(/[a-zA-Z0-9\\&%_\\./-~-]*)?");

	public static boolean isValidUrl(String input) {
		if (TextUtils.isEmpty(input)) {
			return false;
		}

		Matcher matcher = URL_PATTERN.matcher(input);
		return matcher.matches();
	}

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		this.schoolView = (SchoolView) view;
	}

	public void queryUrl(String uid) {
		ApiRequester.getInstance().queryUserProfile(uid, schoolView);
	}

	public void queryAllSchools() {
		ApiRequester.getInstance().querySchoolList(schoolView);
	}

	public void searchSchool(String keyword) {
		ApiRequester.getInstance().fetchSchoolList(keyword, schoolView);
	}

	/** Builds the school lookup address on the same host and port as the given URL **/
	public String buildSchoolUrl(String videoTypeItem) {
		try {
			URL url = new URL(videoTypeItem);
			String spec;
			if (url.getPort() == -1) {
				spec = "";
			} else {
				spec = ":" + url.getPort();
			}
			final String base = url.getProtocol() + "://" + url.getHost()
					+ spec + "/app/school/get_school_url.action";
			return base;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		// Reached when the string cannot be parsed as a URL, so callers must handle null.
		return null;
	}

	public void saveSchool(String stuid, String platform) {
		ApiRequester.getInstance().requestWeixinToken(stuid, platform,
				schoolView);
	}

	public void updateSchool(String stuId, String msg) {
		ApiRequester.getInstance().requestWeixinUser(stuId, msg, schoolView);
	}

	public void login(String username, String password, String verificationType,
			String verificationUrl, String userLevel) {
		ApiRequester.getInstance().login(username, password, verificationType,
				verificationUrl, userLevel, schoolView);
	}

	/** 规范服务器URL **/
	public void normalizeUrls(SchoolConfig school) {
		if (null != school.veURL && !school.veURL.matches(".*/$")) {
			school.veURL += "/";
		}

		if (null != school.schoolMasterServiceURL
				&& !school.schoolMasterServiceURL.matches(".*/$")) {
			school.schoolMasterServiceURL += "/";
		}
	}

	public void openWebPage(Context context, String email) {
		String url = ServerUrls.getEmailUrl(email);
		BaseWebViewActivity.start(context, context.getString(R.string.title_email), url);
	}
}
