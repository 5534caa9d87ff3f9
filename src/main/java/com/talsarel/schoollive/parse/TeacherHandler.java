/*
 * Decodes a reply as a ListResponse of MediaItem and gives the result list, or null if parsing
 * returns null, to a TeacherListCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.MediaItem;
import com.talsarel.schoollive.callback.TeacherListCallback;
import com.talsarel.schoollive.response.ListResponse;

class TeacherHandler extends BaseParse {
	private TeacherListCallback listener;

	TeacherHandler(TeacherListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<MediaItem> quizListResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<MediaItem>>() {
				}.getType());
		if (null != listener) {
			listener.onTeacherList(quizListResponse == null ? null
					: quizListResponse.result, response);
		}
		// Nulling the listener makes the callback fire at most once.
		listener = null;
	}
}
