/*
 * Parses a reply into a ZfipListResponse with parseBody and passes the whole object, possibly
 * null, to a VideoTypeCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.talsarel.schoollive.callback.VideoTypeCallback;
import com.talsarel.schoollive.response.ZfipListResponse;

class VideoInfoHandler extends BaseParse {

	private VideoTypeCallback listener;

	VideoInfoHandler(VideoTypeCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ZfipListResponse bannerListResponse = parseBody(content, networkError,
				ZfipListResponse.class);
		if (listener != null) {
			listener.onVideo(bannerListResponse, response);
		}
		// Clearing the listener keeps the callback to one call.
		listener = null;
	}
}
