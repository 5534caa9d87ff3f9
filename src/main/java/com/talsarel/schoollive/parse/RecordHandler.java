/*
 * Parses a SingleResultResponse with parseBody and reports only its result field, or null when
 * parsing returns null, to a LiveStatusCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.LiveStatusCallback;
import com.talsarel.schoollive.response.SingleResultResponse;

class RecordHandler extends BaseParse {
	private LiveStatusCallback listener;

	RecordHandler(LiveStatusCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		SingleResultResponse singleResultResponse = parseBody(content,
				networkError, SingleResultResponse.class);

		if (null != listener) {
			listener.onLiveStatus(singleResultResponse == null ? null
					: singleResultResponse.result, response);
		}
		// Later calls find the listener null and only parse.
		listener = null;
	}
}
