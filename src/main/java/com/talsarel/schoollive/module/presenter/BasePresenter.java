/*
 * Base for every presenter here. It keeps one attached view and forwards the three room queries to
 * the ApiRequester singleton with that view, which receives the responses.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.parse.ApiRequester;

public abstract class BasePresenter {
	private BaseView view;

	public <T extends BaseView> void attachView(T view) {
		this.view = view;
	}

	public void detachView() {
		if (null != view) {
			view = null;
		}
	}

	public void queryLiveType(String roomId) {
		ApiRequester.getInstance().queryVideoType(roomId, view);

	}

	public void queryLiveUrls(String roomId) {
		ApiRequester.getInstance().queryDormInfo(roomId, view);
	}

	public void queryVideo(String roomId) {
		ApiRequester.getInstance().queryVideo(roomId, view);
	}
}
