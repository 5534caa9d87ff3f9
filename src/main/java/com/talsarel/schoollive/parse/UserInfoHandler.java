package com.talsarel.schoollive.parse;

import com.talsarel.schoollive.model.TeacherEvalResult;
import com.talsarel.schoollive.callback.ChatCallback;
import com.drasalin.android.util.JsonUtil;

public class UserInfoHandler extends BaseParse {
	/**
	 * Final and never cleared, so the listener is notified on every result, not just the first.
	 */
	private final ChatCallback listener;

	public UserInfoHandler(ChatCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {
		super.onResult(content, networkError);
		TeacherEvalResult teacherEvalResult = parseBody(content, networkError,
				TeacherEvalResult.class);
		JsonUtil.toMap(content);
		if (teacherEvalResult == null) {
			teacherEvalResult = new TeacherEvalResult();
		}
		// The listener gets this object, read straight from content whatever networkError holds.
		TeacherEvalResult teacherEvalResult1 = JsonUtil.fromJson(content,
				TeacherEvalResult.class);
		if (null != listener) {
			listener.onChat(teacherEvalResult1, response);
		}

	}
}
