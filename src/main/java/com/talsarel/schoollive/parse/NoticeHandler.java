/*
 * Decodes a reply as a ListResponse of ClassInfo and delivers the result list, or null if parsing
 * returns null, to a ReviewListCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.ClassInfo;
import com.talsarel.schoollive.callback.ReviewListCallback;
import com.talsarel.schoollive.response.ListResponse;

class NoticeHandler extends BaseParse {
	private ReviewListCallback listener;

	NoticeHandler(ReviewListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);

		ListResponse<ClassInfo> listResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<ClassInfo>>() {
				}.getType());

		if (null != listener) {
			listener.onReviewList(
					(listResponse == null) ? null : listResponse.result,
					response);
		}
		// Nulling makes the delivery one-shot for this handler.
		listener = null;
	}
}
