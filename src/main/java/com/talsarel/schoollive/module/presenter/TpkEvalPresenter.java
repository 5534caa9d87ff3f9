package com.talsarel.schoollive.module.presenter;

import android.text.TextUtils;

import com.talsarel.schoollive.module.view.BaseView;
import com.talsarel.schoollive.module.view.TpkEvalView;
import com.talsarel.schoollive.net.ServerUrls;
import com.talsarel.schoollive.parse.ApiRequester;

/**
 * Unlike EvalSignPresenter, this requires all three ids to be present before submitting.
 */
public class TpkEvalPresenter extends BasePresenter {
	private TpkEvalView tpkEvalView;

	@Override
	public <T extends BaseView> void attachView(T view) {
		super.attachView(view);
		// Throws ClassCastException unless the view also implements TpkEvalView.
		this.tpkEvalView = (TpkEvalView) view;
	}

	public void queryTpkEval() {
		ApiRequester.getInstance().querySoundType(tpkEvalView);
	}

	public void submitTpkEval(String eduClassId, String eduCourseId, String termId) {
		// Any empty id returns silently, and the view gets no callback. An empty class id is
		// rejected here, whereas EvalSignPresenter accepts it.
		if (TextUtils.isEmpty(eduClassId)) {
			return;
		}

		if (TextUtils.isEmpty(eduCourseId)) {
			return;
		}

		if (TextUtils.isEmpty(termId)) {
			return;
		}

		ApiRequester.getInstance().queryTempList(eduClassId, eduCourseId, termId,
				tpkEvalView);
	}

	/**
	 * Produces the same URL as EvalSignPresenter.buildEvalUrl with the same parameter mapping, for
	 * example uid "u1" gives "...&&dorm_id=u1...". Values are not encoded.
	 */
	public String buildTpkUrl(String uid, String gradeId, String classId,
			String evalTermId, String msga, String msgb) {
		return ServerUrls.getEvalProjectUrl() + "?method=enterTpkEval&&dorm_id=" + uid + "&timeTable_Id=" + gradeId + "&user_id=" + classId + "&eval_type=" + evalTermId + "&tempId=" + msga + "&playEval=" + msgb;
	}

	public void queryTpkResult(String tempId, String userId) {
		// Both ids must be non-empty; otherwise no request is sent and no callback fires.
		if (TextUtils.isEmpty(tempId)) {
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			return;
		}

		ApiRequester.getInstance().queryIsScore(tempId, userId, tpkEvalView);
	}

	/**
	 * Forwards all six arguments in order without any checks.
	 */
	public void saveTpkRecord(String classId, String msg, String courseId,
			String userId, String tempId, String keyword) {
		ApiRequester.getInstance().insertListenRecord(classId, msg, courseId,
				userId, tempId, keyword, tpkEvalView);
	}
}
