/*
 * Reads the single string field keyed by LiveTypeCallback.KEY_LIVE_TYPE from a reply and passes
 * it, with the inherited response, to a LiveTypeCallback once.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.LiveTypeCallback;

class WayHandler extends BaseParse {

	private LiveTypeCallback listener;

	WayHandler(LiveTypeCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		String isWay = parseStringField(content, networkError, LiveTypeCallback.KEY_LIVE_TYPE);
		if (null != listener) {
			listener.onLiveType(isWay, response);
		}
		// Later calls parse again but no longer notify.
		listener = null;
	}
}
