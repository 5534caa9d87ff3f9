/*
 * Decodes a reply as a ListResponse of ClassInfo2 and passes the result list, or null on a null
 * parse, together with the inherited response to an ExamListCallback.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.ClassInfo2;
import com.talsarel.schoollive.callback.ExamListCallback;
import com.talsarel.schoollive.response.ListResponse;

public class ExamHandler extends BaseParse {

	private ExamListCallback listener;

	ExamHandler(ExamListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		ListResponse<ClassInfo2> resourceListResponse = parseGeneric(content,
				networkError, new TypeToken<ListResponse<ClassInfo2>>() {
				}.getType());
		if (null != listener) {
			listener.onExamList(resourceListResponse == null ? null
					: resourceListResponse.result, response);
		}

		// After the first result the listener is gone, so later calls notify nobody.
		listener = null;
	}
}
