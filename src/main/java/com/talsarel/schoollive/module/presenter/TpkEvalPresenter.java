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

	public void submitTpkEval(String dormId, String timeTableId, String userId) {
		// Any empty id returns silently, and the view gets no callback. An empty dorm id is
		// rejected here, whereas EvalSignPresenter accepts it.
		if (TextUtils.isEmpty(dormId)) {
			return;
		}

		if (TextUtils.isEmpty(timeTableId)) {
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			return;
		}

		ApiRequester.getInstance().queryTempList(dormId, timeTableId, userId,
				tpkEvalView);
	}

	/**
	 * Produces the same URL as EvalSignPresenter.buildEvalUrl with the same parameter mapping, for
	 * example dormId "d1" gives "...&&dorm_id=d1...". Values are not encoded.
	 */
	public String buildTpkUrl(String dormId, String timeTableId, String userId,
			String evalType, String tempId, String playEval) {
		return ServerUrls.getEvalProjectUrl() + "?method=enterTpkEval&&dorm_id=" + dormId + "&timeTable_Id=" + timeTableId + "&user_id=" + userId + "&eval_type=" + evalType + "&tempId=" + tempId + "&playEval=" + playEval;
	}

	public void queryTpkResult(String timetableId, String userId) {
		// Both ids must be non-empty; otherwise no request is sent and no callback fires.
		if (TextUtils.isEmpty(timetableId)) {
			return;
		}

		if (TextUtils.isEmpty(userId)) {
			return;
		}

		ApiRequester.getInstance().queryIsScore(timetableId, userId, tpkEvalView);
	}

	/**
	 * Forwards all six arguments in order without any checks.
	 */
	public void saveTpkRecord(String userId, String timetableId, String type,
			String infoId, String cId, String listenTime) {
		ApiRequester.getInstance().insertListenRecord(userId, timetableId, type,
				infoId, cId, listenTime, tpkEvalView);
	}
}
