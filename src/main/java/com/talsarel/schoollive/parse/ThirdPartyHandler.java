/*
 * Parses a reply into an EvalResponse with parseBody and hands the whole object, possibly null, to
 * a NoticeCallback, once per handler.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.NoticeCallback;
import com.talsarel.schoollive.response.EvalResponse;

class ThirdPartyHandler extends BaseParse {
	/**
	 * Package-private access lets other classes in this package read or replace the listener.
	 */
	NoticeCallback listener;

	ThirdPartyHandler(NoticeCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		EvalResponse evalResponse = parseBody(content, networkError,
				EvalResponse.class);

		if (null != listener) {
			listener.onNotice(evalResponse, response);
		}
		listener = null;
	}
}
