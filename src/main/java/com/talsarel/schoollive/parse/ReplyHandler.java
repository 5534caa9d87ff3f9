package com.talsarel.schoollive.parse;

import c.b.a.y.a_2;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.callback.TopicListCallback;
import com.talsarel.schoollive.response.ListResponse;

class ReplyHandler extends BaseParse {

	private TopicListCallback listener;

	ReplyHandler(TopicListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {

		super.onResult(content, networkError);
		ListResponse<Department> listResponse = parseGeneric(content,
				networkError, new a_2<ListResponse<Department>>() {
				}.e());

		// Fires even when parsing yields null, passing a null list.
		if (null != listener) {
			listener.onTopicList(
					listResponse == null ? null : listResponse.result,
					response);
		}
		// Cleared so later results reach no listener.
		listener = null;
	}
}
