/*
 * Decodes a reply as a ListResponse of Department and passes the result list, or null on a null
 * parse, to a TopicListCallback with the inherited response.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.Department;
import com.talsarel.schoollive.callback.TopicListCallback;
import com.talsarel.schoollive.response.ListResponse;

class ReplyHandler extends BaseParse {

	private TopicListCallback listener;

	ReplyHandler(TopicListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {

		super.onResult(content, networkError);
		ListResponse<Department> listResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<Department>>() {
				}.getType());

		if (null != listener) {
			listener.onTopicList(
					listResponse == null ? null : listResponse.result,
					response);
		}
		// Dropping the listener limits the callback to the first result.
		listener = null;
	}
}
