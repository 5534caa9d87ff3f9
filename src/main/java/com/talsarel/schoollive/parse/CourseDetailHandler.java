package com.talsarel.schoollive.parse;

import c.b.a.y.a_2;
import com.talsarel.schoollive.model.RoomLocation;
import com.talsarel.schoollive.callback.QuizListCallback;
import com.talsarel.schoollive.response.ListResponse;

public class CourseDetailHandler extends BaseParse {

	private QuizListCallback listener;

	public CourseDetailHandler(QuizListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {
		super.onResult(content, networkError);
		ListResponse<RoomLocation> quizListResponse = parseGeneric(content,
				networkError, new a_2<ListResponse<RoomLocation>>() {
				}.e());
		// Fires even when parsing yields null, passing a null list with response.
		if (null != listener) {
			listener.onQuizList(quizListResponse == null ? null
					: quizListResponse.result, response);
		}
		// Dropped after the first delivery, so the listener hears at most once.
		listener = null;
	}
}
