package com.talsarel.schoollive.parse;

import c.b.a.y.a_2;
import com.talsarel.schoollive.model.CourseInfo;
import com.talsarel.schoollive.callback.ResourceListCallback;
import com.talsarel.schoollive.response.ListResponse;

class ScoreHandler extends BaseParse {

	private ResourceListCallback listener;

	ScoreHandler(ResourceListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {
		super.onResult(content, networkError);

		ListResponse<CourseInfo> resourceListResponse = parseGeneric(content,
				networkError, new a_2<ListResponse<CourseInfo>>() {
				}.e());
		// Called even when parsing yields null, with a null list and response.
		if (null != listener) {
			listener.onResourceList(resourceListResponse == null ? null
					: resourceListResponse.result, response);
		}
		// Cleared after one delivery, so repeated results go nowhere.
		listener = null;
	}
}
