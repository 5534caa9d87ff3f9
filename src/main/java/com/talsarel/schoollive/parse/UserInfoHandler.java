/*
 * Parses a reply into a TeacherEvalResult and always hands a non-null object to a ChatCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.model.TeacherEvalResult;
import com.talsarel.schoollive.callback.ChatCallback;

public class UserInfoHandler extends BaseParse {
	/**
	 * Final and never cleared, so the callback fires on every onResult call.
	 */
	private final ChatCallback listener;

	public UserInfoHandler(ChatCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		TeacherEvalResult teacherEvalResult = parseBody(content, networkError,
				TeacherEvalResult.class);
		// A failed parse is replaced by a freshly constructed TeacherEvalResult, so the callback
		// never receives null.
		if (teacherEvalResult == null) {
			teacherEvalResult = new TeacherEvalResult();
		}
		if (null != listener) {
			listener.onChat(teacherEvalResult, response);
		}

	}
}
