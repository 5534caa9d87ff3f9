/*
 * Decodes a reply as a ListResponse of CourseItem and hands the result list, or null if parsing
 * returns null, to a MemberListCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.CourseItem;
import com.talsarel.schoollive.callback.MemberListCallback;
import com.talsarel.schoollive.response.ListResponse;

class ReviewHandler extends BaseParse {

	private MemberListCallback listener;

	ReviewHandler(MemberListCallback listener) {
		this.listener = listener;

	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);

		ListResponse<CourseItem> courseItemListResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<CourseItem>>() {
				}.getType());

		if (null != listener) {
			listener.onMemberList(courseItemListResponse == null ? null
					: courseItemListResponse.result, response);
		}
		// After the first call the handler notifies nobody.
		listener = null;
	}
}
