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

	public void submitEvalSign(String dormId, String timeTableId,
			String userId) {
		// A null or empty dorm id is sent as "", so the dorm id is optional.
		if (TextUtils.isEmpty(dormId)) {
			dormId = "";
		}

		// An empty timetable id or user id returns silently, and no callback fires.
		if (TextUtils.isEmpty(timeTableId)) {
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			return;
		}

		ApiRequester.getInstance().queryTempList(dormId, timeTableId,
				userId, evalSignView);
	}

	/**
	 * Values are concatenated as given with no encoding, so they must already be URL-safe.
	 * Parameter mapping: dormId→dorm_id, timeTableId→timeTable_Id, userId→user_id,
	 * evalType→eval_type; tempId and playEval fill the keys of the same name.
	 */
	public String buildEvalUrl(String dormId, String timeTableId, String userId,
			String evalType, String tempId, String playEval) {
		return ServerUrls.getEvalProjectUrl() + "?method=enterTpkEval&&dorm_id="
				+ dormId + "&timeTable_Id=" + timeTableId + "&user_id=" + userId
				+ "&eval_type=" + evalType + "&tempId=" + tempId + "&playEval="
				+ playEval;
	}

	public void queryEvalResult(String timetableId, String userId) {
		ApiRequester.getInstance().queryIsScore(timetableId, userId, evalSignView);
	}

	/**
	 * All six arguments are forwarded in order; nothing is validated here.
	 */
	public void submitEvalRecord(String userId, String timetableId, String type,
			String infoId, String cId, String listenTime) {
		ApiRequester.getInstance().insertListenRecord(userId, timetableId, type,
				infoId, cId, listenTime, evalSignView);
	}
}
