/*
 * Parses a server reply into a UserIdResponse through the inherited parseRecordBean and passes it,
 * with the inherited response field, to a SubjectCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.SubjectCallback;
import com.talsarel.schoollive.response.UserIdResponse;

public class AnswerHandler extends BaseParse {

	private SubjectCallback listener;

	public AnswerHandler(SubjectCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		UserIdResponse result = parseRecordBean(content, networkError);
		if (null != listener) {
			listener.onSubject(result, response);
		}

		// Clearing the listener makes the callback one-shot: a later onResult still parses but
		// notifies nobody.
		listener = null;
	}

}
