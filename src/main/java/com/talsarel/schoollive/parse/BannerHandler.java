/*
 * Decodes a reply as a ListResponse of ClassRoomSchedule and gives its result list to a
 * SubjectListCallback, passing null for the list when parsing returns null.
 */
package com.talsarel.schoollive.parse;

import com.common.net.http.NetworkError;
import com.google.gson.reflect.TypeToken;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.callback.SubjectListCallback;
import com.talsarel.schoollive.response.ListResponse;

class BannerHandler extends BaseParse {

	private SubjectListCallback listener;

	BannerHandler(SubjectListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, NetworkError networkError) {
		super.onResult(content, networkError);
		// The anonymous TypeToken subclass keeps the generic element type, which a plain class
		// literal would lose to erasure.
		ListResponse<ClassRoomSchedule> bannerListResponse = parseGeneric(
				content, networkError,
				new TypeToken<ListResponse<ClassRoomSchedule>>() {
				}.getType());
		if (null != listener) {
			listener.onSubjectList((bannerListResponse == null) ? null
					: bannerListResponse.result, response);
		}
		// From here on the handler is spent, and another result reaches no callback.
		listener = null;
	}
}
