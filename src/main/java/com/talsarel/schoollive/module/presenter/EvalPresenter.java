/*
 * Forwards evaluation-screen requests to ApiRequester, passing the view cast to EvalView as the
 * callback. Each method makes exactly one call and checks or keeps nothing. The three methods that
 * take a start and end time pass all four strings in the order received; they differ only in which
 * ApiRequester call they make.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.EvalView;
import com.talsarel.schoollive.parse.ApiRequester;

public class EvalPresenter extends BasePresenter {
	private EvalView evalView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		this.evalView = (EvalView) view;
	}

	/**
	 * userId is passed straight through as the request's single key.
	 */
	public void queryEvalForm(String userId) {
		ApiRequester.getInstance().queryUserInfo(userId, evalView);
	}

	/**
	 * Sends only the user and college ids, to queryCollegeTerms.
	 */
	public void submitEvalComment(String userId, String collegeId) {
		ApiRequester.getInstance().queryCollegeTerms(userId, collegeId,
				evalView);
	}

	public void submitEvalScore(String userId, String collegeId,
			String startTime, String endTime) {
		ApiRequester.getInstance().queryEvalTimeStats(userId, collegeId,
				startTime, endTime, evalView);
	}

	public void saveEvalDraft(String userId, String collegeId, String startTime,
			String endTime) {
		ApiRequester.getInstance().queryEvalStatistics(userId, collegeId, startTime, endTime,
				evalView);
	}

	public void submitEvalResult(String userId, String collegeId, String startTime,
			String endTime) {
		ApiRequester.getInstance().queryCollegeSchedule(userId, collegeId, startTime, endTime,
				evalView);
	}
}
