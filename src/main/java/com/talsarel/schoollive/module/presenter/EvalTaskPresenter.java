package com.talsarel.schoollive.module.presenter;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.EvalTaskView;
import com.talsarel.schoollive.parse.ApiRequester;

/**
 * Forwards each call with its arguments in the given order. Results are reported to the attached
 * EvalTaskView.
 */
public class EvalTaskPresenter extends BasePresenter {
	private EvalTaskView evalTaskView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		// Throws ClassCastException unless the view also implements EvalTaskView.
		this.evalTaskView = (EvalTaskView) view;
	}

	public void queryEvalTask(String terma, String termb, String msg,
			String isScore) {
		ApiRequester.getInstance().queryEvalTimeStats(terma, termb, msg,
				isScore, evalTaskView);
	}

	public void queryEvalItem(String terma, String termb) {
		ApiRequester.getInstance().queryCollegeClasses(terma, termb,
				evalTaskView);
	}

	/**
	 * teacherId is sent first, ahead of the two term values.
	 */
	public void saveEvalItem(String teacherId, String terma, String termb,
			String msg) {
		ApiRequester.getInstance().queryEvalStatistics(teacherId, terma, termb,
				msg, evalTaskView);
	}

	public void submitEvalTask(String terma, String termb, String te, String msg) {
		ApiRequester.getInstance().queryCollegeSchedule(terma, termb, te, msg,
				evalTaskView);
	}
}
