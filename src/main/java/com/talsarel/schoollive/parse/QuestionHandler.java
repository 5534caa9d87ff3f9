/*
 * Parses a reply into an AccessTokenResponse with parseSimpleBean and hands it, possibly null, to
 * a ScheduleCallback with the inherited response.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.ScheduleCallback;
import com.talsarel.schoollive.response.AccessTokenResponse;

public class QuestionHandler extends BaseParse {
	private ScheduleCallback listener;

	public QuestionHandler(ScheduleCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		AccessTokenResponse accessTokenResponse = parseSimpleBean(content,
				networkError);
		if (null != listener) {
			listener.onSchedule(accessTokenResponse, response);
		}
		// Clearing the listener keeps the callback to a single call.
		listener = null;
	}
}
