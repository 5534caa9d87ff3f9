package com.talsarel.schoollive.module.presenter;

import android.text.TextUtils;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.EvalSignView;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;

/**
 * Validates the sign-in inputs before sending and builds the evaluation page URL.
 */
public class EvalSignPresenter extends BasePresenter {
	private EvalSignView evalSignView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		// Throws ClassCastException unless the view also implements EvalSignView.
		this.evalSignView = (EvalSignView) view;
	}

	public void queryEvalSign(String deviceId) {
		ApiRequester.getInstance().queryPicInfo(deviceId, evalSignView);
	}

	public void submitEvalSign(String eduClassId, String eduCourseId,
			String termId) {
		// A null or empty class id is sent as "", so the class id is optional.
		if (TextUtils.isEmpty(eduClassId)) {
			eduClassId = "";
		}

		// An empty course id or term id returns silently, and no callback fires.
		if (TextUtils.isEmpty(eduCourseId)) {
			return;
		}

		if (TextUtils.isEmpty(termId)) {
			return;
		}

		ApiRequester.getInstance().queryTempList(eduClassId, eduCourseId,
				termId, evalSignView);
	}

	/**
	 * Values are concatenated as given with no encoding, so they must already be URL-safe.
	 * Parameter mapping: uid→dorm_id, gradeId→timeTable_Id, classId→user_id, evalTermId→eval_type,
	 * msga→tempId, msgb→playEval.
	 */
	public String buildEvalUrl(String uid, String gradeId, String classId,
			String evalTermId, String msga, String msgb) {
		return ServerUrls.getEvalProjectUrl() + "?method=enterTpkEval&&dorm_id="
				+ uid + "&timeTable_Id=" + gradeId + "&user_id=" + classId
				+ "&eval_type=" + evalTermId + "&tempId=" + msga + "&playEval="
				+ msgb;
	}

	public void queryEvalResult(String tempId, String keyword) {
		ApiRequester.getInstance().queryIsScore(tempId, keyword, evalSignView);
	}

	/**
	 * All six arguments are forwarded in order; nothing is validated here.
	 */
	public void submitEvalRecord(String classId, String msg, String courseId,
			String userId, String tempId, String keyword) {
		ApiRequester.getInstance().insertListenRecord(classId, msg, courseId,
				userId, tempId, keyword, evalSignView);
	}
}
