/*
 * Decodes a reply as a ListResponse of SchoolYear and passes the result list, or null when parsing
 * yields nothing, to a ReplyListCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.SchoolYear;
import com.talsarel.schoollive.callback.ReplyListCallback;
import com.talsarel.schoollive.response.ListResponse;

public class CourseListHandler extends BaseParse {

	private ReplyListCallback listener;

	public CourseListHandler(ReplyListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);

		ListResponse<SchoolYear> listResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<SchoolYear>>() {
				}.getType());
		if (null != listener) {
			listener.onReplyList(
					(listResponse == null) ? null : listResponse.result,
					response);
		}
		// Clearing here limits the callback to the first onResult call.
		listener = null;
	}
}
