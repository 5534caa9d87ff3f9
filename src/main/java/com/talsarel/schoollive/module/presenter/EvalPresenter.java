package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.EvalView;
import com.talsarel.schoollive.parse.ApiRequester;

/**
 * Each method forwards its arguments unchanged and in order. Results arrive on the attached
 * EvalView.
 */
public class EvalPresenter extends BasePresenter {
	private EvalView evalView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		// Throws ClassCastException unless the view also implements EvalView.
		this.evalView = (EvalView) view;
	}

	/**
	 * studentId is passed straight through as the request's single key.
	 */
	public void queryEvalForm(String studentId) {
		ApiRequester.getInstance().queryUserInfo(studentId, evalView);
	}

	public void submitEvalComment(String teacherId, String courseId) {
		ApiRequester.getInstance().queryCollegeTerms(teacherId, courseId,
				evalView);
	}

	/**
	 * Argument order matters here: the four strings go to the requester positionally.
	 */
	public void submitEvalScore(String terma, String termb,
			String scoreTotalRow, String textListen) {
		ApiRequester.getInstance().queryEvalTimeStats(terma, termb,
				scoreTotalRow, textListen, evalView);
	}

	public void saveEvalDraft(String termb, String te, String msg,
			String isScore) {
		ApiRequester.getInstance().queryEvalStatistics(termb, te, msg, isScore,
				evalView);
	}

	public void submitEvalResult(String terma, String termb, String te,
			String msg) {
		ApiRequester.getInstance().queryCollegeSchedule(terma, termb, te, msg,
				evalView);
	}
}
