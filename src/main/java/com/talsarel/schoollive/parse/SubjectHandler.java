/*
 * Decodes a reply as a ListResponse of CourseSignInfo and passes the result list, or null on a
 * null parse, to a StudentUpdateCallback with the inherited response.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.callback.StudentUpdateCallback;
import com.talsarel.schoollive.response.ListResponse;

class SubjectHandler extends BaseParse {
	private StudentUpdateCallback listener;

	SubjectHandler(StudentUpdateCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<CourseSignInfo> listResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<CourseSignInfo>>() {
				}.getType());

		if (null != listener) {
			listener.onStudentUpdate(listResponse == null ? null
					: listResponse.result, response);
		}
		// Once cleared, further results reach no callback.
		listener = null;
	}
}
