/*
 * Forwards two playback requests to ApiRequester with the view cast to CourseView: a course lookup
 * by id and a paged user query. It also keeps a timestamp; getLastPlayTime returns 0 until
 * markPlayTime stores the current wall-clock milliseconds.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.CourseView;
import com.talsarel.schoollive.parse.ApiRequester;

public class PlaybackPresenter extends BasePresenter {
	private CourseView playView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		this.playView = (CourseView) view;
	}

	public void queryPlayback(String courseId) {
		ApiRequester.getInstance().queryCourseById(courseId, playView);
	}

	public void submitProgress(String userId, int pageOffset, int pageSize) {
		ApiRequester.getInstance().queryUserPage(userId, pageOffset, pageSize, playView);
	}

	private long lastPlayTime = 0;

	public long getLastPlayTime() {
		return lastPlayTime;
	}

	public void markPlayTime() {
		lastPlayTime = System.currentTimeMillis();
	}
}
