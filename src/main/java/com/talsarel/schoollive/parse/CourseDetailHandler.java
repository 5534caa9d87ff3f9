/*
 * Decodes a reply as a ListResponse of RoomLocation and gives the result list, or null if parsing
 * returns null, to a QuizListCallback with the inherited response.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.RoomLocation;
import com.talsarel.schoollive.callback.QuizListCallback;
import com.talsarel.schoollive.response.ListResponse;

public class CourseDetailHandler extends BaseParse {

	private QuizListCallback listener;

	public CourseDetailHandler(QuizListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<RoomLocation> quizListResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<RoomLocation>>() {
				}.getType());
		if (null != listener) {
			listener.onQuizList(quizListResponse == null ? null
					: quizListResponse.result, response);
		}
		// Once cleared, the listener is skipped by the null check on any further result.
		listener = null;
	}
}
