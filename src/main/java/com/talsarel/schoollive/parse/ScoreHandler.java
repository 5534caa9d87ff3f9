/*
 * Decodes a reply as a ListResponse of CourseInfo and delivers the result list, or null when
 * parsing yields nothing, to a ResourceListCallback with the inherited response.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.CourseInfo;
import com.talsarel.schoollive.callback.ResourceListCallback;
import com.talsarel.schoollive.response.ListResponse;

class ScoreHandler extends BaseParse {

	private ResourceListCallback listener;

	ScoreHandler(ResourceListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);

		ListResponse<CourseInfo> resourceListResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<CourseInfo>>() {
				}.getType());
		if (null != listener) {
			listener.onResourceList(resourceListResponse == null ? null
					: resourceListResponse.result, response);
		}
		// Clearing the listener makes this delivery one-shot.
		listener = null;
	}
}
