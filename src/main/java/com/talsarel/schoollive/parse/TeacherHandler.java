package com.talsarel.schoollive.parse;

import c.b.a.y.a_2;
import com.talsarel.schoollive.model.MediaItem;
import com.talsarel.schoollive.callback.TeacherListCallback;
import com.talsarel.schoollive.response.ListResponse;

class TeacherHandler extends BaseParse {
	private TeacherListCallback listener;

	TeacherHandler(TeacherListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {
		super.onResult(content, networkError);
		ListResponse<MediaItem> quizListResponse = parseGeneric(content,
				networkError, new a_2<ListResponse<MediaItem>>() {
				}.e());
		// Called even when parsing yields null, with a null list.
		if (null != listener) {
			listener.onTeacherList(quizListResponse == null ? null
					: quizListResponse.result, response);
		}
		// Cleared after one delivery, so a second result reaches no listener.
		listener = null;
	}
}
