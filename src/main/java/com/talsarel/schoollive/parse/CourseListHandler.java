package com.talsarel.schoollive.parse;

import c.b.a.y.a_2;
import com.talsarel.schoollive.model.SchoolYear;
import com.talsarel.schoollive.callback.ReplyListCallback;
import com.talsarel.schoollive.response.ListResponse;

public class CourseListHandler extends BaseParse {

	private ReplyListCallback listener;

	public CourseListHandler(ReplyListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {
		super.onResult(content, networkError);

		ListResponse<SchoolYear> listResponse = parseGeneric(content,
				networkError, new a_2<ListResponse<SchoolYear>>() {
				}.e());
		// The listener fires even when parsing yields null, and then gets a null list alongside
		// response.
		if (null != listener) {
			listener.onReplyList(
					(listResponse == null) ? null : listResponse.result,
					response);
		}
		// Cleared after one delivery, so a repeated result reaches no listener.
		listener = null;
	}
}
