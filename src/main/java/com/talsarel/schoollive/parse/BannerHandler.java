package com.talsarel.schoollive.parse;

import c.b.a.y.a_2;
import com.talsarel.schoollive.model.ClassRoomSchedule;
import com.talsarel.schoollive.callback.SubjectListCallback;
import com.talsarel.schoollive.response.ListResponse;

class BannerHandler extends BaseParse {

	private SubjectListCallback listener;

	BannerHandler(SubjectListCallback listener) {
		this.listener = listener;
	}

	@Override
	public void onResult(String content, c.c.a.a.a_2 networkError) {
		super.onResult(content, networkError);
		ListResponse<ClassRoomSchedule> bannerListResponse = parseGeneric(
				content, networkError,
				new a_2<ListResponse<ClassRoomSchedule>>() {
				}.e());
		// The listener is called even when nothing was parsed, with a null list.
		if (null != listener) {
			listener.onSubjectList((bannerListResponse == null) ? null
					: bannerListResponse.result, response);
		}
		// Dropped after one call, so repeated results are not delivered.
		listener = null;
	}
}
