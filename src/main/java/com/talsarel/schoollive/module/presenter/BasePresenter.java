package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.parse.ApiRequester;

/**
 * Holds the view used by the shared queries below. Subclasses keep their own typed copy of it.
 */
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

	/**
	 * After detachView, this passes a null view to the requester.
	 */
	public void querySchool(String userUid) {
		ApiRequester.getInstance().queryVideoType(userUid, view);

	}

	public void queryClass(String userId) {
		ApiRequester.getInstance().queryDormInfo(userId, view);
	}

	public void queryCourse(String schoolName) {
		ApiRequester.getInstance().queryVideo(schoolName, view);
	}
}
