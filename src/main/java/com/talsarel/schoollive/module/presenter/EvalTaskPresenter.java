/*
 * Handles the evaluation task screen. Each method forwards its arguments unchanged to one
 * ApiRequester call, passing the view cast to EvalTaskView, whose callbacks receive the response.
 * queryEvalTask, saveEvalItem and submitEvalTask take the same four strings and differ only in the
 * request they issue. No input is checked here.
 */
package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.EvalTaskView;
import com.talsarel.schoollive.parse.ApiRequester;

public class EvalTaskPresenter extends BasePresenter {
	private EvalTaskView evalTaskView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		// Throws ClassCastException if the attached view is not an EvalTaskView.
		this.evalTaskView = (EvalTaskView) view;
	}

	public void queryEvalTask(String userId, String collegeId, String startTime,
			String endTime) {
		ApiRequester.getInstance().queryEvalTimeStats(userId, collegeId, startTime,
				endTime, evalTaskView);
	}

	public void queryEvalItem(String userId, String collegeId) {
		ApiRequester.getInstance().queryCollegeClasses(userId, collegeId,
				evalTaskView);
	}

	/**
	 * userId is sent first, ahead of the college id and the two times.
	 */
	public void saveEvalItem(String userId, String collegeId, String startTime,
			String endTime) {
		ApiRequester.getInstance().queryEvalStatistics(userId, collegeId, startTime,
				endTime, evalTaskView);
	}

	public void submitEvalTask(String userId, String collegeId, String startTime, String endTime) {
		ApiRequester.getInstance().queryCollegeSchedule(userId, collegeId, startTime, endTime,
				evalTaskView);
	}
}
