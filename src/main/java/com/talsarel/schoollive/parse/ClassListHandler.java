/*
 * Decodes a reply into a ListResponse of CourseSignInfo and hands the result list, or null when
 * parsing fails, with the inherited response to a StudentListCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.CourseSignInfo;
import com.talsarel.schoollive.callback.StudentListCallback;
import com.talsarel.schoollive.response.ListResponse;

class ClassListHandler extends BaseParse {
	private StudentListCallback listener;

	ClassListHandler(StudentListCallback listener) {

		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<CourseSignInfo> listResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<CourseSignInfo>>() {
				}.getType());

		if (null != listener) {
			listener.onStudentList(listResponse == null ? null
					: listResponse.result, response);
		}
		// The callback fires at most once, because the listener is dropped after the first result.
		listener = null;
	}

}
