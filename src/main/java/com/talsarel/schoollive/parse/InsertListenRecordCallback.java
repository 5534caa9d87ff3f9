/*
 * Turns the reply to a listen-record insert into a status result through parseStatusBean and hands
 * it, with the inherited response, to one CommentCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.CommentCallback;
import com.talsarel.schoollive.response.BaseResponse;

public class InsertListenRecordCallback extends BaseParse {
	private CommentCallback	listener;

	public InsertListenRecordCallback(CommentCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String response, NetworkError error) {
		super.onResult(response, error);
		BaseResponse result = parseStatusBean(response, error);
		if (listener != null) {
			listener.onComment(result, this.response);
		}
		// Clearing the listener means each instance reports at most once; later results reach no
		// one.
		listener = null;
	}
}
